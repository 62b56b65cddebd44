/*
 * Marks the shared result as having tried the common bundle, reports progress through ui, then
 * passes the local manifest to a LoadCommonManifestHandler. That handler gets the same result,
 * callbacks, request, entry loader and downgrade action.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest
import com.tencent.qqmusiccommon.util.ui

internal class LoadCommonAction(
    private val result: LoadInstanceResult,
    private val onProgress: (() -> Unit)?,
    private val onFailure: ((LoadInstanceResult) -> Unit)?,
    private val request: LoadInstanceRequest,
    private val onSuccess: ((HippyBundleManifest.Instance, LoadInstanceResult) -> Unit)?,
    private val loadEntry: () -> Unit,
    private val tryDowngrading: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Set before any other step, so the result records this attempt whatever the manifest step
        // does later.
        result.hasLoadCommonBundle = true
        onProgress?.let {
            ui { it() }
        }
        HippyBundleManager.useLocalManifest(
            LoadCommonManifestHandler(
                result,
                onFailure,
                request,
                onSuccess,
                loadEntry,
                tryDowngrading
            )
        )
    }
}
