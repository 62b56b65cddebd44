/*
 * Starts the program against a freshly started StandInService environment, opens the home screen
 * and waits until its feed is marked as coming from the service. It then finds the radio entry in
 * feed group 3 by its action and taps the view tagged with that entry's index. Once the radio page
 * leads navigation and its view model holds songs, it checks the radio id and the full track list.
 * The service is shared by the whole class and is stopped once, after its last test.
 */
package com.tencent.qqmusiclite.fragment.radio

import androidx.fragment.app.FragmentActivity
import app.player.event.PlayEvent2
import app.res.ResourceIds
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.fragment.home.HomeFragment
import com.tencent.qqmusiclite.ui.shelfcard.flattenItems
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The home feed's radio card (the entry row's jump type 2013) opens the music-radio page, which
// lists the tracks the stand-in service returns for its radio (99: the songs not among the user's
// favourites; signed out, as here, every song).
@RunWith(RobolectricTestRunner::class)
class MusicRadioFragmentTest {
    /**
     * Runs once after all tests in the class, so the service stays up between them.
     */
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun homeRadioCardOpensPageListingTheRadioTracks() {
        StandInService.selectEnvironment(StandInService.start())
        val start = StartProgram()
        val main = start.startMain() as FragmentActivity
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
        // Earlier feed values may not report source 1, and those are not read for the radio entry.
        waitFor("feed from the service") { home.viewModel.feedData.value?.source == 1 }
        // Flattening the group gives one list whose positions match the index each card view
        // carries as its tag.
        val entries = home.viewModel.feedData.value!!.feed.data.first { it.id == 3 }.flattenItems()
        // The entry is picked by its action type, not its position; if none matches, indexOfFirst
        // gives -1, no view carries that tag, and the wait below times out.
        val radio = entries.indexOfFirst { it.action is PlayEvent2.StopEvent }
        waitFor("radio card shown") {
            // The card can be bound after the feed arrives, so the view is searched for again on
            // each check.
            start.findViews(main.window.decorView).any { it.getTag(ResourceIds.qqmusiclite_portal_index) == radio }
        }
        start.findViews(main.window.decorView).first { it.getTag(ResourceIds.qqmusiclite_portal_index) == radio }.performClick()

        waitFor("music-radio page") { host.childFragmentManager.primaryNavigationFragment is MusicRadioFragment }
        val page = host.childFragmentManager.primaryNavigationFragment as MusicRadioFragment
        StandInService.await { page.viewModel.songs != null }
        assertEquals(99L, page.viewModel.radioId)
        // Eleven names with Granite Waltz twice: the page keeps the service's order and its
        // repeats.
        assertEquals(
            listOf("Sunrise Avenue", "Paper Boats", "Golden Hour", "Granite Waltz", "Moss and Rain", "Valley Roads",
                "River Song", "Desert Night", "Morning Rain", "Echo Canyon", "Granite Waltz"),
            page.viewModel.songs!!.map { it.name }
        )
    }
}
