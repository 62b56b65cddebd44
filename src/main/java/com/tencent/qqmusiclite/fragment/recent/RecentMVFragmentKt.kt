/*
 * Maps the recent-MV view model onto the shared MV page by feeding its emptiness, list and error
 * flag into that page's parameters. The page's own slots are reused, so "search" and "online"
 * slots carry the clear, error and retry behaviour here.
 */
package com.tencent.qqmusiclite.fragment.recent

import androidx.compose.runtime.Composable
import recent.ui.RecentMVViewModel
import com.tencent.qqmusiclite.ui.favor.commonMVPage

@Composable
fun RecentMVScreen(
    viewModel: RecentMVViewModel,
    onOperatorClick: () -> Unit,
    onItemClick: (String) -> Unit,
    onClearClick: () -> Unit
) {
    val isEmpty = viewModel.isEmpty
    val mvList = viewModel.mvs
    val hasError = viewModel.hasError
    // isEmpty goes into isOnline and hasError into showSearchPage. Closing the search slot retries
    // through refresh, clicking it opens the clear dialog, and operator mode opens only when the
    // list is not empty.
    commonMVPage(
        isOnline = isEmpty,
        mvList = mvList,
        onItemClicked = {
            onItemClick(viewModel.mvs[it].vid)
        },
        selectPageShow = {
            if (!viewModel.isEmpty) onOperatorClick()
        },
        showSearchPage = hasError,
        onSearchClose = {
            viewModel.refresh()
        },
        fastScrollBarIndex = 0,
        onSearchClicked = {
            onClearClick()
        },
        totalMVCount = viewModel.mvs.size,
    )
}
