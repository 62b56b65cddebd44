/*
 * Adapts a Boolean callback to setSortSheetVisible, passing along the held state and the value it
 * receives.
 */
package com.tencent.qqmusiclite.ui.favor

import androidx.compose.runtime.MutableState

class SetSortSheetVisibleAction(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = setSortSheetVisible(state, value)
}
