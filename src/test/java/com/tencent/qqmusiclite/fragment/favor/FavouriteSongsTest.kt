package com.tencent.qqmusiclite.fragment.favor

import android.net.Uri
import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.keepLogin
import com.tencent.qqmusiclite.shownTexts
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

// Job 40: a returning user (the login kept) opens the favourites by the to_my_fav link from the
// program's start: each tab counts what the stand-in holds for user 20001, the songs tab lists the
// favourite songs, the albums and playlists tabs the favourite album and playlist.
@RunWith(RobolectricTestRunner::class)
class FavouriteSongsTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun favouritesLinkListsTheReturningUsersFavourites() {
        ShadowChoreographer.setPaused(true)
        keepLogin()
        StandInService.selectEnvironment(StandInService.start())
        val start = StartProgram()
        val main = start.startMain(link = Uri.parse("qqmusic-light://open?action=to_my_fav"))
        waitFor("the favourite songs listed") {
            shownTexts(main).containsAll(listOf("Play all (2)", "Sunrise Avenue", "Valley Roads"))
        }
        val tabs = start.findViews(main.window.decorView).filterIsInstance<TabLayout>().single { it.isShown }
        waitFor("each tab counted") {
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } == listOf("Songs2", "Albums1", "Playlists1", "Videos1", "Singers1")
        }
        for ((tab, name) in listOf(1 to "Stone Garden", 2 to "Road Trip")) {
            tabs.getTabAt(tab)!!.select()
            waitFor("$name listed") { name in shownTexts(main) }
        }
    }
}
