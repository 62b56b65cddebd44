/*
 * Failure callback for the common-bundle download. It records an error code and the task's
 * download details in the shared LoadInstanceResult, then hands control to tryDowngrading.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.HttpDownloadTask

class LoadCommonDownloadFailureHandler(
    private val result: LoadInstanceResult,
    private val tryDowngrading: () -> Unit
) : (Int?, HttpDownloadTask?) -> Unit {
    override fun invoke(errorCode: Int?, task: HttpDownloadTask?) {
        MLog.e(
            "HippyBundleManager",
            "[loadInstance->loadCommon] fail! "
        )
        // An explicit errorCode wins. Otherwise task errorType 4 maps to 46, any other task maps
        // to 45, and a null task maps to 48.
        val code = errorCode
            ?: when (task?.errorType) {
                4 -> 46
                else -> {
                    if (task != null) {
                        45
                    } else {
                        48
                    }
                }
            }
        result.hippyErrorCode = code
        // With no task, each field falls back to zero or an empty string, so none is left null.
        result.requestCommonDuration = task?.requestDuration() ?: 0L
        result.errorString = task?.errorString() ?: ""
        result.downloadErrorCode = task?.errorType ?: 0
        result.downloadHttpCode = task?.code ?: 0
        tryDowngrading()
    }
}
