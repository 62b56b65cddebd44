/*
 * Zero-argument callback that forwards each call to the stored openDeleteTip function.
 */
package com.tencent.qqmusiclite.ui.favor

class DeleteTipsAction(private val openDeleteTip: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        openDeleteTip.invoke()
    }
}
