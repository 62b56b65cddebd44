package app.di

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.util.Logger

/**
 * Module of the logger the repositories and managers write to: the app log (MLog).
 */
class LoggingComponent {

    fun createLogger(): Logger = object : Logger {
        override fun info(tag: String, message: String) {
            MLog.i(tag, message)
        }

        override fun warn(tag: String, message: String, throwable: Throwable?) {
            if (throwable == null) MLog.w(tag, message) else MLog.w(tag, message, throwable)
        }

        override fun error(tag: String, message: String, throwable: Throwable?) {
            if (throwable == null) MLog.e(tag, message) else MLog.e(tag, message, throwable)
        }
    }
}
