/*
 * Draws a scrolling album page over a faint top shadow, choosing among a search box, empty or
 * no-result messages, a header row and album rows from the flags the caller passes in.
 * commonAlbumsPage keeps no album data itself: the list, empty and error flags and search text
 * come in as parameters, and clicks, typed text, retries and tip taps go back out through
 * callbacks. Locally it remembers only the search box focus and a list scroll state, which is
 * shared by the list and the search box. playAllLine draws the header with the album count and a
 * menu icon wired to selectPageShow. A centred error view or spinner is laid over the list when
 * needed.
 */
package com.tencent.qqmusiclite.ui.favor

import com.tencent.qqmusiclite.ui.StatusBarHeightPx
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.ui.albumItem
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.search.SearchBoxNative
import com.tencent.qqmusiclite.ui.statusBarHeight
import com.tencent.qqmusiclite.ui.theme.hintText
import com.tencent.qqmusiclite.ui.theme.iconTint
import com.tencent.qqmusiclite.ui.theme.pageBackground
import com.tencent.qqmusiclite.ui.theme.subText
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView

/**
 * A pageType of 0 marks the recent-albums page, which gets no search box, no 70 dp tail padding, a
 * tip under the last row and its own empty text; any other value is treated alike. isEmpty and
 * albums are separate inputs: isEmpty true shows an empty message, while an empty list with
 * isEmpty false shows the loading spinner.
 */
@Composable
fun commonAlbumsPage(
    isEmpty: Boolean,
    albums: List<Album>,
    onItemClicked: (position: Int) -> Unit,
    selectPageShow: () -> Unit,
    showNetworkError: Boolean = false,
    onRetry: () -> Unit = {},
    pageType: Int = -1,
    onRecentTipClicked: () -> Unit = {},
    onInputChanged: (String) -> Unit = {},
    onHintClicked: (String) -> Unit = {},
    isSearchMode: Boolean = false,
    onCloseSearchClicked: () -> Unit = {},
    searchText: String = "",
    searchBoxMode: Int = 0,
) {
    // The gradient runs from 4% black into the page background and ends 40 px down in a light
    // theme; in a dark theme its end is set to 0.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0f, 0f, 0f, 0.04f), MaterialTheme.colors.pageBackground),
                    endY = if (MaterialTheme.colors.isLight) 40f else 0f
                )
            )
    ) {
        val screenHeight = LocalDimens.current.screenHeightDp
        // Subtracts a fixed 87 and the status bar value from the screen height; the two empty-view
        // offsets below are derived from this figure.
        val contentHeight = screenHeight - 87 - StatusBarHeightPx()
        // Top offsets that place the empty views roughly in the middle of the remaining space
        var searchEmptyTop = (contentHeight - 76 - 178) / 2
        // For example, a screen height of 800 and a status bar value of 21 give 692, so
        // searchEmptyTop is (692 - 254) / 2 = 219 and emptyTextTop is (692 - 26) / 2 = 333.
        var emptyTextTop = (contentHeight - 26) / 2
        // Survives recomposition; SearchBoxNative reads it and writes it back through its focus
        // callback.
        var searchFocused by remember {
            mutableStateOf(false)
        }
        // The same state object goes to both LazyColumn2 and SearchBoxNative, so the search box
        // can act on the list's scroll position.
        val listState = rememberLazyListState()
        var emptyText = stringResource(R.string.qq_music_favor_album_empty)
        // The recent page replaces the default favourites empty text.
        if (pageType == 0) {
            emptyText = stringResource(R.string.qq_music_recent_album_empty)
        }
        Column {
            // The recent page (pageType 0) has one header row above the albums, the other pages
            // two; the list's scrollbar counts them.
            LazyColumn2(
                state = listState,
                titleInSmallViewUpItemNum = if (pageType != 0) 2 else 1,
            ) {
                // The search box stays when a search returns nothing, so the user can still edit
                // or close the query; it is hidden on the recent page, during a network error and
                // when an unfiltered list is empty.
                if (pageType != 0 && !showNetworkError && (!isEmpty || searchText.isNotEmpty())) {
                    item {
                        SearchBoxNative(
                            stringResource(R.string.search_favor_album_text),
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 7.dp)
                                .height(50.dp)
                                .padding(horizontal = 15.dp),
                            searchText,
                            { onInputChanged(it) },
                            searchFocused,
                            { searchFocused = it },
                            listState,
                            isSearchMode,
                            { onCloseSearchClicked() },
                            searchBoxMode,
                        )
                    }
                }
                if (isEmpty) {
                    // Empty with a query on a non-recent page means the search found nothing: an
                    // icon, a hint naming the truncated query and a button handing the query to
                    // onHintClicked.
                    if (pageType != 0 && searchText.isNotEmpty()) {
                        item {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(top = searchEmptyTop.dp)
                            ) {
                                Image(
                                    ImageVector.vectorResource(R.drawable.ic_online_search_icon),
                                    "",
                                    Modifier
                                        .size(100.dp)
                                        .align(Alignment.CenterHorizontally)
                                )
                                Text(
                                    stringResource(
                                        R.string.search_page_search_box_song_empty_hint,
                                        truncateTitle(searchText)
                                    ),
                                    Modifier.align(Alignment.CenterHorizontally),
                                    color = MaterialTheme.colors.hintText,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                OnlineSearchButton { onHintClicked(searchText) }
                            }
                        }
                    } else {
                        // No active query, or the recent page: only the centred empty text.
                        item {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(top = emptyTextTop.dp)
                            ) {
                                Text(
                                    emptyText,
                                    Modifier.align(Alignment.CenterHorizontally),
                                    color = MaterialTheme.colors.hintText,
                                    fontSize = 13.sp
                                )
                            }
                        }
                    }
                } else {
                    // This header item is added even when albums is empty, but then it draws
                    // nothing.
                    item {
                        if (albums.isNotEmpty()) {
                            // With no query the row shows the album count and menu icon; with a
                            // query it shows a hint containing the query instead.
                            if (searchText.isNullOrEmpty()) {
                                playAllLine({ selectPageShow() }, albums.size)
                            } else {
                                HintText(
                                    Modifier
                                        .padding(start = 15.dp, top = 11.dp, bottom = 4.dp)
                                        .height(17.dp),
                                    stringResource(R.string.search_page_search_box_album_hint, searchText)
                                )
                            }
                        }
                    }
                    // Each album is its own lazy item, and onItemClicked receives the index in
                    // albums, not the list position, which is shifted by the search box and header
                    // items.
                    albums.forEachIndexed { index, album ->
                        var bottomPadding = 0.dp
                        // The condition reduces to: last album, not the recent page, and no query.
                        // For example, five favourite albums with no search give index 4 a 70 dp
                        // bottom padding.
                        if (index == albums.size - 1 && pageType != 0 && !(pageType != 0 && searchText.isNotEmpty())) {
                            bottomPadding = 70.dp
                        }
                        item {
                            albumItem(
                                Modifier
                                    .padding(bottom = bottomPadding)
                                    .padding(horizontal = 15.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) { onItemClicked(index) },
                                album,
                            )
                            // Footer content lives inside the last album's item, so it only
                            // appears when at least one album is shown.
                            if (index == albums.size - 1) {
                                if (pageType == 0) {
                                    deleteTips(stringResource(R.string.recent_album_tip2)) { onRecentTipClicked() }
                                } else {
                                    if (searchText.isNotEmpty()) {
                                        OnlineSearchButton { onHintClicked(searchText) }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The error view wins over the spinner when both could apply, and its retry goes straight
        // to onRetry.
        if (showNetworkError) {
            BoxWithConstraints(Modifier.align(Alignment.Center)) {
                NetworkErrorView(onClick = onRetry)
            }
        } else if (albums.isEmpty() && !isEmpty) {
            // Albums empty but not flagged empty is treated as still loading.
            BoxWithConstraints(Modifier.align(Alignment.Center)) {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * The count text uses plural resources, so a count of 1 and a count of 5 can get different
 * wording.
 */
@Composable
private fun playAllLine(onPlayAllClick: () -> Unit, count: Int) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 7.dp)
            .padding(horizontal = 15.dp)
            .height(43.dp)
    ) {
        // One reference for the count text and one for the menu icon, both centred vertically in
        // the 43 dp row.
        val (countText, menuIcon) = createRefs()
        Text(
            Resource.getQuantityString(R.plurals.qq_music_album_count, count, count),
            Modifier.constrainAs(countText) {
                centerVerticallyTo(parent)
            },
            color = MaterialTheme.colors.subText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Image(
            ImageVector.vectorResource(R.drawable.ic_checklist_menu),
            stringResource(R.string.music_list_operator),
            Modifier
                .clickable { onPlayAllClick() }
                .constrainAs(menuIcon) {
                    // Pins the icon to the right edge, while the count text keeps the default
                    // start position.
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }
                .size(30.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.iconTint)
        )
    }
}
