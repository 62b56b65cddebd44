/*
 * Starts the program against StandInService, types "rain" into the home search and waits until a
 * song found for it is shown. It then checks the single result TabLayout: its six tab labels, the
 * first tab selected, and a second matching song on that tab. Texts from Compose carry a "compose:
 * " prefix.
 */
package com.tencent.qqmusiclite.fragment.search.searchresult

import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Home search box → the search page; the words submitted show the result tabs, the first (all
// kinds) listing the songs the service finds for them.
@RunWith(RobolectricTestRunner::class)
class SearchResultFragmentTest {
    companion object {
        /**
         * Stops the shared service once, after the class's tests.
         */
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun submittedWordsShowTheResultTabsWithTheSongsFound() {
        StandInService.selectEnvironment(StandInService.start())
        val start = StartProgram()
        val main = start.startMain()
        // start.search types the words and submits them from the main screen.
        start.search(main, "rain")

        waitFor("songs found") { start.texts(main.window.decorView).contains("compose: Morning Rain") }
        // single() fails if the page shows no TabLayout or more than one.
        val tabs = start.findViews(main.window.decorView).filterIsInstance<TabLayout>().single()
        assertEquals(listOf("All", "Songs", "Videos", "Playlists", "Albums", "Singers"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, tabs.selectedTabPosition)
        // A second song containing "rain" shows that the first tab lists more than one match.
        assertTrue(start.texts(main.window.decorView).contains("compose: Moss and Rain"))
    }
}
