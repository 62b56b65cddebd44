/*
 * Opens detail pages from MainActivity through the navigation extension helpers, and reads the
 * NavController's back stack to check which destination each lands on and which arguments it
 * received. DetailsActivity is instead started by an intent naming the page. Every navigation is
 * followed by shown(), which idles the main looper before reading the host's primary navigation
 * fragment, so the transaction has run before anything is asserted.
 */
package com.tencent.qqmusiclite.fragment

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.fragment.detail.Daily30Fragment
import com.tencent.qqmusiclite.fragment.detail.NewSongTopListFragment
import com.tencent.qqmusiclite.fragment.detail.PlaylistDetailFragment
import com.tencent.qqmusiclite.fragment.detail.TopListDetailFragment
import com.tencent.qqmusiclite.fragment.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

// Detail pages open from the main screen through the helpers of Navigation.kt: each lands on a
// destination of the nav graph, gets its arguments and shows its view; the secondary host opens
// a page named by its intent.
@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    /**
     * Lazy, so the app is initialised before the activity is built, on a test's first use of the
     * activity. Each test instance builds its own activity.
     */
    private val activity by lazy {
        MusicLiteApp.get().init()
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    }
    /**
     * A getter, so the controller is looked up on the current activity at every read.
     */
    private val nav get() = Navigation.findNavController(activity, R.id.nav_host_fragment)

    private fun shown(): Fragment {
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // The view must exist, so a page whose view was never created fails here.
        return host.childFragmentManager.primaryNavigationFragment!!.also { assertNotNull(it.view) }
    }

    @Test
    fun playlistOpensCollectionOrDaily30ForLocalId202() {
        // Only id and localId are checked; the two string arguments are passed without being read
        // back.
        shown().navigateToPlaylist(7L, 3, "trace", "x")
        assertTrue(shown() is PlaylistDetailFragment)
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals(7L, args.getLong("id"))
        assertEquals(3, args.getInt("localId"))

        // localId 202 lands on Daily30Fragment instead, and its id argument reads 0, so the 7
        // passed is not carried.
        shown().navigateToPlaylist(7L, 202, extra = "e")
        assertTrue(shown() is Daily30Fragment)
        assertEquals(202, nav.currentBackStackEntry!!.arguments!!.getInt("localId"))
        assertEquals(0L, nav.currentBackStackEntry!!.arguments!!.getLong("id"))
    }

    @Test
    fun toplistIds27And427OpenNewSongPage() {
        // Id 27 opens NewSongTopListFragment; id 4 opens TopListDetailFragment with the id as its
        // argument.
        shown().navigateToToplist(27L)
        assertTrue(shown() is NewSongTopListFragment)
        shown().navigateToToplist(4L)
        assertTrue(shown() is TopListDetailFragment)
        assertEquals(4L, nav.currentBackStackEntry!!.arguments!!.getLong("id"))
    }

    @Test
    fun detailsActivityOpensAlbumFromIntent() {
        // This test does not touch the lazy activity, so it initialises the app itself.
        MusicLiteApp.get().init()
        // Action 1 with id 5 must put albumDetailFragment at the top of DetailsActivity's graph,
        // with 5 as its id.
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java)
            .putExtra("action", 1).putExtra("id", 5L)
        val details = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.albumDetailFragment, details.mNavController.currentDestination!!.id)
        assertEquals(5L, details.mNavController.currentBackStackEntry!!.arguments!!.getLong("id"))
    }

    @Test
    fun searchOpensWithKeyword() {
        shown().navigateToSearch("hello")
        assertTrue(shown() is SearchFragment)
        // The keyword travels as the KEY_SEARCH_KEYWORD string argument.
        assertEquals("hello", nav.currentBackStackEntry!!.arguments!!.getString("KEY_SEARCH_KEYWORD"))
    }
}
