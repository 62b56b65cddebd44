/*
 * Routes incoming intents to the shortcut, content, third-party and daily-news processors in that
 * order, stopping at the first that returns true. If none does, the main activity opens with the
 * intent's data and extras. It also keeps the running flag that processors read to pick their
 * report value, and builds the main-activity intents they launch.
 */
package app.intent

import android.content.Intent
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.external.ForThirdProcessor

object IntentProcessor {
    /**
     * Set on the first handleIntent and never cleared in this object.
     */
    private var running = false
    var fromExternal = false
    fun handleIntent(intent: Intent): Boolean {
        MLog.d("IntentProcessor", intent.toString())
        if (!running) {
            running = true
        }
        if (!tryProcessIntent(intent)) {
            startMainActivity(intent)
        }
        // Always true, whether a processor took the intent or the fallback ran.
        return true
    }
    fun isRunning(): Boolean {
        return running
    }
    fun tryProcessIntent(intent: Intent): Boolean {
        MLog.d("IntentProcessor", "[processIntent] $intent")
        if (ShortCutProcessor.handleShortcut(intent)) {
            return true
        }
        if (ContentProcessor.handleAction(intent)) {
            return true
        }
        if (ForThirdProcessor.handleAction(intent)) {
            return true
        }
        if (DailyNewsProcessor.handleAction(intent)) {
            return true
        }
        return false
    }
    fun startMainActivity(intent: Intent?) {
        MLog.d("IntentProcessor", "[startMainActivity]")
        val context = GlobalContext.context
        Intent(context, MainActivity::class.java).apply {
            if (intent != null) {
                data = intent.data
                val extraBundle = intent.extras ?: Bundle()
                putExtras(extraBundle)
            }
            // NEW_TASK is required when an activity is started from a non-Activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }.also {
            context.startActivity(it)
        }
    }
    fun dispatchActionToMainActivity(type: Int, data: Bundle? = null) {
        MLog.d("IntentProcessor", "[dispatchActionToMainActivity]")
        val context = GlobalContext.context
        Intent(context, MainActivity::class.java).apply {
            // Codes used by the processors: 0 radar, 1 search, 2 history, 3 local songs, 4
            // playback, 10 favorites, 12 daily news.
            putExtra("KEY_ACTION_TYPE", type)
            if (data != null) {
                putExtra("KEY_DATA", data)
            }
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }.also {
            context.startActivity(it)
        }
    }
}
