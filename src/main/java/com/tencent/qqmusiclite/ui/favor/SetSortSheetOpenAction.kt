/*
 * Zero-argument callback that calls setSortSheetOpen with the held state and true on each
 * invocation.
 */
package com.tencent.qqmusiclite.ui.favor

import androidx.compose.runtime.MutableState

class SetSortSheetOpenAction(private val isOpenSortSheet: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        setSortSheetOpen(isOpenSortSheet, true)
    }
}
