package com.tencent.qqmusiclite.ui.minibar

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import app.minibar.MiniBarController
import app.player.InProcessPlayer
import app.player.InProcessPlayer.waitFor
import com.tencent.qqmusiclite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The mini bar over the player service bound in this process: the playing song between its
 * neighbours, the time ring following the position and starting again at a song change, and a
 * swipe to the next page playing the next song.
 */
@RunWith(RobolectricTestRunner::class)
class MiniBarTest {

    @Test
    fun showsTheSongAndItsTimeAndASwipePlaysTheNext() {
        val helper = InProcessPlayer.start()
        InProcessPlayer.play(helper, "a", "b", "c")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val miniBar = LayoutInflater.from(activity).inflate(R.layout.activity_main, null)
            .findViewById<MiniBar>(R.id.main_minibar)
        val bar = MiniBarController(activity, miniBar).apply { init() }
        waitFor("the song between its neighbours") { bar.adapter.songs.map { it?.name } == listOf("c", "a", "b") }
        assertEquals("a-" + helper.curSong.singer, bar.buildSongTitle(bar.adapter.songs[1]))

        Thread.sleep(1100)
        helper.seek(50000, 0)
        waitFor("a quarter of the ring") { bar.timeArc.progress == 90f }

        Thread.sleep(1100)
        bar.pageChangeListener.onPageScrollStateChanged(1)
        bar.pageChangeListener.onPageSelected(2)
        waitFor("the next song plays") { helper.curSong?.name == "b" && helper.playState == 4 }
        waitFor("the ring starts again") { bar.timeArc.progress < 90f }
        waitFor("the bar moves on") { bar.adapter.songs.map { it?.name } == listOf("a", "b", "c") }
    }
}
