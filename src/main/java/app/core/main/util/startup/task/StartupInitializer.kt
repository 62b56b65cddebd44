package app.core.main.util.startup.task

import android.content.Context
import app.media.scan.ScanPreferences
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig

/**
 * Start-up work the main screen runs off the main thread: the holders whose programStart the SDK
 * start does not call get the application context here.
 */
object StartupInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        ScanPreferences.programStart(context)
        QQMusicUEConfig.programStart(context)
    }
}
