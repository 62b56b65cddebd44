package app.audio.firstpiece

import android.app.Application
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusiccommon.storage.QFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The record of which byte ranges of an online song are downloaded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnlinePlayerTest {

    @Test
    fun downloadFromTheStartBeginsAtZeroWhenOnlyALaterRangeIsDownloaded() {
        val player = OnlinePlayer(RuntimeEnvironment.getApplication(), SongInfomation(1L), 128, "http://host/a.m4a",
            false, null, null, null)
        val ranges = player.BufferRanges()
        // only the bytes after an early seek are downloaded
        ranges.addRange(5000, 9999)
        assertEquals(0L, ranges.findDownloadEnd(0))
    }

    @Test
    fun firstPieceIsNotCachedWhenOnlyBytesAfterAnEarlySeekAreDownloaded() {
        val player = OnlinePlayer(RuntimeEnvironment.getApplication(), SongInfomation(1L), 128, "http://host/a.m4a",
            false, null, null, null)
        fun field(name: String) = OnlinePlayer::class.java.getDeclaredField(name).apply { isAccessible = true }
        fun set(name: String, value: Any) = field(name).set(player, value)
        // let the state machine enter its idle state first, which resets these fields
        shadowOf((field("looperThread").get(player) as PlayerLooper).looper).idle()
        set("bufferFile", QFile("/nonexistent/buffer"))
        set("firstPieceSize", 1000L)
        // the download restarted at byte 5000 after a seek, before the first piece finished
        set("clipStart", 5000L)
        player.progressListener.onProgress(null, 10000, 20000)
        assertFalse(player.bufferingFlag)
    }
}
