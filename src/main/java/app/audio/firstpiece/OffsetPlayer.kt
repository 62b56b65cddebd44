/*
 * Adds a songInfo.quality offset around LocalPlayer's position handling and reports
 * songInfo.fileSize as the total duration unless it is zero, in which case LocalPlayer's own
 * duration is used.
 */
package app.audio.firstpiece

import android.content.Context
import app.audio.firstpiece.BasePlayer.PlayerCallback
import com.tencent.qqmusicsdk.protocol.SongInfomation

class OffsetPlayer(
    context: Context,
    songInfo: SongInfomation,
    bitDepth: Int,
    filePath: String,
    callback: PlayerCallback
) : LocalPlayer(context, songInfo, bitDepth, filePath, callback) {

    @Synchronized
    override fun seekTo(msec: Int): Long {
        return super.seekTo(msec - songInfo.quality)
    }

    /**
     * Inverse of the subtraction done in seekTo.
     */
    override fun getCurrentPosition(): Long {
        return songInfo.quality + super.getCurrentPosition()
    }

    override fun getTotalDuration(): Long {
        val fileSize = songInfo.fileSize
        return if (fileSize == 0L) super.getTotalDuration() else fileSize
    }
}
