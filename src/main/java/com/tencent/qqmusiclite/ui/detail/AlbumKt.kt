/*
 * Renders an album detail screen in Jetpack Compose as a title bar layered over a scrolling list.
 * The list holds the album header, a pinned song-list control and one row per song. All user
 * interactions go out through the single optional onAction callback supplied by the caller. One
 * LazyListState is shared by the title and the list, so the title receives the list's scroll
 * position. Each song row is flagged by comparing it with the currently playing song and by
 * looking up its id among the downloaded ids.
 */
package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.songItem
import app.detail.vm.countTryIconSongs
import com.tencent.qqmusiclite.ui.theme.contentBackground
import ui.songlist.viewmodel.BaseSongListViewModel.SongMatcher.isSameSong

/**
 * The header's strings arrive already formatted; this function only places them and passes them on
 * to AlbumHeader.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Album(
    data: Album,
    onAction: ((Int, Any?) -> Unit)? = null,
    showComments:Boolean,
    orderNum:String,
    commentCnt:String,
    currentPlaySong: SongInfo,
    downLoadSongIds:List<Long>
) {
    // Created once and handed to both AlbumTitle and LazyColumn2, so both read the same scroll
    // position.
    val listState = rememberLazyListState()
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colors.contentBackground)
            .padding(bottom = 100.dp)
    ) {
        // title is pinned to the parent's top-left, and content is placed below it with a fixed
        // offset.
        val (title, content) = createRefs()
        // The title is drawn above the scrolling list
        AlbumTitle(data = data,
            state = listState,
            modifier = Modifier.zIndex(1f).constrainAs(title) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            },
            onBack = onAction)
        // Content starts 43dp below the parent top, and zIndex 1 on the title draws it over any
        // list content beneath it.
        Column(modifier = Modifier.fillMaxSize().constrainAs(content){
            top.linkTo(parent.top, margin = 43.dp)
            start.linkTo(parent.start)
        }) {
            StatusBar()
            LazyColumn2(
                Modifier,
                listState,
                2,
                1,
            ) {
                item {
                    AlbumHeader(
                        album = data,
                        onAction = onAction,
                        showComments=showComments,
                        orderNum =orderNum,
                        commentCnt= commentCnt
                    )
                }
                // The control row is added only when there are songs, so an empty album shows just
                // the header.
                if (data.songs.isNotEmpty()) {
                    // stickyHeader keeps the control pinned at the top while songs scroll under
                    // it, which is why ExperimentalFoundationApi is opted in.
                    stickyHeader {
                        SongListControl(
                            songCount = data.songs.size,
                            onAction = onAction,
                            hasFreeSong = countTryIconSongs(data.songs)
                        )
                    }
                }
                val songs = data.songs
                if (songs != null) {
                    // One item per song, addressed by position; the same index is passed to
                    // songItem as i.
                    items(songs.size) {
                        val song = songs[it]
                        // Both flags are computed per row, one by isSameSong against
                        // currentPlaySong and one by searching downLoadSongIds for song.id.
                        songItem(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(59.dp)
                                .background(MaterialTheme.colors.contentBackground),
                            song = song,
                            i = it,
                            onEvent = onAction,
                            singerMd = song.isSameSong(currentPlaySong),
                            singerAlbum = downLoadSongIds.contains(song.id),
                            preEndPadding = 13.dp
                        )
                    }
                }
            }
        }
    }
}
