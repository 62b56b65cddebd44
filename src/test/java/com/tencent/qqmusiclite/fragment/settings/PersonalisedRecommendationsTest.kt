/*
 * Runs the whole path on one MainActivity, with a tall screen so the views searched for are laid
 * out. The home banner is found by its adapter type and its size is read from itemCount. The test
 * opens Settings from the "my" tab, goes to Other and switches off the first toggle, confirms that
 * in the dialog, and waits for the stored preference. It then goes back twice to home and waits
 * for the banner to grow by one card while no refresh is running. A tap on that card switches the
 * setting back on, and the banner returns to three cards.
 */
package com.tencent.qqmusiclite.fragment.settings

import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import app.home.banner.BannerAdapter2
import app.locator.PlayerPreferences
import com.tencent.qqmusic.business.timeline.ui.refreshable.RefreshableRecyclerViewNew
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.composeNodes
import com.tencent.qqmusiclite.tapDescribed
import com.tencent.qqmusiclite.tapNode
import com.tencent.qqmusiclite.ui.fragment.QQMusicSettingsFragment
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Job 18 from the program's start: personalised recommendations turned off in Settings → Other
 * have the home feed, asked again, open its second banner with the card that turns them back on;
 * a tap on it turns them on, and the feed comes again without it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class PersonalisedRecommendationsTest {
    /**
     * Stops the shared service once, after the class's tests.
     */
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun turnedOffInSettingsTheHomeCardTurnsThemBackOn() {
        StandInService.selectEnvironment(StandInService.start())
        val program = StartProgram()
        val main = program.startMain() as MainActivity
        // Looked up again on each call because the banner's view can be replaced when the feed
        // reloads; null while it is absent.
        fun banner() = program.findViews(main.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.adapter is BannerAdapter2 }
        // the banner repeats its cards a thousand times: three song cards
        waitFor("the home feed") { banner()?.adapter?.itemCount == 3000 }

        // The "my" tab holds the entry to Settings, found by its content description.
        main.findViewById<View>(R.id.my_fragment).performClick()
        tapDescribed(main, main.getString(R.string.permission_failed_setting))
        // Settings and its subpages sit in fragment_container inside the nav host's leading
        // fragment.
        fun page() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.fragment_container)
        waitFor("Settings") { page() is QQMusicSettingsFragment }
        (page() as QQMusicSettingsFragment).mOther.performClick()
        waitFor("Other settings") { page() is OtherSettingsFragment }
        // The first node with a toggle state on the Other page is taken as the personalisation
        // switch.
        tapNode(composeNodes(main.window.decorView, true).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null })
        val turnOff = main.getString(R.string.personality_enabled_dialog_confirm)
        waitFor("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's confirm button is found by its text, not by id.
        program.findViews(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == turnOff }.performClick()
        // The setting is read from stored preferences, not from the page.
        waitFor("turned off") { PlayerPreferences.getInstance().isClosePersonality }

        // Two back presses leave Other and then Settings.
        main.onBackPressedDispatcher.onBackPressed()
        main.onBackPressedDispatcher.onBackPressed()
        main.findViewById<View>(R.id.home_fragment).performClick()
        // once the page's refresh has ended (a refresh starts only from the resting state)
        fun settled() = program.findViews(main.window.decorView).filterIsInstance<RefreshableRecyclerViewNew>().all { it.status == RefreshableRecyclerViewNew.STATUS_DEFAULT }
        // 4000 is four cards repeated a thousand times: the three songs plus the card. A tap
        // during a refresh is not used, since a new refresh starts only from rest.
        waitFor("the card that turns them back on, first") { banner()?.adapter?.itemCount == 4000 && settled() }
        // The card that turns personalisation back on is the banner's first child.
        banner()!!.getChildAt(0).performClick()
        // Back to 3000 once the feed is fetched again with the setting on.
        waitFor("the feed again, without it") { banner()?.adapter?.itemCount == 3000 }
        assertFalse(PlayerPreferences.getInstance().isClosePersonality)
    }
}
