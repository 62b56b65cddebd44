/*
 * Writes log lines tagged with a "QV#" prefix, and each line carries the current playback id and
 * vid so lines from one playback can be grouped. startPlayback changes this shared companion
 * state, and every later log call reads it. Each log method builds its text through formatMessage,
 * which never throws.
 */
package app.media.cache

import com.tencent.qqmusic.innovation.common.logging.MLog
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

/**
 * 播放器日志工具
 */
class PlayerLogger {
    companion object {
        /**
         * 每次播放从1开始自增，在startPlayback设置
         */
        private var playId = 0

        /**
         * incrementAndGet is applied before storing, so the first playback gets id 1, the next 2,
         * and so on.
         */
        private val playIdGenerator = AtomicInteger(0)

        /**
         * This holds the literal text "null" until startPlayback gives a vid, and again whenever
         * it is passed null.
         */
        private var vid = "null"

        /**
         * 打印debug级别
         */
        @JvmStatic
        fun logDebug(tag: String, content: String, vararg args: Any) {
            MLog.d("QV#$tag", "[playId=$playId,vid=$vid]" + formatMessage(content, *args))
        }

        @JvmStatic
        fun logInfo(tag: String, content: String, vararg args: Any) {
            MLog.i("QV#$tag", "[playId=$playId,vid=$vid]" + formatMessage(content, *args))
        }

        @JvmStatic
        fun logError(tag: String, content: String, vararg args: Any) {
            MLog.e("QV#$tag", "[playId=$playId,vid=$vid]" + formatMessage(content, *args))
        }

        @JvmStatic
        fun logThrowable(tag: String, e: Throwable) {
            // Only the exception message is logged, not the stack trace or the exception type.
            MLog.e("QV#$tag", "[playId=$playId,vid=$vid]\n${e.message}")
        }

        @JvmStatic
        fun startPlayback(vid: String?) {
            playId = playIdGenerator.incrementAndGet()
            this.vid = vid ?: "null"
        }

        /**
         * 安全地格式化可变长参数
         *
         * @param content 日志内容
         * @param args 参数变量
         */
        fun formatMessage(
                content: String,
                vararg args: Any
                ): String {
            return try {
                // With no args the content is returned untouched, so a stray % in plain text
                // cannot fail. For example, "bitrate=%d" with 800 gives "bitrate=800".
                if (args.isEmpty()) content else String.format(Locale.CHINA, content, *args)
            } catch (e: Exception) {
                try {
                    // On a bad pattern or argument mismatch, the result is the exception text
                    // instead of the caller's message.
                    String.format(Locale.US, "[format] %s", e.toString())
                } catch (formatError: Exception) {
                    MLog.w("QV", "formatMessage failed: [format] %s", formatError)
                    // This is reached only if formatting the error text itself fails, and then the
                    // raw content is returned.
                    content
                }
            }
        }
    }
}
