/*
 * Renders a list of MV entries inside a lazy column over a gradient background, choosing between
 * an empty-state view, a search-empty view and the list rows with a header. It also draws a
 * centered overlay on top for the network-error view or a loading spinner. The caller owns all
 * data and paging state, and this code only reports events back through the callbacks.
 * fastScrollBarIndex 0 changes the behaviour in four places: the empty text, whether the search
 * box appears, the last-row padding and the trailing widget. Reaching the end of the loaded rows
 * calls onLoadMoreRequest.
 */
package com.tencent.qqmusiclite.ui.favor

import com.tencent.qqmusiclite.ui.StatusBarHeightPx
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.statusBarHeight
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView
import com.tencent.qqmusiclite.ui.search.SearchBoxNative
import com.tencent.qqmusiclite.ui.widget.mv.MvItemFromInfo

import app.favorite.mv.MvFavorDto
import com.tencent.qqmusiclite.ui.theme.iconColor
import com.tencent.qqmusiclite.ui.theme.pageBackground
import com.tencent.qqmusiclite.ui.theme.primaryText
import com.tencent.qqmusiclite.ui.theme.secondaryText

/**
 * MV 列表
 */
@Composable
fun commonMVPage(
    isOnline: Boolean,
    mvList: List<MvFavorDto.MvDetail>,
    onItemClicked: (index: Int) -> Unit,
    selectPageShow: () -> Unit,
    showSearchPage: Boolean = false,
    onSearchClose: () -> Unit = {},
    fastScrollBarIndex: Int = -1,
    onSearchClicked: () -> Unit = {},
    showMvLoadingView: Boolean = false,
    onFooterClicked: (Int) -> Unit = {},
    currentPageSize: Int = 1,
    onLoadMoreRequest: () -> Unit = {},
    totalMVCount: Int,
    onTextFieldChanged: (String) -> Unit = {},
    onTextFieldValueChange: (String) -> Unit = {},
    showNetworkErrorHint: Boolean = false,
    onRetryButtonClick: () -> Unit = {},
    searchMVText: String = "",
    screenHeight: Int = 0
) {
    // The tint fades from 4% black to the page background over 40 px in light theme; in dark theme
    // endY is 0, so the band has no height.
    Box(
        Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    colors = listOf(Color(0f, 0f, 0f, 0.04f), MaterialTheme.colors.pageBackground),
                    endY = if (MaterialTheme.colors.isLight) 40f else 0f
                )
            )
    ) {
        // 列表可用高度，用于让空态内容垂直居中
        val contentHeight = LocalDimens.current.screenHeightDp - 87 - StatusBarHeightPx()
        // Centers the search-empty block (icon plus hint) in the available height, e.g.
        // contentHeight 600 gives (600 - 76 - 178) / 2 = 173, used as dp padding.
        val searchEmptyTopPadding = (contentHeight - 76 - 178) / 2
        // Same centering for the single-line empty text, e.g. contentHeight 600 gives (600 - 26) /
        // 2 = 287.
        val emptyTopPadding = (contentHeight - 26) / 2
        // Remembered across recompositions and handed to SearchBoxNative with a setter lambda, so
        // the search box can change it.
        var stateBarVisible by remember {
            mutableStateOf(false)
        }
        // Index 0 picks one empty message resource; any other index picks the other.
        val FavorEmptyText = if (fastScrollBarIndex == 0) {
            stringResource(id = R.string.qq_music_recent_mv_empty)
        } else {
            stringResource(id = R.string.qq_music_favor_mv_empty)
        }
        // The same list state goes to both LazyColumn2 and SearchBoxNative.
        val state = rememberLazyListState()
        Column {
            // 2 when fastScrollBarIndex is non-zero, otherwise 1.
            LazyColumn2(state = state, titleInSmallViewUpItemNum = if (fastScrollBarIndex != 0) 2 else 1) {
                // The search box item appears only for a non-zero index while the search-page
                // overlay is off, and only when offline or a query is already typed.
                if (fastScrollBarIndex != 0 && !showSearchPage && (!isOnline || searchMVText.isNotEmpty())) {
                    item {
                        SearchBoxNative(
                            stringResource(id = R.string.search_favor_mv_text),
                            Modifier
                                .fillMaxWidth()
                                .padding(start = 15.dp, top = 7.dp, end = 15.dp)
                                .height(50.dp),
                            searchMVText,
                            { onTextFieldChanged(it) },
                            stateBarVisible,
                            { stateBarVisible = it },
                            state,
                            showNetworkErrorHint,
                            { onRetryButtonClick() },
                            screenHeight
                        )
                    }
                }
                // When isOnline is true, only one empty-state item is emitted; the MV rows are
                // composed only in the else branch.
                if (isOnline) {
                    // A typed query with a non-zero index shows the search-empty view instead of
                    // the plain empty text.
                    if (fastScrollBarIndex != 0 && searchMVText.isNotEmpty()) {
                        item {
                            Column(
                                Modifier
                                    .fillMaxSize()
                                    .padding(top = searchEmptyTopPadding.dp)
                            ) {
                                Image(
                                    ImageVector.vectorResource(id = R.drawable.ic_online_search_icon),
                                    "",
                                    Modifier
                                        .size(100.dp)
                                        .align(Alignment.CenterHorizontally)
                                )
                                // The query goes through truncateTitle before being formatted into
                                // the hint string.
                                Text(
                                    text = stringResource(
                                        id = R.string.search_page_search_box_song_empty_hint,
                                        truncateTitle(searchMVText)
                                    ),
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = MaterialTheme.colors.secondaryText,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                // Passes the current query text unchanged to
                                // onTextFieldValueChange.
                                OnlineSearchButton { onTextFieldValueChange(searchMVText) }
                            }
                        }
                    } else {
                        item {
                            Column(
                                Modifier
                                    .fillMaxSize()
                                    .padding(top = emptyTopPadding.dp)
                            ) {
                                Text(
                                    text = FavorEmptyText,
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = MaterialTheme.colors.secondaryText,
                                    fontSize = 13.sp
                                )
                            }
                        }
                    }
                } else {
                    // Header item: it is empty when the list is empty, a play-all bar when there
                    // is no query, and otherwise a hint echoing the query.
                    item {
                        if (mvList.isNotEmpty()) {
                            if (searchMVText.isNullOrEmpty()) {
                                playAllLine({ selectPageShow() }, totalMVCount)
                            } else {
                                HintText(
                                    Modifier
                                        .padding(start = 15.dp, top = 11.dp, end = 15.dp, bottom = 4.dp)
                                        .height(17.dp),
                                    stringResource(id = R.string.search_page_search_box_mv_hint, searchMVText)
                                )
                            }
                        }
                    }
                    // One lazy item per MV; everything below runs each time row i is composed.
                    items(mvList.size) { i ->
                        var bottomPadding = 10.5.dp
                        // Only the last row gets 70 dp of bottom padding, and only with a non-zero
                        // index and no query; all other rows keep 10.5 dp.
                        if (i == mvList.size - 1) {
                            if (fastScrollBarIndex != 0 && searchMVText.isEmpty()) {
                                bottomPadding = 70.dp
                            }
                        }
                        // Called during composition with the row index, not from a click handler,
                        // so it fires again whenever the row is recomposed.
                        onFooterClicked(i)
                        // 每页 100 条，滑到已加载的末尾且还有更多时请求下一页
                        if (i + 1 >= currentPageSize * 100 && !showMvLoadingView && currentPageSize * 100 < totalMVCount) {
                            // Pages hold 100 rows. With currentPageSize 1 and totalMVCount 250,
                            // row 99 gives 100 >= 100 and 100 < 250, so a load is requested. With
                            // currentPageSize 3, 300 >= 250 and nothing more is requested. The
                            // showMvLoadingView check stops repeat requests only while that flag
                            // is true.
                            onLoadMoreRequest()
                        }
                        MvItemFromInfo(mvList[i], modifier = Modifier.padding(bottom = bottomPadding), onClick = {
                            onItemClicked(i)
                        })
                        // After the last row, index 0 appends a tip whose action calls
                        // onSearchClicked. Other indexes append the online-search button only when
                        // a query is present.
                        if (i == mvList.size - 1) {
                            if (fastScrollBarIndex == 0) {
                                deleteTips(stringResource(id = R.string.recent_mv_tip2)) { onSearchClicked() }
                            } else {
                                if (searchMVText.isNotEmpty()) {
                                    OnlineSearchButton { onTextFieldValueChange(searchMVText) }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The overlay sits centered over the list. showSearchPage takes precedence and shows the
        // network-error view, which closes through onSearchClose. Because && binds tighter than
        // ||, the spinner shows whenever showMvLoadingView is true, or when offline with an empty
        // list.
        if (showSearchPage) {
            BoxWithConstraints(Modifier.align(Alignment.Center)) {
                NetworkErrorView(onClick = onSearchClose)
            }
        } else if (mvList.isEmpty() && !isOnline || showMvLoadingView) {
            BoxWithConstraints(Modifier.align(Alignment.Center)) {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * 播放全部栏
 */
@Composable
private fun playAllLine(
    onPlayAllButtonClicked: () -> Unit,
    count: Int
) {
    // A 43 dp bar with the MV count anchored at the start and the operation icon linked to the
    // parent end, both vertically centered.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, top = 2.dp, end = 15.dp, bottom = 5.dp)
            .height(43.dp)
    ) {
        val (countText, playAllButton) = createRefs()
        // count is passed both as the plural quantity and as the format argument.
        Text(
            text = Resource.getQuantityString(R.plurals.qq_music_mv_count, count, count),
            modifier = Modifier.constrainAs(countText) {
                centerVerticallyTo(parent)
            },
            color = MaterialTheme.colors.primaryText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        // The icon is tinted with the theme icon color, and its click area calls
        // onPlayAllButtonClicked.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_checklist_menu),
            contentDescription = stringResource(id = R.string.music_list_operator),
            modifier = Modifier
                .clickable { onPlayAllButtonClicked() }
                .constrainAs(playAllButton) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }
                .size(30.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.iconColor)
        )
    }
}
