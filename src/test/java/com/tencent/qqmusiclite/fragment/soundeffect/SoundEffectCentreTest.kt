/*
 * Starts MainActivity signed in with action 8, which opens Settings, and plays a song so an effect
 * has a player to act on. Once the engine's catalogue is loaded, it checks the labels of five
 * settings switches and taps the sound-effect row. That starts DetailsActivity, built here from
 * the recorded intent. In the centre it opens all effects, checks which are listed, and applies a
 * free effect through its detail page. It then tries a VIP effect, which should bring the VIP
 * dialog and leave the applied effect unchanged.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.player.InProcessPlayer
import audio.effects.prefs.RaldeRixManager
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import com.tencent.qqmusiclite.shownNodes
import com.tencent.qqmusiclite.shownTexts
import com.tencent.qqmusiclite.startSignedIn
import com.tencent.qqmusiclite.tapShown
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.fragment.QQMusicSettingsFragment
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Settings (main screen action 8, its switches labelled) → sound effects: the centre opens with the
// engine's catalogue; all effects lists those this client can use; an effect's detail applies it to
// the playing song's player, and a VIP effect asks for VIP instead (nobody is VIP here).
@RunWith(RobolectricTestRunner::class)
class SoundEffectCentreTest {
    companion object {
        /**
         * Stops the shared service once, after the class's tests.
         */
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun settingsOpenTheCentreWhoseDetailAppliesAnEffect() {
        val app = MusicLiteApp.get()
        // Extra 8 makes the main screen open Settings directly.
        val main = startSignedIn(Intent(app, MainActivity::class.java).putExtra("KEY_ACTION_TYPE", 8)).get()
        // A song has to be playing so that applying an effect has a player to act on.
        InProcessPlayer.play(MusicPlayerHelper.getInstance(), "a")
        waitFor("the engine's catalogue") { SoundEffectManager.getRecommendItems().isNotEmpty() }
        val settings = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.fragment_container) as QQMusicSettingsFragment
        // Each switch must show its own string, in this order, so a mix-up between two switches
        // fails the check.
        assertEquals(listOf(R.string.qq_settings_mobile_play, R.string.qq_settings_mobile_play_video, R.string.qq_settings_mobile_download,
            R.string.qq_settings_desk_lyric, R.string.qq_settings_desk_lyric_lock).map { app.getString(it) },
            settings.run { listOf(playDataSwtichAudio, playDataSwtichVideo, downloadDataSwtich, deskLyricSwitch, deskLyricLockSwitch) }.map { it.text })
        // The row starts DetailsActivity; under Robolectric that start is only recorded, so the
        // next line builds it from the intent.
        settings.songEffect.performClick()
        val centre = Robolectric.buildActivity(DetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        tapShown(centre, app.getString(R.string.sound_effect_all))
        waitFor("all effects") { "Warm Vocal" in shownTexts(centre) }
        // DJ Club is in the catalogue but is not expected among the effects this client can use,
        // so the list must leave it out.
        assertTrue("Wide Stage" in shownTexts(centre) && "DJ Club" !in shownTexts(centre))
        // Opens the named effect's detail and presses its apply button; used for both the free and
        // the VIP effect.
        fun apply(name: String) {
            tapShown(centre, name)
            // Waits for the destination and for the name, since the detail page can be current
            // before its content is drawn.
            waitFor("$name's detail") { centre.mNavController.currentDestination!!.id == R.id.soundEffectDetailFragment && name in shownTexts(centre) }
            // the detail's apply button is the clickable one beside the effect's name
            shownNodes(centre).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == name } == true }.parent!!
                .children.single { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
            waitFor("applied") { true }
        }
        apply("Wide Stage")
        // The manager's id and type are read straight after the apply press.
        assertEquals(801 to 1, RaldeRixManager.instance.getEffectId() to RaldeRixManager.instance.getEffectType())

        // Back to the effects list before the next effect is opened.
        centre.onBackPressedDispatcher.onBackPressed()
        apply("Warm Vocal")
        // The VIP dialog is looked for among the nav host's child fragments and matched by its
        // title.
        waitFor("the VIP dialog") { centre.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .fragments.any { (it as? NormalDialogFragment)?.title == app.getString(R.string.sound_effect_need_vip_dialog_title) } }
        // The id is still the one set by Wide Stage, so the VIP effect was not applied.
        assertEquals(801, RaldeRixManager.instance.getEffectId())
    }
}
