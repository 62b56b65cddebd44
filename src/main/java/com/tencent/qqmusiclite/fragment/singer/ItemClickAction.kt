/*
 * Callback wrapper that forwards each call unchanged to the supplied click lambda.
 */
package com.tencent.qqmusiclite.fragment.singer

class ItemClickAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
