/*
 * Extends OnlinePlayer, which also receives the DownloadEngine, with a songInfo.quality offset:
 * seekTo converts an outer position to the base one by subtracting it, and getCurrentPosition
 * converts back by adding it, e.g. quality 5000 and base position 2000 report 7000.
 */
package app.audio.firstpiece

import android.content.Context
import app.audio.firstpiece.AudioPlayerManager.LowdownQualityListener
import app.audio.firstpiece.BasePlayer.PlayerCallback
import download.api.DownloadEngine
import com.tencent.qqmusicsdk.protocol.SongInfomation

class OffsetCachedPlayer(
    context: Context,
    songInfo: SongInfomation,
    bitDepth: Int,
    filePath: String,
    needPlay: Boolean,
    qualityCallback: LowdownQualityListener,
    callback: PlayerCallback,
    engine: DownloadEngine
) : OnlinePlayer(context, songInfo, bitDepth, filePath, needPlay, qualityCallback, callback, engine) {

    @Synchronized
    override fun seekTo(msec: Int): Long {
        return super.seekTo(msec - songInfo.quality)
    }

    override fun getCurrentPosition(): Long {
        return songInfo.quality + super.getCurrentPosition()
    }

    /**
     * Zero fileSize defers to OnlinePlayer's duration; any other value is returned directly.
     */
    override fun getTotalDuration(): Long {
        val fileSize = songInfo.fileSize
        return if (fileSize == 0L) super.getTotalDuration() else fileSize
    }
}
