/*
 * Chooses one of three album-detail states from the view model: an error page with retry, a
 * loading indicator, or the album content. Only album is observed as state; the flags and counts
 * are read directly from the view model.
 */
package com.tencent.qqmusiclite.fragment.detail

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import app.detail.vm.AlbumViewModel
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.detail.Album
import com.tencent.qqmusiclite.ui.detail.TopBar
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView

/**
 * 专辑详情 Screen
 */
@Composable
fun AlbumScreen(
    viewModel: AlbumViewModel,
    onClick: ((Int, Any?) -> Unit)? = null
) {
    val album = viewModel.album.observeAsState(null)

    when {
        // The error branch is checked first, so it wins even when an album is already loaded.
        viewModel.hasError -> {
            Scaffold(
                topBar = { TopBar(onClick) }
            ) {
                NetworkErrorView(
                    modifier = Modifier.fillMaxSize(),
                    onClick = { viewModel.loadAlbum(viewModel.albumId) }
                )
            }
        }

        // Content needs both a loaded album and isLoading set; an album loaded before the enter
        // animation ends still shows Loading.
        album.value == null || !viewModel.isLoading -> {
            Loading()
        }

        else -> {
            Album(
                data = album.value!!,
                onAction = onClick,
                showComments = viewModel.isFav,
                orderNum = viewModel.fansCount,
                commentCnt = viewModel.commentCount,
                currentPlaySong = viewModel.playingSong,
                downLoadSongIds = viewModel.songIds
            )
        }
    }
}
