package app.ui.thread

import android.os.Handler
import android.os.Looper

/**
 * The main (UI) thread and one shared handler that posts to it.
 */
object MainThread {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun thread(): Thread = Looper.getMainLooper().thread

    fun handler(): Handler = mainHandler
}
