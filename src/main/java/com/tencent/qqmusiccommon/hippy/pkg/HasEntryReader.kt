/*
 * Manifest visitor that writes into hasEntry whether the manifest holds an entry named entryName,
 * overwriting the previous value with true or false.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest

/**
 * @param hasEntry Output
 */
class HasEntryReader(
    private val hasEntry: kotlin.jvm.internal.Ref.BooleanRef,
    private val entryName: String
) : (HippyBundleManifest) -> Unit {
    override fun invoke(manifest: HippyBundleManifest) {
        hasEntry.element = manifest.entry(entryName) != null
    }
}
