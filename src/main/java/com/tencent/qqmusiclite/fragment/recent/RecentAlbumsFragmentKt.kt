/*
 * Maps FavorFoldersViewModel state onto the shared commonAlbumsPage composable for recent albums.
 */
package com.tencent.qqmusiclite.fragment.recent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import recent.ui.FavorFoldersViewModel
import com.tencent.qqmusiclite.ui.favor.commonAlbumsPage

@Composable
fun recentAlbumsPage(
    viewModel: FavorFoldersViewModel,
    onPlayAll: () -> Unit,
    onAlbumClick: (Long) -> Unit,
    onClearClick: () -> Unit
) {
    // An item click turns a list index into an album id, so it depends on viewModel.albums staying
    // in the same order as the list that is drawn.
    commonAlbumsPage(
        isEmpty = viewModel.empty,
        albums = viewModel.albums,
        onItemClicked = {
            onAlbumClick(viewModel.albums[it].id)
        },
        selectPageShow = {
            if (!viewModel.empty) {
                // Play-all is skipped when the list is empty, so navigation never happens with no
                // albums.
                onPlayAll()
            }
        },
        showNetworkError = viewModel.error,
        onRetry = {
            viewModel.refresh()
        },
        pageType = 0,
        onRecentTipClicked = remember(onClearClick) {
            {
                // The surrounding remember keeps this lambda stable across recompositions until
                // onClearClick itself changes.
                onClearClick()
            }
        }
    )
}
