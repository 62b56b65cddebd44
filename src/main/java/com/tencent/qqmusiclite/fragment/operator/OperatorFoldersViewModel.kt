/*
 * Keeps the state of a screen for managing recently played (source 0) or collected (source 1)
 * folders. loadBySource stores the source and starts a load whose callback fills folders, isEmpty
 * and isLoading. The selection is a set of positions in folders, kept in selectedIds and changed
 * under mutex. deleteSelectedFolders turns those positions into ids for the source's use case,
 * whose callback reaches onDeleteFinished to drop the selected rows and then empty the selection.
 * loadBySource must run first, since deletion branches on the stored source.
 */
package com.tencent.qqmusiclite.fragment.operator

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetMyCollectFolderList
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlayFolderList
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.fragment.my.toggleItem
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.usecase.playlist.CancelPlayList
import com.tencent.qqmusiclite.usecase.recent.DeleteRecentPlayFolder
import app.res.StringRes
import app.di.UseCaseProvider
import app.di.factory.RecentPlayStore
import app.ui.thread.BannerTips
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class OperatorFoldersViewModel : ViewModel() {

    /**
     * Callback for cancelling collected folders (source 1); both outcomes go to onDeleteFinished.
     */
    private val deleteCallback = object : CancelPlayList.CancelPlayListCallback {
        override fun onSuccess() = onDeleteFinished(true)
        override fun onError(error: Throwable) = onDeleteFinished(false)
    }

    /**
     * Load result for collected folders; an error leaves an empty list with isLoading set to true
     * and isEmpty unchanged.
     */
    private val collectFolderCallback = object : GetMyCollectFolderList.Callback {
        override fun onSuccess(folderList: List<FolderInfo>) {
            setFoldersFromModel(folderList)
            setEmptyFromModel(folderList.isEmpty())
            setLoadingFromModel(false)
        }

        override fun onError(error: Throwable) {
            setFoldersFromModel(emptyList())
            setLoadingFromModel(true)
        }
    }
    val tag = "OperatorFoldersViewModel"

    /**
     * Serializes selection edits and the deletion request so each one reads a settled selectedIds
     * and folders.
     */
    val mutex = Mutex()

    /**
     * Holds indexes into folders, not folder ids, so it only has meaning against the list it was
     * built for.
     */
    val selectedIds = MutableStateFlow<Set<Int>>(emptySet())

    val selectedIdsFlow: StateFlow<Set<Int>>
        get() = selectedIds

    var folders by mutableStateOf(listOf<FolderInfo>())
        private set

    var isEditMode by mutableStateOf(false)

    var isAllSelected by mutableStateOf(false)
        private set

    var isEmpty by mutableStateOf(false)
        private set

    var isLoading by mutableStateOf(false)
        private set

    /**
     * Stays -1 until loadBySource runs; with any value other than 0 or 1, deleteSelectedFolders
     * does nothing.
     */
    private var sourceType = -1

    /**
     * 加载并更新歌单列表
     */
    private fun loadCollectFolders() {
        FavorManager.loadCollectFolders(collectFolderCallback)
    }

    fun loadBySource(type: Int) {
        sourceType = type
        when (type) {
            0 -> loadRecentFolders()
            1 -> loadCollectFolders()
        }
    }

    /**
     * A reload on resume may bring a changed list; the positional selection goes with the old one.
     * The cached collected folders are FavorManager's own list, refilled in place by the fresh
     * result, so a copy is kept.
     */
    private fun setFoldersFromModel(list: List<FolderInfo>) {
        // List inequality compares the elements in order, so a reload with equal entries keeps the
        // selection.
        if (list != folders) clearSelectedIds()
        folders = list.toList()
    }

    private fun setEmptyFromModel(empty: Boolean) {
        isEmpty = empty
    }

    private fun setLoadingFromModel(loading: Boolean) {
        isLoading = loading
    }

    private fun loadRecentFolders() {
        RecentPlayStore.loadRecentFolders(object : GetRecentPlayFolderList.Callback {
            override fun onSuccess(data: List<FolderInfo>) {
                setFoldersFromModel(data)
                setEmptyFromModel(data.isEmpty())
                setLoadingFromModel(false)
            }

            override fun onError(error: Throwable) {
                MLog.i(tag, "getRecentFolder", error)
                setFoldersFromModel(emptyList())
                setLoadingFromModel(true)
            }
        })
    }

    /**
     * 全选 / 取消全选
     */
    fun invertSelectAll() {
        viewModelScope.launch(Dispatchers.Default) {
            mutex.withLock {
                // The flag is flipped first, so the loop below reads the new value: true adds
                // every index from 0 until folders.size, and false empties the set. With an empty
                // folders the loop never runs and the set keeps its old contents.
                setAllSelectedFromModel(!isAllSelected)
                val selectedList = selectedIds.value.toMutableSet()
                folders
                    .forEachIndexed { index, _ ->
                        if (isAllSelected) {
                            selectedList.add(index)
                        } else {
                            selectedList.clear()
                        }
                    }

                selectedIds.value = selectedList
            }
        }
    }

    private fun setAllSelectedFromModel(selected: Boolean) {
        isAllSelected = selected
    }

    /**
     * item 选中状态切换
     */
    fun onItemSelected(index: Int) {
        viewModelScope.launch {
            mutex.withLock {
                val newSet = selectedIds.value.toMutableSet()
                newSet.toggleItem(index)
                selectedIds.value = newSet
                // Counts only indexes inside the range of folders. With three folders and a set of
                // {0, 1, 2}, the count is 3 and isAllSelected turns true. With an empty list, 0
                // equals size 0, so it turns true as well.
                var selectedCount = 0
                folders
                    .forEachIndexed { index, _ ->
                        if (newSet.contains(index)) {
                            selectedCount++
                        }
                    }
                if (selectedCount != folders.size) {
                    if (isAllSelected) {
                        setAllSelectedFromModel(false)
                    }
                } else {
                    setAllSelectedFromModel(true)
                }
            }
        }
    }

    /**
     * 删除选中项
     */
    fun deleteSelectedFolders() {
        viewModelScope.launch {
            mutex.withLock {
                when (sourceType) {
                    0 -> {
                        // Recent folders are deleted by FolderInfo.id, and the callback is set
                        // before invoke so the result reaches onDeleteFinished.
                        val useCase = UseCaseProvider.deleteRecentPlayFolder
                        useCase.callback = DeleteRecentPlayFolderCallback(this@OperatorFoldersViewModel)
                        useCase.invoke(
                            DeleteRecentPlayFolder.Param(
                                selectedIds.value.map(folders::get)
                                    .map { it.id })
                        )
                    }

                    1 -> {
                        // Collected folders are cancelled by disstId instead, with the same order
                        // of setting the callback and then calling invoke.
                        val useCase = UseCaseProvider.cancelPlayList
                        useCase.callback = deleteCallback
                        useCase.invoke(
                            CancelPlayList.CancelPlayListParam(
                                selectedIds.value.map(folders::get).map { it.disstId })
                        )
                    }

                    else -> {
                    }
                }
            }
        }
    }

    fun clearSelectedIds() {
        // A new set is assigned instead of changing the current one. If the selection was already
        // empty, the StateFlow sees an equal value and emits nothing.
        val set = selectedIds.value.toMutableSet()
        set.clear()
        selectedIds.value = set
    }

    /**
     * Reached from both delete callbacks; on failure, neither the list nor the selection changes.
     */
    fun onDeleteFinished(success: Boolean) {
        if (success) {
            BannerTips.showShortText(
                GlobalContext.getContext().getString(StringRes.qq_music_delete_done_success)
            )
            // Must run before clearSelectedIds, since it reads the selection to know which rows to
            // drop: folders A, B, C with {1} become A, C.
            folders = folders.filterIndexed { i, _ ->
                selectedIds.value.contains(i)
                    .not()
            }
            clearSelectedIds()
            isEmpty = folders.isEmpty()
        } else {
            BannerTips.showMainText(
                GlobalContext.getContext().getString(StringRes.music_circle_feed_delete_failed)
            )
        }
    }
}
