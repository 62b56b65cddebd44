/*
 * Swaps an entry's local instance for a new one when run against a manifest, and deletes the old
 * instance's file only when there was an old instance and its file name differs from the new
 * one's.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest

class ReplaceLocalInstanceAction(
    private val entry: HippyBundleManifest.Entry,
    private val newLocalInstance: HippyBundleManifest.Instance
) :
    (HippyBundleManifest) -> Unit {
    override fun invoke(manifest: HippyBundleManifest) {
        val oldLocalInstance = entry.localInstance
        entry.localInstance = newLocalInstance
        if (oldLocalInstance?.fileName() != newLocalInstance.fileName() && oldLocalInstance != null) {
            oldLocalInstance.deleteLocalFile()
        }
    }
}
