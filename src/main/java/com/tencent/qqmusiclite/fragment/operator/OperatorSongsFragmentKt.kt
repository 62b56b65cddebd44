/*
 * Shows a selectable list of songs from an OperatorViewModel, with a top bar for toggling
 * selection mode and inverting the selection, and three bottom actions. Each action first checks
 * that the selection is not empty and shows a toast otherwise. The add action also runs only after
 * an offline-mode check on the last activity. The host gets results only through the passed
 * callbacks.
 */
@file:JvmName("OperatorSongsFragmentKt")

package com.tencent.qqmusiclite.fragment.operator

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.shelfcard.commonSelectSongPage
import com.tencent.qqmusiclite.ui.shelfcard.topTitleForOperatorSongs
import app.ui.thread.BannerTips
import com.tencent.qqmusiclite.util.OfflineModeHelper

/**
 * Renders the song selection screen. Selected indexes are turned into SongInfo objects only when
 * an action fires.
 */
@Composable
fun Page(
    model: OperatorViewModel,
    onConfirm: () -> Unit,
    onSelectionToggle: () -> Boolean,
    onSongsSelected: (ArrayList<SongInfo>) -> Unit,
    onOfflineSongsSelected: (List<SongInfo>) -> Unit
) {
    // The selection as the view model holds it now; an action with nothing selected shows the
    // empty-selection toast.
    val selectedIndexes by model.selectedIndexes.collectAsState()
    // The top bar receives the selection toggle, the all-selected flag, invert-all and the current
    // selection.
    Scaffold(
        topBar = {
            topTitleForOperatorSongs(
                { onSelectionToggle() },
                model.allSelected,
                { model.invertSelectAll() },
                selectedIndexes
            )
        }
    ) {
        // The model values are passed through as they stand; this function applies no logic of its
        // own to them.
        commonSelectSongPage(
            isLoading = model.canSelectAllInMode(),
            isEditMode = model.isSelectable(),
            data = model.songs,
            itemSelected = { model.onSongItemSelected(it) },
            selectedMap = selectedIndexes,
            deleteClick = {
                if (selectedIndexes.isEmpty()) {
                    showSelectSongEmptyToast()
                } else {
                    // No songs are passed here, so the host must read the selection from the model
                    // itself.
                    onConfirm()
                }
            },
            downloadClick = {
                if (selectedIndexes.isEmpty()) {
                    showSelectSongEmptyToast()
                } else {
                    // Each selected index is looked up in model.songs, so an index outside that
                    // list would throw. The result is copied into an ArrayList because that is the
                    // callback's type.
                    onSongsSelected(ArrayList(selectedIndexes.map { model.songs[it] }))
                }
            },
            addClick = {
                val activity = BaseActivity.getLastRef().get()
                if (activity != null) {
                    // The selection is read again once the offline-mode check lets the action run
                    OfflineModeHelper.checkOfflineMode(activity) {
                        // If no activity reference is alive, the whole add action is silently
                        // skipped.
                        if (selectedIndexes.isEmpty()) {
                            showSelectSongEmptyToast()
                        } else {
                            onOfflineSongsSelected(selectedIndexes.map { model.songs[it] })
                        }
                    }
                }
            },
            selectList = model.downloadIds,
            showBottom = model.loading,
            isSelectAll = model.allSelected
        )
        // Runs once each time empty turns true, not on every recomposition; its Boolean
        // result is ignored.
        LaunchedEffect(model.empty) {
            // The check repeats the key, so the toggle fires only on the transition to empty.
            if (model.empty) {
                onSelectionToggle()
            }
        }
    }
}

/**
 * Shows the empty-selection banner on the application context, so it needs no activity.
 */
private fun showSelectSongEmptyToast() {
    val context = GlobalContext.context
    BannerTips.showBannerTyped(context, 1, GlobalContext.context.getString(R.string.qq_music_toast_select_song_empty))
}
