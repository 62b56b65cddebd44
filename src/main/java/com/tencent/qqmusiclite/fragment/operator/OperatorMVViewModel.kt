/*
 * Backs a multi-select edit screen for a list of MVs, either recent plays or favorites, chosen by
 * setMode, which loads items from the matching store. The selection is a set of list positions
 * held in a StateFlow, while items and the flags are Compose state. Select-all, toggle and delete
 * each run in viewModelScope under the shared mutex. Deletion sends the selected vids to a use
 * case, and its callback drops those positions from items and clears the selection. setMode must
 * run before deleteItemList, since mode starts at -1 and matches neither branch.
 */
package com.tencent.qqmusiclite.fragment.operator

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.StringRes
import app.favorite.mv.MvFavorDto.MvDetail
import app.di.UseCaseProvider
import app.di.factory.RecentPlayStore
import app.ui.thread.BannerTips
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.fragment.my.toggleItem
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.usecase.favormv.ChangeFavMV
import com.tencent.qqmusiclite.usecase.recent.RemoveRecentMV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * selectedIds holds positions in items, not MV ids. Every operation that changes items or
 * selection takes mutex, except loading.
 */
class OperatorMVViewModel : ViewModel() {

    private val tag = "OperatorMVViewModel"

    val mutex = Mutex()

    /**
     * Positions index into items, so the set is only meaningful while items keeps its order;
     * handleDeleteResult clears it right after rebuilding items.
     */
    val selectedIds = MutableStateFlow(setOf<Int>())

    var items by mutableStateOf(emptyList<MvDetail>())

    val isEditing = mutableStateOf(false)

    /**
     * Written only by invertSelectAllItem and onItemSelected, both under mutex.
     */
    var isAllSelected by mutableStateOf(false)
        private set

    var isListEmpty by mutableStateOf(false)

    val isDialogShown = mutableStateOf(false)

    // 0 recent, 1 favorite
    private var mode = -1

    /**
     * Read-only view of selectedIds for observers outside the view model.
     */
    val selection: StateFlow<Set<Int>>
        get() = selectedIds

    /**
     * Assigns a new set instead of mutating the current one, because StateFlow only emits when the
     * assigned value differs from the previous one.
     */
    fun clearSelection() {
        val set = selectedIds.value.toMutableSet()
        set.clear()
        selectedIds.value = set
    }

    fun deleteItemList() {
        // Holds mutex while it installs the callback and invokes the use case; handleDeleteResult
        // launches its own coroutine that waits for the same lock, so the list is filtered only
        // after this block releases it.
        viewModelScope.launch {
            mutex.withLock {
                when (mode) {
                    0 -> {
                        val removeRecentMV = UseCaseProvider.removeRecentMV
                        removeRecentMV.callback = object : RemoveRecentMV.Callback {
                            override fun onError(error: Throwable) {
                                handleDeleteResult(false)
                            }

                            override fun onSuccess() {
                                handleDeleteResult(true)
                            }
                        }
                        // Each selected position is mapped to its vid; e.g. selection {0, 2} over
                        // items [a, b, c] sends [a.vid, c.vid].
                        removeRecentMV.invoke(RemoveRecentMV.Param(
                            selectedIds.value.map {
                                items[it].vid
                            }))
                    }
                    1 -> {
                        val changeFavMV = UseCaseProvider.changeFavMV
                        changeFavMV.callback = object : ChangeFavMV.ChangeFavMVCallback {
                            override fun onSuccess(isFolder: Boolean) {
                                handleDeleteResult(true)
                            }

                            override fun onError(error: Throwable) {
                                handleDeleteResult(false)
                            }
                        }
                        // comma-separated ids, no separator after the last one
                        var favId = ""
                        // Three selected positions with vids x, y and z give "x,y,z"; an empty
                        // selection leaves favId empty.
                        selectedIds.value.forEachIndexed { index, position ->
                            favId += if (index == selectedIds.value.size - 1) {
                                items[position].vid
                            } else {
                                "${items[position].vid},"
                            }
                        }
                        changeFavMV.invoke(ChangeFavMV.ChangeFavorSongParam(1, favId))
                    }
                }
            }
        }
    }

    fun loadFavorites() {
        // A null list leaves items and isListEmpty unchanged.
        val list = FavorManager.favorMvInfo?.mvInfoList
        if (list != null) {
            items = list
            isListEmpty = list.isEmpty()
        }
    }

    fun loadRecentItems() {
        val list = RecentPlayStore.recentMvs
        if (list != null) {
            items = list
            isListEmpty = list.isEmpty()
        }
    }

    fun invertSelectAllItem() {
        // Flips isAllSelected first, then adds every index if it became true or empties the set
        // otherwise; with no items the loop never runs, so the set keeps its previous contents.
        viewModelScope.launch(Dispatchers.Default) {
            mutex.withLock {
                isAllSelected = !isAllSelected
                val set = selectedIds.value.toMutableSet()
                items.indices.forEach {
                    if (isAllSelected) {
                        set.add(it)
                    } else {
                        set.clear()
                    }
                }
                selectedIds.value = set
            }
        }
    }

    fun onItemSelected(index: Int) {
        viewModelScope.launch {
            mutex.withLock {
                val newSet = selectedIds.value.toMutableSet()
                newSet.toggleItem(index)
                selectedIds.value = newSet

                // Counts only selected positions that fall inside items, so out-of-range indices
                // don't count; e.g. 3 items with {0, 1, 2} gives 3.
                var realSize = 0
                items.indices.forEach {
                    if (newSet.contains(it)) {
                        realSize++
                    }
                }

                // An empty items list gives 0 == 0, which sets isAllSelected to true.
                if (realSize != items.size && isAllSelected) {
                    isAllSelected = false
                } else if (realSize == items.size) {
                    isAllSelected = true
                }
            }
        }
    }

    fun setMode(mode: Int) {
        // Any value other than 0 or 1 is stored but loads nothing.
        this.mode = mode
        when (mode) {
            0 -> loadRecentItems()
            1 -> loadFavorites()
        }
    }

    private fun handleDeleteResult(result: Boolean) {
        if (result) {
            BannerTips.showShortText(GlobalContext.context.getString(StringRes.qq_music_delete_done_success))

            // Filtering reads the selection still held, so clearSelection has to come after items
            // is rebuilt.
            viewModelScope.launch {
                mutex.withLock {
                    val set = selectedIds.value
                    val list = mutableListOf<MvDetail>()
                    items.forEachIndexed { index, song ->
                        if (!set.contains(index)) {
                            list.add(song)
                        }
                    }
                    items = list
                    clearSelection()
                    isListEmpty = items.isEmpty()
                }
            }
        } else {
            // On failure, items and the selection are left as they were.
            BannerTips.showMainText(
                GlobalContext.context.getString(StringRes.music_circle_feed_delete_failed)
            )
        }
    }
}
