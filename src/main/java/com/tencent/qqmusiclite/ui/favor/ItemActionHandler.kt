/*
 * Per-row action callback bound to one list index; it ignores the object argument and every action
 * code other than 8 and 9.
 */
package com.tencent.qqmusiclite.ui.favor

class ItemActionHandler(private val onPlaySong: Function1<Int, Unit>, private val index: Int, private val onRemoveFromList: Function1<Int, Unit>) : Function2<Int, Any?, Unit> {
    override fun invoke(action: Int, obj: Any?) {
        // Action 8 removes the item, action 9 plays it
        when (action) {
            8 -> {
                onRemoveFromList.invoke(index)
            }
            9 -> {
                onPlaySong.invoke(index)
            }
        }
    }
}
