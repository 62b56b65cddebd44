/*
 * Shows a playlist detail screen in Compose, driven by a view model. Errors are checked first and
 * get a top bar plus a retry view. A loaded playlist is shown only once the view model also
 * reports isEndReached. Otherwise a loading indicator is shown. User actions go back to the host
 * through onClick as integer codes.
 */
package com.tencent.qqmusiclite.fragment.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.data.entity.PlaylistData
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.detail.deleteView
import com.tencent.qqmusiclite.ui.detail.Playlist
import com.tencent.qqmusiclite.ui.detail.TopBar
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView

// Event codes passed to onClick are interpreted by the hosting screen.
@Composable
fun PlaylistScreen(viewModel: PlaylistViewModel, onClick: ((Int, Any?) -> Unit)? = null) {
    val playlistState = viewModel.playlistData.observeAsState()
    // Errors take priority, so a stale loaded playlist is never shown beside an error.
    if (viewModel.hasError()) {
        Scaffold(
            topBar = {
                TopBar(onClick)
            }) {
            // Retry reloads using the playlist id and source type already held by the view model.
            NetworkErrorView(Modifier.fillMaxSize(), onClick = {
                viewModel.loadPlaylist(viewModel.getPlaylistId(), viewModel.getSourceType(), true)
            })
        }
    } else if (playlistState.getPlaylistInfo() != null && viewModel.isEndReached) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The branch condition already required a non-null value here.
            val info = playlistState.getPlaylistInfo()!!
            Playlist(info, onClick, viewModel.isFavorite, viewModel.countText, viewModel.currentSongId, viewModel.songIds,
                viewModel.isLoadingMore, { viewModel.scrollPosition = it }, viewModel.scrollPosition, {
                    viewModel.loadNextPage()
                }, { viewModel.doSearch(it) }, { onClick?.invoke(44, it) }, viewModel.isReloading ) {}
            // While reloading, neither event 46 nor event 47 is sent.
            if (!viewModel.isReloading) {
                if (viewModel.isFavored) {
                    // The title falls back to an empty string when the LiveData holds no value.
                    val title = viewModel.playlistData.value?.title ?: ""
                    deleteView(title, onClick)
                    // This runs during composition, so the event fires on every recomposition of
                    // this branch, not just once.
                    onClick?.invoke(47, null)
                } else {
                    onClick?.invoke(46, null)
                }
            }
        }
    } else {
        Loading()
    }
}
/**
 * Returns the last observed value, which is null until the LiveData emits.
 */
fun State<PlaylistData?>.getPlaylistInfo() = value
