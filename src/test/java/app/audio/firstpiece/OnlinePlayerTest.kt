package app.audio.firstpiece

import android.app.Application
import com.tencent.qqmusicsdk.protocol.SongInfomation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
}
