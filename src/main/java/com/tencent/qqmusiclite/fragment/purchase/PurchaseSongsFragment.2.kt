package com.tencent.qqmusiclite.fragment.purchase

import androidx.compose.runtime.Composable
import h.o.r.j0.favor.PlayAllBean
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.ui.favor.commonSongsPage

@Composable
fun PurchaseContent(
    vm: PurchaseSongsViewModel,
    playAll: (PlayAllBean) -> Unit,
    toOperatorSongs: () -> Unit,
    playListAction: (SongInfo) -> Unit,
    playMV: (SongInfo) -> Unit
) {
    commonSongsPage(
        type = 3,
        vm.isEmpty(),
        vm.getSongs(),
        {
            // "it" is the tapped index; the list is read again at click time, so the bean uses the
            // list shown now.
            playAll(PlayAllBean(vm.getSongs(), it))
        }, {
            playAll(PlayAllBean(vm.getSongs(), 0))
        }, {
            // An empty list never opens the song operation screen.
            if (vm.isEmpty()) {
                return@commonSongsPage
            }
            toOperatorSongs()
        },
        playListAction = {
            playListAction(vm.getSongs()[it])
        },
        currentSongId = vm.getCurrentSongId(),
        songIds = vm.getSongIds(),
        loading = vm.isLoading(),
        reload = {
            vm.loadAndRegister()
        },
        playMv = {
            playMV(vm.getSongs()[it])
        },
        fromPurchase = true
    )
}
