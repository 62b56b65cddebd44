/*
 * Supplies coroutine scopes that run on the default, business-extra and play-control priority
 * thread pools.
 */
package com.tencent.qqmusic.innovation.common.util

import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

object MusicCoroutineScope {

    /**
     * Each read builds a new scope with its own SupervisorJob, so callers must keep the instance
     * they want to cancel. A failing child does not cancel its siblings.
     */
    val defaultScope: CoroutineScope
        get() = CoroutineScope(SupervisorJob() + PriorityThreadPool.getDefault().executor.asCoroutineDispatcher())

    val extraScope: CoroutineScope
        get() = CoroutineScope(SupervisorJob() + PriorityThreadPool.getBusinessExtraThreadPool().executor.asCoroutineDispatcher())

    val playScope: CoroutineScope
        get() = CoroutineScope(SupervisorJob() + PriorityThreadPool.getPlayControlThreadPool().executor.asCoroutineDispatcher())

}
