package com.tencent.qqmusiclite.fragment.recent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import h.o.r.j0.favor.PlayAllBean
import recent.ui.FavSongsViewModel
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.ui.favor.commonSongsPage

@Composable
fun recentSongsPage(
    vm: FavSongsViewModel,
    deleteAllDialog: () -> Unit,
    back: () -> Unit,
    playAll: (PlayAllBean) -> Unit,
    toOperatorSongs: () -> Unit,
    playListAction: (SongInfo) -> Unit,
    playMV: (SongInfo) -> Unit
) {
    commonSongsPage(
        type = 0,
        vm.isEmpty(),
        vm.songs,
        playAll = { playAll(PlayAllBean(vm.songs, it)) },
        integrationPlay = { playAll(PlayAllBean(vm.songs, 0)) },
        toOperatorSongs = { if (!vm.isEmpty()) toOperatorSongs() },
        deleteAll = remember(deleteAllDialog) { { deleteAllDialog() } },
        playListAction = { playListAction(vm.songs[it]) },
        currentPlayId = vm.currentSongId,
        currentPlayList = vm.songIds,
        onMvClick = { playMV(vm.songs[it]) },
        isFavorPage = false
    )
}
