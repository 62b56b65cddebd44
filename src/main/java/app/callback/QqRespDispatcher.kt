/*
 * Fans out every callback from one IUiListener to any number of registered receivers. Callers pass
 * the listener property to whatever reports results and register receivers with addListener. Each
 * cancel, complete, error or warning is logged and then forwarded to the receivers in the order
 * they were added. Forwarding holds the read lock, so several callbacks can forward at once, while
 * addListener takes the write lock and waits for them.
 */
package app.callback

import com.tencent.qqmusic.util.Logger
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class QqRespDispatcher(private val logger: Logger) {
    /**
     * Each override logs before forwarding. An exception from one receiver ends the loop, so the
     * receivers after it miss that callback.
     */
    private val dispatchListener = object : IUiListener {
        override fun onCancel() {
            logger.info(TAG, "onCancel")
            lock.read {
                for (listener in listeners) {
                    listener.onCancel()
                }
            }
        }

        override fun onComplete(result: Any) {
            logger.info(TAG, "onComplete: $result")
            lock.read {
                for (listener in listeners) {
                    listener.onComplete(result)
                }
            }
        }

        override fun onError(error: UiError) {
            logger.info(TAG, "onError: $error")
            lock.read {
                for (listener in listeners) {
                    listener.onError(error)
                }
            }
        }

        override fun onWarning(i: Int) {
            logger.info(TAG, "onWarning: $i")
            lock.read {
                for (listener in listeners) {
                    listener.onWarning(i)
                }
            }
        }
    }
    /**
     * Always returns the same dispatchListener object, so it can be handed out once or many times.
     */
    val listener: IUiListener
        get() = dispatchListener

    private val listeners: MutableList<IUiListener> = ArrayList()
    private val lock = ReentrantReadWriteLock()

    fun addListener(listener: IUiListener) {
        lock.write {
            // ArrayList keeps duplicates, so a listener added twice is called twice for each
            // callback.
            listeners.add(listener)
        }
    }

    companion object {
        private const val TAG = "QQRespDispatcher"
    }
}
