/*
 * Renders a playlist detail screen: a title pinned at the top and, below it, a scrolling column
 * with the playlist header, an optional search box, and then the songs, a no-results view, or an
 * empty-state item. Two pieces of local state, the search text and the search mode, choose which
 * branch the list shows. Text edits go both to the caller through onSearchTextChange and into the
 * local state. Paging happens inside the song row lambda: when a composed row reaches the end of
 * the loaded pages, nextPage is requested, but not during a search or a load. A Loading indicator
 * is laid over everything while isLoading is true.
 */
@file:JvmName("PlaylistFileKt")

package com.tencent.qqmusiclite.ui.detail

import com.tencent.qqmusiclite.ui.screenHeight
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.HorizontalLine
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.songItem
import com.tencent.qqmusiclite.ui.StatusBarHeightPx
import com.tencent.qqmusiclite.ui.favor.OnlineSearchButton
import com.tencent.qqmusiclite.ui.favor.HintText
import com.tencent.qqmusiclite.ui.favor.truncateTitle
import com.tencent.qqmusiclite.ui.search.SearchBoxNative
import com.tencent.qqmusiclite.R
import app.data.entity.PlaylistData
import app.detail.vm.countTryIconSongs
import com.tencent.qqmusiclite.ui.theme.hintTextColor
import com.tencent.qqmusiclite.ui.theme.pageBackground

@Composable
fun Playlist(
    data: PlaylistData,
    onPageChange: ((Int, Any?) -> Unit)? = null,
    isFavor: Boolean,
    commentCnt: String,
    playingSongId: Long,
    downLoadSongIds: List<Long>,
    isLoading: Boolean,
    onChangeScrollPosition: (Int) -> Unit,
    page: Int,
    nextPage: () -> Unit,
    onSearchTextChange: (String) -> Unit = {},
    onSearchSubmit: (String) -> Unit = {},
    isTipsNeedPosition: Boolean = false,
    onClickDeleteIcon: () -> Unit = {},
) {
    // One list state is passed to Title, LazyColumn2 and SearchBoxNative, so all three see the
    // same scroll position.
    val songListState = rememberLazyListState()

    // The query uses rememberSaveable, so it survives state restoration. Search mode uses plain
    // remember, so it starts over as false.
    var searchText by rememberSaveable { mutableStateOf("") }
    var isSearchMode by remember { mutableStateOf(false) }
    val screenHeight = LocalDimens.current.screenHeight
    val statusBarHeight = StatusBarHeightPx()
    // This is the top padding, in dp, for the no-results view. For example, with screenHeight 800
    // and statusBarHeight 24: (800 - 226 - 24 - 50 - 158) / 2 = 342 / 2 = 171.
    val tipsPaddingTop = (screenHeight - 226 - statusBarHeight - 50 - 158) / 2
    // This runs on every recomposition of Playlist, not only once.
    MLog.e(
        "Navigation",
        "tipsPaddingTop screenHeight=$screenHeight statusBarHeight=$statusBarHeight tipsPaddingTop=$tipsPaddingTop "
    )

    ConstraintLayout(
        modifier = Modifier.background(MaterialTheme.colors.pageBackground)
    ) {
        // The title is linked to the top-start corner. The container starts 43dp lower. The
        // title's zIndex of 1f makes it draw above the list wherever they overlap.
        val (title, container) = createRefs()

        // 标题
        Title(
            data,
            songListState,
            Modifier
                .zIndex(1f)
                .constrainAs(title) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
            onPageChange
        )

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .constrainAs(container) {
                    top.linkTo(parent.top, 43.dp)
                    start.linkTo(parent.start)
                },
        ) {
            HorizontalLine()
            LazyColumn2(Modifier, songListState, 3, 1) {
                item {
                    // The header is always the first item, whatever the loading or search state.
                    PlaylistHeader(data, onPageChange, isFavor, commentCnt)
                }

                // The searchText check keeps the search box on screen when a query filters the
                // list down to nothing. Without it, the box would disappear and the query could
                // not be edited or cleared.
                if (data.songList.isNotEmpty() || searchText.isNotEmpty()) {
                    item {
                        SearchBoxNative(
                            stringResource(R.string.search_favor_song_text),
                            Modifier
                                .background(MaterialTheme.colors.pageBackground)
                                .fillMaxWidth()
                                .padding(top = 7.dp)
                                .height(50.dp)
                                .padding(horizontal = 15.dp),
                            searchText,
                            {
                                // The caller is told first, and then the local text is updated.
                                // The local searchText is what picks the branches below.
                                onSearchTextChange(it)
                                searchText = it
                            },
                            isSearchMode,
                            { isSearchMode = it },
                            songListState,
                            isTipsNeedPosition,
                            { onClickDeleteIcon() },
                            1003061
                        )
                    }
                }

                // An empty list has three outcomes. With a query, the no-results view shows. With
                // no query and no load running, the contentLambda item shows. While loading, no
                // item is added and only the Loading overlay appears.
                if (data.songList.isEmpty()) {
                    if (searchText.isNotEmpty()) {
                        // 搜索结果为空
                        item {
                            Box(Modifier.fillMaxSize()) {
                                Column(
                                    Modifier
                                        .background(MaterialTheme.colors.pageBackground)
                                        .padding(top = tipsPaddingTop.dp)
                                        .align(Alignment.TopCenter)
                                ) {
                                    Image(
                                        ImageVector.vectorResource(R.drawable.ic_online_search_icon),
                                        "",
                                        Modifier
                                            .size(100.dp)
                                            .align(Alignment.CenterHorizontally)
                                    )
                                    // truncateTitle shortens the query before it goes into the
                                    // empty-result hint.
                                    Text(
                                        stringResource(
                                            R.string.search_page_search_box_song_empty_hint,
                                            truncateTitle(searchText)
                                        ),
                                        Modifier.align(Alignment.CenterHorizontally),
                                        color = MaterialTheme.colors.hintTextColor,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // Submitting passes the current query text to onSearchSubmit.
                                    OnlineSearchButton { onSearchSubmit(searchText) }
                                }
                            }
                        }
                    } else if (!isLoading) {
                        item(content = PlaylistKt.contentLambda)
                    }
                } else {
                    item {
                        // With no query, the list control gets the full totalSongNum and the count
                        // from countTryIconSongs over the loaded songs. With a query, a hint
                        // containing the raw query replaces it.
                        if (searchText.isEmpty()) {
                            SongListControl(data.totalSongNum, onPageChange, countTryIconSongs(data.songList))
                        } else {
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .background(MaterialTheme.colors.pageBackground)
                            ) {
                                HintText(
                                    Modifier
                                        .padding(horizontal = 15.dp)
                                        .padding(top = 11.dp, bottom = 4.dp)
                                        .height(17.dp),
                                    stringResource(R.string.search_page_search_box_song_hint, searchText)
                                )
                            }
                        }
                    }
                    // This lambda runs each time a row is composed. So onChangeScrollPosition gets
                    // the index of every row as it comes into view, in either scroll direction,
                    // and may be called again for the same index.
                    items(data.songList.size) { index ->
                        onChangeScrollPosition(index)
                        // 滚动到当前页末尾时加载下一页，搜索时不加载
                        if (index + 1 >= page * 500 && !isLoading && page * 500 < data.totalSongNum) {
                            if (searchText.isEmpty()) {
                                nextPage()
                            }
                        }
                        // The three flags built from the song id are: is this song playing, is it
                        // in downLoadSongIds, and (through searchText) what to match while
                        // searching.
                        songItem(
                            Modifier
                                .fillMaxWidth()
                                .background(MaterialTheme.colors.pageBackground)
                                .height(59.dp),
                            data.songList[index],
                            index,
                            onPageChange,
                            false,
                            false,
                            false,
                            false,
                            playingSongId == data.songList[index].id,
                            downLoadSongIds.contains(data.songList[index].id),
                            0.dp,
                            13.dp,
                            searchText,
                            false
                        )
                        // When there is no query, the last row gets a transparent 100dp divider
                        // below it as bottom space.
                        if (index == data.songList.size - 1) {
                            if (searchText.isEmpty()) {
                                Divider(Modifier.height(100.dp), Color.Transparent)
                            }
                        }
                        // During a search, the last row gets the online search button instead of
                        // that space. The two checks never both pass, so only one of them is
                        // added.
                        if (index == data.songList.size - 1 && searchText.isNotEmpty()) {
                            OnlineSearchButton { onSearchSubmit(searchText) }
                        }
                    }
                }
            }
        }

        // Loading is declared last and has no constraints, so it is drawn above both the title and
        // the list.
        if (isLoading) {
            Loading()
        }
    }
}
