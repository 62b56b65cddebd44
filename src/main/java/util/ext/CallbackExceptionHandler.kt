/*
 * Coroutine exception handler that passes each uncaught exception to the given lambda and ignores
 * the context. When the handler is null, the exception is dropped without logging.
 */
package util.ext

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class CallbackExceptionHandler(key: CoroutineExceptionHandler.Key, private val handler: ((Throwable) -> Unit)?)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
            handler?.invoke(exception)
    }
}
