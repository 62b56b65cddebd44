package com.tencent.qqmusiclite.fragment.recent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.music.lite.recent.ui.FavorViewModel
import com.tencent.qqmusiclite.ui.favor.commonAlbumsPage

@Composable
fun recentAlbumsPage(
    viewModel: FavorViewModel,
    onPlayAll: () -> Unit,
    onAlbumClick: (Long) -> Unit,
    onClearClick: () -> Unit
) {
    // Item clicks pass a position, which is resolved to an album id against the current albums
    // list. The clear callback is remembered, so its instance changes only when onClearClick does.
    commonAlbumsPage(
        isEmpty = viewModel.isEmpty,
        albums = viewModel.albums,
        onItemClick = {
            onAlbumClick(viewModel.albums[it].albumId)
        },
        onPlayAll = {
            if (!viewModel.isEmpty) {
                // Play-all does nothing while the list is empty.
                onPlayAll()
            }
        },
        loadError = viewModel.hasError,
        onRefresh = {
            viewModel.refresh()
        },
        clearRes = 0,
        onClearClick = remember(onClearClick) {
            {
                onClearClick()
            }
        }
    )
}
