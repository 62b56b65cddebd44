/*
 * A ViewModel for the favourite-songs screen that keeps Compose state for the displayed list, the
 * empty and load-failed flags, the playing song's id and the ids of downloaded songs. register()
 * starts the work: it loads downloaded ids, asks FavorManager for favourites and subscribes to
 * player and ChannelBus events. Favourites arrive in FavorCallback, which stores the full list in
 * favSongInfos. The callback then either sorts that list into songs or re-runs search(), which
 * filters favSongInfos. onCleared() drops the callback and both subscriptions.
 */
package com.tencent.qqmusiclite.fragment.favor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.InstanceManager
import app.res.StringRes
import app.ui.thread.BannerTips
import app.di.UseCaseProvider
import com.tencent.qqmusic.business.local.localsearch.LocalSearchManager
import com.tencent.qqmusic.business.order.SortableViewModel
import com.tencent.qqmusic.business.order.sortedWithOrderType
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.GetMyFavorSongList
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusicpad.usecase.playlist.FavorSongs
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyFavSongsViewModel : ViewModel(), SortableViewModel {
    private val tag: String = "MyFavSongsViewModel"

    private val songs: MutableState<List<SongInfo>> = mutableStateOf(value = emptyList())
    /**
     * The search source. search() reads it from a Dispatchers.IO coroutine, while the callbacks
     * clear and refill it.
     */
    private val favSongInfos: CopyOnWriteArrayList<SongInfo> = CopyOnWriteArrayList()
    private val empty: MutableState<Boolean> = mutableStateOf(false)
    /**
     * The keyword passed to FavorManager.loadFavorSongs. It is separate from searchText, which
     * drives only local filtering in search().
     */
    private var keyword: String = ""
    /**
     * Nullable so that onCleared() can drop it. A reload after that passes null to FavorManager.
     */
    private var favorCallback: FavorCallback? = FavorCallback()
    private var curSongId: MutableState<Long> = mutableStateOf(-1L)
    private var songIds: MutableState<List<Long>> = mutableStateOf(emptyList())
    /**
     * Only events 201 and 202 refresh curSongId. When the player has no current song, the id
     * becomes -1.
     */
    private val playerEventHandler = MusicEventHandleInterface {
        when (it) {
            201, 202 -> {
                val curSongInfo = MusicPlayerHelper.getInstance().curSong
                setCurSongId(curSongInfo?.id ?: -1L)
            }
        }
    }
    /**
     * Banner type 1 is shown with the failure text and type 0 with the success text. Only success
     * reloads favourites, so the deleted song leaves the list.
     */
    private val deleteCallback = object : FavorSongs.Callback {
        override fun onError(e: Throwable) {
            BannerTips.showBannerTyped(
                GlobalContext.getContext(),
                1,
                GlobalContext.getContext()
                    .getString(StringRes.qq_music_delete_songs_failed)
            )
            MLog.i(tag, "", e)
        }

        override fun onSuccess() {
            BannerTips.showBannerTyped(
                GlobalContext.getContext(),
                0,
                GlobalContext.getContext()
                    .getString(StringRes.qq_music_delete_songs_success)
            )
            reloadFavorSongs()
        }
    }

    //获取下载的歌曲
    private val downloadCallback = object : GetDownloadSongList.Callback {
        override fun onError(e: Throwable) {
            MLog.e(tag, "", e)
        }

        override fun onSuccess(list: List<SongInfo>) {
            // Only the ids of downloaded songs are kept, not the SongInfo objects.
            setSongIds(list.map { it.id })
        }
    }
    private var loadFailed: MutableState<Boolean> = mutableStateOf(false)
    private var refreshing: MutableState<Boolean> = mutableStateOf(false)
    private var ascending: Boolean = true
    private var searchText: MutableState<String> = mutableStateOf("")

    /**
     * Starts from the stored preference, and every assignment writes the new value back to
     * MusicPreferences.
     */
    override var orderType: Int = MusicPreferences.getInstance().favSongsSort
        set(value) {
            field = value
            MusicPreferences.getInstance().favSongsSort = value
        }

    override fun onCleared() {
        favorCallback = null
        ChannelBus.instance.remove(tag)
        // The player may already be gone here, so an exception from unregistering is only logged
        // and clearing continues.
        try {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playerEventHandler)
        } catch (e: Exception) {
            MLog.i(tag, "MusicPlayer has been destroyed")
        }
        super.onCleared()
    }

    //将当前显示的歌曲复制到favSongInfos
    fun updateFavSongInfos() {
        // Copies whatever songs holds, so after a search has run the source holds only the
        // filtered results.
        favSongInfos.clear()
        favSongInfos.addAll(songs.value)
    }

    fun loadDownloadSongs() {
        val useCase = UseCaseProvider.downloadSongList
        // The callback must be set on the shared use case before invoke(), because results are
        // reported through it.
        useCase.callback = downloadCallback
        useCase.invoke(EmptyUseCaseParam())
    }

    fun deleteSong(songInfo: SongInfo) {
        UseCaseProvider.favorSongs.apply {
            callback = deleteCallback
            // Wraps the single song in a one-element list for the use case.
            invoke(FavorSongs.SongListParam("201".toLong(), listOf(songInfo), false))
        }
    }

    fun search(input: String) {
        MLog.d(tag, "[doSearch]${input}")
        // searchText is set before the coroutine starts, so a FavorCallback.onSuccess arriving
        // meanwhile already sees an active search.
        setSearchText(input)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Empty input restores the sorted full list. Any other input is matched against
                // favSongInfos by LocalSearchManager.
                val searchResult: List<SongInfo> = if (input.isEmpty()) {
                    this@MyFavSongsViewModel.sortedWithOrderType(favSongInfos)
                } else {
                    val localSearchManager = InstanceManager.getInstance(73) as LocalSearchManager
                    localSearchManager.doSearch(input, favSongInfos)
                }
                setSongs(searchResult)
                // The empty flag follows the result, so a search with no hits marks the screen
                // empty even when favourites exist.
                setEmpty(songs.value.isEmpty())
            }
        }
    }

    /**
     * The orderType argument is not read. A copy of FavorManager.songs is sorted and shown, which
     * drops any search filter, and the copy then becomes the search source.
     */
    override fun onOrderTypeChanged(orderType: Int) {
        MLog.d(tag, "[onOrderTypeChanged]")
        setSongs(sortedWithOrderType(FavorManager.songs.toList()))
        updateFavSongInfos()
    }

    fun reloadFavorSongs() {
        FavorManager.loadFavorSongs(favorCallback, ascending, keyword)
    }

    private fun setEmpty(value: Boolean) {
        empty.value = value
    }

    private fun setSongs(value: List<SongInfo>) {
        songs.value = value
    }

    fun getSongs(): List<SongInfo> {
        return songs.value
    }

    fun getCurSongId(): Long {
        return curSongId.value
    }

    private fun setCurSongId(id: Long) {
        curSongId.value = id
    }

    fun getSongIds(): List<Long> {
        return songIds.value
    }

    fun setSongIds(ids: List<Long>) {
        songIds.value = ids
    }

    fun getKeyword(): String {
        return keyword
    }

    fun isLoadFailed(): Boolean {
        return loadFailed.value
    }

    private fun setLoadFailed(value: Boolean) {
        loadFailed.value = value
    }

    fun isRefreshing(): Boolean {
        return refreshing.value
    }

    fun setRefreshing(value: Boolean) {
        refreshing.value = value
    }

    //排序
    fun editingReverseOrder(ascending: Boolean) {
        // Only stores the flag. It takes effect on the next reloadFavorSongs().
        this.ascending = ascending
    }

    /**
     * Returns the live list, not a copy, so changes by callers alter the search source.
     */
    fun getFavSongInfos(): CopyOnWriteArrayList<SongInfo> {
        return favSongInfos
    }

    fun isAscending(): Boolean {
        return ascending
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun isEmpty(): Boolean {
        return empty.value
    }

    fun setSearchText(mSearchText: String) {
        this.searchText.value = mSearchText
    }

    fun getSearchText(): String {
        return searchText.value
    }

    /**
     * Downloads load first, then favourites, then the player and ChannelBus listeners.
     */
    fun register() {
        loadDownloadSongs()
        reloadFavorSongs()
        registerPlayerListener()
    }

    //监听播放器事件
    fun registerPlayerListener() {
        MusicPlayerHelper.getInstance().registerEventHandleInterface(playerEventHandler)
        // Seeds curSongId right away, because the handler only reacts to later events. With no
        // current song, the previous id is kept.
        val curSongInfo = MusicPlayerHelper.getInstance().curSong
        curSongInfo?.let {
            setCurSongId(it.id)
        }
        // Registered under tag, which onCleared() removes. Events 10001 and 10005 reload
        // favourites only while no search text is active.
        ChannelBus.instance.receive(tag) {
            if (it.eventId == 10001 || it.eventId == 10005) {
                MLog.e(tag, "BralaDorCommonParser" + getSearchText().isEmpty())
                if (getSearchText().isEmpty()) {
                    reloadFavorSongs()
                }
            }
        }
    }

    //我喜欢歌曲加载回调
    inner class FavorCallback : GetMyFavorSongList.Callback {
        override fun onError(e: Throwable) {
            MLog.i(tag, "", e)
            // Clears both the displayed list and the source list. The empty flag is left
            // unchanged.
            setSongs(emptyList())
            updateFavSongInfos()
            setLoadFailed(true)
        }

        override fun onSuccess(list: List<SongInfo>) {
            MLog.d(tag, "[onSuccess]")
            getFavSongInfos().clear()
            getFavSongInfos().addAll(list)
            // With a search active, the new list is filtered asynchronously by search() instead of
            // being shown directly.
            if (getSearchText().isEmpty()) {
                setSongs(emptyList()) // Clear first, then set the sorted list
                (this@MyFavSongsViewModel.sortedWithOrderType(list)).also {
                    setSongs(it)
                }
            } else {
                search(getSearchText())
            }
            // Based on the full list, so an active search may overwrite it later. For example,
            // with 10 favourites and no hits, empty is first set false, then true once the search
            // finishes.
            setEmpty(list.isEmpty())
            setLoadFailed(false)
        }
    }

    /**
     * A parameter with no fields, passed to the download use case in loadDownloadSongs().
     */
    class EmptyUseCaseParam : UseCaseParam

}
