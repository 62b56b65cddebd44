/*
 * Wraps a no-argument action, and each invoke simply calls that action.
 */
package com.tencent.qqmusiclite.ui.favor

class ForwardAction4(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
