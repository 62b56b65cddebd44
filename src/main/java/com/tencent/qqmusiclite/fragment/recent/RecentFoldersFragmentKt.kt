/*
 * Adapts the recent-playlists view model to the shared folders page composable by mapping the
 * page's callbacks onto view-model calls.
 */
@file:JvmName("RecentFoldersFragmentKt")

package com.tencent.qqmusiclite.fragment.recent

import androidx.compose.runtime.Composable
import recent.ui.RecentFoldersViewModel
import com.tencent.qqmusiclite.ui.favor.commonFoldersPage

/**
 * A clicked index is turned into that folder's disstId before it is passed up. An add request is
 * ignored while the list is empty. hasError feeds the page's loading flag, and retry refreshes the
 * list.
 */
@Composable
fun RecentFoldersPage(
    viewModel: RecentFoldersViewModel,
    onAddClick: () -> Unit,
    onItemClick: (Long) -> Unit,
    onClearClick: () -> Unit,
) {
    commonFoldersPage(
        showSearch = viewModel.isEmpty,
        songListItems = viewModel.folders,
        onItemClicked = { onItemClick(viewModel.folders[it].disstId) },
        selectPageShow = { if (!viewModel.isEmpty) onAddClick.invoke() },
        loading = viewModel.hasError,
        onRetry = {
            viewModel.refresh()
        },
        tabType = 0,
        onSelectClick = { onClearClick() },
    )
}
