package com.tencent.qqmusiclite.fragment.newsong

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tencent.qqmusiccommon.appconfig.Resource

import app.res.DrawableRes
import app.res.StringRes
import app.music.common.ui.style.dividerColor
import app.music.common.ui.style.onSurfaceColor

/**
 * Row with a "play all" label for count items and an operator icon at the far end. Taps on the row
 * run playAllClicked.
 */
@Composable
fun PlayAllBar(playAllClicked: () -> Unit, count: Int, operatorClicked: (() -> Unit)? = null) {
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp, vertical = 5.dp)
            .clickable { playAllClicked() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 10dp end padding sits inside the 32dp size, so it spaces the label without widening
        // the slot.
        Image(
            painter = painterResource(id = DrawableRes.play_me),
            contentDescription = "",
            modifier = Modifier
                .size(32.dp)
                .padding(end = 10.dp)
        )
        // Weight 1F takes the leftover width and pushes the icon to the end. count fills the
        // string's format argument.
        Text(
            text = Resource.getString(StringRes.qq_music_play_all, count),
            modifier = Modifier.weight(1F),
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 13.sp
        )
        // Remembered so the same source survives recomposition.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        // The icon's own clickable takes its taps, so they never reach playAllClicked. With no
        // operatorClicked, tapping the icon does nothing. No ripple is drawn.
        Icon(
            painter = painterResource(id = DrawableRes.operation_icon),
            contentDescription = stringResource(id = StringRes.music_list_operator),
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        operatorClicked?.invoke()
                    }
                )
                .size(30.dp),
            tint = MaterialTheme.colors.dividerColor
        )
    }
}
