/*
 * Builds a playlist detail screen: a title bar drawn above a scrolling song list. Daily30 pins
 * Daily30Title to the top-left with zIndex 1, so it draws over the Column, which starts 43dp
 * lower. The title and the list are given the same LazyListState. The list shows a header item,
 * then a sticky SongListControl, then one row per song. onItemClick is passed to every child as
 * the one event callback.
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
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.VDivider
import com.tencent.qqmusiclite.ui.songItem

import app.data.entity.PlaylistData
import app.detail.vm.countTryIconSongs
import app.ui.style.backgroundColor

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Daily30(data: PlaylistData,onItemClick:((Int, Any?) -> Unit)? = null,isEditMode:Boolean,commentCnt : String,currentSongId: Long,
            downLoadSongIds: List<Long> ) {
    // Created once here and handed to both Daily30Title and LazyColumn2, so both see one scroll
    // position.
    val listState = rememberLazyListState()
    ConstraintLayout(modifier = Modifier
        .background(MaterialTheme.colors.backgroundColor)){
        val (header, subtitle) = createRefs()
        Daily30Title(data, listState, modifier = Modifier
            .zIndex(1f)
            .constrainAs(header){
                constrainHeader()
            }, onItemClick)
        Column(modifier = Modifier
            .fillMaxSize()
            .constrainAs(subtitle) {
                constrainSubtitle()
            }) {
            StatusBar()
            LazyColumn2(Modifier, listState, 2, 1) {
                item {
                    Daily30Header(data,onItemClick,isEditMode,commentCnt)

                    VDivider(7.dp,MaterialTheme.colors.backgroundColor)
                }
                // After the header item scrolls away, the song count and controls stay pinned at
                // the top of the list viewport.
                stickyHeader{
                    SongListControl(
                        songCount = data.songs.size,
                        onAction = onItemClick,
                        hasFreeSong = countTryIconSongs(data.songs),
                    )
                }
                // Items are built by index so each row gets its position as i and the last row can
                // be found.
                items(data.songs.size) { index ->
                    val songInfo = data.songs[index]
                    songItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colors.backgroundColor)
                            .padding(end = 13.dp)
                            .height(59.dp),
                        song = songInfo,
                        i = index,
                        onEvent = onItemClick,
                        singerMd = currentSongId == songInfo.id,
                        singerAlbum = downLoadSongIds.contains(songInfo.id)
                    )
                    // Blank space below the last song
                    if(index == data.songs.size -1){
                        // Runs only when index equals size minus one, so 30 songs add it once, at
                        // index 29, and an empty list adds none.
                        Divider(modifier = Modifier.height(100.dp),color = Color.Transparent)
                    }
                }
            }
        }
    }
}

private fun ConstrainScope.constrainHeader(){
    top.linkTo(parent.top)
    start.linkTo(parent.start)
}
private fun ConstrainScope.constrainSubtitle(){
    // The 43dp top margin moves the list below the top-left area where constrainHeader places the
    // title.
    top.linkTo(parent.top, 43.dp)
    start.linkTo(parent.start)
}
