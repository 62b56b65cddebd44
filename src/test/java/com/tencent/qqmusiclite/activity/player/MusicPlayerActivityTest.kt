/*
 * Uses InProcessPlayer to start playback in this process. The first test builds
 * MusicPlayerActivity from the intent the mini bar click started and checks the title, the pause
 * button and the timer entry. The second test plays a song and builds the player screen with no
 * intent. It then switches Robolectric's qualifiers to wide-short and back to narrow-tall, calling
 * adjustLayoutForConfig after each switch. The song title's text size must end at the value it had
 * before the switches.
 */
package com.tencent.qqmusiclite.activity.player

import android.view.View
import android.widget.TextView
import app.player.InProcessPlayer
import app.player.InProcessPlayer.waitFor
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.activity.player.song.PlayerSongFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The player screen opened from the main screen's mini bar while a song of the home page plays. */
@RunWith(RobolectricTestRunner::class)
class MusicPlayerActivityTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun miniBarOpensThePlayingSongWhosePlayButtonPausesAndClockOpensTheTimer() {
        val helper = InProcessPlayer.start()
        val main = InProcessPlayer.playFromHome(helper)
        main.findViewById<View>(R.id.main_minibar).performClick()
        // Under Robolectric the click only records the start intent, so the player activity is
        // built from that intent by hand.
        val intent = shadowOf(MusicLiteApp.get()).nextStartedActivity
        val player = Robolectric.buildActivity(MusicPlayerActivity::class.java, intent).setup().get()
        assertEquals(helper.curSong.name, player.findViewById<TextView>(R.id.song_name).text.toString())

        player.findViewById<View>(R.id.song_control_play).performClick()
        waitFor("paused") { helper.playState == 5 }

        player.findViewById<View>(R.id.panel_clock_set).performClick()
        // The clock does not open a page inside the player screen: it starts DetailsActivity with
        // action 6. Only that intent is checked here, not the page it opens.
        val timer = shadowOf(MusicLiteApp.get()).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, timer.component!!.className)
        assertEquals(6, timer.getIntExtra("action", 0))
    }

    @Test
    fun songPageTakesItsSizesBackWhenTheWindowIsTallAgain() {
        InProcessPlayer.play(InProcessPlayer.start(), "a")
        val player = Robolectric.buildActivity(MusicPlayerActivity::class.java).setup().get()
        val page = player.supportFragmentManager.fragments.filterIsInstance<PlayerSongFragment>().first()
        val name = player.findViewById<TextView>(R.id.song_name)
        // tall is the title size under the default qualifiers, taken before any switch.
        val tall = name.textSize
        RuntimeEnvironment.setQualifiers("w1000dp-h500dp")
        // setQualifiers changes the configuration but does not call the fragment, so
        // adjustLayoutForConfig is called by hand after each change.
        page.adjustLayoutForConfig()
        RuntimeEnvironment.setQualifiers("w400dp-h800dp")
        page.adjustLayoutForConfig()
        assertEquals(tall, name.textSize)
    }
}
