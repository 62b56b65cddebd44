/*
 * Manifest visitor that copies the disableHippy flag and the entry called name into the caller's
 * ObjectRefs, reading both from the same manifest.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest

/**
 * @param disableHippy Output
 * @param entry Output
 */
class FindAvailableInstanceEntryUpdater(
    private val disableHippy: kotlin.jvm.internal.Ref.ObjectRef<Boolean?>,
    private val entry: kotlin.jvm.internal.Ref.ObjectRef<HippyBundleManifest.Entry?>,
    private val name: String
) : (HippyBundleManifest) -> Unit {
    override fun invoke(manifest: HippyBundleManifest) {
        disableHippy.element = manifest.disableHippy
        // Set to null when the manifest has no entry with this name.
        entry.element = manifest.entry(name)
    }
}
