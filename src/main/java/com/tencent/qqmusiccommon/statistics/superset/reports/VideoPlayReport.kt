/*
 * Tracks one video playback at a time in companion-level state, sending a start event and a stop
 * event for it. reportPlayStart sends an action_type 0 event, records the video's fields and
 * stamps lastPlayStartTime. reportPlayPause and reportPlayResume move that stamp forward by the
 * paused span, so paused time is not counted. reportPlayStop computes and clamps the played time
 * and resets the timers. If a video is recorded, it sends an action_type 1 event with the stored
 * fields plus error and buffer metrics, then clears them. Calls must come in the order start,
 * optional pause/resume pairs, stop, and a second start overwrites the first.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport
import com.tencent.qqmusiclite.api.GlobalContext

private const val TAG = "VideoPlayReport"

/**
 * Instances carry only the base constructor arguments. Every event is sent from the companion,
 * which builds its own BaseReport with the same arguments.
 */
class VideoPlayReport : BaseReport("play", "event_xmplay") {
    companion object {
        /**
         * 视频播放from_id(视频播放器)
         */
        const val PLAY_FROM_VIDEO_PLAYER_RELATIVE_PORTRAIT_ID: Int = 42800054

        /**
         * 视频播放from_id(视频播放器)
         */
        const val PLAY_FROM_VIDEO_PLAYER_RELATIVE_LANDSCAPE_ID: Int = 42800055

        /**
         * 视频播放from_id（我喜欢视频列表）
         */
        const val VIDEO_FROM_FAVORITE_ID: Int = 42800056

        /**
         * 视频播放from_id（最近播放视频列表）
         */
        const val VIDEO_FROM_RECENTLY_ID: Int = 42800057

        /**
         * 视频播放from_id（歌手视频列表）
         */
        const val VIDEO_FROM_SINGER_ID: Int = 42800058

        /**
         * 视频播放from_id（搜索视频列表）
         */
        const val VIDEO_FROM_SEARCH_ID: Int = 42800059

        /**
         * 视频播放from_id（竖屏视频播放器）
         */
        const val VIDEO_FROM_VIDEO_PLAYER_PORTRAIT_ID: Int = PLAY_FROM_VIDEO_PLAYER_RELATIVE_PORTRAIT_ID

        /**
         * 视频播放from_id（横屏视频播放器）
         */
        const val VIDEO_FROM_VIDEO_PLAYER_LANDSCAPE_ID: Int = PLAY_FROM_VIDEO_PLAYER_RELATIVE_LANDSCAPE_ID

        /**
         * Shared session state. The two timestamps are millisecond values from
         * System.currentTimeMillis, and the s-prefixed fields hold what reportPlayStart recorded
         * until reportPlayStop clears them.
         */
        private var lastPauseTime = 0L
        private var lastPlayStartTime = 0L
        private var sIsMV = false
        private var sGMid = ""
        private var sSongMID: String? = null
        private var sSearchID: String? = null
        private var sDuration: Long = 0L
        private var sResolution = ""
        private var sFromPath: String? = ""

        /**
         * 播放暂停时上报
         */
        fun reportPlayPause() {
            MLog.d(TAG, "reportPlayPause")
            lastPauseTime = System.currentTimeMillis()
        }

        /**
         * 恢复播放时上报
         */
        fun reportPlayResume() {
            MLog.d(TAG, "reportPlayResume")
            // Shifts the start forward by the paused span. For example, start 10000, pause 15000
            // and resume 18000 give a start of 13000, so a stop at 20000 measures 7000.
            lastPlayStartTime += System.currentTimeMillis() - lastPauseTime
        }

        /**
         * 播放开始时上报
         */
        fun reportPlayStart(
            isMV: Boolean,
            gmid: String,
            duration: Long,
            resolution: String,
            songMID: String?,
            searchID: String?,
            fromPath: String?
        ) {
            MLog.d(
                TAG,
                "reportPlayStart() called with: isMV = $isMV, gmid = $gmid, duration = $duration, resolution = $resolution, songMid = $songMID, searchKey = $searchID, fromId = $fromPath"
            )
            val playStartReport = BaseReport("play", "event_xmplay")
            // Built from the current time at each call, so the stop event gets its own event_id
            // rather than repeating this one.
            playStartReport.addValue("event_id", GlobalContext.qimei36 + System.currentTimeMillis()) // 唯一标识本次播放的ID
            playStartReport.addValue("action_type", "0") // 播放动作：0 开始，1 结束
            playStartReport.addValue(
                "content_type",
                if (isMV) "mv" else "short_video"
            ) // MV/ 短视频
            playStartReport.addValue("content_id", gmid) // 视频唯一id
            playStartReport.addValue("song_id", songMID) // 视频关联歌曲mid（可能为空）
            playStartReport.addValue("search_id", searchID) // 搜索id（可能为空）
            playStartReport.addValue(
                "content_duration",
                duration
            ) // 视频时长
            playStartReport.addValue("from", fromPath ?: "") // 视频播放来源
            playStartReport.addValue(
                "content_quality",
                resolution
            ) // 视频清晰度
            playStartReport.report()
            // Stamped after the start report is sent, so played time is measured from this point.
            lastPlayStartTime = System.currentTimeMillis()
            sIsMV = isMV
            sGMid = gmid
            sSongMID = songMID
            sSearchID = searchID
            sDuration = duration
            sFromPath = fromPath
            sResolution = resolution
        }

        /**
         * 播放停止时上报
         */
        fun reportPlayStop(
            errCode: Int = 0, // 播放错误码（0表示不出错）
            bufferTime: Long = 0,
            bufferCount: Int = 0
        ) {
            var playDuration: Long = System.currentTimeMillis() - lastPlayStartTime
            // The value is negative when the start stamp lies ahead of now, for example after a
            // resume with no recorded pause. With no active start, sDuration is 0, so any value
            // becomes 0.
            if (playDuration > sDuration || playDuration < 0) {
                playDuration = sDuration // 实际播放时长大于总时长或小于0时，传为总时长
            }
            // The timers reset before the guard, so a stop with no recorded video still clears
            // them. sGMid is empty until a start and again after each stop, so a repeated stop
            // sends nothing.
            lastPlayStartTime = 0
            lastPauseTime = 0
            if (sGMid.isNullOrEmpty()) return
            MLog.d(
                TAG,
                "reportPlayStop() called with: errCode = $errCode, bufferTime = $bufferTime, bufferCount = $bufferCount, playTime = $playDuration"
            )
            val playStopReport = BaseReport("play", "event_xmplay")
            playStopReport.addValue(
                "event_id",
                GlobalContext.qimei36 + System.currentTimeMillis()
            ) // 唯一标识本次播放的ID
            playStopReport.addValue("action_type", "1") // 播放动作：0 开始，1 结束
            playStopReport.addValue(
                "content_type",
                if (sIsMV) "mv" else "short_video"
            ) // MV/ 短视频
            playStopReport.addValue("content_id", sGMid) // 视频唯一id
            playStopReport.addValue("song_id", sSongMID) // 视频关联歌曲mid（可能为空）
            playStopReport.addValue("search_id", sSearchID) // 搜索id（可能为空）
            playStopReport.addValue(
                "content_duration",
                sDuration
            ) // 视频时长
            // Unlike the start event, a null fromPath is sent here as null rather than as an empty
            // string.
            playStopReport.addValue("from", sFromPath) // 视频播放来源
            playStopReport.addValue(
                "content_quality",
                sResolution
            ) // 视频清晰度
            playStopReport.addValue("play_duration", playDuration) // 实际播放时长，单位为ms
            playStopReport.addValue("err", errCode) // 播放错误码（0表不出错）
            playStopReport.addValue("firstBufferTime", bufferTime) // 首次缓冲耗时
            playStopReport.addValue("secondCacheCount", bufferCount) // 播放过程中缓冲次数
            playStopReport.report()
            // Cleared after sending; the song and search ids become empty strings, not null.
            sIsMV = false
            sGMid = ""
            sSongMID = ""
            sSearchID = ""
            sDuration = 0L
            sFromPath = ""
            sResolution = ""
        }
    }
}
