/*
 * Holds the state of a search results screen and fills it through two search use cases: a mixed
 * search that loads every result category at once, and a per-type search that pages through one
 * category and can carry filter selections. Each request sets a callback on the use case before
 * invoking it, and that callback writes the result lists, the next page number and pageState,
 * which Compose reads together with hasMore, curSongId, showExternInfo and promotionGson. The
 * first type-search response also builds the filter selectors; selectFilter changes one choice and
 * reruns the search from page 1. After a non-empty first page, a player listener is registered so
 * curSongId follows the playing song, and onCleared removes that listener.
 */
package search.result.viewmodel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.tencent.qqmusic.business.song.parser.SearchSongInfoParser
import com.tencent.qqmusic.core.find.SearchPromotionGson
import com.tencent.qqmusic.core.find.SearchPromotionItemGson
import com.tencent.qqmusic.core.find.SearchResultBodyDirectItemGson
import com.tencent.qqmusic.core.find.SearchResultBodyExternInfoItemGson
import com.tencent.qqmusic.core.find.SearchResultBodyItemSingersGson
import com.tencent.qqmusic.core.find.SearchResultBodyQcItemGson
import com.tencent.qqmusic.core.find.SearchResultBodyRelatedGson
import com.tencent.qqmusic.core.find.SearchResultItemAlbumGson
import com.tencent.qqmusic.core.find.SearchResultItemMVGson
import com.tencent.qqmusic.core.find.SearchResultItemSongGson
import com.tencent.qqmusic.core.find.SearchResultItemSonglistGson
import com.tencent.qqmusic.core.find.SearchResultRespGson
import com.tencent.qqmusic.core.find.SearchResultRespMixGson
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.find.MixSearch
import com.tencent.qqmusic.usecase.find.SearchByType
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.statistics.superset.reports.SearchReport
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.fragment.search.searchresult.view.directItemTypeList
import com.tencent.qqmusiclite.fragment.search.searchresult.view.directItemTypes
import com.tencent.qqmusiclite.util.jetpack.PageState

import app.di.UseCaseProvider
import app.ui.theme.SearchUtil

class SearchResultViewModel : ViewModel() {
    var keyword: String? = null
    var verticalDirectItems: List<SearchResultBodyDirectItemGson>? = null
    var lateralDirectItems: List<SearchResultBodyDirectItemGson>? = null
    /**
     * Stays null until requestSearch or requestMixSearch assigns it, so loadMore's safe-call
     * append does nothing before a first successful search.
     */
    var songs: MutableList<SearchResultItemSongGson>? = null
    var songsShowMore: String? = null
    var mvs: MutableList<SearchResultItemMVGson>? = null
    var mvShowMore: String? = null
    var albums: MutableList<SearchResultItemAlbumGson>? = null
    var albumShowMore: String? = null
    var songlists: MutableList<SearchResultItemSonglistGson>? = null
    var songlistShowMore: String? = null
    var singers: MutableList<SearchResultBodyItemSingersGson>? = null
    var singersShowMore: String? = null
    var relateds: List<SearchResultBodyRelatedGson>? = null
    var qcItems: List<SearchResultBodyQcItemGson>? = null
    /**
     * Starts at -1 until the screen sets it; it is sent unchanged with each type search and is
     * also the key into reportTypes.
     */
    var searchType = -1
    /**
     * Pages count from 1. selectFilter resets it to 1, and each successful request replaces it
     * with the response's next page number.
     */
    var page = 1
    /**
     * Becomes false once a type search reports a next page of -1. Mixed search never changes it.
     */
    var hasMore by mutableStateOf(true)

    /**
     * Any state other than Idle blocks a new request, including Loading, LoadingMore, Error and
     * Empty.
     */
    fun isReadyToSearch(): Boolean {
        return hasMore && pageState == PageState.Idle
    }

    /**
     * qcItems and the direct items are ignored here, so a response that holds only those still
     * counts as empty.
     */
    fun isEmptyResult(): Boolean {
        return songs.isNullOrEmpty() &&
                mvs.isNullOrEmpty() &&
                albums.isNullOrEmpty() &&
                songlists.isNullOrEmpty() &&
                singers.isNullOrEmpty() &&
                relateds.isNullOrEmpty()
    }

    fun isLoadingMore(): Boolean {
        return hasMore && pageState == PageState.LoadingMore
    }

    var pageState by mutableStateOf(PageState.Idle)

    var externInfoLists: List<List<SearchResultBodyExternInfoItemGson>>? = null
    /**
     * Keyed by selector row index, with the chosen item's pair as the value; filterMap is the
     * flattened form that is sent with each request.
     */
    var selectedFilters: MutableMap<Int, Pair<String,String>>? = null
    var filterMap: MutableMap<String,String>? = null
    val listState = LazyListState()
    fun isFilterSelected(index: Int, item: SearchResultBodyExternInfoItemGson): Boolean {
        // Returns false before the first type-search response has built the filters, or for a row
        // index with no choice.
        val items = selectedFilters ?: return false
        return if (items.containsKey(index)) {
            items[index] == item.toPair()
        } else {
            false
        }
    }

    // Reports a click (1) or an exposure (2) for the current search type, if it has a report id
    fun reportClickExpo(click: Boolean) {
        // Only search types listed in reportTypes produce a report. Any other type does nothing.
        reportTypes[searchType]?.let {
            ClickExpoReport(it, if (click) 1 else 2).report()
        }
    }

    fun registerPlayerEvents() {
        MusicPlayerHelper.getInstance().registerEventHandleInterface(playerEventHandler)
        // Seeds curSongId with the song already playing, because the handler only updates it when
        // a later player event arrives.
        MusicPlayerHelper.getInstance().curSong?.let {
            curSongId = it.id
        }
    }

    fun loadMore(
        isSilent: Boolean = true
    ) {
        // Without a keyword, no request is sent and pageState stays as it was.
        val word = keyword ?: return
        MLog.d(TAG, "[loadMore] pageState$pageState")
        val useCase = UseCaseProvider.searchByType
        // The callback must be set before invoke below, so that this request's results reach these
        // handlers.
        useCase.callback = object : SearchByType.Callback {
            override fun onSuccess(response: SearchResultRespGson) {
                MLog.d(TAG, "loadMore[onSuccess]")
                // Appends to existing lists and does not replace them; a category that is null
                // stays null.
                songs?.addAll(response.body.itemSong)
                mvs?.addAll(response.body.itemMv)
                albums?.addAll(response.body.itemAlbum)
                songlists?.addAll(response.body.itemSonglist)
                singers?.addAll(response.body.itemSingers)
                // For example, a response with nextpage 3 sets page 3 and keeps hasMore true,
                // while nextpage -1 sets hasMore false, so isReadyToSearch stops further loads.
                page = response.meta.nextpage
                hasMore = page != -1
                // firstHiresSongIndex is not reset here, so the scan only runs again if no hi-res
                // song has been found yet.
                processPromotionConfig()
                pageState = PageState.Idle
                SearchReport(SearchUtil.searchIdCache, 0, word)
            }

            override fun onError(error: Throwable) {
                SearchReport(SearchUtil.searchIdCache, 1, word, error.toString())
                pageState = PageState.Error
            }

            override fun onLoading() {
                pageState = PageState.LoadingMore
            }
        }
        useCase.invoke(
            SearchByType.Param(
                word,
                searchType,
                page,
                isSilent,
                SearchUtil.searchIdCache,
                filterMap
            )
        )
    }

    fun requestMixSearch(isSilent: Boolean = true) {
        val word = keyword ?: return
        val useCase = UseCaseProvider.mixSearch
        useCase.callback = object : MixSearch.Callback {
            override fun onSuccess(response: SearchResultRespMixGson) {
                MLog.d(TAG, "mixSearch[onSuccess]")
                SearchReport(SearchUtil.searchIdCache, 0, word)
                response.body.run {
                    // Keeps only the direct items whose type is in the allowed type lists. A null
                    // list stays null.
                    verticalDirectItems =
                        directResult.verticalList?.filter { directItemTypes.contains(it.type) }?.toMutableList()
                    lateralDirectItems =
                        directResult.lateralList?.filter { directItemTypeList.contains(it.type) }?.toMutableList()
                    qcItems = qc
                    songs = itemSong.itemSongs?.toMutableList()
                    songsShowMore = itemSong.showMore
                    // Cleared so processPromotionConfig scans the new songs, which are assigned
                    // above before that call.
                    firstHiresSongIndex = -1
                    processPromotionConfig()
                    mvs = itemMv.itemMvs?.toMutableList()
                    mvShowMore = itemMv.showMore
                    albums = itemAlbum.itemAlbums?.toMutableList()
                    albumShowMore = itemAlbum.showMore
                    songlists = itemSonglist.itemSongLists?.toMutableList()
                    songlistShowMore = itemSonglist.showMore
                    singers = itemSingers.itemSingers?.toMutableList()
                    singersShowMore = itemSingers.showMore
                    relateds = related.itemRelateds?.toMutableList()
                    // Because run is inline, this return leaves onSuccess, so page is not updated
                    // and the player listener is not registered.
                    if (isEmptyResult()) {
                        pageState = PageState.Empty
                        return
                    }
                    page = response.meta.nextpage
                    // For example, nextpage 2 with showMore 1 sets page 3.
                    if (showMore == 1) {
                        page++
                    }
                }
                pageState = PageState.Idle
                registerPlayerEvents()
            }

            override fun onError(error: Throwable) {
                pageState = PageState.Error
                SearchReport(SearchUtil.searchIdCache, 1, word, error.toString())
            }

            override fun onLoading() {
                pageState = PageState.Loading
            }
        }

        useCase.invoke(
            MixSearch.Param(
                word,
                100,
                page,
                isSilent,
                SearchUtil.searchIdCache
            )
        )
    }

    /**
     * Walks the promotion list and considers only configs whose contentType is Hires. A null
     * songInfoList skips a config. If no song has hi-res, the index is set to -1 and the config is
     * still kept, so a later Hires config is checked too. Once an index is found, the next Hires
     * config ends the loop.
     */
    private fun processPromotionConfig() {
        val gson = promotionGson ?: return
        for (config in gson.list ?: return) {
            if (config.contentType != "Hires") continue
            if (firstHiresSongIndex != -1) return
            firstHiresSongIndex =
                songInfoList?.indexOfFirst { it.hasHiRes() }.also {
                    MLog.d(TAG, "[processPromotionConfig] firstHiresSongIndex:$it")
                } ?: continue
            hiresPromotionItem = config
        }
    }

    var curSongId by mutableStateOf(-1L)
    /**
     * Only events 201 and 202 refresh curSongId. It falls back to -1 when nothing is playing.
     */
    private val playerEventHandler = MusicEventHandleInterface { event ->
        if (event == 201 || event == 202) {
            curSongId = MusicPlayerHelper.getInstance().curSong?.id ?: -1L
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Failures during unregistering are only logged, so clearing the ViewModel always
        // finishes.
        try {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playerEventHandler)
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    companion object {
        /**
         * Maps a search type to its report id; only type 4 has one.
         */
        val reportTypes = mapOf(
            4 to 6000102
        )

        private const val TAG = "SearchResultViewModel"
    }


    //<editor-fold desc="requestSearch">
    fun requestSearch(
        isSilent: Boolean = true
    ) {
        MLog.d(TAG, "[requestSearch]")
        val word = keyword ?: return
        val useCase = UseCaseProvider.searchByType
        useCase.callback = object : SearchByType.Callback {
            override fun onSuccess(response: SearchResultRespGson) {
                MLog.d(TAG, "requestSearch[onSuccess]")
                SearchReport(SearchUtil.searchIdCache, 0, word)
                // Replaces the lists instead of appending, because this call loads page 1 again
                // after a filter change.
                qcItems = response.body.qc
                songs = response.body.itemSong
                mvs = response.body.itemMv
                albums = response.body.itemAlbum
                songlists = response.body.itemSonglist
                singers = response.body.itemSingers
                // Filters are built only from the first response that this ViewModel receives.
                // After that, selectFilter keeps them current, and new responses do not overwrite
                // the user's choices.
                if (externInfoLists == null) {
                    externInfoLists = response.body.multiExternInfo.selectors
                    filterMap = mutableMapOf<String,String>()
                    selectedFilters = mutableMapOf<Int,Pair<String,String>>()
                    // The first item of each selector row becomes that row's default choice and
                    // goes into filterMap.
                    externInfoLists?.forEachIndexed{ i, items ->
                        filterMap?.put(items.first().type.toString(),items.first().id.toString())
                        selectedFilters?.put(i,items.first().toPair())
                    }
                    // An isShow value of 1 hides the filters; any other value shows them.
                    showExternInfo = response.body.multiExternInfo.isShow != 1
                }
                firstHiresSongIndex = -1
                processPromotionConfig()
                // When the result is empty, page and hasMore keep their earlier values.
                if (isEmptyResult()) {
                    pageState = PageState.Empty
                    return
                }
                page = response.meta.nextpage
                hasMore = page != -1
                pageState = PageState.Idle
                registerPlayerEvents()
            }

            override fun onError(error: Throwable) {
                SearchReport(SearchUtil.searchIdCache, 1, word, error.toString())
                pageState = PageState.Error
            }

            override fun onLoading() {
                pageState = PageState.Loading
            }
        }
        MLog.d(TAG, "[requestSearch] filterSelectedMap:$filterMap")
        useCase.invoke(
            SearchByType.Param(
                word,
                searchType,
                page,
                isSilent,
                SearchUtil.searchIdCache,
                filterMap
            )
        )
    }
    //</editor-fold>

    fun selectFilter(index: Int, item: SearchResultBodyExternInfoItemGson, isSilent: Boolean) {
        // Replaces the choice for one row, then rebuilds filterMap from every row's pair. If the
        // filters are not built yet, these calls do nothing, but the search still runs.
        selectedFilters?.set(index, item.toPair())
        filterMap?.clear()
        selectedFilters?.values?.forEach {
            filterMap?.put(it.first, it.second)
        }
        // Starts again from the first page, so requestSearch replaces the lists.
        page = 1
        requestSearch(isSilent)
    }

    var showExternInfo by mutableStateOf(false)
    /**
     * Read only when a search succeeds, so setting it later does not recompute the hi-res index by
     * itself.
     */
    var promotionGson by mutableStateOf<SearchPromotionGson?>(null)
    var hiresPromotionItem: SearchPromotionItemGson? = null
    val songInfoList: List<SongInfo>?
        get() {
            // Null while songs is null. Each access builds a new list from the raw songs.
            return songs?.map { SearchSongInfoParser.parse(it) }?.toMutableList()
        }

    /**
     * -1 means no hi-res song has been found, or the scan has not run since the last reset.
     */
    var firstHiresSongIndex = -1
}
