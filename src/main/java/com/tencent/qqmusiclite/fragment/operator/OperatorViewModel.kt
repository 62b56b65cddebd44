/*
 * Backs a multi-select song list screen whose content and delete action depend on an integer mode.
 * open(mode, arguments) stores the mode and fills songs from a use case, a cached playlist, the
 * argument bundle or the download manager; the callbacks set songs, empty and loading.
 * selectedIndex holds positions into songs: onSongItemSelected and invertSelectAll change it under
 * a mutex on Dispatchers.Default, and clearSelection drops it whenever a different list arrives.
 * performSelectedAction maps the selected positions to songs and starts the removal for the
 * current mode, so open must run first. Success callbacks mostly end in onDeleteFinished, which
 * drops the selected rows and clears the selection.
 */
package com.tencent.qqmusiclite.fragment.operator

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.InstanceManager
import app.res.StringRes
import app.bitrate.util.DownloadManager
import app.bitrate.util.SongDownloadTask
import app.data.entity.TopListInfo
import app.di.factory.PlaylistDetailLoader
import app.di.factory.PurchaseStore
import app.download.DownloadTask
import app.ui.thread.BannerTips
import app.di.UseCaseProvider
import com.tencent.qqmusic.business.order.sortedWithOrderType
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.DeleteDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.DeleteLocalSongList
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.GetMyFavorSongList
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlaySongList
import com.tencent.qqmusic.usecase.mymusic.RemoveRecentPlaySongList
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.fragment.my.toggleItem
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.manager.NativeManager
import com.tencent.qqmusiclite.usecase.album.GetAlbum
import com.tencent.qqmusiclite.usecase.playlist.DeleteSongs
import com.tencent.qqmusiclite.usecase.toplist.GetTopList
import com.tencent.qqmusicpad.usecase.playlist.FavorSongs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class OperatorViewModel : ViewModel() {
    private val logTag: String = "OperatorViewModel"

    /**
     * Set only by loadFromCache from the cached playlist; for modes other than 0, 1, 5, 6 and 7 it
     * alone decides canSelectAllInMode.
     */
    var fromCache: Boolean = false

    /**
     * @brief 当前模式：0 最近播放，1 我的收藏，2 歌单，3 已购，4/5/6/11 入参歌曲列表（5 本地歌曲，6 下载歌曲），
     * 7 正在下载，8 专辑，9 排行榜，10 他人收藏
     */
    var mode: Int = -1
        /**
         * Changes only through open, so every later branch reads the mode of the last open call.
         */
        private set
    /**
     * Positions into songs. Each change assigns a new set instead of changing the current one in
     * place; a StateFlow compares values, so a set changed in place would not be emitted as new.
     */
    val selectedIndex = MutableStateFlow(setOf<Int>())

    val selectedIndexes: StateFlow<Set<Int>>
        get() = selectedIndex

    /**
     * Toggles one position, then recounts how many positions of songs are selected to set
     * allSelected. Example: with 3 songs and {0, 1} selected, toggling 2 gives {0, 1, 2}, the
     * count 3 equals the size and allSelected becomes true; toggling 1 again gives a count of 2
     * and sets it back to false.
     */
    fun onSongItemSelected(index: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            mutex.withLock {
                var mutableSet = selectedIndex.value.toMutableSet()
                mutableSet.toggleItem(index)
                selectedIndex.value = mutableSet

                if (songs == null) return@launch

                // 判断当前选中数量和数据源数量的关系，切换全选/取消全选按钮状态
                var selected = 0
                songs?.forEachIndexed { idx, _ -> if (mutableSet.contains(idx)) selected += 1 }
                if (selected != songs?.size) {
                    if (allSelected) allSelected = false
                } else {
                    allSelected = true
                }
            }
        }
    }

    /**
     * @brief 是否允许被选中
     */
    fun isSelectable(): Boolean {
        return when (mode) {
            5, 6, 7 -> false
            else -> true
        }
    }


    /**
     * Read from the "id" argument in modes 2, 8 and 9; when the key is absent the previous value,
     * initially -1, is kept.
     */
    var targetId = -1L
    /**
     * Copied from the cached playlist and passed to DeleteSongs as a Long in mode 2.
     */
    var targetType = -1
    /**
     * Serializes the read-modify-write of the selection in onSongItemSelected and invertSelectAll,
     * which run as separate coroutines on Dispatchers.Default; clearSelection does not take it.
     */
    private val mutex = Mutex()


    var allSelected by mutableStateOf(false)
        private set

    /**
     * Every position in selectedIndex refers to this list, so a replacement with different content
     * has to be followed by clearSelection.
     */
    var songs by mutableStateOf<List<SongInfo>>(emptyList())
        private set

    var empty by mutableStateOf(false)
        private set

    var arguments: Bundle? = null
        private set

    var loading by mutableStateOf(value = false)
        private set


    /**
     * @brief 下载任务ID列表
     */
    var downloadIds: List<Long> by mutableStateOf(emptyList())

    /**
     * @brief 下载任务列表
     */
    private var downloadSongs: List<DownloadTask>? = null


    /**
     * @brief 判断当前模式下是否可以全选
     */
    fun canSelectAllInMode(): Boolean {
        // Modes 0, 1, 5, 6 and 7 always allow it; any other mode allows it only when the last
        // cached playlist came from cache (false until loadFromCache sets it).
        return when (mode) {
            0, 1, 5, 6, 7 -> true
            else -> fromCache
        }
    }

    fun loadRecentSongs() {
        val useCase = UseCaseProvider.recentPlaySongList
        useCase.callback = (object : GetRecentPlaySongList.Callback {
            override fun onSuccess(data: List<SongInfo>) {
                // A reload on resume may bring a changed list; the positional selection goes with
                // the old one.
                if (data != songs) clearSelection()
                songs = data
                empty = data.isEmpty()
            }

            override fun onError(error: Throwable) {
                // On failure the current list and selection stay as they were; only a banner is
                // shown.
                MLog.i(logTag, "", error)
                BannerTips.showBannerTyped(
                    GlobalContext.getContext(),
                    1,
                    GlobalContext.getContext().getString(StringRes.qq_music_toast_get_folders_error)
                )
            }

        })
        useCase.invoke(GetRecentPlaySongList.GetRecentPlaySongListParam())
    }

    private fun loadFavorSongs() {
        // Shares favorListCallback with loadByUin, so the user's own favourites and another user's
        // favourites are handled the same way.
        FavorManager.loadFavorSongs(favorListCallback)
    }

    /**
     * @brief 加载当前歌单详情信息
     */
    private fun loadFromCache(targetId: Long) {
        // Reads whatever playlist PlaylistDetailLoader currently holds; when there is none, songs,
        // empty and targetType keep their previous values.
        val currentPlaylist = PlaylistDetailLoader.currentPlaylist
        currentPlaylist?.let {
            fromCache = it.isFromCache
            targetType = it.targetType
            songs = it.songs
            empty = it.songs.isNullOrEmpty()
        }
    }

    /**
     * @brief 加载已购列表
     */
    private fun loadPurchasedSongs() {
        // Sorted synchronously with the stored purchase sort preference.
        songs = PurchaseStore.purchasedSongs.sortedWithOrderType(
            MusicPreferences.getInstance().purchaseSongsSort
        )
    }

    /**
     * @breif 一些操作需要维持当前选择项状态，然后选中当前项并执行具体业务
     */
    fun performSelectedAction() {
        // Each branch maps the selected positions to songs before calling its use case, so the
        // selection must still match songs at this point.
        when (mode) {
            1 -> {
                val completeType = selectedIndex.value.map {
                    songs[it]
                }
                val favorSongs = UseCaseProvider.favorSongs
                favorSongs.callback = favorCallback
                favorSongs.invoke(
                    FavorSongs.SongListParam(
                        folderId = "201".toLong(),
                        songList = completeType,
                        isFavor = false
                    )
                )
            }
            0 -> {
                val useCase = UseCaseProvider.removeRecentPlaySongList
                useCase.callback = recentCallback
                val totalParam = selectedIndex.value.map { songs[it] }
                useCase.invoke(RemoveRecentPlaySongList.Param(totalParam))
            }
            2 -> {
                val useCase = UseCaseProvider.deleteSongs
                useCase.callback = deleteSongsCallback
                val totalParam = selectedIndex.value.map { songs[it] }
                useCase.invoke(
                    DeleteSongs.DeleteSongsParam(targetType.toLong(), totalParam)
                )
            }
            5 -> deleteLocalFiles(false)
            6 -> deleteDownloadedSongs()
            7 -> deleteSelectedSongs()
        }
        // Modes 1, 2, 5 and 6 keep the selection because their callbacks use it to drop the
        // removed rows; mode 0 reloads the list instead, and mode 7 has already filtered songs
        // synchronously.
        if (mode != 6 && mode != 5 && mode != 2 && mode != 1) {
            clearSelection()
        }
    }

    /**
     * @ brief 删除下载记录
     */
    private fun deleteDownloadedSongs() {
        // The same selected songs go to two places: the native delete, whose callback updates the
        // list, and the DownloadManager.
        NativeManager.deleteDownloadSongs(getSelectedSongs(), downloadDeleteCallback)
        val downloadManager = InstanceManager.getInstance(15) as DownloadManager
        downloadManager.deleteSongs(getSelectedSongs() as ArrayList<SongInfo>?)
    }

    /**
     * @ brief 删除正在下载记录
     */
    private fun deleteSelectedSongs() {
        // Selected indexes refer to songs, which collectDownloadSongs built from SongDownloadTask
        // entries only. They address the same task in downloadSongs, which holds only those
        // entries.
        val totalParam = selectedIndex.value.map {
            downloadSongs?.get(it)
        }
        val downloadManager = InstanceManager.getInstance(15) as DownloadManager
        // Positions without a matching task yield null entries in totalParam.
        downloadManager.deleteTasks(ArrayList(totalParam))

        // Keeps the unselected positions in order; e.g. songs [a, b, c] with {1} selected becomes
        // [a, c]. performSelectedAction clears the selection after this returns.
        val removeSongs: MutableList<SongInfo> = mutableListOf()
        songs.forEachIndexed { index, songInfo ->
            if (!selectedIndex.value.contains(index)) {
                removeSongs.add(songInfo)
            }
        }
        songs = removeSongs
        empty = songs.isEmpty()
    }

    /**
     * @ brief 删除本地音乐
     */
    fun deleteLocalFiles(deleteFile: Boolean) {
        // deleteFile is handed back in localDeleteCallback and decides whether the list is updated
        // there or only a refresh event is sent. Only songs marked as downloaded are also removed
        // from the DownloadManager.
        NativeManager.deleteLocalSongs(getSelectedSongs(), deleteFile, localDeleteCallback)
        val downloadSongs = getSelectedSongs().filter {
            it.isDownloaded
        }
        val downloadManager = InstanceManager.getInstance(15) as DownloadManager
        downloadManager.deleteSongs(ArrayList(downloadSongs))
    }

    private fun loadAlbum(albumId: Long) {
        val album = UseCaseProvider.album
        album.callback = albumCallback
        album.invoke(GetAlbum.Param(albumId))
    }

    private fun loadTopList(id: Long) {
        val useCase = UseCaseProvider.topList
        useCase.callback = (object : GetTopList.GetTopListCallback {
            override fun onTopListLoaded(toplist: TopListInfo) {
                // The positional selection belongs to the old list, so it is dropped when the
                // loaded songs differ.
                if (toplist.songs != songs) clearSelection()
                songs = toplist.songs
                empty = toplist.songs.isNullOrEmpty()
                loading = false
            }

            override fun onError(error: Throwable) {
                songs = emptyList()
                loading = true
                MLog.e(logTag, "error", error)
            }

        })
        useCase.invoke(GetTopList.GetTopListParam(id))
    }

    /**
     * Walks the unfinished tasks once for the songs and filters them once for downloadSongs, so
     * both keep the same order. Example: tasks [S1, X, S2] with X not a SongDownloadTask give
     * downloadSongs [S1, S2] and songs [s1, s2]. With no task list, downloadSongs becomes null and
     * the result is empty.
     */
    private fun collectDownloadSongs(): List<SongInfo> {
        val list = mutableListOf<SongInfo>()
        val downloadManager = InstanceManager.getInstance(15) as DownloadManager
        // Stores only the unfinished SongDownloadTask entries, in the same order as the returned
        // list of songs.
        val unfinishedTasks = downloadManager.nonFinishedTasks
        downloadSongs = unfinishedTasks?.filter { it is SongDownloadTask }
        unfinishedTasks?.forEach {
            val downloadMusicTask = it as? SongDownloadTask
            if (downloadMusicTask != null) {
                list.add(downloadMusicTask.songInfo)
            }
        }

        return list
    }

    /**
     * Every selected position must be below songs.size, otherwise songs[it] throws an
     * IndexOutOfBoundsException; the result follows the iteration order of the set.
     */
    fun getSelectedSongs(): List<SongInfo> {
        return selectedIndex.value.map {
            songs[it]
        }
    }

    fun isSongListMode(): Boolean {
        return mode == 6 || mode == 5
    }

    /**
     * Flips allSelected, then either adds every position or clears the set. Example: 3 songs with
     * allSelected false end with {0, 1, 2} and allSelected true. With an empty list the loop never
     * runs, so only the flag flips.
     */
    fun invertSelectAll() {
        viewModelScope.launch(Dispatchers.Default) {
            mutex.withLock {
                allSelected = !allSelected
                songs?.let {
                    val mutableIndexes = selectedIndex.value.toMutableSet()
                    songs?.forEachIndexed { index, _ ->
                        if (allSelected) {
                            mutableIndexes.add(index)
                        } else {
                            mutableIndexes.clear()
                        }
                    }
                    selectedIndex.value = mutableIndexes
                }
            }
        }
    }

    /**
     * After a removal the recent list is reloaded rather than filtered locally; the reload's own
     * comparison handles the selection.
     */
    private val recentCallback = object : RemoveRecentPlaySongList.Callback {
        override fun onSuccess(data: List<SongInfo>) {
            BannerTips.showShortText(GlobalContext.getContext().getString(StringRes.qq_music_delete_done_success))
            loadRecentSongs()
        }

        override fun onError(error: Throwable) {
            BannerTips.showMainText(
                GlobalContext.getContext().getString(StringRes.music_circle_feed_delete_failed)
            )
            MLog.i(logTag, "", error)
        }

    }

    private val favorListCallback = object : GetMyFavorSongList.Callback {
        override fun onSuccess(data: List<SongInfo>) {
            // The cached result is FavorManager's own list, refilled in place by the fresh one, so
            // a copy is kept to tell whether the fresh list differs from the one shown.
            val shown = songs
            songs = data.sortedWithOrderType(
                MusicPreferences.getInstance().favSongsSort
            ).toList()
            if (songs != shown) clearSelection()
            // Measured on the unsorted data, which has the same size as the sorted copy.
            empty = data.isEmpty()
            loading = false
        }

        override fun onError(error: Throwable) {
            MLog.i(logTag, "", error)
            loading = true
            songs = emptyList()
        }

    }

    /**
     * Outcome of the mode 1 removal; onDeleteFinished shows the banner and, on success, drops the
     * selected rows.
     */
    private val favorCallback = object : FavorSongs.Callback {
        override fun onSuccess() {
            onDeleteFinished(true)
        }

        override fun onError(error: Throwable) {
            onDeleteFinished(false)
            MLog.i(logTag, "", error)
        }

    }
    private val deleteSongsCallback = object : DeleteSongs.DeleteSongsCallback {
        override fun onSuccess() {
            onDeleteFinished(true)
        }

        // On failure the list and the selection stay as they were, because mode 2 does not clear
        // the selection in performSelectedAction.
        override fun onError(error: Throwable) {
            BannerTips.showMainText(
                GlobalContext.getContext().getString(StringRes.music_circle_feed_delete_failed)
            )
            MLog.i(logTag, "", error)
        }

    }
    /**
     * Filtering has to come before clearSelection, since it reads the selection. Example: songs
     * [a, b, c, d] with {0, 2} selected become [b, d], the selection is emptied and empty stays
     * false. On failure only the optional banner appears.
     */
    fun onDeleteFinished(success: Boolean, showBanner: Boolean = true) {
        if (success) {
            if (showBanner) {
                BannerTips.showShortText(GlobalContext.getContext().getString(StringRes.qq_music_delete_done_success))
            }
            val removeSongs: MutableList<SongInfo> = mutableListOf()
            val indexes = selectedIndex.value
            songs.forEachIndexed { index, songInfo ->
                if (!indexes.contains(index)) {
                    removeSongs.add(songInfo)
                }
            }
            songs = removeSongs
            clearSelection()
            empty = songs.isEmpty()
        } else {
            if (showBanner) {
                BannerTips.showMainText(GlobalContext.getContext().getString(StringRes.music_circle_feed_delete_failed))
            }
        }
    }

    private val albumCallback = object : GetAlbum.Callback {
        override fun onAlbumLoaded(album: Album) {
            songs = album.songs ?: emptyList()
            empty = album.songs.isNullOrEmpty()
            loading = false
        }

        override fun onError(error: Throwable) {
            MLog.i(logTag, "", error)
            loading = true
            songs = emptyList()
        }

    }

    /**
     * Only the ids are kept; the songs themselves are not shown from this result.
     */
    private val downloadListCallback = object : GetDownloadSongList.Callback {
        override fun onSuccess(data: List<SongInfo>) {
            downloadIds = data.map {
                it.id
            }
        }

        override fun onError(error: Throwable) {
            MLog.e(logTag, "", error)
        }

    }

    private val localDeleteCallback = object : DeleteLocalSongList.Callback {
        // Without file deletion the change is reported through deletedCount and a
        // REFRESH_LOCAL_MUSIC event, and songs and the selection are left unchanged here; with
        // file deletion onDeleteFinished updates the list without its own banner.
        override fun onSuccess(result: Boolean, deleteFile: Boolean) {
            MLog.d(logTag, "delete local song success: $result, deleteFile: $deleteFile")
            if (!deleteFile) {
                deletedCount.value = deletedCount.value?.plus(1)
                ChannelBus.instance.send(
                    Event(ChannelBus.REFRESH_LOCAL_MUSIC)
                )
            } else {
                onDeleteFinished(result, showBanner = false)
            }
        }

        override fun onError(error: Throwable) {
            MLog.e(logTag, "", error)
            BannerTips.showMainText(GlobalContext.getContext().getString(StringRes.music_circle_feed_delete_failed))
        }

    }

    /**
     * Starts at -1 and goes up by one with each successful local delete that keeps the file; a
     * null value stays null.
     */
    val deletedCount: MutableLiveData<Int?> = MutableLiveData(-1)

    /**
     * The result decides between the success path of onDeleteFinished and its failure banner; the
     * refresh event is sent either way.
     */
    private val downloadDeleteCallback = object : DeleteDownloadSongList.Callback {
        override fun onSuccess(result: Boolean) {
            onDeleteFinished(result)
            ChannelBus.instance.send(
                Event(ChannelBus.REFRESH_LOCAL_MUSIC)
            )
        }

        override fun onError(error: Throwable) {
            BannerTips.showMainText(GlobalContext.getContext().getString(StringRes.music_circle_feed_delete_failed))
        }

    }

    /**
     * @brief 下载列表获取参数
     */
    class DownloadSongListParam : UseCaseParam

    /**
     * loadDownloadSongs runs for every mode, so downloadIds is refreshed whatever list is shown.
     * mode is stored before loading, because later actions branch on it. The selection holds
     * positions, so it is dropped when a reload (on every resume) brings a different list.
     */
    fun open(mode: Int, arguments: Bundle?) {
        // Captured before loading so the comparison after the when sees changes made by the
        // synchronous loaders of modes 2 to 7 and 11; the recent, top list and favourite callbacks
        // compare on their own.
        val shown = songs
        loadDownloadSongs()
        this.mode = mode
        this.arguments = arguments
        when (mode) {
            0 -> loadRecentSongs()
            1 -> loadFavorSongs()
            2 -> {
                // 获取当前歌单详情
                arguments?.let {
                    if (it.containsKey("id")) {
                        targetId = it.getLong("id")
                    }
                    // Runs only when arguments are present, even if they have no "id".
                    loadFromCache(targetId)
                }
            }
            3 -> loadPurchasedSongs()
            4, 5, 6, 11 -> {
                // 从入参中获取文件夹内容
                songs = arguments?.getParcelableArrayList<SongInfo>("SONG_LIST") as? List<SongInfo> ?: emptyList()
            }
            7 -> {
                // 获取正在下载歌单
                songs = collectDownloadSongs()
            }
            8 -> {
                // 获取当前专辑详情
                arguments?.let {
                    if (it.containsKey("id")) {
                        targetId = it.getLong("id")
                    }
                    loadAlbum(targetId)
                }
            }
            9 -> {
                // 获取当前排行榜详情
                arguments?.let {
                    if (it.containsKey("id")) {
                        targetId = it.getLong("id")
                    }
                    loadTopList(targetId)
                }
            }
            10 -> {
                // 获取他人encryptUin
                val uin = arguments?.getString("ARG_ENCRYPTED_UIN")
                loadByUin(uin)
            }
        }
        if (songs != shown) clearSelection()
        // 模式 11 默认全选
        if (mode == 11) {
            // invertSelectAll toggles allSelected, so this selects every song only when
            // allSelected is false at this point.
            invertSelectAll()
        }
    }

    private fun loadByUin(uin: String?) {
        // A missing uin loads nothing and leaves songs as they were.
        uin ?: return
        FavorManager.loadFavorSongs(favorListCallback, false, uin)
    }

    /**
     * @brief 收集下载列表数据
     */
    private fun loadDownloadSongs() {
        val loadDownloadSongsUseCase = UseCaseProvider.downloadSongList
        loadDownloadSongsUseCase.callback = downloadListCallback
        loadDownloadSongsUseCase.invoke(DownloadSongListParam())
    }

    /**
     * Assigns a new empty set without taking the mutex and without resetting allSelected.
     */
    fun clearSelection() {
        // 清空选择结果
        val mutableIndexes = selectedIndex.value.toMutableSet()
        mutableIndexes.clear()
        selectedIndex.value = mutableIndexes
    }

}
