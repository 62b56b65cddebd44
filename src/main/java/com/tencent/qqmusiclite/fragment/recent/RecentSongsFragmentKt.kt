/*
 * Adapts FavSongsViewModel state to the shared commonSongsPag layout, turning index-based item
 * events into SongInfo or PlayAllBean callbacks.
 */
package com.tencent.qqmusiclite.fragment.recent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import h.o.r.j0.favor.PlayAllBean
import recent.ui.FavSongsViewModel
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.ui.favor.commonSongsPag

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
    // Tapping song i plays the whole list from i, and play-all starts at 0. Selection opens only
    // when the list is non-empty. remember keeps the delete-all lambda stable until
    // deleteAllDialog changes.
    commonSongsPag(
        type = 0,
        vm.empty,
        vm.songs,
        onSongItemClicked = { playAll(PlayAllBean(vm.songs, it)) },
        onMyFavPagPlayAllClicked = { playAll(PlayAllBean(vm.songs, 0)) },
        selectPageShow = { if (!vm.empty) toOperatorSongs() },
        onItemAction = remember(deleteAllDialog) { { deleteAllDialog() } },
        onMenuClick = { playListAction(vm.songs[it]) },
        downLoadSongIds = vm.songIds,
        onMVClick = { playMV(vm.songs[it]) }
    )
}
