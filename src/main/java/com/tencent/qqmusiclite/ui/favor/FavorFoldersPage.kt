/*
 * Draws a folder list page in Compose: a lightly shaded box holds a lazy list whose rows depend on
 * tabType, showSearch, loading and searchKey, plus centered overlays for the loading and empty
 * cases. Data comes in only as parameters, and every user action leaves through a callback, so the
 * caller owns the folders, the keyword and the search results. The only local state is the search
 * box's visibility flag. It and the list scroll state are both handed to SearchBoxNative.
 * playAllLine supplies the header row with the folder count and the icon that opens the selection
 * page.
 */
package com.tencent.qqmusiclite.ui.favor

import com.tencent.qqmusiclite.ui.screenHeight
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

import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.StatusBarHeightPx
import com.tencent.qqmusiclite.ui.folderItem
import com.tencent.qqmusiclite.ui.search.SearchBoxNative
import com.tencent.qqmusiclite.ui.theme.iconTintColor
import com.tencent.qqmusiclite.ui.theme.pageBackgroundColor
import app.ui.style.primaryTextColor
import app.ui.style.secondaryTextColor
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView

/**
 * tabType 0 changes several parts of the page: it picks the second empty-text string, hides the
 * search box, drops the last-row padding, and adds a delete tip after the final folder. Any other
 * value, including the default -1, gets the search box and online search actions. onItemClicked
 * receives the folder's position in songListItems.
 */
@Composable
fun commonFoldersPage(
    showSearch: Boolean,
    songListItems: List<FolderInfo>,
    onItemClicked: (Int) -> Unit,
    selectPageShow: () -> Unit,
    loading: Boolean = false,
    onRetry: () -> Unit = {},
    tabType: Int = -1,
    onSelectClick: () -> Unit = {},
    onSearchChanged: (String) -> Unit = {},
    onSearch: (String) -> Unit = {},
    keywordIsPop: Boolean = false,
    onKeyWordClose: () -> Unit = {},
    searchKey: String = "",
    searchBoxType: Int = 0
) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0f, 0f, 0f, 0.04f), MaterialTheme.colors.pageBackgroundColor),
                    endY = if (MaterialTheme.colors.isLight) 40f else 0f
                )
            )
    ) {
        val screenHeight = LocalDimens.current.screenHeight
        val statusBarHeightPx = StatusBarHeightPx()
        // Vertical space left for list content, e.g. screenHeight 800 and status bar 25 give 688,
        // so showFavor is (688 - 254) / 2 = 217 and searchText is (688 - 26) / 2 = 331.
        val height = screenHeight - 87 - statusBarHeightPx
        // Top offsets that place the empty views in the middle of the visible list area
        val showFavor = (height - 76 - 178) / 2
        val searchText = (height - 26) / 2
        // Kept in remember so the flag set by SearchBoxNative survives recomposition; it resets if
        // this composable leaves composition.
        var searchBoxShow by remember { mutableStateOf(false) }
        // The same state object drives the list and is passed to SearchBoxNative, so both act on
        // one scroll position.
        val favorListState = rememberLazyListState()
        // A var because tabType 0 swaps in the other empty message, which is used both inside the
        // list and by the centered overlay below.
        var favorLoadingText = stringResource(id = R.string.qq_music_favor_folder_empty)
        if (tabType == 0) {
            favorLoadingText = stringResource(id = R.string.qq_music_recent_folder_empty)
        }
        Column {
            LazyColumn2(Modifier, favorListState, if (tabType != 0) 2 else 1) {
                // In search mode with an empty key the box is hidden and only the centered empty
                // message shows; once a key is typed the box comes back above the results.
                if (tabType != 0 && !loading && (!showSearch || searchKey.isNotEmpty())) {
                    item {
                        SearchBoxNative(
                            stringResource(id = R.string.search_favor_folder_text),
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 7.dp)
                                .height(50.dp)
                                .padding(horizontal = 15.dp),
                            searchKey,
                            { onSearchChanged(it) },
                            searchBoxShow,
                            { searchBoxShow = it },
                            favorListState,
                            keywordIsPop,
                            { onKeyWordClose() },
                            searchBoxType
                        )
                    }
                }
                // Search mode emits exactly one item: a no-result view with an online search
                // action when a key exists outside tab 0, otherwise the plain empty text.
                if (showSearch) {
                    if (tabType != 0 && searchKey.isNotEmpty()) {
                        item {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(top = showFavor.dp)
                            ) {
                                Image(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_online_search_icon),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(100.dp)
                                        .align(Alignment.CenterHorizontally)
                                )
                                Text(
                                    text = stringResource(
                                        id = R.string.search_page_search_box_song_empty_hint,
                                        truncateTitle(searchKey)
                                    ),
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = MaterialTheme.colors.secondaryTextColor,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal
                                )
                                // Forwards the current keyword so the caller can run the search
                                // beyond the local folders.
                                OnlineSearchButton { onSearch(searchKey) }
                            }
                        }
                    } else {
                        item {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(top = searchText.dp)
                            ) {
                                Text(
                                    text = favorLoadingText,
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = MaterialTheme.colors.secondaryTextColor,
                                    fontSize = 13.sp
                                )
                            }
                        }
                    }

                } else {

                    // This header item is emitted even when the list is empty, in which case it
                    // draws nothing.
                    item {
                        if (songListItems.isNotEmpty()) {
                            // With no keyword the row shows the count and selection icon; with a
                            // keyword it shows the hint instead, so selection is offered only on
                            // unfiltered lists.
                            if (searchKey.isNullOrEmpty()) {
                                playAllLine(onClick = { selectPageShow() }, count = songListItems.size)
                            } else {
                                HintText(
                                    Modifier
                                        .padding(top = 11.dp, bottom = 9.dp)
                                        .height(17.dp)
                                        .padding(horizontal = 15.dp),
                                    stringResource(id = R.string.search_page_search_box_folder_hint, searchKey)
                                )
                            }
                        }
                    }
                    // Each folder becomes its own lazy item, and its index is captured so clicks
                    // report positions in the list as passed in.
                    songListItems.forEachIndexed { index, folderInfo ->
                        var bottomPadding = 0.dp
                        // Only outside tab 0 and with an empty keyword does the last row get 70 dp
                        // of bottom space. For example, with tabType 1, key "" and three folders,
                        // index 2 gets the padding; with key "abc" it gets none and the online
                        // search button follows directly.
                        if (index == songListItems.size - 1 && tabType != 0 && (tabType == 0 || searchKey.isEmpty())) {
                            bottomPadding = 70.dp
                        }
                        item {
                            folderItem(
                                modifier = Modifier
                                    .padding(bottom = bottomPadding)
                                    .padding(horizontal = 15.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) { onItemClicked(index) },
                                songList = folderInfo
                            )
                            // Footer content sits inside the last folder's item rather than its
                            // own item, so it appears only when at least one folder exists.
                            if (index == songListItems.size - 1) {
                                if (tabType == 0) {
                                    deleteTips(stringResource(id = R.string.recent_folder_tip2)) { onSelectClick() }
                                } else {
                                    if (searchKey.isNotEmpty()) {
                                        OnlineSearchButton { onSearch(searchKey) }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        // These overlays are drawn over the list. When loading is true, the error view with retry
        // replaces any empty message; otherwise the plain text appears only for an empty list
        // outside search mode, because search mode draws its own message inside the list.
        if (loading) {
            BoxWithConstraints(modifier = Modifier.align(Alignment.Center)) {
                NetworkErrorView(onClick = onRetry)
            }
        } else {
            if (songListItems.isEmpty() && !showSearch) {
                BoxWithConstraints(modifier = Modifier.align(Alignment.Center)) {
                    Text(text = favorLoadingText)
                }
            }
        }
    }
}

/**
 * Header row: a plural count label on the left and a checklist icon on the right, whose click is
 * forwarded to onClick.
 */
@Composable
private fun playAllLine(onClick: () -> Unit, count: Int) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 7.dp)
            .padding(horizontal = 15.dp)
            .height(43.dp)
    ) {
        val (countText, operatorIcon) = createRefs()
        // count serves both to choose the plural form and as the format argument, so 1 and 5 can
        // yield differently worded labels.
        val textStr = Resource.getQuantityString(R.plurals.qq_music_folder_count, count, count)
        Text(
            text = textStr,
            modifier = Modifier.constrainAs(countText) {
                centerVerticallyTo(parent)
            },
            color = MaterialTheme.colors.primaryTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_checklist_menu),
            contentDescription = stringResource(id = R.string.music_list_operator),
            modifier = Modifier
                .clickable { onClick() }
                .constrainAs(operatorIcon) {
                    // Pins the icon to the row's end; both children are centered vertically in the
                    // 43 dp row.
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }
                .size(30.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.iconTintColor)
        )
    }
}
