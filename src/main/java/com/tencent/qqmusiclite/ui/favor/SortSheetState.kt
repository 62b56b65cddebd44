package com.tencent.qqmusiclite.ui.favor

import androidx.compose.runtime.MutableState

/**
 * The sort sheet of a favourites page is shown while its state holds true.
 */
fun isSortSheetVisible(state: MutableState<Boolean>): Boolean = state.value

fun setSortSheetVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}

fun setSortSheetOpen(state: MutableState<Boolean>, open: Boolean) {
    state.value = open
}
