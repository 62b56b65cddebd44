/*
 * Applies the same songInfo.quality offset around UrlPlayer: positions passed to seekTo are
 * reduced by it and positions read back are increased by it, so both directions use one frame.
 */
package app.audio.firstpiece

import android.content.Context
import app.audio.firstpiece.AudioPlayerManager.LowdownQualityListener
import app.audio.firstpiece.BasePlayer.PlayerCallback
import com.tencent.qqmusicsdk.protocol.SongInfomation

class ClippedTryPlayer(
    context: Context,
    songInfo: SongInfomation,
    filePath: String,
    bitDepth: Int,
    qualityCallback: LowdownQualityListener,
    callback: PlayerCallback
) : UrlPlayer(context, songInfo, filePath, bitDepth, qualityCallback, callback) {

    @Synchronized
    override fun seekTo(msec: Int): Long {
        return super.seekTo(msec - songInfo.quality)
    }

    override fun getCurrentPosition(): Long {
        return songInfo.quality + super.getCurrentPosition()
    }

    /**
     * songInfo.fileSize, when not zero, stands in for the total duration reported by UrlPlayer.
     */
    override fun getTotalDuration(): Long {
        val fileSize = songInfo.fileSize
        return if (fileSize == 0L) super.getTotalDuration() else fileSize
    }
}
