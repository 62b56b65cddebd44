package app.settings.client

import app.locator.PlayerPreferences
import app.music.base.LoginFlow
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** What the settings page reads and writes through the client's controller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QQMusicClientTest {
    private lateinit var settings: LoginFlow

    @Before fun start() {
        startOfflineProgramBase()
        Global.setContext(RuntimeEnvironment.getApplication()) // the player preferences' context
        settings = QQMusicClient().controller
    }

    private fun states() = listOf(settings.isSignedIn, settings.isDialogShowing, settings.isBound)

    @Test
    fun eachMobileNetworkSwitchFlipsItsOwnSetting() {
        val told = mutableListOf<Boolean>()
        assertEquals(listOf(false, false, false), states())
        settings.showLogoutDialog(null) { told += it } // play
        assertEquals(listOf(true, false, false), states())
        settings.showLoginDialog(null) { told += it } // video
        assertEquals(listOf(true, true, false), states())
        settings.showBindDialog(null) { told += it } // download
        assertEquals(listOf(true, true, true), states())
        settings.showLogoutDialog(null) { told += it }
        assertEquals(listOf(false, true, true), states())
        assertEquals(listOf(true, true, true, false), told)
    }

    @Test
    fun cacheRowCountsWholeMegabytesOfEachFolder() {
        val actions = settings as QQMusicClient.CacheSettingsActions
        val mb = 1024 * 1024
        File(actions.songCacheDir, "a").writeBytes(ByteArray(mb * 3 / 2))
        File(actions.songCacheDir, "b").writeBytes(ByteArray(mb))
        File(actions.offlineTempDir, "c").writeBytes(ByteArray(mb * 3 / 2))
        // 2.5 MB gives 2, 1.5 MB gives 1
        assertEquals("3M", settings.nickName)
    }

    @Test
    fun qualityRowNamesTheChosenPlayQuality() {
        PlayerPreferences.getInstance().setWifiQuality(10)
        assertEquals("Lossless", settings.userId)
        PlayerPreferences.getInstance().setWifiQuality(11)
        assertEquals("Hi-Res", settings.userId)
    }
}
