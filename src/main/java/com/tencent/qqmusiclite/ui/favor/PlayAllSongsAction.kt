/*
 * Zero-argument callback that forwards each call to the stored openConfigSheet function.
 */
package com.tencent.qqmusiclite.ui.favor

class PlayAllSongsAction(private val openConfigSheet: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        openConfigSheet.invoke()
    }
}
