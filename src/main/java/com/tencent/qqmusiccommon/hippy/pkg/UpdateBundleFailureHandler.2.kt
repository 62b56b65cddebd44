/*
 * Callback run when a bundle download fails. It logs the task's error type, the current URL and
 * the throwable. Then it calls the second function of every callback pair waiting on the target
 * instance, passing null as the instance.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.HttpDownloadTask
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest
import kotlin.concurrent.write
import kotlin.jvm.internal.Ref

class UpdateBundleFailureHandler(
    private val url: Ref.ObjectRef<String>,
    private val targetInstance: HippyBundleManifest.Instance
) : (task: HttpDownloadTask) -> Unit {
    override fun invoke(task: HttpDownloadTask) {
                    // 下载失败
                    MLog.e(
                        "HippyBundleManager",
                        "[updateBundleInstance] failure(${task.errorType}): ${url.element}",
                        task.errorThrowable
                    )
                    // Calling the waiters and removing their list under one write lock means no
                    // waiter can be added between those two steps.
                    HippyBundleManager.updateBundleTasksLock.write {
                        HippyBundleManager.updateBundleTasks[targetInstance]?.forEach { it.second?.invoke(null, task) }
                        HippyBundleManager.updateBundleTasks.remove(targetInstance)
                    }
    }
}
