/*
 * Opens settings pages in Robolectric activities and checks both what they show and what they
 * store in the preferences and managers. The first two tests add one page to a bare
 * FragmentActivity through open and drive its Compose content with the empty compose rule. The
 * last two start MusicLiteApp and MainActivity connected to StandInService and reach
 * QQMusicSettingsFragment through the navigation host's child fragment managers. A row counts as
 * ticked when its node has a content description, and the service is stopped once after all tests.
 */
package com.tencent.qqmusiclite.ui.settings

import android.content.Intent
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.locator.PlayerPreferences
import app.res.InstanceManager
import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.LoginActivity
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.startOfflineProgramBase
import com.tencent.qqmusiclite.tapDescribed
import com.tencent.qqmusiclite.tapShown
import com.tencent.qqmusiclite.ui.fragment.QQMusicSettingsFragment
import com.tencent.qqmusiclite.waitFor
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

// Settings pages. Sleep timer (job 7): a tapped countdown starts the timer and takes the tick,
// "off" clears it and takes the tick back, the "after the whole song" switch is stored. Quality:
// a plain level is stored and ticked at once; a VIP level first asks for login and keeps the old
// choice meanwhile; chosen from Settings, it shows on Settings' row as soon as the user is back.
// Desk lyric: a desk lyric and its lock that are on stay on when Settings opens.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsPagesTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    /**
     * Unpauses frames after every test, so the pause set in
     * qualityChosenFromSettingsShowsOnItsRowOnReturn does not reach later tests, even when that
     * test fails.
     */
    @After
    fun framesAgain() = ShadowChoreographer.setPaused(false)

    /**
     * An empty rule sets no content itself; it finds the Compose content of whatever the test has
     * put on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Matches any node that has a content description; the tests take such a row as the ticked
     * one.
     */
    private val ticked = SemanticsMatcher("ticked") { it.config.getOrNull(SemanticsProperties.ContentDescription) != null }

    private fun label(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * commitNow adds page to the activity's content view at once, so its views exist when open
     * returns.
     */
    private fun open(page: Fragment): FragmentActivity {
        startOfflineProgramBase()
        Global.setContext(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        }
    }

    @Test
    fun countdownStartsTimerOffClearsItAndWholeSongSwitchIsStored() {
        open(AutoCloseFragment())
        // Fetches the timer object that the page's clicks change, so its fields can be checked
        // directly.
        val timer = InstanceManager.getInstance(64) as AutoCloseManagerMainProcess
        compose.onNode(hasText(label(R.string.autoclose_fragment_nil)) and ticked).assertExists()

        // Taken before the click, so the end time must be 30 minutes (1,800,000 ms) after it, with
        // up to 5,000 ms more for the click to run.
        val before = System.currentTimeMillis()
        compose.onNodeWithText(label(R.string.autoclose_fragment_time30)).performClick()
        assertEquals(AutoCloseManagerMainProcess.TYPE_TIME_THIRTY, timer.autoCloseType)
        assertTrue(timer.autoCloseTime - before in 30 * 60_000L..30 * 60_000L + 5_000)
        compose.onNode(hasText(label(R.string.autoclose_fragment_time30)) and ticked).assertExists()

        compose.onNodeWithText(label(R.string.autoclose_fragment_nil)).performClick()
        // Choosing off leaves no timer task, and the tick moves back to the off row.
        assertFalse(timer.hasTimerTask())
        compose.onNode(hasText(label(R.string.autoclose_fragment_nil)) and ticked).assertExists()
        compose.onNode(hasText(label(R.string.autoclose_fragment_time30)) and ticked).assertDoesNotExist()

        // onNode expects a single match, so the whole-song switch must be the page's only
        // toggleable node.
        compose.onNode(isToggleable()).performClick()
        assertTrue(MusicPreferences.getInstance().isAutoCloseAfterFinishSong)
    }

    @Test
    fun plainQualityIsStoredAndVipQualityAsksForLoginFirst() {
        val activity = open(ChooseQualityFragment())
        // The first row of a title is the play block's (the download block repeats the titles).
        compose.onAllNodesWithText(label(R.string.quality_fragment_normal_title))[0].performClick()
        assertEquals(4, PlayerPreferences.getInstance().wifiQuality)
        compose.onAllNodesWithText(label(R.string.quality_fragment_normal_title))[0].assert(ticked)

        compose.onAllNodesWithText(label(R.string.quality_fragment_sq_title))[0].performClick()
        // the login check first waits for the account start on IO, then goes on on the main thread
        waitFor("the login page started") { shadowOf(activity.application).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity.application).nextStartedActivity.component!!.className)
        // While the login page is open, the stored quality is still the one the plain choice set.
        assertEquals(4, PlayerPreferences.getInstance().wifiQuality)
    }

    @Test
    @Config(application = MusicLiteApp::class)
    fun qualityChosenFromSettingsShowsOnItsRowOnReturn() {
        ShadowChoreographer.setPaused(true) // frames only as the clock moves (as startSignedIn has it)
        StandInService.connect()
        MusicLiteApp.get().init()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.my_fragment).performClick()
        tapDescribed(main, label(R.string.permission_failed_setting))
        // Re-reads the shown page on each call. It goes through the nav host, then its primary
        // navigation fragment, then that fragment's fragment_container, whose fragment changes as
        // the user navigates.
        fun page() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.fragment_container)
        waitFor("Settings") { page() is QQMusicSettingsFragment }
        fun row() = (page() as QQMusicSettingsFragment).mOnlineQuality
        // Before any choice, the row's subtitle is the HQ title.
        assertEquals(label(R.string.quality_fragment_hq_title), row().subTitle.text)
        row().performClick()
        tapShown(main, label(R.string.quality_fragment_normal_title))
        assertEquals(4, PlayerPreferences.getInstance().wifiQuality)
        main.onBackPressedDispatcher.onBackPressed()
        // The row is read only once Settings is resumed again, because the subtitle is expected to
        // change on return.
        waitFor("back on Settings") { (page() as? QQMusicSettingsFragment)?.isResumed == true }
        assertEquals(label(R.string.quality_fragment_normal_title), row().subTitle.text)
    }

    @Test
    @Config(application = MusicLiteApp::class)
    fun deskLyricThatIsOnStaysOnWhenSettingsOpens() {
        StandInService.connect()
        MusicLiteApp.get().init()
        // Both are stored as on before MainActivity starts, so the test checks that opening
        // Settings turns neither off.
        PlayerPreferences.getInstance().setDesktopLyric(true)
        PlayerPreferences.getInstance().setDesktopLyricLock(true)
        val intent = Intent(MusicLiteApp.get(), MainActivity::class.java).putExtra("KEY_ACTION_TYPE", 8)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        // The cast fails unless the launch intent's action type has put QQMusicSettingsFragment in
        // fragment_container after one idle.
        val settings = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.fragment_container) as QQMusicSettingsFragment
        // Both the switches shown and the stored values must still be on.
        assertTrue(settings.deskLyricSwitch.isChecked && settings.deskLyricLockSwitch.isChecked)
        assertTrue(PlayerPreferences.getInstance().isDesktopLyric && PlayerPreferences.getInstance().isDesktopLyricLock)
    }
}
