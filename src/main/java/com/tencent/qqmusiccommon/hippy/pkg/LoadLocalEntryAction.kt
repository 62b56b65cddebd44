/*
 * Tries to serve the request from an instance already found locally. It flags the local attempt on
 * the result, reports progress, and asks HippyBundleManager.findAvailableInstance for the entry
 * together with the request's common instance. A found instance is logged with its timestamp and
 * MD5 and goes to onSuccess. A HippyBundleException is logged with its entry name and code and
 * ends in onFailure.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest
import com.tencent.qqmusiccommon.util.ui

internal class LoadLocalEntryAction(
    private val result: LoadInstanceResult,
    private val onProgress: (() -> Unit)?,
    private val request: LoadInstanceRequest,
    private val onSuccess: ((HippyBundleManifest.Instance, LoadInstanceResult) -> Unit)?,
    private val onFailure: ((LoadInstanceResult) -> Unit)?
) : () -> Unit? {
    override fun invoke(): Unit? {
        result.hasLoadLocalEntryBundle = true

        onProgress?.let {
            ui { it() }
        }

        // The returned value comes from the let call, so it is null when the matching callback is
        // absent. Only HippyBundleException is caught, and any other exception leaves this call.
        return try {
            // The third parameter is left at its default value
            val instance = HippyBundleManager.findAvailableInstance(
                request.entry,
                request.commonInstance,
                directUseLocalInstance = true,
                loadInstanceResult = result
            )

            MLog.i(
                "HippyBundleManager",
                "[loadInstance] find local instance done. Timestamp: ${instance.timestamp}, MD5: ${instance.md5}"
            )

            onSuccess?.let {
                ui { it(instance, result) }
            }
        } catch (bundleException: HippyBundleException) {
            MLog.w(
                "HippyBundleManager",
                "[loadInstance] find local instance error. Entry: ${bundleException.name}, Code: ${bundleException.code} "
            )

            onFailure?.let {
                ui { it(result) }
            }
        }
    }
}
