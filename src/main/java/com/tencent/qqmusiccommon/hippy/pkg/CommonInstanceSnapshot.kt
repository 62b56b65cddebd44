/*
 * Manifest visitor that stores the latest available instance of the "common" entry into the
 * caller's ObjectRef, to be read after the visit.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest

/**
 * @param expectedCommonInstance Output
 */
class CommonInstanceSnapshot(
    private val expectedCommonInstance: kotlin.jvm.internal.Ref.ObjectRef<HippyBundleManifest.Instance?>
) : (HippyBundleManifest) -> Unit {
    override fun invoke(manifest: HippyBundleManifest) {
        // Null when the manifest has no "common" entry or no available instance.
        expectedCommonInstance.element = manifest.entry("common")?.getAvailableLatestInstance()
    }
}
