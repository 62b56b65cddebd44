/*
 * Wrapper that runs the wrapped zero-argument callback when invoked.
 */
package com.tencent.qqmusiccommon.hippy.pkg

class LoadCommonUnitCallback(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
