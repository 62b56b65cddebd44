/*
 * Routes each response to the registered WxResponseListener handlers and drops one-shot handlers
 * once they report the response as handled. onResp walks the handlers in registration order under
 * the write lock because it may remove entries while it iterates. Adding and removing take the
 * same lock, so they wait until a dispatch ends.
 */
package app.callback

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.qqmusic.util.Logger
import app.settings.client.WxResponseListener
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class WxRespDispatcher(private val logger: Logger) {
    private val _handlers: MutableList<WxHandlerEntry> = mutableListOf()
    private val lock = ReentrantReadWriteLock()

    fun addWXResponseHandler(handler: WxResponseListener, oneShot: Boolean) {
        lock.write {
            _handlers += WxHandlerEntry(handler, oneShot)
        }
    }

    fun onResp(baseResp: BaseResp) {
        logger.info(TAG, "onResp: ${baseResp.errCode}, ${baseResp.errStr}")
        lock.write {
            with(_handlers.iterator()) {
                while (hasNext()) {
                    // A one-shot entry is removed only when its handler returns true. With A
                    // (one-shot, true), B (not one-shot, true) and C (one-shot, false), only B and
                    // C remain.
                    next().also { entry ->
                        if (entry.handler.onResp(baseResp)) {
                            if (entry.oneShot) {
                                remove()
                            }
                        }
                    }
                }
            }
        }
    }

    fun removeWXResponseHandler(handler: WxResponseListener) {
        logger.info(TAG, "removeWXResponseHandler")
        lock.write {
            val iterator = _handlers.iterator()
            while (iterator.hasNext()) {
                // Matches by identity, so every entry holding this exact handler is removed,
                // whatever its oneShot flag.
                if (iterator.next().handler === handler)
                    iterator.remove()
            }
        }
        logger.info(TAG, ".")
    }

    class WxHandlerEntry(
        val handler: WxResponseListener,
        val oneShot: Boolean
    )

    companion object {
        private const val TAG = "WXRespDispatcher"
    }
}
