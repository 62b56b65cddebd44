/*
 * Builds a download result report for one song. init writes result 1 or 0, the song's id,
 * duration, size and file extension, and the current account type. Callers can add error code and
 * source fields afterwards through the setters.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import app.di.UseCaseProvider
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport

class DownloadReport(success: Boolean, songInfo: SongInfo) : BaseReport("contentdownload", "event_download") {

    init {
        if (success) {
            addValue("result", 1)
        } else {
            addValue("result", 0)
        }

        addValue("content_type", "song")
        addValue("cotent_id", songInfo.id)
        addValue("content_duration", songInfo.duration)
        addValue("content_file_type", getFileTypeByPath(songInfo.filePath ?: ""))
        addValue("content_file_size", songInfo.filesize)
        addValue("account_type", UseCaseProvider.wxDispatcher.combinedAccountManager.getAccountType())
    }

    /**
     * Takes the text after the last dot: "/music/a.flac" gives "flac", a path with no dot is
     * returned whole, and a null filePath arrives here as "".
     */
    private fun getFileTypeByPath(path: String): String {
        return path.substringAfterLast('.')
    }

    fun setErrorCode(error: Int) {
        addValue("error_code", "$error")
    }

    fun setSourceId(sourceId: Int) {
        addValue("source_id", sourceId)
    }

    fun setSourceType(sourceType: Int) {
        addValue("source_type", sourceType)
    }
}
