/*
 * Reads and writes MusicPreferences through getInstance after startOfflineProgramBase sets up the
 * app's contexts. Each test first checks the defaults, which relies on Robolectric giving every
 * test a fresh preferences file. Out-of-range values are passed to the setters, and the reads that
 * follow show the last valid value kept. One case writes straight to the "qqmusiclite"
 * SharedPreferences file to show that a bad stored value is read as the default.
 */
package com.tencent.qqmusiccommon.appconfig

import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Settings stored in the app's preferences file: the mobile-network switches (job 59), the
// download quality (job 58) and the server environment (job 63).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MusicPreferencesTest {

    @Before
    fun open() = startOfflineProgramBase()

    @Test
    fun mobileNetworkSwitchesStartOffAndChangeApart() {
        val prefs = MusicPreferences.getInstance()
        assertFalse(prefs.canUseMobileNetworkPlay())
        assertFalse(prefs.canUseMobileNetworkDownload())
        assertFalse(prefs.canUseMobileNetworkVideo())

        prefs.setCanUseMobileNetworkPlay(true)
        prefs.setCanUseMobileNetworkVideo(true)
        // Reading through a second getInstance shows the values are kept outside the first
        // reference.
        val again = MusicPreferences.getInstance()
        assertTrue(again.canUseMobileNetworkPlay())
        // The download switch stays off, so turning on play and video does not turn it on.
        assertFalse(again.canUseMobileNetworkDownload())
        assertTrue(again.canUseMobileNetworkVideo())
    }

    @Test
    fun downloadQualityDefaultsToHqAndKeepsOnlyKnownTiers() {
        val prefs = MusicPreferences.getInstance()
        assertEquals(MusicPreferences.DOWNLOAD_HQ_PREFERED, prefs.preferedDownloadType)
        prefs.setPreferedDownloadType(MusicPreferences.DOWNLOAD_HIRES_PREFERED)
        // 7 is not a known tier, so it is ignored and HIRES stays.
        prefs.setPreferedDownloadType(7)
        assertEquals(MusicPreferences.DOWNLOAD_HIRES_PREFERED, prefs.preferedDownloadType)

        // A bad value already in the file reads as HQ.
        RuntimeEnvironment.getApplication().getSharedPreferences("qqmusiclite", 0).edit()
            .putInt("preferedDownloadType", 0).commit()
        // Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously, so this read sees the
        // stored 0 and falls back to HQ.
        assertEquals(MusicPreferences.DOWNLOAD_HQ_PREFERED, MusicPreferences.getInstance().preferedDownloadType)
    }

    @Test
    fun serverEnvironmentDefaultsToFirstAndTakesOnlyOneToFour() {
        val prefs = MusicPreferences.getInstance()
        assertEquals(1, prefs.cgiEnv)
        prefs.setCgiEnv(4)
        // 5 is above the range and 0 below it, so both calls are ignored and the value stays 4.
        prefs.setCgiEnv(5)
        prefs.setCgiEnv(0)
        assertEquals(4, prefs.cgiEnv)
    }
}
