package com.tencent.qqmusiclite.fragment.favor

import androidx.compose.runtime.Composable
import com.tencent.qqmusiclite.ui.favor.commonAlbumsPage

@Composable
fun FavorAlbumsScreen(
    model: FavorAlbumsViewModel,
    onBack: () -> Unit,
    onItemClick: (Long) -> Unit,
    onSearch: (String) -> Unit
) {
    commonAlbumsPage(
        loading = model.loading,
        model.albums,
        onItemClick = {
            onItemClick(model.albums[it].albumId)
        },
        onBack = {
            if (!model.loading) {
                // Back is ignored while model.loading is true, and the model sets loading whenever
                // its shown list is empty.
                onBack()
            }
        },
        refreshError = model.hasError,
        onRefresh = {
            model.refresh()
        },
        onSearch = {
            model.doSearch(it)
        },
        onSubmitSearch = {
            onSearch(it)
        },
        refreshing = model.refreshing,
        onRefreshEnd = {
            model.refreshing = false
        },
        key = model.keyword,
        pageId = 1003055
    )
}
