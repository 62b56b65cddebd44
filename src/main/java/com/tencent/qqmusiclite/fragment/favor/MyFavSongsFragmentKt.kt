@file:JvmName("MyFavSongsFragmentKt")

package com.tencent.qqmusiclite.fragment.favor

import androidx.compose.runtime.Composable
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.favor.commonSongsPage
import app.music.core.model.favor.FavorViewModel
import h.o.r.j0.favor.PlayAllBean

@Composable
fun favSongListPage(
    vm: MyFavSongsViewModel,
    favorViewModel: FavorViewModel,
    playAll: (bean: PlayAllBean) -> Unit,
    toOperatorSongs: () -> Unit,
    playListAction: (SongInfo) -> Unit,
    playMV: (song: SongInfo) -> Unit,
    toSearch: (String) -> Unit
) {
    // Shows Loading until the shared FavorViewModel reports isFavor.
    if (favorViewModel.isFavor) {
        commonSongsPage(
            1,
            vm.isEmpty,
            vm.songs,
            { playAll(PlayAllBean(vm.favSongInfos, vm.favSongInfos.map { song -> song.id }.indexOf(vm.songs[it].id), true)) },
            { playAll(PlayAllBean(vm.favSongInfos, 0, true)) },
            { if (!vm.isEmpty) toOperatorSongs() },
            moreAction = { playListAction(vm.songs[it]) },
            curPlayingId = vm.curSongId,
            stateIds = vm.songIds,
            isLoadFailed = vm.isLoadFailed,
            refreshAction = { vm.register() },
            playMV = {
                playMV(vm.songs[it])
            },
            setSearchValue = { vm.search(it) },
            searchClick = { toSearch(it); vm.search("") },
            isRefreshing = vm.isRefreshing,
            isRefreshingFinish = { vm.isRefreshing = false },
            isFavoriteSong = true,
            searchText = vm.searchText,
            reportId = 1003054,
        )
    } else {
        Loading()
    }
}
