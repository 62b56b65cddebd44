package com.tencent.qqmusiclite.fragment.home

import app.di.UseCaseProvider
import app.player.event.PlayEvent2
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.manager.AppModeManager
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The home feed from the stand-in service: its shelves and cards, and when a refresh asks again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeViewModelTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun connect() = StandInService.connect()

    @Test
    fun feedShelvesAndRefreshOnlyWhenForced() {
        val vm = HomeViewModel()
        vm.refresh(true)
        StandInService.await { vm.feedData.value?.source == 1 }
        val shelves = vm.feedData.value!!.feed.data
        assertEquals(listOf(1, 3, 302, 207, 205), shelves.map { it.id })
        // newest album first; the entries by their jump type; songs three a row, a playlist opens by its id
        assertEquals(2004L, (shelves[0].getFirstCard()!!.action as PlayEvent2.DurationEvent).duration)
        assertEquals(30001, (shelves[1].getFirstCard()!!.action as PlayEvent2.VolumeEvent).volume)
        assertEquals(listOf(3, 3), shelves[3].niches.map { it.cards.size })
        // a song card plays the shelf's whole list from its own place
        val fourth = shelves[3].niches[1].cards[0]
        val play = fourth.action as PlayEvent2.PlaylistEvent
        assertEquals(3, play.id)
        assertEquals(6, play.songs.size)
        assertEquals(fourth.id.toLong(), play.songs[3].songId)
        assertEquals(7001L, (shelves[4].getFirstCard()!!.action as PlayEvent2.SeekEvent).position)

        // with a feed shown, only a forced refresh asks the service (offline: it fails and says so)
        startOfflineProgramBase()
        val modes = UseCaseProvider.wxDispatcher.appModeManager
        modes.setMode(AppModeManager.Mode.Offline)
        try {
            vm.refresh(false)
            repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(30) }
            assertNull(vm.stateData.value)
            vm.refresh(true)
            StandInService.await { vm.stateData.value != null }
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.home_refresh_fail), vm.stateData.value!!.msg)
        } finally {
            modes.setMode(AppModeManager.Mode.Normal)
        }
    }
}
