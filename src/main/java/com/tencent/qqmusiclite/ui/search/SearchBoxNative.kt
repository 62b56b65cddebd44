package com.tencent.qqmusiclite.ui.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.songlist.viewmodel.SearchSupport

/**
 * The search box at the top of a list page, for pages that keep the query and the open/closed
 * state themselves: it drives DetailPageSearchBox through a SearchSupport over these values.
 * upAction gets each new query; setFlag(true/false) opens and closes the box, and onDispose runs
 * when the box goes back to idle. isVisible is the caller's visibility of the box's list state
 * and is not read here.
 */
@Composable
fun SearchBoxNative(
    placeholderString: String,
    modifier: Modifier = Modifier,
    searchInput: String,
    upAction: (String) -> Unit,
    searchViewFlag: Boolean,
    setFlag: (Boolean) -> Unit,
    listState: LazyListState,
    @Suppress("UNUSED_PARAMETER") isVisible: Boolean,
    onDispose: () -> Unit,
    reportId: Int = -1,
) {
    val support = object : SearchSupport {
        override var searchState: SearchState
            get() = if (searchViewFlag) SearchState.Searching else SearchState.Idle
            set(value) {
                setFlag(value == SearchState.Searching)
                if (value == SearchState.Idle) onDispose()
            }
        override val searchInput: String = searchInput

        override fun search(input: String) = upAction(input)
    }
    DetailPageSearchBox(placeholderString, modifier, support, listState, reportId)
}
