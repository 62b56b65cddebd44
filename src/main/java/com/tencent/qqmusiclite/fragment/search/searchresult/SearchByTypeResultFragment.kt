/*
 * Shows the results of one search type for a keyword as a Compose lazy list inside a fragment. In
 * onCreate the fragment copies the keyword and type from its arguments onto its own
 * SearchResultViewModel, takes the promotion from the SearchViewModel it shares with the host two
 * fragment levels up, and starts the search. On each composition the page reads the list state,
 * songs and other result lists from that model. Paging is driven by composition: drawing the last
 * song calls loadMore, and drawing the last entry of another result list calls requestMixSearch.
 * LazyListScope extensions add the filter chips and the generic result sections, and playAll draws
 * the play-all row.
 */
package com.tencent.qqmusiclite.fragment.search.searchresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.search.model.SearchViewModel
import search.nav.IndicatorRef
import search.nav.SearchItemNavigator
import search.result.viewmodel.SearchResultViewModel
import search.result.viewmodel.ellipsize
import com.tencent.qqmusiclite.fragment.search.searchresult.view.ErrorCorrectContent
import com.tencent.qqmusiclite.fragment.search.searchresult.view.MoreSongVersion
import com.tencent.qqmusiclite.fragment.search.searchresult.view.PromotionItemWrapper
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.songItem
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.theme.pageBackground
import com.tencent.qqmusiclite.ui.widget.LocalActiveNavigateUtil
import com.tencent.qqmusiclite.ui.widget.PageContainerWithHeader
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import app.res.DrawableRes
import app.res.StringRes
import app.ui.style.AppTextStyles
import com.tencent.qqmusic.core.find.SearchResultItemMVGson
import com.tencent.qqmusiclite.fragment.search.searchresult.view.Chip
import com.tencent.qqmusiclite.fragment.search.searchresult.view.UniversalItemWrapper

/**
 * Build instances with newInstance. onCreate reads the keyword and type from the arguments, so
 * without arguments the keyword stays null and the type falls back to 100.
 */
class SearchByTypeResultFragment : BaseThemeFragment() {
    /**
     * Scoped to this fragment, so each result fragment keeps its own keyword, type, lists and
     * paging state.
     */
    val searchByTypeViewModel: SearchResultViewModel by viewModels()

    // Shared with the search page that hosts this fragment two levels up
    val parentViewModel: SearchViewModel by viewModels({ requireParentFragment().requireParentFragment() })

    companion object {
        // The two keys written here must match the keys read back in onCreate.
        fun newInstance(keyword: String, searchType: Int): SearchByTypeResultFragment {
            val fragment = SearchByTypeResultFragment()
            fragment.arguments = Bundle().apply {
                putString("KEY_KEYWORD", keyword)
                putInt("KEY_SEARCH_TYPE", searchType)
            }
            return fragment
        }
    }

    @Composable
    fun SearchByTypeResultPage() {
        val minibarHeight = dimensionResource(id = R.dimen.minibar_height_with_bottom_margin)
        val currentSongId = searchByTypeViewModel.curSongId
        // A null keyword becomes an empty string here, so the hint strings are still formatted.
        val keyword = searchByTypeViewModel.keyword?.ellipsize() ?: ""
        val pageState = searchByTypeViewModel.pageState
        val loadingHintText = stringResource(R.string.search_page_loading_hint_text, keyword)
        val selectedHintText = stringResource(R.string.search_page_empty_hint_text, keyword)
        val lazyListState = searchByTypeViewModel.listState
        val modifier = Modifier
            .background(MaterialTheme.colors.pageBackground)
            .fillMaxSize()
        // Pull-to-refresh is wired to loadMore, the same call that composition makes when it
        // reaches the last song.
        PageContainerWithHeader(
            pageState = pageState,
            loadingHintText = loadingHintText,
            emptyHintText = selectedHintText,
            listState = lazyListState,
            onRefresh = { searchByTypeViewModel.loadMore() },
            header = {
                //推荐词区域
                if (!searchByTypeViewModel.qcItems.isNullOrEmpty() && !searchByTypeViewModel.keyword.isNullOrEmpty()) {
                    // Shown only when both the correction items and the keyword are non-empty; the
                    // non-null assertions below rely on that check.
                    item {
                        ErrorCorrectContent(
                            parentViewModel,
                            searchByTypeViewModel.keyword!!,
                            searchByTypeViewModel.qcItems!!
                        )
                    }
                }
                if (searchByTypeViewModel.searchType == 4) {
                    searchFilter(searchByTypeViewModel, parentViewModel)
                }
            },
            modifier = modifier
        ) {
            if (!searchByTypeViewModel.songs.isNullOrEmpty()) {
                //播放全部
                item {
                    // The row plays songInfoList starting at position 0, but the count it shows is
                    // the size of songs.
                    playAll(
                        { MusicUtil.initPlayListAndPlayUsePos(9, 0L, searchByTypeViewModel.songInfoList, 0, 13) },
                        searchByTypeViewModel.songs!!.size
                    )
                }
                //单曲
                itemsIndexed(searchByTypeViewModel.songs!!) { index, song ->
                    // Reaching the last song triggers loading of the next page
                    if (index == searchByTypeViewModel.songs!!.lastIndex && searchByTypeViewModel.hasMore) {
                        searchByTypeViewModel.loadMore()
                    }
                    // Captured by the event lambda and the promotion indicator so that both act on
                    // this row's song.
                    val itemSongInfo = searchByTypeViewModel.songs!![index].toSongInfo()
                    songItem(
                        modifier = Modifier.fillMaxWidth().requiredHeight(59.dp),
                        song = song.toSongInfo(),
                        onEvent = { action, _ ->
                            when (action) {
                                // Queues just this one song to play next, not the whole result
                                // list.
                                8 -> MusicUtil.addToNextAndPlay(9, 0L, listOf(itemSongInfo), 0, 0)
                                9 -> showActionSheet(itemSongInfo)
                            }
                        },
                        selected = currentSongId == song.id,
                        preStartPadding = 15.dp,
                        preEndPadding = 13.dp
                    )
                    // The promotion goes directly after the song whose index equals
                    // firstHiresSongIndex; for example, an index of 2 places it below the third
                    // song.
                    if (index == searchByTypeViewModel.firstHiresSongIndex && searchByTypeViewModel.hiresPromotionItem != null) {
                        PromotionItemWrapper(
                            searchByTypeViewModel.hiresPromotionItem!!,
                            IndicatorRef(searchByTypeViewModel.hiresPromotionItem!!.contentType, itemSongInfo)
                        )
                    }
                    // A non-empty grp list is drawn as extra versions under the song. It gets the
                    // same action-sheet handler and current song id, so a playing version is
                    // highlighted too.
                    val grp = searchByTypeViewModel.songs!![index].grp
                    if (!grp.isNullOrEmpty()) {
                        MoreSongVersion(grp, ::showActionSheet, currentSongId)
                    }
                }
                // Adds a loading row after the songs while a further page is being fetched.
                if (searchByTypeViewModel.isLoadingMore()) {
                    item { Loading() }
                }
            }
            //视频
            searchResultList(searchByTypeViewModel, searchByTypeViewModel.mvs)
            //歌单
            searchResultList(searchByTypeViewModel, searchByTypeViewModel.songlists)
            //专辑
            searchResultList(searchByTypeViewModel, searchByTypeViewModel.albums)
            //歌手
            searchResultList(searchByTypeViewModel, searchByTypeViewModel.singers)
            // Leaves blank space at the end of the list equal to the minibar height dimension,
            // including its bottom margin.
            item { Spacer(modifier = Modifier.height(minibarHeight)) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchByTypeViewModel.keyword = arguments?.getString("KEY_KEYWORD")
        // Bundle.getInt returns 0 for a missing key, so 100 applies only when the arguments
        // themselves are null.
        searchByTypeViewModel.searchType = arguments?.getInt("KEY_SEARCH_TYPE") ?: 100
        searchByTypeViewModel.promotionGson = parentViewModel.getPromotion()
        MLog.d("SearchByTypeResultFragment", "[onCreate] keyword:${searchByTypeViewModel.keyword}")
        // The search starts only after the keyword, type and promotion have been set on the view
        // model. hasMore from the shared parent model is passed through.
        searchByTypeViewModel.requestSearch(parentViewModel.hasMore)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // findNavController and context resolve against the ComposeView, because it is the
        // receiver of apply.
        return ComposeView(requireContext()).apply {
            setContent {
                QQMusicTheme {
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalActiveNavigateUtil provides SearchItemNavigator(findNavController(), context)
                    ) {
                        SearchByTypeResultPage()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume: false is reported when the page pauses and true when it resumes.
        searchByTypeViewModel.reportClickExpo(false)
    }

    override fun onResume() {
        super.onResume()
        searchByTypeViewModel.reportClickExpo(true)
    }

    fun showActionSheet(song: SongInfo) {
        val act = requireActivity()
        // The sheet is built with the activity and this fragment for the chosen song.
        PlayListActionSheet(act, song, this).show()
    }
}

@Composable
fun playAll(playAllClicked: () -> Unit, size: Int) {
    // Remembered so the same interaction source survives recomposition. With indication set to
    // null, a click shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 9.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    playAllClicked()
                }
            )
    ) {
        Image(
            painter = painterResource(id = DrawableRes.play_me),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 10.dp)
                .size(24.dp)
        )
        // The song count is formatted into the label, so a size of 20 gives the play-all text with
        // 20 in it.
        Text(
            text = stringResource(
                StringRes.search_page_songs_play_all,
                size
            ),
            style = AppTextStyles.labelMedium()
        )
    }
}

/**
 * Adds nothing to the list when there are no filter groups. Each inner list of externInfoLists is
 * one horizontal row of chips, and its index is the row number passed to the selection calls.
 */
fun LazyListScope.searchFilter(context: SearchResultViewModel, searchViewModel: SearchViewModel) {
    val externLists = context.externInfoLists
    if (externLists.isNullOrEmpty()) {
        return
    }
    // Read once, when the items are added. A click writes the negated value back to the view
    // model, and the next rebuild of the list picks it up.
    val showExternInfo = context.showExternInfo
    item {
        val color = MaterialTheme.colors
        // The icon depends on both the toggle state and whether the theme is light, which gives
        // four drawables.
        val packUpImageId = if (showExternInfo) {
            if (color.isLight) {
                DrawableRes.ic_showmore_white
            } else {
                DrawableRes.ic_showmore_black
            }
        } else {
            if (color.isLight) {
                DrawableRes.ic_packup_white
            } else {
                DrawableRes.ic_packup_black
            }
        }
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        context.showExternInfo = !showExternInfo
                    }
                )
                .padding(start = 15.dp, top = 18.dp, end = 0.dp, bottom = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = if (showExternInfo) stringResource(id = StringRes.search_mv_more_title_extend) else stringResource(
                    id = StringRes.search_mv_more_title_close
                ),
                style = AppTextStyles.labelSmall()
            )
            Image(
                painter = painterResource(id = packUpImageId), contentDescription = "",
                modifier = Modifier
                    .size(20.dp)
                    .padding(horizontal = 0.dp, vertical = 1.5.dp)
            )
        }
    }

    // The chip rows are drawn only while showExternInfo is false, the same state that selects the
    // packup icon and the close title.
    if (!showExternInfo) {
        item {
            Spacer(modifier = Modifier.height(13.5.dp))
        }
        itemsIndexed(context.externInfoLists!!) { row, chips ->
            LazyRow(
                modifier = Modifier.height(30.dp),
                contentPadding = PaddingValues(horizontal = 15.dp)
            ) {
                // Selection is checked and changed by row and chip together. selectFilter also
                // receives the shared model's hasMore value.
                itemsIndexed(chips) { index, chip ->
                    Chip(
                        text = chip.name,
                        selected = context.isFilterSelected(row, chip),
                        onClick = { context.selectFilter(row, chip, searchViewModel.hasMore) },
                        textStyle = AppTextStyles.labelLarge()
                    )
                    // Spacing goes only between chips, never after the last one.
                    if (chips.lastIndex != index) {
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                }
            }
            // Rows are separated by 12dp, with none after the final row; with three rows, spacers
            // follow rows 0 and 1 only.
            if (context.externInfoLists!!.lastIndex != row) {
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
        item {
            Spacer(modifier = Modifier.height(4.dp))
        }
    }
}

/**
 * Used for the MV, song list, album and singer sections. An empty or null list adds no items, not
 * even its top spacer.
 */
fun LazyListScope.searchResultList(context: SearchResultViewModel, resultList: List<Any>?) {
    if (resultList.isNullOrEmpty()) {
        return
    }
    item {
        Spacer(modifier = Modifier.height(10.dp))
    }
    itemsIndexed(resultList) { index, result ->
        if (index == resultList.lastIndex) {
            // Composing the last entry of a section requests the next mixed-search page, but only
            // when isReadyToSearch allows it.
            if (context.isReadyToSearch()) {
                context.requestMixSearch()
            }
        }
        UniversalItemWrapper(item = result)
        // 只有 mv item 有距上方10dp，当前 item 是 mv item 且不是最后一项，添加上 spacer
        if (result is SearchResultItemMVGson && index != resultList.lastIndex) {
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
    if (context.isLoadingMore()) {
        item {
            // TODO 加载更多态效果
        }
    }
}
