/*
 * Wrapper that logs the post-update step, then runs loadWithManifest to go on loading after a
 * bundle update succeeds.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusic.innovation.common.logging.MLog

class LoadWithManifestCallback(
    private val loadWithManifest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        MLog.i("HippyBundleManager", "[loadInstance->updateBundle->onSuccess] load with manifest after updating. ")
        loadWithManifest()
    }
}
