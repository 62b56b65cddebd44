/*
 * Manifest visitor that reads into sRet the fallback URL of the named entry's latest configured
 * instance.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest

/**
 * @param sRet Output
 */
class LatestDowngradeUrlReader(
    private val sRet: kotlin.jvm.internal.Ref.ObjectRef<String?>,
    private val entryName: String
) : (HippyBundleManifest) -> Unit {
    override fun invoke(manifest: HippyBundleManifest) {
        // A missing entry, instance or URL gives an empty string, so sRet is never left null.
        sRet.element = manifest.entry(entryName)?.getConfigLatestInstance()?.fallbackUrl ?: ""
    }
}
