/*
 * Binds the player service in process, connects StandInService and initialises the app. It opens
 * the singer "S001Aurora" from a bare Activity, then builds the DetailsActivity that this started
 * from the intent the app recorded. The test waits for four tabs, selects the fourth (About), taps
 * the item for playlists the singer's user made, and checks the navigation destination and one
 * listed playlist with its song count.
 */
package com.tencent.qqmusiclite.fragment.singer

import android.app.Activity
import app.navigation.openSinger
import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.bindPlayerServiceInProcess
import com.tencent.qqmusiclite.clickComposeText
import com.tencent.qqmusiclite.composeTexts
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// A singer with a user account of their own (in the stand-in's catalogue): the singer page has an
// About tab, whose item of the playlists that user made (type 9) opens the list of them, each with
// its song count.
@RunWith(RobolectricTestRunner::class)
class AboutSingerFragmentTest {
    companion object {
        /**
         * Stops the shared service once, after the class's tests.
         */
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun aboutTabOpensThePlaylistsOfTheSingersAccount() {
        bindPlayerServiceInProcess()
        StandInService.connect()
        MusicLiteApp.get().init()
        // openSinger only starts an activity, so the bare Activity just supplies the context.
        Robolectric.buildActivity(Activity::class.java).get().openSinger(0L, "S001Aurora")
        // nextStartedActivity takes the intent recorded by openSinger, so the page is built from
        // the same extras the app sent.
        val details = Robolectric.buildActivity(DetailsActivity::class.java, shadowOf(MusicLiteApp.get()).nextStartedActivity).setup().get()
        val page = details.window.decorView
        val tabs = page.findViewById<TabLayout>(R.id.fragment_singer_info_tab)
        // The tabs fill in after the singer's data loads; the About tab is the fourth only once
        // all four exist.
        waitFor("the singer's tabs") { tabs.tabCount == 4 }
        assertEquals("About", tabs.getTabAt(3)!!.text)
        tabs.getTabAt(3)!!.select()
        val made = details.getString(R.string.qqmusic_singer_created_songlist)
        waitFor("the user's items") { made in composeTexts(page) }
        // The tap goes to the Compose node whose text is the "created playlists" string.
        clickComposeText(page, made)
        waitFor("the user's playlists") { details.mNavController.currentDestination!!.id == R.id.guestFolderListFragment }
        // Waits for both the playlist's name and its count, since each can render at a different
        // time.
        waitFor("listed with its song count") { composeTexts(page).containsAll(listOf("Tour Warm-ups", "3 songs")) }
    }
}
