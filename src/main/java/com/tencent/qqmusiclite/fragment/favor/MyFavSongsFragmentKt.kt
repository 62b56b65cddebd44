/*
 * Renders the favourite-songs list through commonSongsPag when favorViewModel.isFavor is true, and
 * a Loading placeholder otherwise. List indices are resolved through vm.getSongs(), while playback
 * is built as PlayAllBean values over vm.getFavSongInfos().
 */
@file:JvmName("MyFavSongsFragmentKt")

package com.tencent.qqmusiclite.fragment.favor

import androidx.compose.runtime.Composable
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.favor.commonSongsPag
import h.o.r.j0.favor.FavorViewModel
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
    if (favorViewModel.isFavor) {
        // A tapped index refers to getSongs, so its id is looked up in getFavSongInfos to find the
        // start position; for example, if getSongs()[2] has an id that sits at position 5 of the
        // favourite list, playback starts at 5. Play-all always starts at 0. An artist click
        // navigates first and then calls vm.search with an empty query.
        commonSongsPag(
            1,
            vm.isEmpty(),
            vm.getSongs(),
            { playAll(PlayAllBean(vm.getFavSongInfos(), vm.getFavSongInfos().map { song -> song.id }.indexOf(vm.getSongs()[it].id), true)) },
            { playAll(PlayAllBean(vm.getFavSongInfos(), 0, true)) },
            { if (!vm.isEmpty()) toOperatorSongs() },
            onMenuClick = { playListAction(vm.getSongs()[it]) },
            downLoadSongIds = vm.getSongIds(),
            isNetworkError = vm.isLoadFailed(),
            onRetry = { vm.register() },
            onMVClick = {
                playMV(vm.getSongs()[it])
            },
            onArtistClick = { toSearch(it); vm.search("") },
            tips = vm.getSearchText(),
        )
    } else {
        Loading()
    }
}
