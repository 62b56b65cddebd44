/*
 * Builds the local songs screen that lists groups of local songs, one row per entry of the view
 * model's localSongMapState, between a search box header, a top bar or search hint, and a footer.
 * LocalViewByPage reads the page state, search text and map from LocalSongViewModel and passes
 * each entry to LocalSongItem. LocalSongItem picks a singer, album or folder row by viewByType,
 * and a click on it opens the related songs detail for that entry. When a search finds nothing,
 * the empty content and the footer both offer an online search with the same keyword. The object
 * holds two lazy-list item lambdas: a scanning notice and a bottom spacer.
 */
package com.tencent.qqmusiclite.ui.shelfcard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiccommon.statistics.superset.reports.ReportHelper
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.tencent.qqmusic.data.entity.FilterDirInfo
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo
import com.tencent.qqmusiclite.fragment.my.local.viewmodel.LocalSongViewModel
import com.tencent.qqmusiclite.fragment.navigateToRelatedSongsDetail
import com.tencent.qqmusiclite.fragment.navigateToSearch
import com.tencent.qqmusiclite.fragment.search.searchresult.model.TYPE
import com.tencent.qqmusiclite.fragment.search.searchresult.view.UniversalItem
import app.localmusic.scan.LocalSongImage
import com.tencent.qqmusiclite.ui.favor.HintText
import com.tencent.qqmusiclite.ui.favor.OnlineSearchButton
import com.tencent.qqmusiclite.ui.favor.truncateTitle
import com.tencent.qqmusiclite.ui.search.DetailPageSearchBox
import app.ui.style.hintColor
import com.tencent.qqmusiclite.ui.widget.FolderItem
import com.tencent.qqmusiclite.ui.widget.localMusicTopBar
import com.tencent.qqmusiclite.ui.widget.BasePageCenterView
import com.tencent.qqmusiclite.ui.widget.PageContainerWithHeader
import com.tencent.qqmusiclite.ui.widget.LocalFragment
import com.tencent.qqmusiclite.util.jetpack.PageState

/**
 * The scanning item sends an exposure report each time it is composed, then shows the scan notice
 * with 10dp above and below it.
 */
object `ComposableSingletons$LocalViewByPageKt` {

    // List item shown while local songs are being scanned
    val scanningItem: @Composable LazyItemScope.() -> Unit = {
        ReportHelper.expoReport(5002413)
        IncrementalScanView(
            stringResource(R.string.local_song_add_scanning),
            Modifier.padding(top = 10.dp, bottom = 10.dp)
        )
    }

    val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(129.5.dp))
    }
}


/**
 * isLoading forces PageState.Loading whatever vm.pageState2 holds, and showScanningItem puts a
 * centred 40dp scanning message row ahead of the top bar row.
 */
@Composable
fun LocalViewByPage(vm: LocalSongViewModel, isLoading: Boolean = false, showScanningItem: Boolean = false) {
    //根据不同的显示类型，进行打点上报
    ReportHelper.expoReport(ReportHelper.viewByTypeToViewByPageExpoId(vm.viewByType))
    // The header search box and the list share vm.lazyListState, and emptyContent's retry button
    // opens search with vm.searchInput, which the message shows shortened by truncateTitle.
    PageContainerWithHeader(
        pageState = if (isLoading) PageState.Loading else vm.pageState2,
        header = {
            item {
                DetailPageSearchBox(stringResource(vm.searchHintRes), searchableViewModel = vm, listState = vm.lazyListState, reportId = 1003059)
            }
        },
        listState = vm.lazyListState,
        loadingHintText = stringResource(R.string.qqmusic_loading_text),
        emptyContent = {
            val fragment = LocalFragment.current
            BasePageCenterView(
                modifier = Modifier.matchParentSize(),
                networkPlaceHolderImage = rememberVectorPainter(ImageVector.vectorResource(R.drawable.ic_online_search_icon)),
                networkErrorString = stringResource(R.string.search_page_search_box_song_empty_hint, truncateTitle(vm.searchInput)),
                retryString = stringResource(R.string.search_page_search_online),
                onClickRetry = {
                    fragment.navigateToSearch(keyword = vm.searchInput)
                }
            )
        }
    ) {
        // scanning item
        if (showScanningItem) {
            item {
                val message = stringResource(id = R.string.qqmusic_scanner_scanning_msg)
                Text(
                    text = message,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .padding(16.dp)
                        .wrapContentSize(Alignment.Center)
                )
            }
        }
        item {
            // There are three cases: with no search text, the top bar is titled with the number of
            // map entries (12 entries put 12 into barTitleRes). Text that is only whitespace shows
            // nothing in this row. Any other text shows the favorTextRes hint holding the query.
            if (vm.searchInput.isEmpty()) {
                localMusicTopBar(
                    icon = R.drawable.play_me,
                    title = stringResource(vm.barTitleRes, vm.localSongMapState.size),
                    onTitleClick = null,
                    showViewBy = true,
                    showSort = false,
                    showSelect = false
                )
            } else {
                if (vm.searchInput.isNotBlank()) {
                    val resultTextRes = vm.favorTextRes
                    HintText(
                        Modifier
                            .padding(horizontal = 15.dp)
                            .padding(top = 11.dp, bottom = 4.dp)
                            .height(17.dp),
                        stringResource(resultTextRes, vm.searchInput)
                    )
                }
            }
        }
        // Each map entry becomes a pair of song info and a value whose get() result is passed to
        // LocalSongItem as index, and the rows follow the map's iteration order.
        val localSongMapStateList = vm.localSongMapState.toList()
        itemsIndexed(localSongMapStateList) { _, (localSongInfo, count) ->
            LocalSongItem(vm, localSongInfo, count.get())
        }
        // In the footer, search text gives a button that searches online for the same text;
        // without it, the show-all-songs hint appears.
        item {
            val fragment = LocalFragment.current
            if (vm.searchInput.isNotEmpty()) {
                OnlineSearchButton {
                    fragment.navigateToSearch(keyword = vm.searchInput)
                }
            } else {
                HandleEmptyContent()
            }
        }
        // Trailing 60dp gap after the footer row.
        item {
            Spacer(modifier = Modifier.height(60.dp))
        }

    }
}

/**
 * A centred 11sp line in the theme's hint colour, shown in the footer only when no search text is
 * entered.
 */
@Composable
private fun HandleEmptyContent() {
    val text = stringResource(id = R.string.qqmusic_show_all_local_songs)
    Text(
        text = text,
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
        color = MaterialTheme.colors.hintColor,
        fontSize = 11.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * index is the number filled into every subtitle through local_shou; for folders it is also the
 * third FilterDirInfo argument.
 */
@Composable
private fun LocalSongItem(viewModel: LocalSongViewModel, localSongInfo: LocalSongInfo, index: Int) {
    val fragment = LocalFragment.current
    // A click first reports by viewByType, then navigates using the view model's current
    // viewByLayoutType and the entry's displayTitle as the keyword.
    val modifier = Modifier.clickable {
        ReportHelper.safeClickReport(ReportHelper.viewByTypeToListItemByClickId(viewModel.viewByType))
        val layoutType = viewModel.viewByLayoutType
        val keyword = localSongInfo.displayTitle
        fragment.navigateToRelatedSongsDetail(layoutType, keyword, localSongInfo)
    }
    // Any viewByType other than 1, 2 or 3 leaves this Box with no content.
    Box(modifier = modifier) {
        // 1: singer, 2: album, 3: folder
        when (viewModel.viewByType) {
            // The singer and album rows differ only in TYPE and in the second getImageUrl
            // argument, 0 or 1.
            1 -> UniversalItem(
                type = TYPE.SINGER,
                picUrl = LocalSongImage.getInstance().getImageUrl(localSongInfo, 0),
                title = localSongInfo.displayTitle,
                subtitle = stringResource(R.string.local_shou, index)
            )

            2 -> UniversalItem(
                type = TYPE.ALBUM,
                picUrl = LocalSongImage.getInstance().getImageUrl(localSongInfo, 1),
                title = localSongInfo.displayTitle,
                subtitle = stringResource(R.string.local_shou, index)
            )

            // The subtitle joins the count text and the lowercased parentPath with a full-width
            // comma, so a folder at /Music/Pop shows /music/pop after the count.
            3 -> FolderItem(
                title = localSongInfo.displayTitle,
                subtitle = stringResource(R.string.local_shou, index) + "， " + localSongInfo.parentPath.lowercase(),
                filterDirInfo = FilterDirInfo(localSongInfo.parentPath, 1, index),
                localSongInfo = localSongInfo,
                vm = viewModel
            )

            else -> {}
        }
    }
}
