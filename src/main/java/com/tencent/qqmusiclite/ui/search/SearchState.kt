package com.tencent.qqmusiclite.ui.search

/**
 * Whether a page's search box is open (Searching) or closed (Idle).
 */
enum class SearchState {
    Idle,
    Searching
}
