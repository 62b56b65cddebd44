/*
 * Function object that forwards each invocation to its wrapped no-argument action.
 */
package com.tencent.qqmusiclite.fragment.singer

internal class ClickDelegate(val action : () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
