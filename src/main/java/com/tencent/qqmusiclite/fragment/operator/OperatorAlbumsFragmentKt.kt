package com.tencent.qqmusiclite.fragment.operator

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.tencent.qqmusiclite.R
import app.ui.thread.BannerTips
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.shelfcard.commonSelectAlbumPage
import com.tencent.qqmusiclite.ui.shelfcard.topTitleForOperatorFolders

@Composable
private fun albumsPageContent(
    viewModel: OperatorAlbumsViewModel,
    onConfirmClicked: () -> Unit,
    onBackClicked: () -> Boolean
) {
    // Starts as an empty set until the flow first emits, so until then the title bar and confirm
    // both treat nothing as selected.
    val selectedIds = viewModel.getSelectedIds().collectAsState(emptySet())
    Scaffold(
        topBar = {
            topTitleForOperatorFolders(
                remember(onBackClicked) { { onBackClicked() } },
                viewModel.getPageTitle(),
                { viewModel.toggleSelectAll() },
                selectedIds.value
            )
        }
    ) {
        // The confirm lambda is remembered against the State holder rather than its value and
        // reads selectedIds.value at click time, so it still sees the latest selection.
        commonSelectAlbumPage(
            viewModel.getAlbums(),
            { index -> viewModel.toggleSelection(index) },
            selectedIds.value,
            remember(selectedIds, onConfirmClicked) {
                {
                    // Nothing selected: tell the user instead of confirming
                    if (selectedIds.value.isEmpty()) {
                        BannerTips.show(
                            GlobalContext.getContext(),
                            1,
                            GlobalContext.getContext().getString(R.string.qq_music_toast_select_album_empty)
                        )
                    } else {
                        onConfirmClicked()
                    }
                }
            },
            viewModel.getLoadState(),
            { viewModel.loadAlbums(viewModel.getNextOffset()) }
        )
        // Runs on every recomposition of this content, so while shouldClose() stays true,
        // onBackClicked is called again each time.
        if (viewModel.shouldClose()) {
            onBackClicked()
        }
    }
}
