package com.tencent.qqmusiclite.fragment.home

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.banner.BannerAdapter2
import app.player.InProcessPlayer
import app.player.shuffle.PlayListManager
import app.player.InProcessPlayer.waitFor
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.fragment.home.view.PlaylistCard
import com.tencent.qqmusiclite.fragment.home.view.SingleCard
import com.tencent.qqmusiclite.onWifi
import com.tencent.qqmusiclite.ui.shelfcard.flattenItems
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

/** The home page over the stand-in service: the row kind each shelf gets, and song cards' taps. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    private fun find(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aPlaylistCardShowsPlaysAboveOneHundredMillionInHundredMillions() {
        assertEquals("1.1\u4ebf", with(PlaylistCard) { 108_000_000L.formatCount() })
    }

    @Test
    fun shelvesGetTheirRowsSongCardsPlayAndASecondTapOnThePlayingCardPauses() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200000, 0) }
        val helper = InProcessPlayer.start()
        StandInService.connect()
        // on Wi-Fi, where playing online needs no leave for mobile data
        onWifi()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        waitFor("home shown") { host.childFragmentManager.primaryNavigationFragment is HomeFragment }
        val home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
        waitFor("feed from the service") { home.viewModel.feedData.value?.source == 1 }
        // banner 1, entry row 3, banner 302, then a title row and a card row for song shelf 207 and playlist shelf 205
        val shelves = home.viewModel.feedData.value!!.feed.data
        assertEquals(listOf(0, 7, 8, 5, 6, 3, 4), (0 until home.mAdapter.itemCount).map(home.mAdapter::getItemViewType))

        val songs = shelves.first { it.id == 207 }.flattenItems().map { it.id.toLong() }
        waitFor("song cards laid out") { find(main.window.decorView).filterIsInstance<SingleCard>().size >= 3 }
        // the second song card (a free song): the queue is the shelf, played from that song
        find(main.window.decorView).filterIsInstance<SingleCard>()[1].performClick()
        waitFor("the shelf plays from the tapped song") { helper.curSong?.id == songs[1] && helper.playState == 4 }
        assertEquals(songs, helper.playSongList.map { it.id })

        // a single-song card of banner 302 plays its song alone, once the player takes a new list
        // (1 s after the last one); a second tap pauses it
        val single = shelves.first { it.id == 302 }.flattenItems()[0].id.toLong()
        val card = find(main.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is BannerAdapter2 }.getChildAt(0)
        waitFor("the player takes a new list") { PlayListManager.getInstance(main).safeAnchor }
        card.performClick()
        waitFor("the card's song plays") { helper.curSong?.id == single && helper.playState == 4 }
        card.performClick()
        waitFor("paused") { helper.playState == 5 }
    }
}
