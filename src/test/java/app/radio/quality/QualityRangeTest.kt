package app.radio.quality

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.core.song.SongInfoHelper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The quality a local song file is shown with (set by the local-music scan): read from the
// file's size against the song's known 320k size, else a lossless extension's rate, else the
// rate measured from size and duration; a missing file keeps the default quality 4.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QualityRangeTest {
    @get:Rule val dir = TemporaryFolder()

    private fun quality(name: String, bytes: Int, durationMs: Long, hqSize: Long = 0): Int {
        val file = dir.root.resolve(name).apply { if (bytes >= 0) writeBytes(ByteArray(bytes)) }
        val song = SongInfo(3001L, 2).apply {
            setFilePath(file.path)
            setDuration(durationMs)
            setHQSize(hqSize)
        }
        return SongInfoHelper.getLocalQuality(song)
    }

    @Test
    fun qualityFollowsKnownSizeThenLosslessExtensionThenMeasuredRate() {
        assertEquals(5, quality("a.mp3", 2000, 1000, hqSize = 1500))   // at least the 320k size: 320
        assertEquals(11, quality("b.flac", 250_000, 1000))             // 2000 kbps lossless: 2400
        assertEquals(6, quality("c.flac", 100_000, 1000))              // 800 kbps lossless: 700
        assertEquals(-1, quality("d.m4a", 6000, 1000, hqSize = 9000))  // 48 kbps measured: 48
        assertEquals(4, quality("e.mp3", -1, 1000))                    // no file
    }
}
