/*
 * Loads the device's local songs through NativeManager and exposes them to Compose in one of two
 * forms: a flat list, or a map grouped by viewByType, with search applied on top of either.
 * getLocalSongs is the hub. Each success replaces originalData, presentedData and selectedSongs,
 * re-runs any pending search, sends an exposure report and then rebuilds the grouped map in
 * fetchViewByData. Reloads come from init, ChannelBus events, match completion, scan state
 * changes, deletions, directory filtering and order changes. Listeners added in init are removed
 * in onCleared, and sort order and view mode are read from and written back to MusicPreferences.
 */
package com.tencent.qqmusiclite.fragment.my.local.viewmodel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusiclite.api.GlobalContext
import app.res.InstanceManager
import com.tencent.qqmusiclite.R
import app.localmusic.scan.LocalMusicDataManager
import app.media.scan.MediaScannerManager
import app.media.scan.ScanPreferences
import app.request.xml2.MatchManager
import app.bitrate.util.DownloadManager
import app.di.UseCaseProvider
import ui.songlist.viewmodel.BaseSongListViewModel
import com.tencent.qqmusic.business.local.localsearch.LocalSearchManager
import com.tencent.qqmusic.business.order.SortableViewModel
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.business.viewby.ViewByViewModel
import com.tencent.qqmusic.business.viewby.viewByTypeToLocalBundleDatas
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.db.ScanRecordTable
import com.tencent.qqmusic.data.entity.FilterDirInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.DeleteLocalSongList
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongList
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.MutableInteger
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo
import com.tencent.qqmusiclite.fragment.my.local.relatedsongs.RelatedSongsDetailViewModel
import com.tencent.qqmusiclite.manager.NativeManager
import com.tencent.qqmusiclite.util.jetpack.PageState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both the flat list and the grouped map are kept twice: as an unfiltered source (originalData,
 * originalViewByList) and as a shown form (presentedData, localSongMapState). Clearing the search
 * restores the source without a reload.
 */
class LocalSongViewModel : BaseSongListViewModel(), SortableViewModel, ViewByViewModel {
    companion object {
        private const val TAG = "LocalSongViewModel"
    }

    /**
     * Receives a song whose library entry was removed while its file stayed on disk; it starts as
     * null, so observers first see null.
     */
    val deletedSongs = MutableLiveData<SongInfo>(null)
    /**
     * Writing the order also saves it to MusicPreferences, and getLocalSongs reads this field when
     * it requests the list.
     */
    override var orderType = MusicPreferences.getInstance().localMusicSort
        set(value) {
            field = value
            MusicPreferences.getInstance().localMusicSort = value
        }
    /**
     * Grouped map as last built by fetchViewByData; a search in a grouped view filters from this
     * copy, and an empty search puts it back into localSongMapState.
     */
    var originalViewByList: Map<LocalSongInfo, MutableInteger> = emptyMap()
    var localSongMapState by mutableStateOf(mapOf<LocalSongInfo, MutableInteger>())
    var pageState2 by mutableStateOf(PageState.Idle)
    val lazyListState = LazyListState()
    /**
     * A scanner without a controller counts as not scanning; handleScanStateChange re-reads the
     * same value later.
     */
    var localSongScanning by mutableStateOf(
        (InstanceManager.getInstance(11) as MediaScannerManager)
            .controller?.isScanning ?: false
    )
    var scanFinished by mutableStateOf(LocalMusicDataManager.getInstance().isFirstScan)
    private var searchInput2 by mutableStateOf("")
    /**
     * Lets the non-search exposure report fire only once for the life of this ViewModel.
     */
    private var needReport = true

    // 提供刷新状态
    var refreshCount by mutableStateOf(0)
    /**
     * Seeded from the saved view mode; setViewByType changes only this state, while
     * onViewByTypeChanged also persists it.
     */
    private val viewByTypeState = mutableStateOf(MusicPreferences.getInstance().localMusicViewBy)

    /**
     * When matching completes, the list is reloaded without showing the page loading state, still
     * asking for a refresh.
     */
    private val scanListener = object : MatchManager.ListenerAdapter() {
        override fun onComplete() {
            MLog.d(TAG, "match finish, refresh")
            getLocalSongs(false)
        }
    }

    init {
        MLog.d(TAG, "[init]")
        pageState = PageState.Loading
        getLocalSongs()
        handleScanStateChange()
        // The receiver is keyed by TAG, which onCleared uses to remove it. REFRESH_LOCAL_MUSIC
        // triggers a reload with no loading state and no refresh, while scan state changes re-read
        // the scanner flags.
        ChannelBus.instance.receive(TAG) {
            when (it.eventId) {
                ChannelBus.REFRESH_LOCAL_MUSIC -> {
                    MLog.d(TAG, "[receive] REFRESH_LOCAL_MUSIC")
                    getLocalSongs(false, false)
                }

                ChannelBus.LOCAL_SONG_SCAN_STATE_CHANGE -> {
                    handleScanStateChange()
                }

                else -> {}
            }
        }

        MatchManager.getInstance().addListener(scanListener)
    }

    /**
     * Unregisters both listeners added in init, so the bus and MatchManager stop calling into a
     * cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        ChannelBus.instance.remove(TAG)
        MatchManager.getInstance().removeListener(scanListener)
    }

    override fun load() {
        getLocalSongs()
    }

    /**
     * Removes the entry from the local library and, for a downloaded song, also passes it to
     * DownloadManager; neither call waits for the other's result.
     */
    override fun onSongSelected(song: SongInfo, needDelete: Boolean) {
        deleteLocalSong(song, needDelete)
        if (song.isDownloaded) {
            val downloadManager =
                InstanceManager.getInstance(15) as DownloadManager
            downloadManager.deleteSongs(arrayListOf(song))
        }
    }

    /**
     * On success this reloads the list and posts the song to deletedSongs only when the callback
     * reports deleteFile as false. It then sends REFRESH_LOCAL_MUSIC, the same event the init
     * listener answers with a silent reload. Failures are only logged.
     */
    fun deleteLocalSong(song: SongInfo, deleteLocalFile: Boolean) {
        NativeManager.deleteLocalSongs(listOf(song), deleteLocalFile, object : DeleteLocalSongList.Callback {
            override fun onSuccess(success: Boolean, deleteFile: Boolean) {
                MLog.i(TAG, "deleteLocalSong success $success, deleteFile: $deleteFile, id: ${song.id}")
                if (success) {
                    load()
                    if (!deleteFile) {
                        deletedSongs.postValue(song)
                    }
                    ChannelBus.instance.send(Event(ChannelBus.REFRESH_LOCAL_MUSIC))
                }
            }

            override fun onError(error: Throwable) {
                MLog.i(TAG, "[deleteLocalSong onError] id: ${song.id}, e:${error.message}")
            }
        })
    }

    /**
     * Runs on the IO dispatcher and does nothing in the flat view (viewByType 0). Otherwise it
     * groups originalData by localBundleDataType and sorts the groups. It stores the result as
     * both the shown and the source map, re-applies the current search, and finally sets
     * pageState2 to Empty or Idle.
     */
    fun fetchViewByData() = viewModelScope.launch(Dispatchers.IO) {
        if (viewByType != 0) {
            pageState2 = PageState.Loading
            val localSongMap = LocalSongManager.get().parseLocalSong(
                originalData,
                localBundleDataType
            )
            // The boolean passed to resortLocalSong is true for every view except viewByType 3,
            // here and in search alike.
            localSongMapState = LocalSongManager.get().resortLocalSong(
                localBundleDataType, (viewByType != 3), localSongMap
            )
            originalViewByList = localSongMapState
            if (searchInput.isNotBlank()) {
                search(searchInput)
            }
            pageState2 = if (localSongMapState.isEmpty()) PageState.Empty else PageState.Idle
        }
    }

    /**
     * Saves the directory to the filter table and flags the scan preferences when the filter set
     * actually changed. It then erases that directory's songs from the database and reloads
     * without a loading state.
     */
    fun filterDir(filterDirInfo: FilterDirInfo, localSongInfo: LocalSongInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            MLog.i(TAG, "[filterDir] filterDirInfo:${filterDirInfo.path} ")
            val hasChangeFilterCondition =
                ScanRecordTable(GlobalContext.getContext()).updateFilterDirInfos(listOf(filterDirInfo))
            MLog.i(TAG, "[filterDir] hasChangeFilterCondition:$hasChangeFilterCondition ")
            if (hasChangeFilterCondition) {
                val scanPreferences =
                    InstanceManager.getInstance(59) as ScanPreferences
                scanPreferences.isFilterConditionChanged = true
            }

            // Picks the songs tied to localSongInfo from the full, unsearched list, using list
            // type 8.
            val blockSongs = RelatedSongsDetailViewModel.filterSongsByListType(
                8,
                originalData,
                localSongInfo
            )
            MLog.i(TAG, "[filterDir] blockSongs.size:${blockSongs.size} ")

            //将这些歌曲从数据库中擦除
            try {
                // An erase failure is logged and swallowed, so the reload below still runs.
                UseCaseProvider.eraseLocalSongs.invoke(blockSongs)
            } catch (e: Exception) {
                MLog.i(TAG, "[filterDir] e:${e.message} ")
            }

            getLocalSongs(false, false)
        }
    }

    /**
     * Maps viewByType to a layout id: 1 gives 4, 2 gives 5 and 3 gives 8. Any other value,
     * including 0, falls back to 4.
     */
    val viewByLayoutType: Int
        get() = when (viewByType) {
            1 -> 4
            2 -> 5
            3 -> 8
            else -> 4
        }

    /**
     * Unknown view types fall back to the viewByType 1 hint; barTitleRes and favorTextRes below
     * follow the same pattern.
     */
    val searchHintRes: Int
        get() = when (viewByType) {
            2 -> R.string.search_favor_album_text
            3 -> R.string.search_page_search_box_dir_hint
            1 -> R.string.search_favor_singer_text
            else -> R.string.search_favor_singer_text
        }

    val localBundleDataType: Int
        get() = viewByType.viewByTypeToLocalBundleDatas()

    override fun getViewByType(): Int {
        return viewByTypeState.value
    }

    /**
     * 获取全部本地歌曲列表
     */
    fun getLocalSongs(isShowPageLoading: Boolean = true, needRefresh: Boolean = true) {
        // Loading is shown only when isShowPageLoading is true; needRefresh and the current
        // orderType are passed to NativeManager. Event, match and filter reloads pass false for
        // isShowPageLoading.
        MLog.d(TAG, "[getLocalSongs]")
        if (isShowPageLoading) {
            pageState = PageState.Loading
        }
        NativeManager.getLocalSongs(object : GetLocalSongList.Callback {
            override fun onSuccess(songs: List<SongInfo>) {
                MLog.d(TAG, "[getLocalSongs onSuccess] data.size:${songs.size}")
                // selectedSongs is reset to every loaded song, and refreshCount is bumped as a
                // redraw signal for the UI.
                pageState = PageState.Idle
                refreshCount++
                selectedSongs.clear()
                selectedSongs.addAll(songs)
                presentedData = songs
                originalData = songs
                // A search typed before the reload is re-run on the fresh data, so the filter
                // survives reloads.
                if (searchInput.isNotBlank()) {
                    search(searchInput)
                }

                // Called after pageState becomes Idle; with isSearch false, it reports only on the
                // first successful load.
                reportLocalSongExposure(
                    isSearch = false,
                    clickExpoParamsId = 5002416
                )
                // The grouped map is rebuilt last, from the originalData just stored.
                fetchViewByData()
            }

            override fun onError(throwable: Throwable) {
                pageState = PageState.Error
                MLog.i(TAG, "[getLocalSongs onError]")
            }
        }, orderType, needRefresh)
    }

    val barTitleRes: Int
        get() = when (viewByType) {
            3 -> R.string.view_by_dir_bar_title
            2 -> R.string.view_by_album_bar_title
            1 -> R.string.view_by_singer_bar_title
            else -> R.string.view_by_singer_bar_title
        }

    val favorTextRes: Int
        get() = when (viewByType) {
            3 -> R.string.search_dir
            2 -> R.string.search_page_search_box_album_hint
            1 -> R.string.search_page_search_box_singer_hint
            else -> R.string.search_page_search_box_singer_hint
        }

    /**
     * The orderType parameter is unused; the reload reads the stored field, so orderType must
     * run before this for the new order to apply.
     */
    override fun onOrderTypeChanged(orderType: Int) {
        getLocalSongs()
    }

    /**
     * Loading and Idle are set around an asynchronous fetchViewByData, whose own progress is
     * tracked in pageState2.
     */
    override fun onViewByTypeChanged(viewByType: Int) {
        pageState = PageState.Loading
        setViewByType(viewByType)
        MusicPreferences.getInstance().localMusicViewBy = viewByType

        fetchViewByData()
        pageState = PageState.Idle
    }

    /**
     * Refreshes the scanning flags, sends the scan exposure report and, when no scan is running,
     * reloads the list. The page shows Loading only when scanFinished is true, because
     * getLocalSongs is called with isShowPageLoading false.
     */
    fun handleScanStateChange() {
        localSongScanning =
            (InstanceManager.getInstance(11) as MediaScannerManager)
                .controller?.isScanning ?: false
        scanFinished = LocalMusicDataManager.getInstance().isFirstScan
        reportScanExposure()
        MLog.d(TAG, "localSongScanning: $localSongScanning")
        if (!localSongScanning) {
            if (scanFinished) {
                pageState = PageState.Loading
            }
            getLocalSongs(false)
        } else {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {

                }
            }
        }
    }

    /**
     * In the flat view (0), it filters originalData through LocalSearchManager.doSearch. In
     * grouped views, it filters originalViewByList with searchLocalSongInfo and re-sorts the
     * result. searchInput is stored in both branches so that reloads can re-apply it.
     */
    override fun search(input: String) {
        MLog.d(TAG, "onSearch input:$input")
        if (viewByType == 0) {
            searchInput = input
            val needFullSearch = false

            // Empty input restores the full list: with 120 loaded songs, clearing the box makes
            // selectedSongs and presentedData hold all 120 again.
            if (input.isEmpty() || needFullSearch) {
                selectedSongs.clear()
                selectedSongs.addAll(originalData)
                presentedData = originalData
            } else {
                // selectedSongs is replaced by the search result rather than refilled, and
                // presentedData then points at that same list.
                selectedSongs = (InstanceManager.getInstance(73) as LocalSearchManager).doSearch(
                    input, originalData
                )
                presentedData = selectedSongs
            }
            refreshCount++ // 更新刷新状态
        } else {
            searchInput = input
            // Empty input returns to the stored grouped map without re-sorting, since
            // originalViewByList was already sorted in fetchViewByData.
            if (input.isEmpty()) {
                localSongMapState = originalViewByList
                pageState2 = PageState.Idle
            } else {
                pageState2 = PageState.Loading
                val localSearchManager =
                    InstanceManager.getInstance(73) as LocalSearchManager
                localSongMapState =
                    localSearchManager.searchLocalSongInfo(
                        input,
                        originalViewByList,
                        localBundleDataType
                    ).let {
                        val sortMapState = LocalSongManager.get().resortLocalSong(
                            localBundleDataType, (viewByType != 3),
                            it
                        )
                        sortMapState
                    }
                pageState2 = if (localSongMapState.isEmpty()) PageState.Empty else PageState.Idle
            }
        }
    }

    fun reportScanExposureNow() {
        reportScanExposure()
    }

    override fun setViewByType(viewByType: Int) {
        this.viewByTypeState.value = viewByType
    }

    fun reportScanExposure() {
        if (localSongScanning && scanFinished) {
            ClickExpoReport(5002412, 1).report()
        }
    }

    /**
     * Skipped while the page is Loading. Otherwise, a non-search call reports only while
     * needReport is still true, and a search call reports each time. The count sent is the size of
     * originalData, not of the filtered list.
     */
    fun reportLocalSongExposure(isSearch: Boolean, clickExpoParamsId: Int) {
        if ((!needReport && !isSearch) || pageState == PageState.Loading) {
            return
        }
        needReport = false

        val localSongCount = originalData.size
        val clickExpoReport: BaseReport = ClickExpoReport(clickExpoParamsId, 1)
        clickExpoReport.addValue(
            "local_song_cnt",
            "$localSongCount"
        )
        clickExpoReport.report()
    }

}
