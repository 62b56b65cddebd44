/*
 * Failure callback for the bundle update. It stores an error code in the shared result and then
 * always calls tryDowngrading.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusic.innovation.common.logging.MLog

class UpdateBundleFailureHandler(
    private val result: LoadInstanceResult,
    private val exception: HippyBundleException,
    private val tryDowngrading: () -> Unit
) : (Int) -> Unit {
    override fun invoke(error: Int) {
        MLog.e(
            "HippyBundleManager",
            "[loadInstance->updateBundle->onFailure] error code: $error. "
        )
        // An error of 0 carries no cause, so the captured exception's code is stored instead.
        if (error != 0) {
            result.hippyErrorCode = error
        } else {
            result.hippyErrorCode = exception.code
        }
        tryDowngrading()
    }
}
