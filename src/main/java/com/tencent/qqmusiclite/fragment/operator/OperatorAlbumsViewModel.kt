/*
 * Holds the state for a screen that lists either recently played or favourite albums, with
 * multi-selection by position and batch removal. switchSource records the source and starts the
 * matching load, and the load callback replaces albumList. selectedIds holds positions in
 * albumList, so any change to albumList must clear the selection or rebuild it. deleteItemList
 * turns the selected positions into ids or mids and calls a use case. The use case's callback ends
 * in handleDeleteResult, which drops those positions. Selection edits and deletion requests run
 * under mutex.
 */
package com.tencent.qqmusiclite.fragment.operator

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.StringRes
import app.di.UseCaseProvider
import app.di.factory.RecentPlayStore
import app.ui.thread.BannerTips
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlayAlbums
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.fragment.my.toggleItem
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.usecase.album.ChangeAlbumFav
import com.tencent.qqmusiclite.usecase.album.GetMyFavAlbum
import com.tencent.qqmusiclite.usecase.recent.DeleteRecentPlayAlbum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class OperatorAlbumsViewModel : ViewModel() {

    val tag: String = "OperatorAlbumsViewModel"

    val mutex = Mutex()

    /**
     * Holds positions in albumList, not album ids, so they only mean something for the list they
     * were chosen on.
     */
    val selectedIds = MutableStateFlow(setOf<Int>())
    val selectedIdsFlow: StateFlow<Set<Int>>
        get() = selectedIds

    var albumList by mutableStateOf<List<Album>>(emptyList())
    private var isEditMode by mutableStateOf(false)
    var allSelected by mutableStateOf(false)
    var isEmpty by mutableStateOf(false)
    var hasError by mutableStateOf(false)

    // 0: recently played albums, 1: favourite albums
    var sourceType = -1
        /**
         * Stays -1 until switchSource runs, and with -1 deleteItemList does nothing.
         */
        private set

    fun clearSelection() {
        // Assigns a fresh empty set, and StateFlow compares by equality, so collectors see a
        // change only when the selection was not already empty.
        selectedIds.value = selectedIds.value.toMutableSet().also { it.clear() }
    }

    fun deleteItemList() {
        viewModelScope.launch {
            mutex.withLock {
                // Positions are resolved against albumList as it is when this coroutine runs; the
                // result arrives later through a callback into handleDeleteResult.
                when (sourceType) {
                    0 -> {
                        val deleteAlbums = UseCaseProvider.deleteRecentPlayAlbum
                        // The use case comes from the shared UseCaseProvider, so its callback is
                        // reassigned before each invoke to point back at this instance.
                        deleteAlbums.callback = RecentDeleteCallback(this@OperatorAlbumsViewModel)
                        val idList = selectedIds.value.map { index -> albumList[index].id }
                        deleteAlbums.invoke(DeleteRecentPlayAlbum.Param(idList))
                    }

                    1 -> {
                        val changeAlbumFav = UseCaseProvider.changeAlbumFav
                        // Passing false with the mids removes the selected albums from favourites
                        // rather than deleting them.
                        changeAlbumFav.callback = changeFavCallback
                        val midList = selectedIds.value.map { index -> albumList[index].mid }
                        changeAlbumFav.invoke(ChangeAlbumFav.Param(midList, false))
                    }

                    else -> {}
                }
            }
        }
    }

    private val changeFavCallback: ChangeAlbumFav.Callback = object : ChangeAlbumFav.Callback {
        override fun onSuccess() {
            handleDeleteResult(true)
        }

        override fun onError(throwable: Throwable) {
            handleDeleteResult(false)
            MLog.e(tag, throwable)
        }
    }

    private val favAlbumsCallback: GetMyFavAlbum.MyFavAlbumCallback = object : GetMyFavAlbum.MyFavAlbumCallback {
        override fun onSuccess(data: List<Album>) {
            // A reload on resume may bring a changed list; the positional selection goes with the
            // old one. The cached result is FavorManager's own list, refilled in place by the
            // fresh one, so a copy is kept.
            if (data != albumList) clearSelection()
            albumList = data.toList()
            isEmpty = data.isEmpty()
            hasError = false
        }

        override fun onError(ex: Throwable) {
            albumList = emptyList()
            hasError = true
        }
    }

    fun subscribeFavAlbums() {
        FavorManager.loadFavAlbums(favAlbumsCallback)
    }

    fun loadRecentAlbums() {
        RecentPlayStore.loadRecentAlbums(object : GetRecentPlayAlbums.Callback {
            override fun onSuccess(data: List<FolderInfo>, albumList: List<Album>) {
                // The selection is cleared only when the list really differs. For example, {0,2}
                // chosen on [A,B,C] is dropped if the reload returns [B,C], but it is kept if the
                // reload returns [A,B,C].
                if (albumList != this@OperatorAlbumsViewModel.albumList) clearSelection()
                this@OperatorAlbumsViewModel.albumList = albumList
                // Emptiness follows the folder list, not the album list.
                isEmpty = data.isEmpty()
                hasError = false
            }

            override fun onError(throwable: Throwable) {
                MLog.i(tag, "getRecentAlbums", throwable)
                this@OperatorAlbumsViewModel.albumList = emptyList()
                hasError = true
            }
        })
    }

    /**
     * On success, with albumList [A,B,C,D] and selection {1,3}, the list becomes [A,C], the
     * selection empties and isEmpty is false. The filter must read the selection before
     * clearSelection resets it.
     */
    fun handleDeleteResult(success: Boolean) {
        if (success) {
            BannerTips.showShortText(GlobalContext.getContext().getString(StringRes.qq_music_delete_done_success))
            val selection = selectedIds.value
            albumList = albumList.filterIndexed { index, _ -> !selection.contains(index) }

            clearSelection()
            isEmpty = albumList.isEmpty()
        } else {
            BannerTips.showMainText(GlobalContext.getContext().getString(StringRes.music_circle_feed_delete_failed))
        }
    }

    fun invertSelectAll() {
        // With 3 albums, flipping allSelected to true yields {0,1,2}, and flipping it to false
        // clears the set. On an empty list the loop never runs, so only the flag changes.
        viewModelScope.launch(Dispatchers.Default) {
            mutex.withLock {
                allSelected = !allSelected
                val currentSelection = selectedIds.value.toMutableSet()
                albumList?.forEachIndexed { index, album ->
                    if (allSelected) {
                        currentSelection.add(index)
                    } else {
                        currentSelection.clear()
                    }
                }
                selectedIds.value = currentSelection
            }
        }
    }

    fun onItemSelected(index: Int) {
        viewModelScope.launch {
            mutex.withLock {
                val currentSelection = selectedIds.value.toMutableSet()
                currentSelection.toggleItem(index)
                // The new selection is published before the count, so the allSelected check below
                // works on the same set.
                selectedIds.value = currentSelection

                // Only positions inside the current list are counted. For example, with 4 albums,
                // the selection {0,1,2,3} gives a count of 4, which matches the size and sets
                // allSelected.
                val selectCount = albumList?.indices?.count { i -> currentSelection.contains(i) } ?: 0
                if (selectCount != albumList?.size) {
                    if (allSelected) allSelected = false
                } else {
                    allSelected = true
                }
            }
        }
    }

    fun switchSource(sourceType: Int) {
        // The source is stored before loading so that a later deleteItemList picks the matching
        // use case. Values other than 0 and 1 are stored but load nothing.
        this.sourceType = sourceType
        when (sourceType) {
            0 -> loadRecentAlbums()
            1 -> subscribeFavAlbums()
        }
    }
}
