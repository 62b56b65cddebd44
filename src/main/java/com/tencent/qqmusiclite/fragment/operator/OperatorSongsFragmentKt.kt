@file:JvmName("OperatorSongsFragmentKt")

package com.tencent.qqmusiclite.fragment.operator

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.shelfcard.SelectSongList
import com.tencent.qqmusiclite.ui.shelfcard.SelectSongTopBar
import com.tencent.qqmusiclite.ui.toast.ToastHelper
import com.tencent.qqmusiclite.util.OfflineModeHelper

@Composable
fun Page(
    model: OperatorViewModel,
    onConfirm: () -> Unit,
    onSelectionToggle: () -> Boolean,
    onSongsSelected: (ArrayList<SongInfo>) -> Unit,
    onOfflineSongsSelected: (List<SongInfo>) -> Unit
) {
    // Starts as an empty set, so any action before the flow's first emission shows the
    // empty-selection toast.
    val selectedIndexes by model.selectedIndexesFlow.collectAsState(emptySet<Int>())
    Scaffold(
        topBar = {
            SelectSongTopBar(
                { onSelectionToggle() },
                model.title,
                { model.toggleSelectAll() },
                selectedIndexes
            )
        }
    ) {
        SelectSongList(
            model.isLoading,
            model.isLoadFailed,
            model.songs,
            { model.toggleSelection(it) },
            selectedIndexes,
            {
                // An empty selection never reaches onConfirm.
                if (selectedIndexes.isEmpty()) {
                    showSelectSongEmptyToast()
                } else {
                    onConfirm()
                }
            },
            {
                if (selectedIndexes.isEmpty()) {
                    showSelectSongEmptyToast()
                } else {
                    // Indexes are positions in model.songs and must stay in range of it; the
                    // result comes in set iteration order, not list order.
                    onSongsSelected(ArrayList(selectedIndexes.map { model.songs[it] }))
                }
            },
            {
                // With no top activity the tap is dropped silently, with no toast.
                val activity = BaseActivity.topActivityRef.get()
                if (activity != null) {
                    // The selection is read again once the offline-mode check lets the action run
                    OfflineModeHelper.checkOfflineMode(activity) {
                        if (selectedIndexes.isEmpty()) {
                            showSelectSongEmptyToast()
                        } else {
                            onOfflineSongsSelected(selectedIndexes.map { model.songs[it] })
                        }
                    }
                }
            },
            model.hasMore,
            model.isLoadingMore,
            { model.requestMore(model.requestId, model.offset) },
            model.songListState
        )
        // Checked on every recomposition, so onSelectionToggle runs again each time this
        // recomposes while isFinished stays true; its Boolean result is ignored.
        if (model.isFinished) {
            onSelectionToggle()
        }
    }
}

private fun showSelectSongEmptyToast() {
    val context = GlobalContext.context
    ToastHelper.show(context, 1, GlobalContext.context.getString(R.string.qq_music_toast_select_song_empty))
}
