package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.style.onSurfaceColor
import com.tencent.qqmusiclite.R

/**
 * The batch-operation icon at the end of a song list header; the caller sets its size, place and
 * click.
 */
@Composable
fun CommonPlusIcon(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(id = R.drawable.ic_checklist_menu),
        contentDescription = stringResource(id = R.string.music_list_operator),
        modifier = modifier,
        colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurfaceColor),
    )
}
