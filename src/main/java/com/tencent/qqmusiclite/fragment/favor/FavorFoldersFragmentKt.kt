package com.tencent.qqmusiclite.fragment.favor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tencent.qqmusiclite.ui.favor.FavorFoldersPage

@Composable
fun FavorFoldersScreen(
    model: FavorFoldersViewModel,
    onAddClick: () -> Unit,
    onFolderClick: (Long) -> Unit,
    onQueryChanged: (String) -> Unit
) {
    FavorFoldersPage(
        isEmpty = model.empty,
        items = model.folders,
        onItemClick = { index ->
            val folder = model.folders[index]
            onFolderClick(folder.disstId)
        },
        onAddClick = {
            if (!model.empty) {
                onAddClick()
            }
        },
        loading = model.loading,
        onRetry = {
            model.load()
        },
        onSearch = { model.doSearch(it) },
        onQueryChanged = remember(onQueryChanged) { { query: String -> onQueryChanged(query) } },
        refreshing = model.refreshing,
        onRefresh = {
            model.refreshing = false
        },
        query = model.keyword,
        reportId = 1003056,
    )
}
