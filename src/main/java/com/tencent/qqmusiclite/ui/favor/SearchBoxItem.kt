package com.tencent.qqmusiclite.ui.favor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.search.SearchBoxNative

/**
 * 顶部搜索栏的 LazyColumn 项。
 */
fun SearchBoxItem(
    text: String,
    onValueChange: (String) -> Unit,
    count: Int,
    state: MutableState<Boolean>,
    listState: LazyListState,
    enabled: Boolean,
    onClear: () -> Unit
): @Composable LazyItemScope.() -> Unit = {
    SearchBoxNative(
        stringResource(R.string.search_favor_song_text),
        Modifier
            .fillMaxWidth()
            .padding(top = 7.dp)
            .height(50.dp)
            .padding(horizontal = 15.dp),
        text,
        remember(onValueChange) { ForwardString(onValueChange) },
        isSortSheetVisible(state),
        remember(state) { SetSortSheetVisibleAction(state) },
        listState,
        enabled,
        remember(onClear) { ForwardAction3(onClear) },
        count
    )
}
