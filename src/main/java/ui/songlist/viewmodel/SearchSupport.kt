/*
 * A contract for searchable screens; isSearching is true only while searchState is Searching.
 */
package ui.songlist.viewmodel

import com.tencent.qqmusiclite.ui.search.SearchState

interface SearchSupport {
    var searchState: SearchState
    val searchInput: String
    fun search(input: String)
    val isSearching: Boolean
        get() = searchState == SearchState.Searching
}
