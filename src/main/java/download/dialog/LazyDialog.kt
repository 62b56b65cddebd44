/*
 * Shows a dialog on the main thread whatever thread creates it, and returns at once with a handle
 * that can close it. A show made off the main thread is posted, and the dismissed flag, read and
 * written under this object's lock, tells the posted show whether cancel or dismiss has already
 * run.
 */
package download.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper

class LazyDialog(val context: Context, show: (Context) -> DialogAction) : DialogAction {
    private var dismissed: Boolean = false
    private var dialog: DialogAction? = null

    init {
        val isMainThread = Looper.getMainLooper().equals(Looper.myLooper())
        if (isMainThread) {
            dialog = show(context)
        } else {
            // Dialogs must be shown on the main thread; skip if closed before the post runs.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                showOnMainThread(show)
            }
        }
    }

    private fun showOnMainThread(show: (Context) -> DialogAction) {
        synchronized(this) {
            if (dismissed) {
                return
            }
            dialog = show(context)
        }
    }

    override fun cancel() {
        // The inner dialog is read under the lock but closed outside it, and if the posted show
        // has not run yet it is null, so only the flag is set.
        val current = synchronized(this) {
            dismissed = true
            dialog
        }
        current?.cancel()
    }

    override fun dismiss() {
        val current = synchronized(this) {
            dismissed = true
            dialog
        }
        current?.dismiss()
    }
}
