/*
 * Runs coroutines on the main dispatcher, keeps child failures apart, and logs uncaught exceptions
 * under the scope's name.
 */
package app.coroutine

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class NamedCoroutineScope(val name: String) : CoroutineScope {

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope.
     */
    override val coroutineContext: CoroutineContext =
        (SupervisorJob() + Dispatchers.Main + ScopeExceptionHandler())

    /**
     * It is inner so that handleException can read name. Registering it under the
     * CoroutineExceptionHandler key lets the context find it.
     */
    private inner class ScopeExceptionHandler() : AbstractCoroutineContextElement(
        key = CoroutineExceptionHandler
    ), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MLog.e("SupervisorScope", name, exception)
        }

    }
}
