package com.tencent.qqmusiclite.util.jetpack

/**
 * What a list page shows: its content (Idle), a loading hint, the first page loading more, an
 * empty hint or a network error.
 */
enum class PageState {
    Idle,
    Loading,
    LoadingMore,
    Empty,
    Error
}
