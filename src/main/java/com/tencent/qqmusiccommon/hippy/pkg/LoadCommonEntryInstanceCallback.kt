/*
 * Zero-argument wrapper that passes a found entry instance and its load result to the success
 * callback, so the call can be handed to ui.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest

class LoadCommonEntryInstanceCallback(
    private val callback: (HippyBundleManifest.Instance, LoadInstanceResult) -> Unit,
    private val entryInstance: HippyBundleManifest.Instance,
    private val result: LoadInstanceResult
) : () -> Unit {
    override fun invoke() {
        callback(entryInstance, result)
    }
}
