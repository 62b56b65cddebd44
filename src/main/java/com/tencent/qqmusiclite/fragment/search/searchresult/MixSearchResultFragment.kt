/*
 * Shows the mixed search result page for one keyword. The fragment reads a keyword and a type from
 * its arguments, starts a mixed search on its own SearchResultViewModel, and renders whatever
 * sections that model holds as one Compose lazy list. A second SearchViewModel, shared through the
 * grandparent fragment, supplies the promotion data and the hasMore flag for the first request.
 * That shared model also receives new searches and page index changes from the list. Sections
 * appear in a fixed order and only when their data is present: error correction, direct results,
 * songs, related searches, MVs, songlists, albums and singers.
 */
package com.tencent.qqmusiclite.fragment.search.searchresult

import app.compose.util.LazyValue
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import com.tencent.qqmusic.business.song.parser.SearchSongInfoParser
import com.tencent.qqmusic.core.find.SearchResultBodyRelatedGson
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import com.tencent.qqmusiclite.fragment.search.model.SearchViewModel
import search.nav.IndicatorRef
import search.nav.SearchItemNavigator
import com.tencent.qqmusiclite.fragment.search.searchresult.view.DirectContent
import com.tencent.qqmusiclite.fragment.search.searchresult.view.PromotionItemWrapper
import com.tencent.qqmusiclite.fragment.search.searchresult.view.ErrorCorrectContent
import com.tencent.qqmusiclite.fragment.search.searchresult.view.MoreSongVersion
import com.tencent.qqmusiclite.fragment.search.searchresult.view.UniversalItemWrapper
import search.result.viewmodel.SearchResultViewModel
import search.result.viewmodel.ellipsize
import com.tencent.qqmusiclite.fragment.search.view.FlowLayout
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.songItem
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import app.ui.style.surfaceColor
import com.tencent.qqmusiclite.ui.widget.LocalActiveNavigateUtil
import com.tencent.qqmusiclite.ui.widget.PageContainer
import com.tencent.qqmusiclite.ui.widget.mv.VerticalMvItemFromSearch
import app.ui.theme.SearchUriBuilder

/**
 * Both view models are created lazily, on first access, which happens in onCreate.
 */
class MixSearchResultFragment : Fragment() {
    /**
     * Scoped to this fragment, so it holds this page's keyword, result lists, page state and list
     * scroll state.
     */
    private val mixViewModel: SearchResultViewModel by viewModels()

    /**
     * Owned by the grandparent fragment, so siblings under the same grandparent share one
     * instance. requireParentFragment throws IllegalStateException if this fragment is not nested
     * two levels deep when the model is first accessed.
     */
    private val searchViewModel: SearchViewModel by viewModels(
        ownerProducer = { requireParentFragment().requireParentFragment() }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when no arguments were set or the key is absent. The page then shows an empty
        // keyword and skips the error correction block.
        mixViewModel.keyword = arguments?.getString("KEY_KEYWORD")
        // The 100 fallback applies only when arguments is null. With a Bundle that lacks the key,
        // getInt returns 0 instead.
        mixViewModel.searchType = arguments?.getInt("KEY_SEARCH_TYPE") ?: 100

        // The promotion is copied from the shared model before the request, so the search starts
        // with it already set.
        mixViewModel.promotionGson = searchViewModel.getPromotion()
        MLog.d("MixSearchResultFragment", "keyword : ${mixViewModel.keyword}")
        // Runs on each onCreate, so recreating the fragment issues the request again. The shared
        // hasMore flag is passed through, while the refresh path below calls requestMixSearch
        // without arguments.
        mixViewModel.requestMixSearch(searchViewModel.hasMore)
    }

    /**
     * The view is a ComposeView whose content is set here. Composition runs later, once the view
     * is attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                QQMusicTheme {
                    // Both locals are built at composition time. Dimensions come from the current
                    // resource configuration, and the navigator's NavController is found by
                    // walking up from this ComposeView, which only succeeds once the view sits
                    // inside a navigation host.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalActiveNavigateUtil provides SearchItemNavigator(
                            Navigation.findNavController(this@apply),
                            this@apply.context
                        )
                    ) {
                        SearchResultMixPage()
                    }
                }
            }
        }

    /**
     * Builds the related search words as Android views inside Compose. The factory runs once, when
     * the AndroidView enters composition, so the buttons reflect the list as passed at that time.
     * With no update block, later changes to relateds do not add or remove buttons.
     */
    @Composable
    fun SearchRelatedLayout(relateds: List<SearchResultBodyRelatedGson>) {
        AndroidView(
            factory = { context ->
                FlowLayout(context).apply {
                    // Set before any children are added.
                    maxLines = 2

                    // Each word becomes one inflated TextView. Inflating with attachToRoot false
                    // gives it layout params from this FlowLayout without attaching it, and
                    // addView then attaches it exactly once.
                    relateds.forEach { related ->
                        val btn = LayoutInflater.from(this@MixSearchResultFragment.context)
                            .inflate(
                                R.layout.search_hot_word_item,
                                this,
                                false
                            ) as TextView
                        btn.text = related.displayWord
                        btn.setOnClickListener {
                            // Words with a null searchWord show their text but do nothing on
                            // click. The SearchUriBuilder keyword is assigned before search, so it
                            // is already set when the shared model starts the new search.
                            related.searchWord?.let { kw ->
                                SearchUriBuilder.keyword = "recommendword"
                                searchViewModel.search(kw)
                            }
                        }
                        addView(btn)
                    }
                }
            },
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.search_left_and_right_margin))
        )
    }

    /**
     * Composes the whole result list. PageContainer decides from pageState whether to show
     * loading, empty or content. The ellipsized keyword is formatted into both hints, and a null
     * keyword becomes an empty string there.
     */
    @Composable
    fun SearchResultMixPage() {
        val keyword = mixViewModel.keyword?.ellipsize().orEmpty()
        PageContainer(
            pageState = mixViewModel.pageState,
            loadingHintText = stringResource(R.string.search_page_loading_hint_text, keyword),
            emptyHintText = stringResource(R.string.search_page_empty_hint_text, keyword),
            onRefresh = { mixViewModel.requestMixSearch() }
        ) {
            // Read here, in composable scope, because dimensionResource cannot be called inside
            // the non-composable LazyColumn2 builder below.
            val minibarHeight =
                dimensionResource(R.dimen.minibar_height_with_bottom_margin)
            // Read once per composition and used for both the song rows and the version lists, so
            // they all highlight the same current song.
            val curId = mixViewModel.curSongId
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colors.surfaceColor)
                    .fillMaxSize()
            ) {
                // Passing the model's listState keeps the scroll position in the view model rather
                // than in composition.
                LazyColumn2(
                    state = mixViewModel.listState
                ) {
                    // Error correction needs both non-empty suggestions and a non-empty keyword.
                    // If either is missing, nothing is emitted.
                    mixViewModel.qcItems
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            if (!mixViewModel.keyword.isNullOrEmpty()) {
                                item {
                                    ErrorCorrectContent(
                                        searchViewModel,
                                        mixViewModel.keyword!!,
                                        mixViewModel.qcItems!!
                                    )
                                }
                            }
                        }

                    // Shown when either list has entries. A null list is replaced by an empty one,
                    // so DirectContent always receives two lists.
                    if (!mixViewModel.verticalDirectItems.isNullOrEmpty() || !mixViewModel.lateralDirectItems.isNullOrEmpty()) {
                        item {
                            DirectContent(
                                verticalList = mixViewModel.verticalDirectItems ?: listOf(),
                                lateralList = mixViewModel.lateralDirectItems ?: listOf()
                            )
                        }
                    }

                    // The song section is a spacer, a header row, the song rows, a spacer and an
                    // optional footer. None of it is emitted for a null or empty list.
                    mixViewModel.songs
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            item {
                                Spacer(modifier = Modifier.height(15.dp))
                            }
                            item {
                                Row {
                                    SearchItemsHeader(stringResource(R.string.search_page_mix_search_songs))
                                    Spacer(modifier = Modifier.width(15.dp))
                                    // Plays from position 0 of songInfoList. That is a separate
                                    // property from songs, which the rows below parse on their
                                    // own.
                                    SearchPlayAllButton {
                                        MusicUtil.initPlayListAndPlayUsePos(
                                            9,
                                            0L,
                                            mixViewModel.songInfoList,
                                            0,
                                            0
                                        )
                                    }
                                }
                            }
                            // Each row parses its raw song into a SongInfo while composing. That
                            // SongInfo drives the row, its events, its selection state and the
                            // promotion indicator.
                            itemsIndexed(mixViewModel.songs!!) { index, song ->
                                val songInfo = SearchSongInfoParser.parse(song)
                                songItem(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(59.dp),
                                    song = songInfo,
                                    onEvent = { type, _ ->
                                        when (type) {
                                            // Event 8 queues only this one song through
                                            // addToNextAndPlay, and event 9 opens the action
                                            // sheet. Any other event type is ignored.
                                            8 -> MusicUtil.addToNextAndPlay(9, 0L, listOf(songInfo), 0, 0)
                                            9 -> showActionSheet(songInfo)
                                        }
                                    },
                                    selected = curId == songInfo.id,
                                    preStartPadding = 15.dp,
                                    preEndPadding = 13.dp
                                )
                                // The promotion is drawn inside the same lazy item, directly
                                // beneath the matching row, so it appears at most once. For
                                // example, a firstHiresSongIndex of 2 puts it under the third
                                // song. If the index matches no row, or the item is null, nothing
                                // is shown.
                                if (index == mixViewModel.firstHiresSongIndex && mixViewModel.hiresPromotionItem != null) {
                                    PromotionItemWrapper(
                                        mixViewModel.hiresPromotionItem!!,
                                        IndicatorRef(
                                            mixViewModel.hiresPromotionItem!!.contentType, songInfo
                                        )
                                    )
                                }
                                // Read from the raw song list by index rather than from songInfo.
                                // An empty or null group shows no version list.
                                val grp = mixViewModel.songs!![index].grp
                                if (!grp.isNullOrEmpty()) {
                                    MoreSongVersion(
                                        grp,
                                        this@MixSearchResultFragment::showActionSheet,
                                        curId
                                    )
                                }
                            }
                            item {
                                Spacer(modifier = Modifier.height(15.dp))
                            }
                            if (!mixViewModel.songsShowMore.isNullOrEmpty()) {
                                item {
                                    // Every footer follows the same pattern: it writes a fixed
                                    // number into the shared model's pageCount. The numbers are 1
                                    // for songs, 2 for MVs, 3 for songlists, 4 for albums and 5
                                    // for singers. A new LazyValue is written on each click, and a
                                    // footer appears only when its show-more text is non-empty.
                                    SearchItemsFooter(mixViewModel.songsShowMore!!) {
                                        searchViewModel.pageCount.value = LazyValue(1)
                                    }
                                }
                            }
                        }

                    mixViewModel.relateds
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            // The header, the word buttons and the spacer share one lazy item, so
                            // they scroll as a unit.
                            item {
                                SearchItemsHeader(stringResource(R.string.search_page_mix_search_others_searching))
                                SearchRelatedLayout(mixViewModel.relateds!!)
                                Spacer(modifier = Modifier.size(25.dp))
                            }
                        }

                    mixViewModel.mvs
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            item {
                                SearchItemsHeader(stringResource(R.string.search_page_mix_search_videos))
                                Spacer(modifier = Modifier.height(5.dp))
                                // A nested horizontal list inside one vertical item. The
                                // horizontal content padding keeps the first and last cards 15 dp
                                // from the edges.
                                LazyRow(
                                    contentPadding = PaddingValues(horizontal = 15.dp)
                                ) {
                                    itemsIndexed(mixViewModel.mvs!!) { index, mv ->
                                        VerticalMvItemFromSearch(mv)
                                        // Gaps go only between cards. Three MVs give two 8 dp
                                        // spacers, with none after the last card.
                                        if (index != mixViewModel.mvs!!.lastIndex) {
                                            Spacer(modifier = Modifier.requiredWidth(8.dp))
                                        }
                                    }
                                }
                            }
                            item {
                                Spacer(modifier = Modifier.height(15.dp))
                            }
                            if (!mixViewModel.mvShowMore.isNullOrEmpty()) {
                                item {
                                    SearchItemsFooter(mixViewModel.mvShowMore!!) {
                                        searchViewModel.pageCount.value = LazyValue(2)
                                    }
                                }
                            }
                        }

                    mixViewModel.songlists
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            item {
                                SearchItemsHeader(stringResource(R.string.search_page_mix_search_songlists))
                            }
                            // Songlists, albums and singers all render their entries through the
                            // same UniversalItemWrapper, one lazy item per entry.
                            itemsIndexed(mixViewModel.songlists!!) { _, songlist ->
                                UniversalItemWrapper(songlist)
                            }
                            item {
                                Spacer(modifier = Modifier.height(15.dp))
                            }
                            if (!mixViewModel.songlistShowMore.isNullOrEmpty()) {
                                item {
                                    SearchItemsFooter(mixViewModel.songlistShowMore!!) {
                                        searchViewModel.pageCount.value = LazyValue(3)
                                    }
                                }
                            }
                        }

                    mixViewModel.albums
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            item {
                                SearchItemsHeader(stringResource(R.string.search_page_mix_search_albums))
                            }
                            itemsIndexed(mixViewModel.albums!!) { _, album ->
                                UniversalItemWrapper(album)
                            }
                            item {
                                Spacer(modifier = Modifier.height(15.dp))
                            }
                            if (!mixViewModel.albumShowMore.isNullOrEmpty()) {
                                item {
                                    SearchItemsFooter(mixViewModel.albumShowMore!!) {
                                        searchViewModel.pageCount.value = LazyValue(4)
                                    }
                                }
                            }
                        }

                    mixViewModel.singers
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            item {
                                SearchItemsHeader(stringResource(R.string.search_page_mix_search_singers))
                            }
                            itemsIndexed(mixViewModel.singers!!) { _, singer ->
                                UniversalItemWrapper(singer)
                            }
                            item {
                                Spacer(modifier = Modifier.height(15.dp))
                            }
                            if (!mixViewModel.singersShowMore.isNullOrEmpty()) {
                                item {
                                    SearchItemsFooter(mixViewModel.singersShowMore!!) {
                                        searchViewModel.pageCount.value = LazyValue(5)
                                    }
                                }
                            }
                        }

                    // Always emitted, even when no section has data, so the last content can
                    // scroll clear of an area as tall as the minibar dimension.
                    item {
                        Spacer(
                            modifier = Modifier.size(minibarHeight)
                        )
                    }
                }
            }
        }
    }

    /**
     * Used by the song rows and the version lists. requireActivity throws if the fragment is no
     * longer attached. The fragment itself is also handed to the sheet.
     */
    fun showActionSheet(info: SongInfo) {
        PlayListActionSheet(requireActivity(), info, this).show()
    }

    companion object {
        /**
         * Stores the keyword and type under the same keys that onCreate reads. A fragment built
         * this way always has arguments, so the 100 fallback is never reached.
         */
        fun newInstance(
            keyword: String,
            type: Int
        ): MixSearchResultFragment {
            return MixSearchResultFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_KEYWORD", keyword)
                    putInt("KEY_SEARCH_TYPE", type)
                }
            }
        }
    }
}
