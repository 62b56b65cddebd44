/*
 * No-argument callback that starts a bundle instance update for the entry it was built with.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest

internal class VerifyInstanceAction(
    private val entry: HippyBundleManifest.Entry
) : () -> Unit {
    override fun invoke() {
        HippyBundleManager.updateBundleInstance(entry)
    }
}
