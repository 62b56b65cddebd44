/*
 * Drives SearchViewModel directly, with no page, and reads its history LiveData. The history can
 * arrive after the call that changes it, so each check polls while it idles the main looper. The
 * test first empties any history, then searches eleven one-letter queries and checks the history's
 * size cap and order. It then repeats an old query, clears the history and reloads it.
 */
package com.tencent.qqmusiclite.fragment.search.model

import com.tencent.qqmusiclite.MusicLiteApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Search page: a search switches the page to results and writes the query to the history the
// page shows: newest first, no repeats, ten at most; clearing empties it.
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

    /**
     * A history that has not been posted yet reads as an empty list rather than null.
     */
    private fun history(vm: SearchViewModel): List<String> =
        vm.historyItems.value.orEmpty().map { it.item.content }

    /**
     * Polls for up to 5000 ms, idling the main looper every 10 ms so posted updates reach the
     * LiveData; the final assert reports the last value if time runs out.
     */
    private fun awaitHistory(vm: SearchViewModel, expected: List<String>) {
        val end = System.currentTimeMillis() + 5000
        while (history(vm) != expected && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(expected, history(vm))
    }

    @Test
    fun searchKeepsTenNewestDistinctQueriesAndClearEmptiesThem() {
        MusicLiteApp.get().init()
        val vm = SearchViewModel()
        vm.clearSearchHistory()
        awaitHistory(vm, emptyList())

        // Eleven queries, "a" to "k", one more than the cap. After "k" the expected history is k,
        // j, …, b, so "a" has been dropped.
        val queries = ('a'..'k').map { it.toString() }
        for ((i, q) in queries.withIndex()) {
            vm.search(q)
            awaitHistory(vm, queries.take(i + 1).reversed().take(10))
        }
        assertEquals(SearchPageState.Searched, vm.pageState.value)
        assertEquals("k", vm.keyword.value)

        // Repeating "e" moves it to the front and removes its older entry, so "d" now sits after
        // "f".
        vm.search("e", isNewQuery = false)
        awaitHistory(vm, listOf("e", "k", "j", "i", "h", "g", "f", "d", "c", "b"))

        vm.clearSearchHistory()
        awaitHistory(vm, emptyList())
        // Reloading from storage still gives an empty list, so the clear reached storage and not
        // only the LiveData.
        vm.loadSearchHistory()
        awaitHistory(vm, emptyList())
    }
}
