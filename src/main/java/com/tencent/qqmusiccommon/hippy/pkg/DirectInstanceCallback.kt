/*
 * Zero-argument wrapper that passes a fixed instance and load result to the callback, so the call
 * can be handed around as a () -> Unit.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest

class DirectInstanceCallback(
    private val callback: (HippyBundleManifest.Instance, LoadInstanceResult) -> Unit,
    private val directInstance: HippyBundleManifest.Instance,
    private val result: LoadInstanceResult
) : () -> Unit {
    override fun invoke() {
        callback.invoke(directInstance, result)
    }
}
