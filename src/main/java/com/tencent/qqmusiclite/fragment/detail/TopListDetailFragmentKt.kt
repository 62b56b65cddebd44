/*
 * Renders a ranking-list screen from a TopListViewModel. It observes the view model's topList
 * LiveData as Compose state, and each recomposition picks one of three views. These are an error
 * page under a TopBar, whose retry reloads the list id the view model currently holds; a Loading
 * placeholder; or the TopList content, which gets the click callback, current song id and song
 * ids.
 */
package com.tencent.qqmusiclite.fragment.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import app.data.entity.TopListInfo
import app.music.lite.feature.toplist.TopListViewModel
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.detail.TopBar
import com.tencent.qqmusiclite.ui.detail.TopList
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView

@Composable
fun TopListScreen(
    viewModel: TopListViewModel,
    onItemClick: ((Int, Any?) -> Unit)? = null
) {
    // The state starts as null until the LiveData emits, so before the first emission the Loading
    // branch is taken.
    val state = viewModel.topList.observeAsState(null)
    if (viewModel.isError) {
        Scaffold(topBar = {
            TopBar(onAction = onItemClick)
        }) {
            NetworkErrorView(modifier = Modifier.fillMaxWidth(), onClick = {
                viewModel.loadTopList(viewModel.getTopListId())
            })
        }
    } else {
        val topList = unwrapState(state)
        if (topList == null || !viewModel.isLoading) {
            Loading()
        } else {
            TopList(topList, onItemClick, viewModel.currentSongId, viewModel.songIds)
        }
    }
}

fun unwrapState(state: State<TopListInfo?>) = state.value
