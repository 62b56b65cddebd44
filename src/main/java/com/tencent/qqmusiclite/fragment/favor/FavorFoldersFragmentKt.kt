/*
 * Binds FavorFoldersViewModel state (empty flag, folders, loading, keyword) to commonFoldersPage
 * and maps its callbacks to view model calls or the caller's lambdas.
 */
package com.tencent.qqmusiclite.fragment.favor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tencent.qqmusiclite.ui.favor.commonFoldersPage

@Composable
fun FavorFoldersScreen(
    model: FavorFoldersViewModel,
    onAddClick: () -> Unit,
    onFolderClick: (Long) -> Unit,
    onQueryChanged: (String) -> Unit
) {
    // The search bar is shown only while the model reports empty.
    commonFoldersPage(
        showSearch = model.empty,
        songListItems = model.folders,
        onItemClicked = { index ->
            val folder = model.folders[index]
            onFolderClick(folder.disstId)
        },
        selectPageShow = {
            if (!model.empty) {
                // Add is ignored while the model is empty.
                onAddClick()
            }
        },
        loading = model.loading,
        onRetry = {
            model.load()
        },
        onSearchChanged = { model.doSearch(it) },
        onSearch = remember(onQueryChanged) { { query: String -> onQueryChanged(query) } },
        searchKey = model.keyword,
    )
}
