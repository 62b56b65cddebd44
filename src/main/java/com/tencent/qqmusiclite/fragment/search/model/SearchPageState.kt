package com.tencent.qqmusiclite.fragment.search.model

/**
 * Which part of the search page shows: hot words and history, suggestions while typing, or the
 * results of a search.
 */
enum class SearchPageState {
    Recommend,
    SmartKeyword,
    Searched,
}
