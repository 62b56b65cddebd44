/*
 * Zero-argument callback that forwards each call to the stored openPlayAllSheet function.
 */
package com.tencent.qqmusiclite.ui.favor

class PlayAllAction(private val openPlayAllSheet: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        openPlayAllSheet.invoke()
    }
}
