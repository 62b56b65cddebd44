/*
 * Runs the whole app against StandInService. It searches for a song, plays it, opens the full
 * player from the mini bar, and picks two qualities in turn from the player's quality sheet. After
 * each pick it waits for MusicPlayerHelper to report that quality's bit rate. Every media file
 * reports a 200,000 ms duration, so the song is still playing when each switch is made.
 */
package com.tencent.qqmusiclite.ui.actionsheet

import android.view.View
import android.widget.TextView
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.activity.player.MusicPlayerActivity
import com.tencent.qqmusiclite.onWifi
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

// Quality from the player (job 32): the song plays on at once in the quality picked in the sheet,
// Standard at 96, then High quality at 192. A free song shows no trial tip.
@RunWith(RobolectricTestRunner::class)
class QualitySwitchTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun thePickedQualityPlaysAtOnce() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200000, 0) }
        // The service is started and selected as the app's environment before the app starts, so
        // the app's requests go to it.
        StandInService.selectEnvironment(StandInService.start())
        onWifi()
        val start = StartProgram()
        val main = start.startMain()
        start.search(main, "sunrise")
        waitFor("found") { start.texts(main.window.decorView).contains("compose: Sunrise Avenue") }
        start.clickNode(main.window.decorView, "Sunrise Avenue")
        waitFor("it plays") { MusicPlayerHelper.getInstance().curSong?.name == "Sunrise Avenue" }
        main.findViewById<View>(R.id.main_minibar).performClick()
        // The mini bar click only records a started intent. The player activity is built from that
        // intent by hand.
        val player = Robolectric.buildActivity(MusicPlayerActivity::class.java, shadowOf(MusicLiteApp.get()).nextStartedActivity).setup().get()
        waitFor("the song in the player") { player.findViewById<TextView>(R.id.song_name).text == "Sunrise Avenue" }
        assertFalse("a trial tip on a free song", player.findViewById<View>(R.id.bottomTips).isShown)
        for ((quality, rate) in listOf(R.string.action_sheet_item_quality_normal to 96, R.string.action_sheet_item_quality_hq to 192)) {
            val name = player.getString(quality)
            // The row is looked up only in a dialog that is still showing, so a sheet dismissed by
            // the previous pick is never read.
            fun row() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d ->
                start.findViews(d.window!!.decorView).firstOrNull { it is TextView && it.text.startsWith(name) } }
            Thread.sleep(1000) // the player takes a new start only a second after the last one
            player.findViewById<View>(R.id.panel_group).performClick()
            waitFor("the sheet's $name row") { row() != null }
            var tap: View = row()!!
            // The matched text view has no click listener of its own, so the walk climbs to the
            // ancestor that handles the tap.
            while (!tap.hasOnClickListeners()) tap = tap.parent as View
            tap.performClick()
            // The loop passes only once the player actually reports the new rate: 96 after the
            // Standard pick, 192 after the High quality pick.
            waitFor("$name plays at $rate") { MusicPlayerHelper.getInstance().songBitRate == rate }
        }
    }
}
