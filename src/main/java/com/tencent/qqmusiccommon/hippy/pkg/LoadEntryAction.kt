/*
 * Loads the business entry bundle named by the request. It flags the attempt on the shared result,
 * reports progress, looks the entry up in the local manifest and asks HippyBundleManager to update
 * that bundle instance. On success it copies download timing and error details onto the result and
 * hands the new instance to onSuccess. A missing entry ends in onFailure with code 42. An update
 * failure records its code and details, then calls tryDowngrading instead of onFailure.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.HttpDownloadTask
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest
import com.tencent.qqmusiccommon.util.ui

internal class LoadEntryAction(
    private val result: LoadInstanceResult,
    private val onProgress: (() -> Unit)?,
    private val request: LoadInstanceRequest,
    private val onFailure: ((LoadInstanceResult) -> Unit)?,
    private val onSuccess: ((HippyBundleManifest.Instance, LoadInstanceResult) -> Unit)?,
    private val tryDowngrading: () -> Unit
) : () -> Unit {
    override fun invoke() {
        result.hasLoadEntryBundle = true

        onProgress?.let {
            ui { it() }
        }

        HippyBundleManager.useLocalManifest {
            val businessEntry = it.entry(request.entry)
            if (businessEntry == null) {
                MLog.i(
                    "HippyBundleManager",
                    "[loadInstance->loadEntry] businessEntry == null! "
                )
                // 42 marks an entry absent from the manifest, and this path never calls
                // tryDowngrading.
                result.hippyErrorCode = 42
                onFailure?.let {
                    ui { it(result) }
                }
                return@useLocalManifest
            }
            HippyBundleManager.updateBundleInstance(businessEntry,
                request.expectedTimestamp,
                { newInstance, task ->
                    MLog.i("HippyBundleManager", "[loadInstance->loadEntry] success. ")
                    // Each task field falls back to 0 or an empty string when no task is given, so
                    // values from an earlier attempt are overwritten.
                    result.hippyErrorCode = 0
                    result.requestEntryDuration = task?.requestDuration() ?: 0
                    result.errorString = task?.errorString() ?: ""
                    result.downloadErrorCode = task?.errorType ?: 0
                    result.downloadHttpCode = task?.code ?: 0
                    onSuccess?.let {
                        ui { it(newInstance, result) }
                    }
                },
                { queryResult: Int?, task: HttpDownloadTask? ->
                    MLog.e("HippyBundleManager", "[loadInstance->loadEntry] fail! ")
                    // Without an explicit code: 44 for download error type 4, 43 for other task failures, 48 without a task
                    val errorCode = queryResult
                        ?: if (task?.errorType == 4) 44 else if (task != null) 43 else 48
                    // For example, a null queryResult with a task whose errorType is 7 gives 43,
                    // and with no task at all it gives 48.
                    result.hippyErrorCode = errorCode
                    result.requestEntryDuration = task?.requestDuration() ?: 0
                    result.errorString = task?.errorString() ?: ""
                    result.downloadErrorCode = task?.errorType ?: 0
                    result.downloadHttpCode = task?.code ?: 0
                    // The result fields are filled first because tryDowngrading takes no arguments
                    // and can only read state through the shared result.
                    tryDowngrading()
                },
                request.requestTimeout
            )
        }
    }
}
