package com.tencent.qqmusiclite.fragment.my.local.relatedsongs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.o
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tencent.qqmusiccommon.statistics.superset.reports.ReportHelper
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.common.openAlbum
import com.tencent.qqmusiclite.common.openSinger
import com.tencent.qqmusiclite.common.theme.accentColor
import com.tencent.qqmusiclite.common.theme.backgroundColor
import com.tencent.qqmusiclite.fragment.navigateToOperatorSongs
import com.tencent.qqmusiclite.fragment.search.searchresult.SearchItemsHeader
import com.tencent.qqmusiclite.ui.SongItem
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.widget.LocalActivity
import com.tencent.qqmusiclite.ui.widget.LocalFragment
import com.tencent.qqmusiclite.ui.widget.TitleBarWithShadow
import com.tencent.qqmusiclite.ui.widget.localMusicTopBar
import com.tencent.qqmusiclite.ui.widget.pageContainer
import com.tencent.qqmusiclite.util.OfflineModeHelper

@Composable
fun SongRelatedDetailPage(
    vm: RelatedSongsDetailViewModel,
) {
    val localActivity = LocalActivity.current
    val localFragment = LocalFragment.current
    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colors.accentColor)
    ) {
        StatusBar(backColor = MaterialTheme.colors.backgroundColor)
        TitleBarWithShadow(title = vm.albumName)
        // pageState decides whether the loading text, the empty text or the list below is shown.
        pageContainer(
            state = vm.pageState,
            loadingText = stringResource(id = R.string.qqmusic_loading_text),
            emptyText = stringResource(id = R.string.qqmusic_local_music_empty),
            content = {
                LazyColumn {
                    item {
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                    item {
                        // The "play all" title shows the count of listType, so it changes as songs
                        // are deleted from the list.
                        localMusicTopBar(
                            title = stringResource(id = R.string.qq_music_play_all, vm.listType.size),
                            iconPlayBtn = R.drawable.play_me,
                            onClickRandomPlay = {
                                vm.currentSongClick()
                            },
                            showSearch = false,
                            showSort = false,
                            onClickSearch = {
                                localFragment.navigateToOperatorSongs(
                                    mode = 5,
                                    operatorSongs = ArrayList(vm.listType)
                                )
                            }
                        )
                    }
                    // Row index and song go to onClick together, so the view model sees the tapped
                    // position in listType.
                    itemsIndexed(vm.listType) { index, song ->
                        SongItem(
                            modifier = Modifier.o(59.dp),
                            song = song,
                            onClickActionSheet = { action, _ ->
                                // 9 opens the song's action sheet once the offline-mode check passes
                                when (action) {
                                    8 -> vm.onClick(index, song)
                                    9 -> {
                                        // The offline check runs against the top activity. If none
                                        // is held, the tap does nothing and no sheet opens.
                                        val activity = BaseActivity.topActivity.get()
                                        if (activity != null) {
                                            OfflineModeHelper.checkOfflineMode(activity) {
                                                // The sheet is built with the composition's
                                                // activity, not the top activity used for the
                                                // offline check.
                                                val sheet = PlayListActionSheet(localActivity, song, localActivity)
                                                // Deleting from the sheet removes the song through
                                                // the view model with false as the second argument,
                                                // then closes the sheet itself.
                                                sheet.deleteFun = {
                                                    vm.deleteSong(song, false)
                                                    sheet.dismiss()
                                                }
                                                sheet.show()
                                            }
                                        }
                                    }
                                }
                            },
                            isCurrentSong = vm.isCurrentSong(song),
                            isAvailable = song.isDownloaded,
                            paddingStart = 15.dp,
                            paddingEnd = 15.dp,
                            showMoreBtn = true
                        )
                    }
                    item {
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                    // 4: songs related by singer, 5: songs related by album
                    when (vm.relatedType) {
                        4 -> {
                            val singer = vm.localSongInfo?.singer
                            // The singer header is shown only when the local song has a non-blank
                            // singer. The singer page is opened by name, with id 0L.
                            if (!singer.isNullOrBlank()) {
                                item {
                                    SearchItemsHeader(stringResource(id = R.string.listen_singer_other_songs, vm.queryKey), {
                                        ReportHelper.safeClickReport(1003944)
                                        localActivity.openSinger(0L, singer)
                                    })
                                }
                            }
                        }
                        5 -> {
                            val albumId = vm.localSongInfo?.albumId
                            // The album header needs a real album id (non-null and non-zero) and
                            // the view model's showAlbumSongs flag. Otherwise no header row is
                            // added.
                            if (albumId != null && albumId != 0L && vm.showAlbumSongs) {
                                item {
                                    SearchItemsHeader(
                                        stringResource(id = R.string.listen_album_other_songs),
                                        onClick = {
                                            ReportHelper.safeClickReport(1003943)
                                            localActivity.openAlbum(albumId)
                                        })
                                }
                            }
                        }
                    }
                    // This bottom spacer keeps the last row clear of the screen edge.
                    item {
                        Spacer(modifier = Modifier.height(60.dp))
                    }
                }
            }
        )
    }
}
