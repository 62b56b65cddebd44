/*
 * Zero-argument wrapper that delivers a stored LoadInstanceResult to its callback when run.
 */
package com.tencent.qqmusiccommon.hippy.pkg

class LoadCommonResultCallback(
    private val callback: (LoadInstanceResult) -> Unit,
    private val result: LoadInstanceResult
) : () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
