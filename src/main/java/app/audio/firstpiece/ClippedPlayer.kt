/*
 * Shifts DecryptPlayer's timeline by songInfo.quality: seekTo subtracts it before delegating and
 * getCurrentPosition adds it back, so with quality 30000 a seek to 45000 reaches the base as
 * 15000.
 */
package app.audio.firstpiece

import android.content.Context
import app.audio.firstpiece.AudioPlayerManager.LowdownQualityListener
import app.audio.firstpiece.BasePlayer.PlayerCallback
import com.tencent.qqmusicsdk.protocol.SongInfomation

class ClippedPlayer(
    context: Context,
    songInfo: SongInfomation,
    bitDepth: Int,
    filePath: String,
    needPlay: Boolean,
    qualityCallback: LowdownQualityListener,
    callback: PlayerCallback
) : DecryptPlayer(context, songInfo, bitDepth, filePath, needPlay, qualityCallback, callback) {

    @Synchronized
    override fun seekTo(msec: Int): Long {
        // Requests below songInfo.quality reach the base player as negative values.
        return super.seekTo(msec - songInfo.quality)
    }

    override fun getCurrentPosition(): Long {
        return songInfo.quality + super.getCurrentPosition()
    }

    /**
     * A non-zero songInfo.fileSize overrides the base duration; only zero falls back.
     */
    override fun getTotalDuration(): Long {
        val fileSize = songInfo.fileSize
        return if (fileSize == 0L) super.getTotalDuration() else fileSize
    }
}
