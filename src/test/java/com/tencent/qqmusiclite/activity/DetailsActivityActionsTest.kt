/*
 * Each test calls an app.navigation helper on a plain Activity, takes the intent it started from
 * the shadowed application, and builds a DetailsActivity from that intent. The page and its
 * arguments are then read off that activity's nav controller. start connects the service and
 * initialises the app before every test, and the service is stopped once after the class.
 */
package com.tencent.qqmusiclite.activity

import android.app.Activity
import android.view.View
import app.navigation.openAutoClose
import app.navigation.openDetailsHome
import app.navigation.openPlaylist
import app.navigation.openSettingsPage
import app.navigation.openSinger
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// A screen outside the main one asks for a page (ActivityNav): the details activity started by
// that intent opens the page its "action" names, with the ids of the request.
@RunWith(RobolectricTestRunner::class)
class DetailsActivityActionsTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun start() {
        StandInService.connect()
        MusicLiteApp.get().init()
    }

    /**
     * The helper runs on an Activity that is built but never set up. nextStartedActivity removes
     * the intent it returns from the application's record of started activities, so each open call
     * uses a fresh intent. Idling the main looper after setup lets navigation posted by the
     * activity finish before the page is read.
     */
    private fun open(ask: Activity.() -> Unit): DetailsActivity {
        Robolectric.buildActivity(Activity::class.java).get().ask()
        val intent = shadowOf(MusicLiteApp.get()).nextStartedActivity
        return Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }

    /**
     * page and args describe the current back-stack entry, which is the last page navigated to.
     * The !! make a missing destination or a missing argument bundle fail the test.
     */
    private val DetailsActivity.page get() = mNavController.currentDestination!!.id
    private val DetailsActivity.args get() = mNavController.currentBackStackEntry!!.arguments!!

    @Test
    fun playlistAndSingerOpenWithTheirIds() {
        val playlist = open { openPlaylist(7001L) }
        assertEquals(R.id.mediaCollectionFragment, playlist.page)
        assertEquals(7001L, playlist.args.getLong("id"))
        assertEquals(0, playlist.args.getInt("localId"))
        // the same intent handled again opens nothing more
        val depth = playlist.mNavController.currentBackStack.value.size
        // The activity is handed its own start intent again, and the back-stack sizes are
        // compared, which catches a second navigation to the same page.
        playlist.handleNewIntent(playlist.intent)
        assertEquals(depth, playlist.mNavController.currentBackStack.value.size)

        // openSinger is given 0 as its first argument and the mid as its second, and only the mid
        // is checked among the arguments.
        val singer = open { openSinger(0L, "S003Cedar") }
        assertEquals(R.id.singerInfoFragment, singer.page)
        assertEquals("S003Cedar", singer.args.getString("singerMId"))
    }

    @Test
    fun timerPayAndSoundEffectPages() {
        val timer = open { openAutoClose() }
        assertEquals(R.id.autoCloseFragment, timer.page)
        // miniBar is nullable, and the !! fails the test if the activity has no mini bar.
        assertEquals(View.GONE, timer.miniBar!!.visibility)

        val pay = open { openSettingsPage() }
        assertEquals(R.id.hybridFragment, pay.page)
        // Only the presence of HYBRID_VIEW_ENTRY is checked, not its content.
        assertNotNull(pay.args.get("HYBRID_VIEW_ENTRY"))
        assertEquals(View.GONE, pay.miniBar!!.visibility) // hidden by the page's own argument

        assertEquals(R.id.soundEffectHomeFragment, open { openDetailsHome() }.page)
    }
}
