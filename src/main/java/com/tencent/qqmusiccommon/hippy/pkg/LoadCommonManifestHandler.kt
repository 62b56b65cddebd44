/*
 * Manifest step in loading the common bundle. It looks up the "common" entry and either reports
 * failure or starts an update of that entry. The download outcome goes to
 * LoadCommonDownloadSuccessHandler or LoadCommonDownloadFailureHandler, and both write into the
 * same result object.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest
import com.tencent.qqmusiccommon.util.ui

class LoadCommonManifestHandler(
    private val result: LoadInstanceResult,
    private val onFailure: ((LoadInstanceResult) -> Unit)?,
    private val request: LoadInstanceRequest,
    private val onSuccess: ((HippyBundleManifest.Instance, LoadInstanceResult) -> Unit)?,
    private val loadEntry: () -> Unit,
    private val tryDowngrading: () -> Unit
) : (HippyBundleManifest) -> Unit {
    override fun invoke(manifest: HippyBundleManifest) {
        val commonEntry = manifest.entry(
            "common"
        )
        if (commonEntry == null) {
            MLog.i("HippyBundleManager", "[loadInstance->loadCommon] commonEntry == null! ")
            // Error code 40 marks a manifest with no common entry. If onFailure is null, the
            // failure is not reported, and neither loadEntry nor tryDowngrading runs.
            result.hippyErrorCode = 40
            onFailure
                ?.let { ui(LoadCommonResultCallback(it, result)) }
        } else {
            HippyBundleManager.updateBundleInstance(
                entry = commonEntry,
                onSuccess = LoadCommonDownloadSuccessHandler(result, request, onSuccess, loadEntry),
                onFail = LoadCommonDownloadFailureHandler(result, tryDowngrading)
            )
        }
    }
}
