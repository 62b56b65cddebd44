/*
 * Measures how long a Hippy page takes to appear, split into phases, and writes the result into
 * statistics record 1000060. Callers record uptime marks in order through start, bundleFetched and
 * hippyViewCreated, then call report. On a background thread, report works out bundle, view,
 * appear and total durations from those marks and the current uptime. The marks are volatile
 * because report reads them on another thread.
 */
package com.tencent.qqmusiccommon.hippy.statistics

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder
import com.tencent.qqmusiccommon.util.bg

class HippyBlankScreenDetailStatistics(val page: String) :
    StaticsXmlBuilder(1000060) {
    @Volatile private var startTime: Long = 0
    @Volatile private var bundleFetchedTimeStamp: Long = 0
    @Volatile private var hippyViewCreatedTimeStamp: Long = 0

    fun start() {
        startTime = SystemClock.uptimeMillis()
    }

    fun report() {
        bg {
            try {
                // Each mark stays 0 until its method runs, so a page that never reached a phase is
                // not reported.
                if (startTime == 0L || bundleFetchedTimeStamp == 0L || hippyViewCreatedTimeStamp == 0L) return@bg


                // Example: start 1000, bundle 1300, view 1500 and end 1800 give bundle 300, view
                // 200, appear 300 and total 800 ms.
                val endTimeStamp = SystemClock.uptimeMillis()
                val bundleTime = bundleFetchedTimeStamp - startTime
                val viewTime = hippyViewCreatedTimeStamp - bundleFetchedTimeStamp
                val appearTime = endTimeStamp - hippyViewCreatedTimeStamp
                val totalTime = endTimeStamp - startTime

                addValue("page", page)
                addValue("bundle_time", bundleTime)
                addValue("view_time", viewTime)
                addValue("appear_time", appearTime)
                addValue("total_time", totalTime)
                EndBuildXml()

                val beaconReport = HashMap<String, String>()
                beaconReport["page"] = page
                beaconReport["bundle_time"] = bundleTime.toString()
                beaconReport["view_time"] = viewTime.toString()
                beaconReport["appear_time"] = appearTime.toString()
                beaconReport["total_time"] = totalTime.toString()

            } catch (e: Exception) {
                MLog.e("HippyBlankScreenDetailStatistics", "HippyBlankScreenDetailStatistics report error $e")
            }
        }
    }

    fun bundleFetched() {
        bundleFetchedTimeStamp = SystemClock.uptimeMillis()
    }

    fun hippyViewCreated() {
        hippyViewCreatedTimeStamp = SystemClock.uptimeMillis()
    }
}
