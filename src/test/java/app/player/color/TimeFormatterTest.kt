/*
 * Checks TimeFormatter.formatDuration. Zero and negative inputs both give "00:00", and under an
 * hour gives zero-padded minutes and seconds. An hour or more adds a leading hour field without
 * padding.
 */
package app.player.color

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The player's time labels (PlayerSongFragment, PlayerSongViewModel) show durations in seconds.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeFormatterTest {
    @Test
    fun formatsMinutesSecondsAndHours() {
        assertEquals("00:00", TimeFormatter.formatDuration(0))
        assertEquals("00:00", TimeFormatter.formatDuration(-5))
        assertEquals("01:05", TimeFormatter.formatDuration(65))
        // 3725 s = 3600 (1 h) + 120 (2 min) + 5 s, giving "1:02:05".
        assertEquals("1:02:05", TimeFormatter.formatDuration(3725))
    }
}
