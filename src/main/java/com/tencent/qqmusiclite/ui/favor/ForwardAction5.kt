/*
 * Holds a no-argument action and forwards every invoke straight to it.
 */
package com.tencent.qqmusiclite.ui.favor

class ForwardAction5(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
