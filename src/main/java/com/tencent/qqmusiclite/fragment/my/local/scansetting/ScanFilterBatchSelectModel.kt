/*
 * Loads the scan filter directories from the scan record table, keeps those the album scanner does
 * not exclude, and preselects those stored with filter 1. The user toggles entries in items, which
 * holds the selected directories, while presentedData backs the list by position. Saving writes
 * each directory's flag back as 1 or 0 by membership in items, erases local songs under the
 * selected directories and starts a new local music scan. Saving relies on load having filled
 * originalData first.
 */
package com.tencent.qqmusiclite.fragment.my.local.scansetting

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusic.data.db.ScanRecordTable
import com.tencent.qqmusic.data.entity.FilterDirInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import app.res.InstanceManager
import com.tencent.qqmusiclite.business.local.LocalAlbumScanner
import app.media.scan.MediaScannerManager
import app.media.scan.ScanPreferences
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo
import music.folder.manager.SpecialFolderManager
import app.di.UseCaseProvider
import com.tencent.qqmusiclite.fragment.my.local.relatedsongs.RelatedSongsDetailViewModel
import com.tencent.qqmusiclite.manager.NativeManager
import ui.songlist.viewmodel.BaseListViewModel
import ui.songlist.viewmodel.SelectableList
import com.tencent.qqmusiclite.util.jetpack.PageState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScanFilterBatchSelectModel : BaseListViewModel<FilterDirInfo>(), SelectableList<FilterDirInfo> {
    /**
     * Separate from pageState; while true, getDisplayState reports Loading whatever pageState
     * holds.
     */
    val loading = mutableStateOf(true)
    companion object {
        private const val TAG = "ScanFilterBatchSelectModel"
    }
    /**
     * Compose state holding the selected directories; its membership decides each flag on save.
     */
    override var items: List<FilterDirInfo> by mutableStateOf(emptyList())

    override fun load() {
        viewModelScope.launch(Dispatchers.IO) {
            pageState = PageState.Loading
            val manager = InstanceManager.getInstance(11) as MediaScannerManager
            // Runs before the table read below, so the read follows the manager's sync.
            manager.syncFilterPaths()
            val filterDirList: List<FilterDirInfo>
            ScanRecordTable(GlobalContext.getContext()).getFilterDirInfos().also {
                MLog.d(TAG, "filterDirInfos ${it.size}")
                filterDirList = ArrayList()
                originalData = it.filter { candidate ->
                    !LocalAlbumScanner.isExcludedPath(candidate.path)
                }
                presentedData = originalData
            }
            // Only directories stored with filter 1 start selected; for example, three directories
            // flagged 1, 0, 1 give two selected items.
            items = originalData.filter { it.filter == 1 }
            // Empty is judged on all shown directories, not on the selection, so the page stays
            // Idle when nothing is selected.
            pageState = if (presentedData.isNotEmpty()) PageState.Idle else PageState.Empty
        }
    }

    /**
     * position indexes every shown directory, not only the selected ones.
     */
    override fun getItem(position: Int): FilterDirInfo {
        return presentedData[position]
    }

    fun saveFilterDirInfos() {
        viewModelScope.launch(Dispatchers.IO) {
            MLog.d(TAG, "[saveFilterDirInfos]")
            val scanRecordTable = ScanRecordTable(GlobalContext.getContext())
            originalData.forEach {
                // items was filtered out of originalData, so contains matches these same entries.
                if (items.contains(it)) {
                    it.filter = 1
                } else {
                    it.filter = 0
                }
            }
            val result = scanRecordTable.updateFilterDirInfos(originalData)
            if (result) {
                // The changed-condition flag is set only when the table update reports success.
                val scanPreferences = InstanceManager.getInstance(59) as ScanPreferences
                scanPreferences.setFilterConditionChanged(true)
            }
            // Erasing and rescanning happen whether or not the update succeeded.
            eraseFilterSongsInDb()
            val specialFolderManager = InstanceManager.getInstance(39) as SpecialFolderManager
            specialFolderManager.scanLocalMusic()
        }
    }

    // Removes local songs that lie in the selected filter directories.
    suspend fun eraseFilterSongsInDb() {
        try {
            MLog.d(TAG, "[eraseFilterSongsInDb] ")
            val localSongList = NativeManager.getLocalSongsRunBlocking()
            // Each selected directory is matched against the same full local song list.
            items.forEach {
                val blockSongs = RelatedSongsDetailViewModel.filterSongsByListType(
                    8,
                    localSongList, LocalSongInfo(it.path)
                )
                MLog.d(TAG, "[eraseFilterSongsInDb] blockSongs.size:${blockSongs.size}")
                if (blockSongs.isNotEmpty()) {
                    UseCaseProvider.eraseLocalSongs.invoke(blockSongs)
                }
                MLog.d(TAG, "[eraseFilterSongsInDb] send REFRESH_LOCAL_MUSIC")
                ChannelBus.instance.send(Event(ChannelBus.REFRESH_LOCAL_MUSIC))
            }
        } catch (e: Exception) {
            MLog.e(TAG, "[eraseFilterSongsInDb] e:${e.message} ")
        }
    }

    fun selectItem(index: Int) {
        // Toggling is left to SelectableList.
        this.toggle(index)
    }

    fun getDisplayState(): PageState {
        return if (isLoading2()) {
            PageState.Loading
        } else {
            this.pageState
        }
    }

    fun isLoading2(): Boolean {
        return loading.value
    }

    fun setLoading(bool: Boolean) {
        this.loading.value = bool
    }
}
