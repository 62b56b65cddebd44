/*
 * Switches the WNS client between foreground and background mode on the main thread. Each request
 * first cancels any pending switch. A background switch waits SWITCH_TIMEOUT milliseconds, while a
 * foreground switch is immediate, so returning to the foreground within 2000 ms cancels the
 * background switch entirely.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.wns.client.WnsClient

object WnsModeSwitcher {

    private val MSG_BACKGROUND = 1
    private val MSG_FOREGROUND = 0
    private const val SWITCH_TIMEOUT = 2000

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Errors from the WNS client are logged and dropped, so a failed switch does not throw
            // on the main looper.
            try {
                when (msg.what) {
                    MSG_FOREGROUND -> {
                        WnsClient.Instance.setBackgroundMode(false)
                        MLog.i("WnsModeSwitcher", "switched to foreground")
                    }
                    MSG_BACKGROUND -> {
                        WnsClient.Instance.setBackgroundMode(true)
                        MLog.i("WnsModeSwitcher", "switched to background")
                    }
                }
            } catch (t: Throwable) {
                MLog.e("WnsModeSwitcher", "", t)
            }
        }
    }

    private fun removePendingMessages() {
        handler.removeMessages(MSG_BACKGROUND)
        handler.removeMessages(MSG_FOREGROUND)
    }

    fun switchToBackground() {
        MLog.i("WnsModeSwitcher", "SwitchToBackground.")
        removePendingMessages()
        handler.sendEmptyMessageDelayed(MSG_BACKGROUND, SWITCH_TIMEOUT.toLong())
    }

    fun switchToForeground() {
        MLog.i("WnsModeSwitcher", "SwitchToForeground.")
        removePendingMessages()
        handler.sendEmptyMessage(MSG_FOREGROUND)
    }
}
