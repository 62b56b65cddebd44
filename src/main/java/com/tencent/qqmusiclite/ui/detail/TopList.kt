/*
 * Draws a top-list detail page in which a title bar is layered over a column that holds a status
 * bar and a scrolling list. The list has a header, a control row and every song in the list. The
 * title and the list share one scroll state, so the title receives the list's current scroll
 * position. Every row reports taps through the single optional onAction callback.
 */
package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout

import app.data.entity.TopListInfo
import app.detail.vm.countTryIconSongs
import com.tencent.qqmusiclite.ui.theme.pageBackground

import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.LazyColumn3
import com.tencent.qqmusiclite.ui.songItem

@Composable
fun TopList(
    data: TopListInfo,
    onAction: ((Int, Any?) -> Unit)? = null,
    color: Long,
    downLoadSongIds: List<Long>
) {
    // The same instance goes to TopListTitle and LazyColumn3, so both work from one scroll
    // position.
    val listState = rememberLazyListState()
    val isShow = remember {
        mutableStateOf(0)
    }
    // ConstraintLayout is used so the title and the column can both be anchored to the parent's
    // top and overlap.
    ConstraintLayout(
        modifier = Modifier.background(MaterialTheme.colors.pageBackground),
        content = {
            val (list, control) = createRefs()
            TopListTitle(data = data, state = listState, modifier = Modifier
                .zIndex(1f)
                .constrainAs(list) {
                    // Pinned to the top-left corner, and zIndex 1 makes the title draw above the
                    // scrolling column.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }, onBackClick = onAction)
            Column(modifier = Modifier
                .fillMaxHeight()
                .constrainAs(control) {
                    // The 43dp offset starts the column below the top edge, under the overlapping
                    // title.
                    top.linkTo(parent.top, 43.dp)
                    start.linkTo(parent.start)
                }) {
                StatusBar()
                LazyColumn3(data.songs.size, state = listState) {
                    item {
                        TopListHeader(data = data, onAction = onAction)
                    }
                    item {
                        SongListControl(data.songs.size, onAction, countTryIconSongs(data.songs))
                    }
                    item {
                        // All songs are emitted inside a single lazy item, not one item per song.
                        // A row is flagged singerMd when color equals its id, and singerAlbum when
                        // downLoadSongIds contains its id.
                        data.songs.forEachIndexed { index, songInfo ->
                            songItem(
                                Modifier
                                    .fillMaxWidth()
                                    .background(MaterialTheme.colors.pageBackground)
                                    .height(59.dp),
                                songInfo,
                                index,
                                onAction,
                                singerMd = color == songInfo.id,
                                singerAlbum = downLoadSongIds.contains(songInfo.id),
                                preEndPadding = 13.dp
                            )
                            // Only the last song gets a transparent 100dp spacer below it; with 3
                            // songs, that is index 2, and an empty list gets no spacer.
                            if (index == data.songs.size - 1) {
                                Divider(modifier = Modifier.height(100.dp), color = Color.Transparent)
                            }
                        }
                    }
                }
            }

        }
    )
}
