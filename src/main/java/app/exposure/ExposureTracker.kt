/*
 * Reports exposure start and end events for every fragment in a tracked activity that implements
 * ExposureProvider. startTracking attaches one callbacks instance per activity and stores it in a
 * map; stopTracking removes it and detaches it, so the two calls must be paired for the same
 * activity. When a fragment resumes, it gets a start report for each exposure id, and its start
 * time is stored. When it pauses, that time is used to send an end report with the exposure
 * duration and status.
 */
package app.exposure

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport

object ExposureTracker {

    /**
     * Keyed by activity so that stopTracking can find the exact callbacks instance it must
     * unregister; an entry stays until stopTracking is called for that activity.
     */
    private val exposureStates = LinkedHashMap<Activity, ExposureLifecycleCallbacks>()

    fun startTracking(activity: FragmentActivity) {
        val callbacks = ExposureLifecycleCallbacks(System.currentTimeMillis())
        // The true flag makes the callbacks fire for nested child fragments too, not only for
        // fragments directly under the activity.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(callbacks, true)
        exposureStates[activity] = callbacks
    }

    fun stopTracking(activity: FragmentActivity) {
        exposureStates.remove(activity)?.let {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(it)
        }
    }

    /**
     * All fragments of one activity share this instance, so startTime is shared. A fragment's
     * duration counts from its own start, kept in fragmentStartTimes.
     */
    private class ExposureLifecycleCallbacks(
            var startTime: Long
    ) : FragmentManager.FragmentLifecycleCallbacks() {
        private val fragmentStartTimes = HashMap<Fragment, Long>()
        /**
         * 记录开始时间，并为每个曝光ID上报曝光开始
         */
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            // Fragments that do not implement ExposureProvider are ignored, and no start time is
            // stored for them.
            val provider = f as? ExposureProvider ?: return
            startTime = System.currentTimeMillis()
            fragmentStartTimes[f] = startTime
            provider.exposureIds.forEach { id ->
                if (id < 0) {
                    MLog.w("Exposure", "Invalid id: $id")
                }
                // Hidden exposures are sent with 0, visible ones with 1.
                val i = when (provider.isExposureHidden) {
                    true -> 0
                    else -> 1
                }
                val contentId = provider.contentId
                val contentType = provider.contentType
                MLog.i("Exposure", "start $id, $i, $contentId, $contentType")
                val report: BaseReport = ClickExpoReport(id, 1, i)
                // Empty or null content fields are left out of the report rather than sent blank.
                if (!TextUtils.isEmpty(contentId)) {
                    report.addValue("content_id", contentId)
                }
                if (!TextUtils.isEmpty(contentType)) {
                    report.addValue("content_type", contentType)
                }
                report.report()
            }
        }

        /**
         * 为每个曝光ID上报曝光结束及距上次记录的时长
         */
        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            val provider = f as? ExposureProvider ?: return
            // duration is milliseconds since this fragment's start, e.g. start at 10000 and
            // end at 13500 gives 3500. startTime still records the latest start or end.
            val prev = fragmentStartTimes.remove(f) ?: startTime
            startTime = System.currentTimeMillis()
            val duration = startTime - prev
            provider.exposureIds.forEach { id ->
                val i = when (provider.isExposureHidden) {
                    true -> 0
                    else -> 1
                }
                val contentId = provider.contentId
                val contentType = provider.contentType
                // 0 when exposure is enabled for the provider, otherwise 1.
                val exposureStatus = when {
                    provider.isExposureEnabled -> 0
                    else -> 1
                }
                MLog.i("Exposure", "end $id, $i, $contentId, $contentType, $duration")
                val report: BaseReport = ClickExpoReport(id, 2, i)
                if (!TextUtils.isEmpty(contentId)) {
                    report.addValue("content_id", contentId)
                }
                if (!TextUtils.isEmpty(contentType)) {
                    report.addValue("content_type", contentType)
                }
                report.addValue("exposure_duration", duration)
                report.addValue("exposure_status", exposureStatus)
                report.report()
            }

        }
    }
}
