/*
 * Builds app-start activity reports and runs a repeating timer that sends a fifteen-minute
 * foreground report. init writes start_type and adtag, adds free external-card bytes for
 * foreground starts only, and adds push fields when isFromPush is set. The timer state lives in
 * the companion, so the whole process shares it, and stopTimer must run before startTimer can
 * create a new timer.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport
import com.tencent.qqmusiccommon.storage.BaseStorageHelper
import java.util.Timer
import java.util.TimerTask

class DauReport(
    val reportType: Int,
    val adtag: String = "",
    val isFromPush: Boolean = false,
    val pushUrl: String = "",
) : BaseReport("appstart", "event_xmappstart", true) {

    companion object {
        private const val TAG = "DauReport"
        const val Key_report_type = "start_type"
        const val Key_device_type = "device_type"
        const val Key_adtag = "adtag"
        const val Key_source_url = "source_url"

        const val key_sd_card_volume = "sd_card_volume"
        const val VALUE_ADTAG_LOCAL = "hz_ss_mifastbdgq"
        const val VALUE_ADTAG_CLOUD = "hz_ss_mifastyp"
        const val VALUE_ADTAG_SHORT_CUT = "hz_ss_mifastshortcut"
        const val VALUE_ADTAG_RECOGNIZE = "hz_ss_mifastsq"
        const val VALUE_ADTAG_NOTIFICATION = "hz_ss_mifasttzl"
        const val VALUE_ADTAG_XIAOAI = "hz_ss_mifastxazs"
        const val VALUE_ADTAG_DAILY_NEWS = "dailynews"
        const val VALUE_ADTAG_PUSH = "nativepush"
        const val VALUE_ADTAG_WIDGET = "hz_ss_mifastwidget"

        /**
         * Guard shared by startTimer and stopTimer; it stays true from the start of startTimer
         * until stopTimer clears it.
         */
        var timerStarted = false
        private var timerTask: TimerTask? = null
        var timer: Timer? = null
        private const val TIMER_PERIOD: Long = 15 * 60 * 1000

        /**
         * Returns -1 when the storage manager gives no card path (null or empty), otherwise
         * whatever getFreeBytes reports for that path.
         */
        fun getExternalSDCardSize(): Long {
            var freeSize = -1L
            val sdCardPath = BaseStorageHelper.mStorageManager.tfCardPath
            MLog.d(TAG, "getExternalSDCard TFCardPath = $sdCardPath")
            if (!TextUtils.isEmpty(sdCardPath)) {
                freeSize = BaseStorageHelper.mStorageManager.getFreeBytes(sdCardPath)
                MLog.d(TAG, "getExternalSDCard freeSize = $freeSize")
            }
            return freeSize
        }

        fun startTimer() {
            try {
                if (!timerStarted) {
                    MLog.d(TAG, "startTimer")
                    timerStarted = true
                    timer = Timer()
                    timerTask = object : TimerTask() {
                        override fun run() {
                            MLog.d(TAG, "Time up")
                            DauReport(DAU_REPORT_TYPE_FORGROUND_15MINUTES).report()
                            // While timerStarted is still true this call returns at once, and the
                            // schedule itself repeats the task.
                            startTimer()
                        }
                    }
                    // schedule with a period is fixed-delay, and both arguments are 900,000 ms:
                    // the first report goes out 15 minutes after startTimer, then 15 minutes after
                    // each previous run.
                    timer?.schedule(timerTask, TIMER_PERIOD, TIMER_PERIOD)
                }
            } catch (e: Exception) {
                MLog.e(TAG, e)
            }

        }

        /**
         * Cancels and drops both the task and the Timer; a cancelled Timer cannot be rescheduled,
         * which is why startTimer builds a new one.
         */
        fun stopTimer() {
            try {
                if (timerStarted) {
                    MLog.d(TAG, "stopTimer")
                    timerStarted = false
                    timerTask?.cancel()
                    timer?.cancel()
                    timer = null
                    timerTask = null
                }
            } catch (e: Exception) {
                MLog.e(TAG, e)
            }
        }
    }

    init {
        MLog.d(TAG, "DauReport $reportType")
        addValue(Key_report_type, reportType)
        addValue(Key_adtag, adtag)
        // Only type 1 carries sd_card_volume, which is -1 when there is no card path.
        if (reportType == DAU_REPORT_TYPE_FORGROUND) {
            addValue(key_sd_card_volume, getExternalSDCardSize())
        }
        // Example: reportType 1, isFromPush true and an empty pushUrl give int1 = 1, str1 set to
        // the push adtag, and cmd, with no str2.
        if (isFromPush) {
            addValue("int1", reportType)
            addValue("str1", VALUE_ADTAG_PUSH)
            if (!TextUtils.isEmpty(pushUrl)) {
                addValue("str2", pushUrl)
            }
            addValue("cmd", 2000062)
        }
    }
}
