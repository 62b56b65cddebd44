/*
 * The controller of a fresh QQMusicClient is built before each test and used through the LoginFlow
 * interface, with a cast to CacheSettingsActions for the cache folders. The player preferences get
 * the application context first. Cache sizes come back as whole-megabyte strings ending in M, so
 * the tests write files of known byte counts and compare those strings.
 */
package app.settings.client

import androidx.fragment.app.FragmentActivity
import app.locator.PlayerPreferences
import app.music.base.LoginFlow
import com.bumptech.glide.Glide
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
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

    /**
     * The three flags in a fixed order, so one assertion shows which of them a call changed.
     */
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
        // Each callback receives the new value of the flag its call changed: three switched on,
        // then the first switched back off.
        assertEquals(listOf(true, true, true, false), told)
    }

    @Test
    fun cacheRowCountsWholeMegabytesOfEachFolder() {
        val actions = settings as QQMusicClient.CacheSettingsActions
        // mb * 3 / 2 is 1,572,864 bytes. The three files add up to exactly 4 MB, yet 3M is
        // expected, so fractions are dropped before the amounts are added.
        val mb = 1024 * 1024
        File(actions.songCacheDir, "a").writeBytes(ByteArray(mb * 3 / 2))
        File(actions.songCacheDir, "b").writeBytes(ByteArray(mb))
        File(actions.offlineTempDir, "c").writeBytes(ByteArray(mb * 3 / 2))
        // 2.5 MB gives 2, 1.5 MB gives 1
        assertEquals("3M", settings.nickName)
    }

    @Test
    fun qualityRowNamesTheChosenPlayQuality() {
        // The test expects the value 10, set as the Wi-Fi quality, to be named Lossless.
        PlayerPreferences.getInstance().setWifiQuality(10)
        assertEquals("Lossless", settings.userId)
    }

    @Test
    fun clearCacheAsksFirstThenEmptiesTheImageCacheAndConfirms() {
        QQMusicClient.session = GlobalContext.musicContext // as the client's onCreate keeps it
        val songs = settings.nickName.removeSuffix("M").toLong() // song caches: the player process clears them
        File(Glide.getPhotoCacheDir(QQMusicClient.session)!!, "x").writeBytes(ByteArray(1024 * 1024))
        assertEquals("${songs + 1}M", settings.nickName)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var confirmed = false
        // The test treats onConfirm as the sign that clearing is over and checks sizes only after
        // it; any onCancel fails the test.
        settings.requestLogin(host.supportFragmentManager, object : LoginFlow.ActionListener {
            override fun onConfirm() { confirmed = true }
            override fun onCancel() = throw AssertionError("clear failed")
        })
        ShadowLooper.idleMainLooper()
        // Exactly one fragment, the confirmation dialog, must sit on the host's manager; single
        // throws otherwise.
        val dialog = host.supportFragmentManager.fragments.single() as NormalDialogFragment
        assertEquals("${songs + 1}M", settings.nickName) // nothing cleared before OK
        dialog.positiveButton.performClick()
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, running posted main-thread tasks every 20 ms, because the
        // confirmation does not arrive within the click itself.
        while (!confirmed && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals(true, confirmed)
        // Only the 1 MB image file is gone: the song cache count taken at the start is unchanged.
        assertEquals("${songs}M", settings.nickName)
    }
}

