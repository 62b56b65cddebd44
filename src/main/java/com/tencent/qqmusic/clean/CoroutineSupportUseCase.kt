/*
 * Base for use cases that run their work in a main-thread coroutine scope, with io and ui helpers
 * that switch dispatchers inside a launched block. The SupervisorJob stops one failed child from
 * cancelling the others. Uncaught errors are logged and passed to callback.
 */
package com.tencent.qqmusic.clean

import com.tencent.qqmusic.innovation.common.logging.MLog
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutineSupportUseCase<Param : UseCaseParam, Callback : UseCaseCallback> : UseCase<Param, Callback> {

    override var callback: Callback? = null

    override fun cancel(reason: String) {
        // Clearing callback first means errors raised while cancelling no longer reach onError.
        // After this, the scope starts no new work.
        callback = null
        scope.cancel(CancellationException(reason))
    }

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, e ->
        MLog.e("UseCase", "", e)
        callback?.onError(e)
    })

    suspend fun io(block: suspend () -> Unit) {
        withContext(Dispatchers.IO) {
            block()
        }
    }

    suspend fun ui(block: suspend () -> Unit) {
        withContext(Dispatchers.Main) {
            block()
        }
    }

    fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ) = scope.launch(context = context, block = block)
}
