/*
 * Coroutine exception handler that passes each uncaught exception to the supplied lambda. When no
 * lambda is supplied, it logs the exception at error level under the tag "CoroutineExt" instead.
 * The coroutine context is not read.
 */
package util.ext

import com.tencent.qqmusic.innovation.common.logging.MLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key, private val handler: ((Throwable) -> Unit)?)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (handler == null) {
            MLog.e("CoroutineExt", "launchOnIO", exception)
        } else {
            handler.invoke(exception)
        }
    }
}
