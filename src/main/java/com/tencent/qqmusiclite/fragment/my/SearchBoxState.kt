package com.tencent.qqmusiclite.fragment.my

/**
 * Whether the search box over the My page list is shown or slid up out of view.
 */
enum class SearchBoxState {
    Show,
    Hide
}
