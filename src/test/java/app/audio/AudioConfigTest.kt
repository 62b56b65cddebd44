/*
 * Checks how a song's play bit rate is chosen from the stored Wi-Fi quality setting, the preferHQ
 * flag and which file sizes the song carries. It also checks that quality levels and bit rates
 * convert into each other. Each case goes through the bitrate helper, which stores the setting in
 * the shared PlayerPreferences instance before AudioConfig.getBitrate reads it back.
 */
package app.audio

import android.app.Application
import app.bitrate.util.BitrateUtils
import app.locator.PlayerPreferences
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Quality choice: the bit rate a song plays at, from the stored quality setting and its files. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioConfigTest {

    /**
     * Every song gets the same switch flags, so only the HQ and flac sizes differ between cases; a
     * size that is not set makes the lower rate win.
     */
    private fun onlineSong(hq: Boolean, flac: Boolean) = SongInfo(7L, SongInfo.SONGTYPE_QQSONG).apply {
        if (hq) setHQSize(4_000_000L)
        if (flac) setFlacSize(20_000_000L)
        setSwitch(0x1 or 0x4 or 0x8 or 0x10 or 0x20 or 0x40)
    }

    private fun bitrate(setting: Int, song: SongInfo, preferHQ: Boolean): Int {
        PlayerPreferences.getInstance().setWifiQuality(setting)
        return AudioConfig.getBitrate(song, true, preferHQ)
    }

    @Test
    fun bitrateFollowsTheQualitySettingAndTheSongsFiles() {
        startOfflineProgramBase()
        // Setting 5 gives 192 when the song has an HQ size and drops to 96 without one.
        assertEquals(192, bitrate(5, onlineSong(hq = true, flac = false), false))
        assertEquals(96, bitrate(5, onlineSong(hq = false, flac = false), false))
        // Setting 11 gives 700 only with a flac size and preferHQ true; without flac it falls to
        // 192, and with preferHQ false it gives 96 even when both sizes exist.
        assertEquals(700, bitrate(11, onlineSong(hq = true, flac = true), true))
        assertEquals(192, bitrate(11, onlineSong(hq = true, flac = false), true))
        assertEquals(96, bitrate(11, onlineSong(hq = true, flac = true), false))
        // A song built with type 4 and no sizes at all gets 128.
        assertEquals(128, bitrate(11, SongInfo(8L, 4), true))
    }

    @Test
    fun qualityLevelAndBitrateMapBothWays() {
        for (level in listOf(4, 5, 6, 11)) {
            assertEquals(level, BitrateUtils.getBitrateLevel(BitrateUtils.getBitrateValue(level)))
        }
        // 48 is not the rate of any level, so the reverse lookup returns -1.
        assertEquals(-1, BitrateUtils.getBitrateLevel(48))
    }
}
