@file:JvmName("RecentFoldersFragmentKt")

package com.tencent.qqmusiclite.fragment.recent

import androidx.compose.runtime.Composable
import recent.ui.RecentFoldersViewModel
import com.tencent.qqmusiclite.ui.favor.FavorFoldersPage

@Composable
fun RecentFoldersPage(
    viewModel: RecentFoldersViewModel,
    onAddClick: () -> Unit,
    onItemClick: (Long) -> Unit,
    onClearClick: () -> Unit,
) {
    // Reuses the favourite folders page. A clicked index is turned into that folder's disstId, add
    // clicks are ignored while the list is empty, and retry reloads the view model.
    FavorFoldersPage(
        isEmpty = viewModel.isEmpty,
        folderList = viewModel.folders,
        onItemClick = { onItemClick(viewModel.folders[it].disstId) },
        onItemAddClick = { if (!viewModel.isEmpty) onAddClick.invoke() },
        hasError = viewModel.hasError,
        onRetryClick = {
            viewModel.refresh()
        },
        0,
        onClearClick = { onClearClick() },
    )
}
