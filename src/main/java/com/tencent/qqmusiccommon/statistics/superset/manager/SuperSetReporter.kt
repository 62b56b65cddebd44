/*
 * Turns a `BaseReport` into a flat JSON event and queues it in one shared `SuperSetManager`, which
 * is configured with `SuperSetManagerConfig` and the application context. `flush` and `sendNow`
 * pass straight through to that manager.
 */
package com.tencent.qqmusiccommon.statistics.superset.manager

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiclite.api.GlobalContext
import java.io.IOException

object SuperSetReporter {
    const val TAG = "TrackerConsumer"

    /**
     * The manager is created when `SuperSetReporter` is first accessed, so `UtilContext.getApp()`
     * must already be available at that point.
     */
    private val statisticsManager = SuperSetManager(
        UtilContext.getApp(),
        SuperSetManagerConfig(UtilContext.getApp())
    )

    @Throws(IOException::class)
    fun flush() {
        statisticsManager.flush()
    }

    fun report(baseReport: BaseReport, withTimeStamp: Boolean) {
        // The report's own data is copied in first, and the fixed keys written afterwards
        // overwrite any entries with the same name. A caller-supplied `_key` is logged as a
        // warning and then replaced by `baseReport.id`.
        val reportData = mutableMapOf<String, Any>().apply {
            val reportMap = baseReport.data
            if (reportMap != null) {
                this.putAll(reportMap)
            }
            if (containsKey("_key")) {
                MLog.w(TAG, "primary key conflict!")
            }
            put("event_code", baseReport.eventCode)
            // The event id joins the current millisecond time and `qimei36` with no separator.
            put("event_id", "${System.currentTimeMillis()}${GlobalContext.qimei36}")
            put("_key", baseReport.id)
            put("c_opertime", "${System.currentTimeMillis()}")
            // `withTimeStamp` sets `c_event_type` to "1" or "0", and the same flag is also passed
            // to `enqueue`.
            put("c_event_type", if (withTimeStamp) "1" else "0")
            val extraInfo = baseReport.extra
            if (extraInfo.isNotEmpty()) {
                put("extra_info", extraInfo)
            }
        }
        // If serialization fails, the event is logged and dropped without being queued.
        val content = try {
            GsonUtils.toJson(reportData)
        } catch (e: Throwable) {
            MLog.e(TAG, "failed to parse reportData", e)
            return
        }
        statisticsManager.enqueue(content, withTimeStamp)
    }

    fun sendNow() {
        statisticsManager.sendNow()
    }
}
