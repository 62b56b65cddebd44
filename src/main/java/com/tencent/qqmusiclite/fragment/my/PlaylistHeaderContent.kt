/*
 * Lazy-list row for creating a new playlist: a 58dp rounded icon tile, 15dp spacing and a label,
 * all inside one ripple-free clickable Row. Clicks go through a PlaylistClickHandler built from
 * onClick, and the tile's content comes from PlaylistIconContent in the tile's ConstraintLayout
 * scope.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusiclite.ui.HDivider

import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.theme.color.iconBackground
import app.ui.style.textPrimary

/**
 * 新建歌单入口
 */
internal class PlaylistHeaderContent(private val onClick: (index: Int) -> Unit, private val index: Int) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Kept across recompositions; only the clickable below uses it.
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on onClick, so the handler is reused until a different onClick arrives.
        val clickAction = remember(onClick) { PlaylistClickHandler(onClick) }

        // Padding comes before height, so the Row is 6 + 58 + 6 = 70dp tall. The clickable,
        // applied after both, covers only the inner 58dp band.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 6.dp)
                .height(58.dp)
                .clickable(interactionSource = interactionSource, indication = null, onClick = clickAction),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 58dp tile equals the inner Row height. Clip precedes background, so the fill
            // takes the 5dp rounded corners.
            ConstraintLayout(
                modifier = Modifier
                    .size(58.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(color = MaterialTheme.colors.iconBackground)
            ) {
                PlaylistIconContent(this)
            }
            HDivider(15.dp)
            Text(
                text = stringResource(R.string.my_new_playlist),
                color = MaterialTheme.colors.textPrimary.copy(alpha = 0.9f),
                fontSize = 14.sp
            )
        }
    }
}
