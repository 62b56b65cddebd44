/*
 * Wrapper that forwards each invocation to the wrapped zero-argument callback.
 */
package com.tencent.qqmusiccommon.hippy.pkg

class UnitCallbackInvoker(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
