/*
 * Turns a callback that takes a result into a no-argument action bound to one result.
 */
package com.tencent.qqmusiccommon.hippy.pkg

internal class TryDowngradingAction(
    private val callback: (LoadInstanceResult) -> Unit,
    private val result: LoadInstanceResult
) : () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
