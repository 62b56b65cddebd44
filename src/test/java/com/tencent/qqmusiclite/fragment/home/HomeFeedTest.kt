package com.tencent.qqmusiclite.fragment.home

import app.home.banner.HomeAdapter
import app.home.banner.PlayerStateViewModel
import app.player.event.PlayEvent2.DurationEvent
import app.player.event.PlayEvent2.PlaylistEvent
import app.player.event.PlayEvent2.SeekEvent
import app.player.event.PlayEvent2.VolumeEvent
import app.res.ScreenDimens
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.di.Components
import com.tencent.qqmusiclite.ui.shelfcard.flattenItems
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The home feed as the home page loads it from the stand-in service: shelves, cards, click targets, cache. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeFeedTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun connect() = StandInService.connect()

    @Test
    fun feedShelvesBecomeCardsWithTheirClickTargets() {
        val vm = HomeViewModel()
        vm.refresh(true)
        StandInService.await { vm.feedData.value?.source == 1 }
        val shelves = vm.feedData.value!!.feed.data
        assertEquals(listOf(1, 3, 207, 205), shelves.map { it.id })
        val (banner, portals, songs, lists) = shelves.map { it.flattenItems() }
        // a banner opens its album, an entry its portal, a playlist card its playlist
        assertEquals(listOf(2004L, 2003L, 2001L, 2002L), banner.map { (it.action as DurationEvent).duration })
        assertEquals(listOf(30001, 20001, 2012, 10040), portals.map { (it.action as VolumeEvent).volume })
        assertEquals(listOf(7001L, 7002L, 7003L), lists.map { (it.action as SeekEvent).position })
        // songs for you: three cards a column, each plays the shelf's songs from its own place
        assertEquals(listOf(3, 3), shelves[2].niches.map { it.cards.size })
        val plays = songs.map { it.action as PlaylistEvent }
        assertEquals(songs.indices.toList(), plays.map { it.id })
        plays.forEach { assertEquals(songs.map { it.id.toLong() }, it.songs.map { s -> s.songId }) }
        assertEquals(1, plays.map { it.position }.distinct().size)
        // the home list: banner, entry row, then a title row and a card row for each list shelf
        val adapter = HomeAdapter(
            ScreenDimens(RuntimeEnvironment.getApplication().resources.configuration),
            false, false, false, {}, { _, _ -> }, PlayerStateViewModel()
        )
        adapter.submitShelves(shelves.toMutableList())
        assertEquals(listOf(0, 7, 5, 6, 3, 4), (0 until adapter.itemCount).map(adapter::getItemViewType))
    }

    @Test
    fun savedFeedIsReadBackFromTheCache() = runBlocking {
        val repo = Components.provider().recommendRepo2()
        assertEquals(null, repo.loadFromCache())
        val loaded = repo.load().data.map { it.id }
        repo.save()
        var cached: List<Int>? = null
        StandInService.await { cached = runBlocking { repo.loadFromCache() }?.data?.map { it.id }; cached != null }
        assertEquals(loaded, cached)
    }
}
