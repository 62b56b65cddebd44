package com.tencent.qqmusiclite.fragment.my

import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The My tab opened from the bottom navigation: its entries, and the sections of the user's created
 * (My Mix) and favourite (Road Trip) playlists, each titled with its count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MyTabTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun myTabShowsItsEntriesAndTheUsersPlaylists() {
        val screen = MyTabScreen()
        screen.openMyTab()
        val sections = listOf("My favorite folder", "Recent playlist", "My download", "My purchase",
            "My created playlist 1", "My Mix", "My import playlist", "My favorite playlist 1", "Road Trip")
        waitFor("the My tab with the playlists of user 20001") { screen.texts().containsAll(sections) }
    }
}
