/*
 * Callback run when a bundle download succeeds. It copies the target instance, marks the copy as
 * not an asset and records it for the entry in the local manifest. It then logs the URL and passes
 * the copy to the first function of every waiting callback pair before removing them.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.HttpDownloadTask
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest
import kotlin.concurrent.write
import kotlin.jvm.internal.Ref

class UpdateBundleSuccessHandler(
    private val targetInstance: HippyBundleManifest.Instance,
    private val url: Ref.ObjectRef<String>,
    private val entry: HippyBundleManifest.Entry
) : (HttpDownloadTask) -> Unit {
    override fun invoke(task: HttpDownloadTask) {
                    // 下载成功
                    val newInstance = HippyBundleManifest.Instance(targetInstance)
                    // Only the copy changes; the unchanged targetInstance is still the key used
                    // below to look up and remove the waiters.
                    newInstance.isAsset = false
                    HippyBundleManager.editLocalManifest(ReplaceLocalInstanceAction(entry, newInstance))
                    MLog.i("HippyBundleManager", "[updateBundleInstance] success: ${url.element}")
                    HippyBundleManager.updateBundleTasksLock.write {
                        HippyBundleManager.updateBundleTasks[targetInstance]?.forEach { it.first?.invoke(newInstance, task) }
                        HippyBundleManager.updateBundleTasks.remove(targetInstance)
                    }
    }
}
