/*
 * A Robolectric test drives the real MainActivity to the search page against StandInService. It
 * then checks the page through its RecyclerView and ListView rows and through the keyword and
 * pageState of SearchViewModel. The lists fill after the service answers, so each step either
 * idles the main looper or waits with StandInService.await before reading views. The helper shown
 * resolves whichever destination is current, and row lays the list out so that a given adapter
 * position has a bound view. The service connection opened inside the test stays up for the whole
 * class and is closed once by the AfterClass hook.
 */
package app.search.hotword

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.core.find.SearchHotWordItemGson
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.fragment.navigateToSearch
import com.tencent.qqmusiclite.fragment.search.SearchFragment
import com.tencent.qqmusiclite.fragment.search.model.SearchPageState
import com.tencent.qqmusiclite.fragment.search.model.SearchViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Search page: the hot words of the service fill the two-column list (numbered from 1), and a
// tapped word is searched: its query, or its title when it has no query; typed text brings the
// service's suggestions, and a tapped suggestion is searched.
@RunWith(RobolectricTestRunner::class)
class HotWordAdapterTest {
    companion object {
        /**
         * JUnit requires AfterClass methods to be static, so JvmStatic in the companion gives it a
         * static method; it runs once after every test of the class.
         */
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    /**
     * Idles the main looper first so that a posted navigation has completed, then returns the nav
     * host's primary navigation fragment, the destination now on screen; either lookup throws on
     * null.
     */
    private fun shown(activity: MainActivity): Fragment {
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun RecyclerView.row(i: Int): View {
        // A RecyclerView has view holders only for laid-out positions, so the list is measured at
        // exactly 1080 px wide and up to 4000 px tall and laid out before the lookup; a position
        // beyond that height still gives null and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun tappedHotWordOrSuggestionIsSearched() {
        MusicLiteApp.get().init()
        StandInService.connect()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shown(activity).navigateToSearch("")
        val page = shown(activity) as SearchFragment
        val vm = ViewModelProvider(page)[SearchViewModel::class.java]
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_search_hot_word)
        StandInService.await { list.adapter?.itemCount == 4 }

        val second = list.row(1)
        assertEquals("2", second.findViewById<TextView>(R.id.hot_word_index).text.toString())
        assertEquals("Valley Roads", second.findViewById<TextView>(R.id.hot_word_title).text.toString())
        second.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Valley Roads", vm.keyword.value)
        assertEquals(SearchPageState.Searched, vm.pageState.value)

        // A single item whose query is empty: tapping it must search its title instead.
        vm.hotWords.value = listOf(SearchHotWordItemGson().apply { query = ""; title = "Moss and Rain" })
        ShadowLooper.idleMainLooper()
        list.row(0).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Moss and Rain", vm.keyword.value)

        // typing asks for suggestions; a tapped suggestion is searched
        page.requireView().findViewById<EditText>(R.id.et_searchbar).setText("Desert")
        val smart = page.requireView().findViewById<ListView>(R.id.smart_musicList)
        StandInService.await { (smart.adapter?.count ?: 0) > 0 }
        val first = smart.adapter.getView(0, null, smart)
        assertEquals("Desert Night", first.findViewById<TextView>(R.id.search_key).text.toString())
        // performItemClick gets the row view, its position 0 and item id 0, and reaches the
        // ListView's item click listener the way a tap would.
        smart.performItemClick(first, 0, 0)
        ShadowLooper.idleMainLooper()
        assertEquals("Desert Night", vm.keyword.value)
        assertEquals(SearchPageState.Searched, vm.pageState.value)
    }
}
