/*
 * Drives a playlist detail screen: it loads a playlist in pages of 500 songs, tracks the current
 * song and downloaded songs, runs local search, deletes songs or the playlist, and collects or
 * uncollects it. The first page arrives through PlaylistDetailCallback, which replaces the data,
 * and each later page arrives through AppendSongsCallback, which appends to it. Two song lists
 * coexist: the songs inside playlistLiveData are what is displayed and may be a search result,
 * while `songs` holds the unfiltered list that search starts from. loadPlaylist must run first,
 * because it stores the id and source that loadNextPage reuses and registers the player listener
 * that onCleared removes.
 */
package com.tencent.qqmusiclite.fragment.detail

import android.text.TextUtils
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.GetMyCollectFolderList
import com.tencent.qqmusiccommon.statistics.superset.reports.LikeFollowReport
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusic.business.local.localsearch.LocalSearchManager
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.usecase.playlist.CancelPlayList
import com.tencent.qqmusiclite.usecase.playlist.DeletePlaylist
import com.tencent.qqmusiclite.usecase.playlist.DeleteSongs
import com.tencent.qqmusiclite.usecase.playlist.FavorPlayList
import com.tencent.qqmusiclite.usecase.playlist.GetPlayListState
import com.tencent.qqmusiclite.usecase.playlist.GetPlaylistDetail
import com.tencent.qqmusic.clean.UseCaseParam
import app.res.InstanceManager
import com.tencent.qqmusiclite.R
import app.registry.ServiceRegistry
import h.o.r.j0.model.FolderListWrapper
import app.di.UseCaseProvider
import app.di.factory.PlaylistDetailLoader
import app.data.entity.PlaylistData
import app.songinfo.SongInfoRefresher
import app.ui.thread.BannerTips
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * Screen state lives partly in LiveData and partly in Compose mutable state, and the inner
 * callback classes write into both when use cases finish.
 */
class PlaylistViewModel : ViewModel() {
    /**
     * playlist detail data
     */
    private val playlistLiveData = MutableLiveData<PlaylistData>()
    /**
     * get detail liveData
     */
    val playlistData: LiveData<PlaylistData>
        get() {
            // Hands out the same MutableLiveData instance, typed read-only so that callers cannot
            // post to it.
            return playlistLiveData
        }

    /**
     * list scroll position
     */
    var scrollPosition = 0
    var isFavored by mutableStateOf(false)



    /**
     * Decides which branch toggleFavorite takes; it is recomputed from the collected-folder list
     * by FavorFoldersCallback and also set directly when a toggle succeeds.
     */
    var isFavorite by mutableStateOf(false)

    /**
     * playlist state text
     */
    var countText by mutableStateOf("0")

    /**
     * current playing song id
     */
    var currentSongId by mutableStateOf(-1L)
    /**
     * Ids of downloaded songs, replaced as a whole each time DownloadSongsCallback succeeds.
     */
    var songIds by mutableStateOf<List<Long>>(emptyList())
    /**
     * Parsed from extraInfo in loadPlaylist and added to every song of the first page; appended
     * pages do not receive it.
     */
    private var extraParams: Map<String, Any?>? = null
    /**
     * Set to null in onCleared together with appendCallback, so loads started after that are
     * passed a null callback.
     */
    private var playlistCallback: PlaylistDetailCallback? = PlaylistDetailCallback()
    /**
     * Re-entry guard for toggleFavorite: it is tested and set inside synchronized(this), and
     * cleared by each result path.
     */
    var isLoading = false
        get() = field
        set(value) {field = value}
    /**
     * One-based page index; with 500 songs per page, page n covers songs up to index n*500-1.
     */
    var page by mutableStateOf(1)
    /**
     * True while a page request is in flight; loadNextPage refuses to start another while it is
     * set, and both load callbacks clear it on success or error.
     */
    var isLoadingMore by mutableStateOf(false)
    /**
     * Remembered by loadPlaylist so that loadNextPage can request further pages of the same
     * playlist.
     */
    private var playlistId: Long = -1L
    private var sourceType: Int = -1
    /**
     * Set by both load callbacks: true after a failed page request and false after a successful
     * one.
     */
    private var hasError by mutableStateOf(false)
    private var appendCallback: AppendSongsCallback? = AppendSongsCallback()
    /**
     * Updates currentSongId only for events 201 and 202, falling back to -1 when the player has no
     * current song.
     */
    private val musicEventHandler =
        MusicEventHandleInterface { event: Int ->
            if (event == 201 || event == 202) {
                val curSong = MusicPlayerHelper.getInstance().curSong
                currentSongId = curSong?.id ?: -1L
            }
        }
    var isEndReached by mutableStateOf(false)
    /**
     * Given only to first-page songs that carry no trace of their own.
     */
    private var trace: String = ""
    private val deleteCallback: DeletePlaylistCallback = DeletePlaylistCallback()

    private val favorCallback = FavorFoldersCallback()

    /**
     * The callbacks are dropped before super.onCleared(); if unregistering throws, the exception
     * is logged and clearing still completes.
     */
    override fun onCleared() {
        playlistCallback = null
        appendCallback = null
        try {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(musicEventHandler)
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
        super.onCleared()
    }

    /**
     * merge songs
     * @param data next page of the playlist
     */
    private fun mergeSongs(data: PlaylistData) {
        val list = mutableListOf<SongInfo>()
        playlistData.value?.songs?.let { list.addAll(it) }
        list.addAll(data.songs)
        data.songs = listOf()
        data.songs = list
        playlistLiveData.value = data
        songs = data.songs
    }

    /**
     * delete playlist
     */
    fun deletePlaylist() {
        // Requires loaded data: with no playlist loaded, the !! on dirId throws.
        val useCase = UseCaseProvider.deletePlaylist
        useCase.callback = deleteCallback
        val param = DeletePlaylist.DeletePlaylistParam(playlistData.value?.dirId!!)
        useCase.invoke(param)
    }

    var songs by mutableStateOf<List<SongInfo>?>(emptyList())

    /**
     * delete song
     * @param songInfo target song
     */
    fun deleteSong(songInfo: SongInfo) {
        val useCase = UseCaseProvider.deleteSongs
        val callback = object : DeleteSongs.DeleteSongsCallback {
            override fun onError(throwable: Throwable) {
                BannerTips.showBannerTyped(GlobalContext.context, 1, GlobalContext.context.getString(R.string.music_circle_feed_delete_failed))
                MLog.i(TAG, "", throwable)
            }

            override fun onSuccess() {
                BannerTips.showBannerTyped(GlobalContext.context, 0, GlobalContext.context.getString(R.string.qq_music_delete_done_success))
                // On success, a copy without the deleted song is posted. If no data is loaded,
                // nothing is posted. The full list that searches and row taps read loses it too.
                songs = songs?.filter { it != songInfo }
                val new = playlistLiveData.value?.withoutSong(songInfo)
                if (new != null) {
                    playlistLiveData.postValue(new)
                }
            }
        }

        useCase.callback = callback
        // Without loaded data the request goes out with dirId -1.
        val param = DeleteSongs.DeleteSongsParam(
            playlistData.value?.dirId?.toLong() ?: -1L,
            listOf(songInfo)
        )
        useCase.invoke(param)
    }

    /**
     * local search
     * @param inputText input text
     */
    fun doSearch(inputText: String) {
        MLog.d(TAG, "[doSearch]$inputText")
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                playlistLiveData.value?.let {
                    val newData = it.copy()
                    if (inputText.isEmpty()) {
                        newData.songs = songs ?: emptyList()
                    } else {
                        val searchManager = InstanceManager.getInstance(73) as LocalSearchManager
                        val searchSongList = searchManager.doSearch(inputText, songs)
                        newData.songs = searchSongList
                    }
                    playlistLiveData.postValue(newData)
                }
            }
        }
    }

    /**
     * parse extras
     * @param extras extras
     * @return Map<String, Any>
     */
    private fun parseExtras(extras: String): Map<String, Any?>? {
        if (TextUtils.isEmpty(extras)) return null

        return try {
            UseCaseProvider.gson.fromJson(extras, Map::class.java) as? Map<String, Any?>
        } catch (e: Exception) {
            MLog.e(TAG, "", e)
            null
        }
    }

    /**
     * favor or cancel favor of the playlist
     */
    fun toggleFavorite() {
        synchronized(this) {
            if (isLoading) {
                return
            }
            isLoading = true
        }
        // The registry is read under its read lock; if no FolderListWrapper is registered,
        // favFolders is null and the size limit below is skipped.
        val readLock = ServiceRegistry.lock.readLock()
        readLock.lock()
        val favFolders: FolderListWrapper? = try {
            MLog.i("DataHub", "get ${FolderListWrapper::class.java.canonicalName}")
            if (ServiceRegistry.services.containsKey(FolderListWrapper::class.java)) {
                MLog.i("DataHub", "return one")
                ServiceRegistry.services[FolderListWrapper::class.java] as FolderListWrapper
            } else {
                MLog.i("DataHub", "return null")
                null
            }
        } finally {
            readLock.unlock()
        }
        val folders = favFolders?.folders
        // The limit applies only when collecting. For example, 2000 collected folders show
        // tips_favor_folder_over_size and 2001 show tips_favor_folder_over_size2; either way no
        // request is sent and the guard is released.
        if (folders != null
            && folders.size >= 2000
            && !isFavorite) {
            if (folders.size > 2000) {
                BannerTips.showBannerTyped(
                    GlobalContext.context, 1,
                    GlobalContext.context.getString(R.string.tips_favor_folder_over_size2)
                )
            } else {
                BannerTips.showBannerTyped(
                    GlobalContext.context, 1,
                    GlobalContext.context.getString(R.string.tips_favor_folder_over_size)
                )
            }
            isLoading = false
            return
        }
        // The current state selects the opposite action: cancelPlayList when the playlist is
        // collected, favorPlayList when it is not.
        if (isFavorite) {
            val useCase = UseCaseProvider.cancelPlayList
            val callback = object : CancelPlayList.CancelPlayListCallback {
                override fun onError(throwable: Throwable) {
                    BannerTips.showBannerTyped(GlobalContext.context, 1, "取消收藏失败，请重试")
                    MLog.i(TAG, "", throwable)
                    LikeFollowReport(
                        2,
                        3,
                        "152",
                        playlistData.value?.id.toString(),
                        "playlist",
                        throwable.toString()
                    ).report()
                    isLoading = false
                }

                // The displayed copy's collect count drops by one through withFavorite(false), and
                // the folder reload afterwards lets FavorFoldersCallback recompute isFavorite from
                // the server list.
                override fun onSuccess() {
                    playlistLiveData.value?.let {
                        val new = it.withFavorite(false)
                        playlistLiveData.value = new
                    }
                    BannerTips.showBannerTyped(GlobalContext.context, 0, "已取消收藏")
                    LikeFollowReport(
                        2,
                        1,
                        "152",
                        playlistData.value?.id.toString(),
                        "playlist"
                    ).report()
                    FavorManager.loadCollectFolders(favorCallback)
                    isFavorite = false
                    isLoading = false
                }
            }

            useCase.callback = callback
            // The request needs the playlist id, so nothing is sent while no data is loaded.
            playlistData.value?.let {
                val param = CancelPlayList.CancelPlayListParam(listOf(it.id))
                // unfavor
                useCase.invoke(param)
            }
        } else {
            val useCase = UseCaseProvider.favorPlayList
            val callback = object : FavorPlayList.FavorPlayListCallback {
                override fun onError(throwable: Throwable) {
                    BannerTips.showBannerTyped(GlobalContext.context, 1, "收藏失败，请重试")
                    MLog.i(TAG, "", throwable)
                    LikeFollowReport(
                        2,
                        2,
                        "152",
                        playlistData.value?.id.toString(),
                        "playlist",
                        throwable.toString()
                    ).report()
                    isLoading = false
                }

                // Mirrors the cancel path: the count goes up by one, the folder list is reloaded,
                // and the report code differs from the cancel case.
                override fun onSuccess() {
                    playlistLiveData.value?.let {
                        val new = it.withFavorite(true)
                        playlistLiveData.value = new
                    }
                    BannerTips.showBannerTyped(GlobalContext.context, 0, "已添加到我喜欢")
                    FavorManager.loadCollectFolders(favorCallback)
                    isFavorite = true
                    LikeFollowReport(
                        2,
                        0,
                        "152",
                        playlistData.value?.id.toString(),
                        "playlist"
                    ).report()
                    isLoading = false
                }
            }
            useCase.callback = callback
            playlistData.value?.let {
                val param = FavorPlayList.FavorPlayListParam(listOf(it.id))
                // favor
                useCase.invoke(param)
            }
            // Without loaded data no request was sent, so no callback will arrive to clear the
            // guard; it is cleared here instead.
            if (playlistData.value == null) {
                isLoading = false
            }
        }
    }

    /**
     * format playlist count number
     * @param number count to format
     * @return String
     */
    private fun formatCount(number: Long): String {
        return if (number > 10000) {
            val decimal = BigDecimal(number).divide(
                BigDecimal(10000),
                MathContext(number.div(10000).toString().length + 1, RoundingMode.HALF_UP)
            )
            "$decimal" + "万"
        } else {
            number.toString()
        }
    }

    /**
     * load download songs
     */
    fun loadDownloadSongs() {
        val useCase = UseCaseProvider.downloadSongList
        useCase.callback = DownloadSongsCallback()
        val param = DownloadSongsParam()
        useCase.invoke(param)
    }

    private inner class DownloadSongsCallback : GetDownloadSongList.Callback {
        override fun onSuccess(result: List<SongInfo>) {
            songIds = result.map { it.id }.toList()
        }

        override fun onError(throwable: Throwable) {
            MLog.e(TAG, "", throwable)
        }
    }

    /**
     * Empty parameter object; the download list query takes no arguments.
     */
    private class DownloadSongsParam : UseCaseParam

    /**
     * get playlist id
     * @return Long
     */
    fun getPlaylistId(): Long {
        return playlistId
    }

    /**
     * get source type
     * @return Int
     */
    fun getSourceType(): Int {
        return sourceType
    }

    /**
     * has loading data error
     * @return Boolean
     */
    fun hasError(): Boolean {
        return hasError
    }

    var isReloading by mutableStateOf(false)

    /**
     * load playlist state
     */
    private fun loadPlaylistState() {
        val useCase = UseCaseProvider.playListState
        val callback = object : GetPlayListState.GetPlayListStateCallback {

            override fun onStateLoaded(count: Long) {
                countText = formatCount(count)
            }

            override fun onError(throwable: Throwable) {
            }
        }
        useCase.callback = callback
        playlistData.value?.let {
            val param = GetPlayListState.GetPlayListStateParam(it.id)
            useCase.invoke(param)
        }
    }

    private inner class PlaylistDetailCallback() : GetPlaylistDetail.Callback {

        /**
         * Stamps trace and extras on each song first, so that both playlistLiveData and `songs`
         * hold the stamped objects. The assignment to playlistLiveData comes before
         * loadPlaylistState because that call reads the playlist id from it.
         */
        override fun onDetail(result: PlaylistData) {
            result.songs.forEach {
                if (!it.hasTrace()) {
                    it.setTrace(trace)
                }
                extraParams?.let { it1 -> it.addExtra(it1) }
            }
            playlistLiveData.value = result
            songs = result.songs
            isLoadingMore = false
            FavorManager.loadCollectFolders(favorCallback)

            loadPlaylistState()
            hasError = false

        }

        override fun onError(throwable: Throwable) {
            isLoadingMore = false
            hasError = true
        }

    }

    /**
     * get target song by index
     * @param index index
     * @return SongInfo?
     */
    fun getSongAt(index: Int): SongInfo? {
        val songs = playlistData.value?.songs
        if (songs == null) {
            MLog.w(TAG, "NO DATA")
            return null
        }
        if (index >= songs.size) {
            MLog.e(TAG, "invalid index: $index, ${songs.size}")
            return null
        }
        return songs[index]
    }

    /**
     * page number addition one
     */
    private fun incrementPage() {
        page++
    }

    /**
     * load playlist detail by playlist id
     * @param playlistId playlistId
     * @param source source type
     * @param refresh reload even if data is already loaded
     * @param traceInfo trace
     * @param extraInfo extra data
     * @param requestUpdate reload when the loaded playlist is empty
     */
    fun loadPlaylist(playlistId: Long, source: Int, refresh: Boolean = false, traceInfo: String = "", extraInfo: String = "", requestUpdate: Boolean = false) {
        MLog.i(TAG, "load: $playlistId, $source, $traceInfo")
        val current = playlistData.value
        if (current == null || (current.isEmptyPlaylist && requestUpdate) || refresh) {
            this.trace = traceInfo
            extraParams = parseExtras(extraInfo)

            resetPage()
            this.playlistId = playlistId
            this.sourceType = source
            // Resets paging, fetches downloaded song ids and requests page 1 of 500 through
            // playlistCallback. Registering the player listener here means every reload registers
            // it again.
            loadDownloadSongs()
            isLoadingMore = true
            PlaylistDetailLoader.load(playlistId, source, page, 500, playlistCallback)
            this.registerMusicListener()
        }
    }

    /**
     * load next page
     */
    fun loadNextPage() {
        // Requires loaded data, because totalSongNum is read with !!.
        viewModelScope.launch {
            //判断是否还能触发加载，下拉最后一首歌是否为按照预加载要求的索引位置
            if (scrollPosition + 1 >= page * 500
                && page * 500 < playlistData.value?.totalSongNum!!
                && !isLoadingMore) {
                // Trigger example: on page 1 with scrollPosition 499, 500 >= 1*500; with
                // totalSongNum 1200, 500 < 1200; if no load is running, page 2 is requested. Once
                // page reaches 3, 3*500 >= 1200 stops further loads.
                MLog.e(TAG, "scrollPosition=$scrollPosition page=$page flag=${page * 500 < playlistData.value?.totalSongNum!!}")
                isLoadingMore = true
                incrementPage()
                if (page > 1) {
                    PlaylistDetailLoader.load(playlistId, sourceType, page, 500, appendCallback)
                } else {
                    isLoadingMore = false
                }
            }
        }
    }

    /**
     * refresh songs
     */
    fun refreshSongs() {
        // Runs in GlobalScope, so the work is not cancelled when the ViewModel is cleared. The
        // displayed list and the unfiltered list are fetched again separately by song id. The
        // displayed list is published with postValue on a copy; `songs` is assigned directly.
        MLog.d(TAG, "refreshSongs")
        GlobalScope.launch {
            playlistLiveData.value?.songs?.let { playlist ->
                val newList =
                    SongInfoRefresher.fetchSongInfos(playlist.map { it.id }.toList())
                playlistLiveData.value?.copy()?.let {
                    it.songs = newList
                    playlistLiveData.postValue(it)
                }
            }
            songs?.let { current ->
                val newList =
                    SongInfoRefresher.fetchSongInfos(current.map { it.id }.toList())
                songs = newList
            }
        }
    }

    /**
     * register music event listener
     */
    fun registerMusicListener() {
        // Reading curSong right after registering gives the screen the current song without
        // waiting for the next player event; when nothing is playing, currentSongId keeps its old
        // value.
        MusicPlayerHelper.getInstance().registerEventHandleInterface(musicEventHandler)
        // pick up the song that is already playing
        val curSong = MusicPlayerHelper.getInstance().curSong
        if (curSong != null) {
            currentSongId = curSong.id
        }
    }

    /**
     * Clears the songs of the held PlaylistData in place without notifying observers, so
     * isEmptyPlaylist turns true on that object before the new first page arrives.
     */
    fun resetPage() {
        page = 1
        scrollPosition = 0
        playlistLiveData.value?.songs = listOf()
    }

    /**
     * Only shows a banner; the loaded data is not changed on success or on error.
     */
    private inner class DeletePlaylistCallback : DeletePlaylist.DeletePlaylistCallback {
        override fun onSuccess() {
            BannerTips.showBannerTyped(GlobalContext.context, 0, "删除成功")
        }

        override fun onError(throwable: Throwable) {
            BannerTips.showBannerTyped(GlobalContext.context, 1, "删除失败")
            MLog.i(TAG, "", throwable)
        }
    }

    private inner class AppendSongsCallback() : GetPlaylistDetail.Callback {

        /**
         * Unlike the first-page callback, it neither stamps trace or extras nor refreshes the
         * favourite state or the count.
         */
        override fun onDetail(result: PlaylistData) {
            MLog.e(TAG, "appendSongs= ${result.songs.size}")
            mergeSongs(result)
            isLoadingMore = false
            hasError = false
        }

        override fun onError(throwable: Throwable) {
            isLoadingMore = false
            hasError = true
        }
    }

    /**
     * isFavorite becomes true when any collected folder's disstId equals the loaded playlist's id;
     * with no data loaded the comparison is against null. Errors leave isFavorite unchanged.
     */
    private inner class FavorFoldersCallback() : GetMyCollectFolderList.Callback {

        override fun onSuccess(result: List<FolderInfo>) {
            isFavorite = result.map { it.disstId }.contains(playlistData.value?.id)
        }

        override fun onError(throwable: Throwable) {

        }
    }

    companion object {
        private const val TAG = "PlaylistViewModel"
    }
}

/**
 * True while no song of the playlist has been loaded.
 */
private val PlaylistData.isEmptyPlaylist: Boolean
    get() = songs.isEmpty()

/**
 * A copy whose collect count follows a change of the favourite state: one more after collecting,
 * one fewer (not below 0) after cancelling.
 */
private fun PlaylistData.withFavorite(favorite: Boolean): PlaylistData =
    copy(orderNum = if (favorite) orderNum + 1 else (orderNum - 1).coerceAtLeast(0L))
