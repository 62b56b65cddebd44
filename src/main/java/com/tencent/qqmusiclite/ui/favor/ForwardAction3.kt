/*
 * Wraps a no-argument action; invoke forwards each call to it unchanged.
 */
package com.tencent.qqmusiclite.ui.favor

class ForwardAction3(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
