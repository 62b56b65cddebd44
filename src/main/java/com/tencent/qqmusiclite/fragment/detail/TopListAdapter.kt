/*
 * Shows a top list in a RecyclerView whose first row is a Compose header with list controls and
 * whose other rows are Compose song items. Each song row's content reads two mutable states held
 * by its PlayerStateViewHolder, so binding only writes new values into those states and the
 * composition redraws. Rows also observe the current song id to mark the playing song, and both
 * row kinds send clicks to the same handler.
 */
package com.tencent.qqmusiclite.fragment.detail

import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.data.entity.TopListInfo
import app.detail.vm.PlayerStateViewHolder
import app.detail.vm.countTryIconSongs
import app.home.banner.PlayerStateViewModel
import app.ui.style.accentColor
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.ui.detail.SongListControl
import com.tencent.qqmusiclite.ui.songItem
import com.tencent.qqmusiclite.ui.theme.AppTheme
import java.lang.ref.WeakReference

class TopListAdapter(
    val topList: TopListInfo?,
    val playerStateViewModel: PlayerStateViewModel,
    clickHandler: (Int, Any?) -> Unit
) : RecyclerView.Adapter<PlayerStateViewHolder>() {

    /**
     * The handler is read with get() each time content composes, so the header and rows receive
     * null once the referenced lambda has been collected.
     */
    private val clickHandlerRef = WeakReference(clickHandler)

    companion object {}

    /**
     * Position 0 is the header (type 0), and every other position is a song row (type 1).
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            else -> 1
        }
    }

    override fun getItemCount(): Int {
        // Adds one slot for the header, so a null list or null songs still gives a count of 1 and
        // shows only the header.
        return (topList?.songs?.size ?: 0) + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerStateViewHolder {
        val composeView = ComposeView(parent.context)
        when (viewType) {
            1 -> {
                // Starts empty, so nothing is drawn until onBindViewHolder sets a song, because
                // the content renders only when songState is non-null.
                val songState = mutableStateOf<SongInfo?>(null)
                val indexState = mutableStateOf<Int?>(0)
                composeView.setContent {
                    val currentSongId: Long? by playerStateViewModel.currentSongId.observeAsState(0L)
                    AppTheme {
                        songState.value?.let {
                            // The row is selected when the observed current song id equals this
                            // song's id.
                            val selected = currentSongId == it.id
                            songItem(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.accentColor).padding(end = 13.dp).height(59.dp), it, indexState.value ?: 0, clickHandlerRef.get(), selected = selected)
                        }
                    }
                }
                return PlayerStateViewHolder(composeView, viewType, playerStateViewModel, songState, indexState)
            }
            // Header row with the list controls
            else -> composeView.setContent {
                AppTheme {
                    topList?.let {
                        SongListControl(it.songs.size, clickHandlerRef.get(),
                            countTryIconSongs(it.songs)
                        )
                    }
                }
            }
        }
        // The header holder is built without states, which is why binding skips position 0.
        return PlayerStateViewHolder(composeView, viewType, playerStateViewModel)
    }

    override fun onBindViewHolder(holder: PlayerStateViewHolder, position: Int) {
        // Song positions are offset by the header, so position 3 shows songs[2] with index 2.
        if (position > 0) {
            holder.indexState?.value = position -1
            holder.songState?.value = topList?.songs?.get(position -1)
        }
    }
}
