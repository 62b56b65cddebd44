/*
 * Turns qqmusic-light shortcut URIs into main-activity action codes, keyed by authority and, for
 * display, by path. Any other scheme, authority or path returns false so later processors can try.
 * For the report key, miref=shortcuts and miref=widget each get their own key, and any other or
 * missing value uses shortcuts.
 */
package app.intent

import android.content.Intent
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.reports.DauReport

object ShortCutProcessor {
    fun handleShortcut(intent: Intent): Boolean {
        val uri = intent.data ?: return false
        MLog.d("ShortCutProcessor", "[handleAction] $uri")
        // The scheme match is case-sensitive.
        if (uri.scheme.equals("qqmusic-light", ignoreCase = false)) {
            when (uri.authority ?: return false) {
                "radar" -> IntentProcessor.dispatchActionToMainActivity(0)
                "search" -> IntentProcessor.dispatchActionToMainActivity(1)
                "playback" -> IntentProcessor.dispatchActionToMainActivity(4)
                "display" -> {
                    // Only these three paths are taken; display/fm_headline returns false and is
                    // left for DailyNewsProcessor.
                    when (uri.path) {
                        "/favorites" -> IntentProcessor.dispatchActionToMainActivity(10)
                        "/history" -> IntentProcessor.dispatchActionToMainActivity(2)
                        "/local_song" -> IntentProcessor.dispatchActionToMainActivity(3)
                        else -> return false
                    }
                }
                else -> return false
            }
            // The report key depends on where the shortcut was launched from
            DauReport(
                if (IntentProcessor.isRunning()) 2 else 1,
                if (uri.getQueryParameter("miref") == "shortcuts") "hz_ss_mifastshortcut" else if (uri.getQueryParameter("miref") == "widget") "hz_ss_mifastwidget" else "shortcuts").report()
            return true
        }
        return false
    }
}
