/*
 * Callback wrapper that forwards each call unchanged to the supplied click lambda.
 */
package com.tencent.qqmusiclite.fragment.singer

class ArrowClickAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
