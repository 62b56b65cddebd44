/*
 * Builds the Compose UI for song list pages: commonSongsPag assembles a lazy list from
 * playAllLine, HintText, OnlineSearchButton and one row per song, then draws a network error or
 * empty view on top of it. Callers pass a numeric type that picks the empty-state text and decides
 * whether the hint header appears. Loading, error and tips flags choose between a centered
 * placeholder and the song list. Taps go out through the callback parameters. The only state kept
 * here is a remembered flag at each sort entry point, which opens the sort action sheet on the
 * next recomposition. deleteTips is not called by the other functions here.
 */
package com.tencent.qqmusiclite.ui.favor

import com.tencent.qqmusiclite.ui.StatusBarHeightPx
import com.tencent.qqmusiclite.ui.screenHeight
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.songItem
import com.tencent.qqmusiclite.ui.statusBarHeight
import com.tencent.qqmusiclite.ui.actionsheet.SortBottomActionSheet
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView
import com.tencent.qqmusiclite.ui.widget.SortButton

import app.res.DrawableRes
import app.res.StringRes
import com.tencent.qqmusiclite.ui.theme.iconTintColor
import com.tencent.qqmusiclite.ui.theme.pageBackgroundColor
import app.ui.style.primaryTextColor
import app.ui.style.secondaryTextColor
import app.ui.style.surfaceColor

/**
 * Draws a centered two-line footer: a tappable row with a delete icon and label that calls
 * onDelete, and below it the caller's tips in one ellipsized line. The 90dp bottom padding sits
 * outside the fixed 42dp height, so the footer takes 132dp of vertical space in total.
 */
@Composable
fun deleteTips(tips: String, onDelete: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(bottom = 90.dp)
            .height(42.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only this row is clickable, so tapping the tips text below it does nothing.
        Row(
            modifier = Modifier
                .padding(top = 10.dp)
                .clickable { onDelete() },
        ) {
            Image(
                imageVector = ImageVector.vectorResource(id = DrawableRes.ic_delete),
                contentDescription = "",
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.CenterVertically)
                    .padding(end = 3.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.iconTintColor),
            )
            Text(
                text = stringResource(id = StringRes.recent_playlist_dialog),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = MaterialTheme.colors.secondaryTextColor,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Text(
            text = tips,
            modifier = Modifier.padding(top = 4.5.dp),
            color = MaterialTheme.colors.secondaryTextColor,
            fontSize = 11.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Caps titles at 14 characters. A 20-character input returns its first 14 plus "..." (17
 * characters in all), while an input of 14 or fewer comes back unchanged. Length is counted in
 * String chars, not displayed glyphs.
 */
fun truncateTitle(input: String): String {
    return if (input.length > 14) {
        "${input.substring(0, 14)}..."
    } else {
        input
    }
}

/**
 * Header row of a list, laid out with ConstraintLayout references. The play icon and the play-all
 * count sit on the left, and an optional sort button and the menu icon sit on the right. The play
 * icon and the text both call the same play-all callback, without a ripple.
 */
@Composable
fun playAllLine(
    songSize: Int,
    onMenuClick: () -> Unit,
    onMyFavPagPlayAllClicked: () -> Unit,
    showSort: Boolean = false
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 15.dp)
            .padding(top = 14.dp),
    ) {
        val (playIcon, playText, sortIcon, menuIcon) = createRefs()
        // The light theme uses ic_play; the dark theme uses the other, dark-style drawable.
        val iconRes =
            if (MaterialTheme.colors.isLight) DrawableRes.ic_play else DrawableRes.ic_list_paly_black
        Image(
            imageVector = ImageVector.vectorResource(id = iconRes),
            contentDescription = "",
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onMyFavPagPlayAllClicked() }
                .padding(end = 8.dp)
                .constrainAs(playIcon) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                }
                .size(23.dp)
                .clip(CircleShape),
        )
        // songSize fills the format argument of qq_music_play_all, so an empty list shows a count
        // of 0.
        Text(
            text = stringResource(id = StringRes.qq_music_play_all, songSize),
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onMyFavPagPlayAllClicked() }
                .constrainAs(playText) {
                    start.linkTo(playIcon.end)
                    centerVerticallyTo(playIcon)
                },
            color = MaterialTheme.colors.primaryTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
        )

        // The sort button is composed only when showSort is true. menuIcon stays pinned to the
        // parent end either way, so the menu does not move when sort is hidden.
        if (showSort) {
            var showSortActionSheet by remember { mutableStateOf(false) }
            // A click only sets the flag. The next composition sees it, clears it first and then
            // shows the sheet, so each click opens one sheet and the flag does not stay set.
            if (showSortActionSheet) {
                showSortActionSheet = false
                SortBottomActionSheet.createSortSheet().show()
            }
            SortButton(
                modifier = Modifier
                    .constrainAs(sortIcon) {
                        // Anchored to the menu icon's start, so the button sits just left of the
                        // menu and follows it.
                        end.linkTo(menuIcon.start)
                        centerVerticallyTo(menuIcon)
                    }
                    .clickable { showSortActionSheet = true }
                    .size(30.dp)
            )
        }
        Image(
            imageVector = ImageVector.vectorResource(id = DrawableRes.ic_checklist_menu),
            contentDescription = stringResource(id = StringRes.music_list_operator),
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onMenuClick() }
                .constrainAs(menuIcon) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }
                .size(30.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.iconTintColor),
        )
    }
}

/**
 * Single-line hint in the primary text color at 60% alpha. The caller's modifier supplies all
 * padding and click handling.
 */
@Composable
fun HintText(modifier: Modifier, tips: String) {
    Text(
        text = tips,
        modifier = modifier,
        color = MaterialTheme.colors.primaryTextColor.copy(alpha = 0.6f),
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Full-width column that centers an outlined 108x30dp pill button. The 20dp top and 100dp bottom
 * padding are applied before the size, so they lie outside the pill and outside its click area.
 */
@Composable
fun OnlineSearchButton(search: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .padding(top = 20.dp, bottom = 100.dp)
                .width(108.dp)
                .height(30.dp)
                .clip(CircleShape)
                .border(1.dp, MaterialTheme.colors.surfaceColor, CircleShape)
                .padding(bottom = 1.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { search() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(id = StringRes.search_page_search_online),
                color = MaterialTheme.colors.surfaceColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}

/**
 * Song list page shared by several list types. Rendering branches on isLoading. While loading, it
 * shows a centered hint, or for type 1 with tips, the hint plus an online search button. Otherwise
 * it shows the play-all header and one row per song. The network error and empty states are drawn
 * after the list in the same Box, so they appear centered above it.
 */
@Composable
fun commonSongsPag(
    type: Int,
    isLoading: Boolean,
    songInfos: List<SongInfo>,
    onSongItemClicked: (position: Int) -> Unit,
    onMyFavPagPlayAllClicked: () -> Unit,
    selectPageShow: () -> Unit,
    onItemAction: () -> Unit = {},
    onMenuClick: (position: Int) -> Unit,
    time: Long = -1L,
    downLoadSongIds: List<Long>,
    isNetworkError: Boolean = false,
    onRetry: () -> Unit = {},
    onMVClick: (position: Int) -> Unit,
    onAlbumClick: (id: String) -> Unit = {},
    onArtistClick: (id: String) -> Unit = {},
    showSearchButton: Boolean = false,
    onSearchClick: () -> Unit = {},
    isError: Boolean = false,
    tips: String = "",
    hintCount: Int = 0
) {
    // In the light theme the background fades from 4% black at the top into the page background
    // color over the first 40 px.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0f, 0f, 0f, 0.04f), MaterialTheme.colors.pageBackgroundColor),
                    0f,
                    if (MaterialTheme.colors.isLight) 40f else 0f
                )
            )
    ) {
        val screenHeight = LocalDimens.current.screenHeight
        val statusBarHeightDp = StatusBarHeightPx()
        // Usable height after subtracting a fixed 87 and the status bar value as plain numbers.
        // The paddings derived below are applied as dp.
        val contentHeight = screenHeight - 87 - statusBarHeightDp
        // Top paddings that center the search hint and the empty tips vertically
        var searchTopPadding = (contentHeight - 76 - 178) / 2
        var emptyTopPadding = (contentHeight - 26) / 2
        val state = rememberLazyListState()
        // Same flag pattern as in playAllLine. A click on the hint header sets the flag, and the
        // next composition clears it and shows the sort sheet once.
        var showSortActionSheet by remember { mutableStateOf(false) }
        if (showSortActionSheet) {
            showSortActionSheet = false
            SortBottomActionSheet.createSortSheet().show()
        }
        // Types 0, 1 and 3 map to the recent, favor and purchase empty-state strings. Any other
        // type gets an empty string.
        val tipsContent = when (type) {
            0 -> {
                stringResource(id = StringRes.recent_songs_empty)
            }

            1 -> {
                stringResource(id = StringRes.favor_songs_empty)
            }

            3 -> {
                stringResource(id = StringRes.purchase_songs_empty)
            }

            else -> {
                ""
            }
        }

        // Passes 2 instead of 1 for type 1, the only type that can add the hint item ahead of the
        // play-all row.
        LazyColumn2(state = state, titleInSmallViewUpItemNum = if (type == 1) 2 else 1) {
            // Hint header: shown for type 1 without a network error once loading ends, or during
            // loading when tips is non-empty. In that loading case it appears alongside the
            // centered hint below, and both show tips.
            if (type == 1 && !isNetworkError && (!isLoading || tips.isNotEmpty())) {
                item {
                    HintText(
                        modifier = Modifier
                            .padding(start = 15.dp, top = 10.dp)
                            .clickable { showSortActionSheet = true },
                        tips = truncateTitle(tips)
                    )
                    if (showSearchButton) {
                        OnlineSearchButton(search = onSearchClick)
                    }
                }
            }

            // While loading, one centered placeholder item replaces the whole list and no song
            // rows are emitted.
            if (isLoading) {
                if (type == 1 && tips.isNotEmpty()) {
                    item {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = searchTopPadding.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            HintText(Modifier, tips)
                            // This button forwards tips to onArtistClick, not to onSearchClick.
                            OnlineSearchButton { onArtistClick(tips) }
                        }
                    }
                } else {
                    item {
                        HintText(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = emptyTopPadding.dp),
                            tipsContent
                        )
                    }
                }
            } else {
                item {
                    // In this header the menu icon opens the selection page through
                    // selectPageShow.
                    playAllLine(
                        songInfos.size,
                        selectPageShow,
                        onMyFavPagPlayAllClicked,
                        isError
                    )
                }
                // Each song becomes its own lazy item, and the index passed along is its position
                // in songInfos.
                songInfos.forEachIndexed { index, songInfo ->
                    item {
                        // The row's tap (event 8) plays from it, its more icon (event 9) opens the menu.
                        SongRowContent(songInfo, onMenuClick, index, onSongItemClicked, -1L, downLoadSongIds, type, tips, songInfos, onItemAction, onArtistClick)
                    }
                }
            }
        }
        // The network error view takes precedence over the empty view, and both are centered in
        // the Box on top of the list. The empty text appears only after loading ends with no
        // songs. The list behind it still holds the play-all header with a count of 0.
        if (isNetworkError) {
            BoxWithConstraints(modifier = Modifier.align(Alignment.Center)) {
                NetworkErrorView(onClick = onRetry)
            }
        } else if (songInfos.isEmpty() && !isLoading) {
            BoxWithConstraints(modifier = Modifier.align(Alignment.Center)) {
                HintText(Modifier, stringResource(id = StringRes.empty_page_title_text))
            }
        }
    }
}
