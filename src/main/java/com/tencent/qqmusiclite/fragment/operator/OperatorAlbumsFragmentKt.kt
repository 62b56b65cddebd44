package com.tencent.qqmusiclite.fragment.operator

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.tencent.qqmusiclite.R
import app.ui.thread.BannerTips
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.shelfcard.commonSelectAlbumPage
import com.tencent.qqmusiclite.ui.shelfcard.topTitleForOperatorFolders

@Composable
internal fun albumsPageContent(
    viewModel: OperatorAlbumsViewModel,
    onConfirmClicked: () -> Unit,
    onBackClicked: () -> Boolean
) {
    // The selection as the view model holds it now, read by the title bar and by confirm.
    val selectedIds = viewModel.selectedIdsFlow.collectAsState()
    Scaffold(
        topBar = {
            topTitleForOperatorFolders(
                remember(onBackClicked) { { onBackClicked() } },
                viewModel.allSelected,
                { viewModel.invertSelectAll() },
                selectedIds.value
            )
        }
    ) {
        // The confirm lambda is remembered against the State holder rather than its value and
        // reads selectedIds.value at click time, so it still sees the latest selection.
        commonSelectAlbumPage(
            viewModel.albumList,
            { index -> viewModel.onItemSelected(index) },
            selectedIds.value,
            remember(selectedIds, onConfirmClicked) {
                {
                    // Nothing selected: tell the user instead of confirming
                    if (selectedIds.value.isEmpty()) {
                        BannerTips.showBannerTyped(
                            GlobalContext.getContext(),
                            1,
                            GlobalContext.getContext().getString(R.string.qq_music_toast_select_album_empty)
                        )
                    } else {
                        onConfirmClicked()
                    }
                }
            },
            viewModel.hasError,
            { viewModel.switchSource(viewModel.sourceType) }
        )
        // Runs once each time isEmpty becomes true, not again on later recompositions
        // while it stays true.
        if (viewModel.isEmpty) {
            LaunchedEffect(Unit) {
                onBackClicked()
            }
        }
    }
}
