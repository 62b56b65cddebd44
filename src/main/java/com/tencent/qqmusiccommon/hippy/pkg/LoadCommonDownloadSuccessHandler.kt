/*
 * Success callback for the common-bundle download. It clears the error code, copies the task's
 * timing and download details into the shared result, and preloads the Hippy instance pool. It
 * then looks for a usable instance of the requested entry, matched against the request's common
 * instance and expected timestamp. If one exists, onSuccess is handed to ui with that instance;
 * otherwise loadEntry carries the load on.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.HttpDownloadTask
import com.tencent.qqmusiccommon.hippy.HippyManager
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest
import com.tencent.qqmusiccommon.util.ui

class LoadCommonDownloadSuccessHandler(
    private val result: LoadInstanceResult,
    private val request: LoadInstanceRequest,
    private val onSuccess: ((HippyBundleManifest.Instance, LoadInstanceResult) -> Unit)?,
    private val loadEntry: () -> Unit
) : (HippyBundleManifest.Instance, HttpDownloadTask?) -> Unit {
    override fun invoke(instance: HippyBundleManifest.Instance, task: HttpDownloadTask?) {
        // Zero marks success and overwrites any earlier error code in the shared result.
        result.hippyErrorCode = 0
        result.requestCommonDuration = task?.requestDuration() ?: 0L
        result.errorString = task?.errorString() ?: ""
        result.downloadErrorCode = task?.errorType ?: 0
        result.downloadHttpCode = task?.code ?: 0
        HippyManager.getInstance().preloadHippyInstancePool()
        val entryInstance = HippyBundleManager
            .findAvailableInstanceSafely(
                request.entry,
                request.commonInstance,
                request.expectedTimestamp,
                false
            )
        if (entryInstance != null) {
            MLog.i(
                "HippyBundleManager",
                "[loadInstance->loadCommon] entryInstance != null, turn to success directly. "
            )
            // When onSuccess is null, nothing is delivered and loadEntry is not called either.
            onSuccess
                ?.let { ui(LoadCommonEntryInstanceCallback(it, entryInstance, result)) }
        } else {
            loadEntry()
        }
    }
}
