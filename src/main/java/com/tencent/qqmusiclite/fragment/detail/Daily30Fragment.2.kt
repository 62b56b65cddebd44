package com.tencent.qqmusiclite.fragment.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier

import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.detail.Daily30
import com.tencent.qqmusiclite.ui.detail.Delete
import com.tencent.qqmusiclite.ui.detail.TopBar
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView

import app.data.entity.PlaylistData

import kotlinx.coroutines.FlowPreview

@ExperimentalMaterialApi
@FlowPreview
@Composable
fun Daily30Screen(
    viewModel: PlaylistViewModel,
    onNavigationIconClick: ((Int, Any?) -> Unit)? = null,
) {
    // Starts as null, so Loading shows until the LiveData emits.
    val playlistDataState = viewModel.playlistData.observeAsState(null)
    // Checked first, so an error hides any data already held; retry reloads the same id and source
    // type with refresh = true.
    if (viewModel.hasError()) {
        Scaffold(
            topBar = { TopBar(onNavigationIconClick) },
        ) {
            NetworkErrorView(
                modifier = Modifier.fillMaxWidth(),
                onBottomLoad = {
                    viewModel.loadPlaylist(
                        viewModel.getPlaylistId(),
                        viewModel.getSourceType(),
                        refresh = true,
                    )
                },
            )
        }
    } else if (playlistDataState.value != null && viewModel.isEndReached()) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Daily30(
                playlistData = playlistDataState.value!!,
                onNavigationIconClick,
                isFavorite = viewModel.isFavorite(),
                countText = viewModel.getCountText(),
                currentSongId = viewModel.getCurrentSongId(),
                songIds = viewModel.getSongIds(),
            )
            when {
                viewModel.isFavored() -> {
                    // Placed after Daily30 in the Box, so it draws on top; a null title becomes an
                    // empty string.
                    Delete(
                        songName = viewModel.playlistData.value?.title ?: "",
                        onNavigationIconClick,
                    )
                }

                else -> {
                    // do nothing
                }
            }
        }
    } else {
        // Also shown when data exists but isEndReached() is false, so a partial playlist never
        // renders.
        Loading()
    }
}
