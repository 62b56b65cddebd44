/*
 * Decides what happens after a bundle instance update fails. If the request allows a downgrade, it
 * falls back to the local entry. Otherwise it posts the failure callback, with the stored result,
 * through ui.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.ui

class TryDowngradingAction(private val request: LoadInstanceRequest,
                      private val loadLocalEntry: () -> Unit,
                      private val onFailure: ((LoadInstanceResult) -> Unit)?,
                      private val result: LoadInstanceResult) : () -> Unit? {

    override fun invoke(): Unit? {
        return if (request.allowDowngradeLocalInstance) {
            MLog.i("HippyBundleManager", "[loadInstance->updateBundleInstance->tryDowngrading] request.allowDowngradeLocalInstance == true")
            loadLocalEntry()
        } else {
            MLog.e("HippyBundleManager", "[loadInstance->updateBundleInstance->tryDowngrading] request.allowDowngradeLocalInstance == false, goto onFailure()")
            // Returns null when there is no failure callback, and Unit once the callback has been
            // posted; the callback itself runs later inside ui.
            onFailure?.let { callback ->
                ui { callback(result) }
                Unit
            }
        }
    }
}
