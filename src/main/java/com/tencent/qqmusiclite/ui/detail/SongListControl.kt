package com.tencent.qqmusiclite.ui.detail

import androidx.compose.runtime.Composable
import com.tencent.qqmusiclite.ui.favor.playAllLine

/**
 * The play-all row above a detail page's songs: play all sends action 6 and the batch menu sends
 * action 7 to onAction, as the detail pages handle them. hasFreeSong (how many songs play as a
 * trial) is taken for the callers' form and not shown.
 */
@Composable
fun SongListControl(
    songCount: Int,
    onAction: ((Int, Any?) -> Unit)?,
    @Suppress("UNUSED_PARAMETER") hasFreeSong: Int = 0,
) {
    playAllLine(
        songCount,
        onMenuClick = { onAction?.invoke(7, null) },
        onMyFavPagPlayAllClicked = { onAction?.invoke(6, null) },
    )
}
