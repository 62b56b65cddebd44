package com.tencent.qqmusiclite.fragment.newsong

import android.view.View
import android.widget.TextView
import app.player.ipc.PlayerServiceHelper
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.onWifi
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

// Home → New Songs: the song tab lists the service's new songs of the first language, newest
// first, and a tapped song plays with the list as its queue.
@RunWith(RobolectricTestRunner::class)
class NewSongPublishHostFragmentTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun newSongsTabListsTheNewSongsAndATappedOnePlays() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200000, 0) }
        StandInService.selectEnvironment(StandInService.start())
        // on Wi-Fi, where playing online needs no leave for mobile data
        onWifi()
        val start = StartProgram()
        val main = start.startMain()
        waitFor("home feed") { start.texts(main.window.decorView).contains("text: New Songs") }
        var entry: View = start.findViews(main.window.decorView).first { it is TextView && it.text == "New Songs" }
        while (!entry.hasOnClickListeners()) entry = entry.parent as View
        entry.performClick()

        val newSongs = listOf("Desert Night", "Echo Canyon", "Valley Roads", "River Song", "Morning Rain",
            "Sunrise Avenue", "Paper Boats", "Golden Hour")
        waitFor("songs listed") { start.texts(main.window.decorView).contains("compose: Play all (8)") }
        assertTrue(start.texts(main.window.decorView).containsAll(
            listOf("text: New songs", "text: New albums", "text: English", "text: Instrumental", "compose: Desert Night")))

        start.clickNode(main.window.decorView, "Desert Night")
        val player = MusicPlayerHelper.getInstance()
        // the service's own state: the failed preload of the next (paid) song can report 0 to this side
        StandInService.await { player.curSong?.name == "Desert Night" && PlayerServiceHelper.service?.playState == 4 }
        assertEquals(newSongs, player.playSongList.map { it.name })
    }
}
