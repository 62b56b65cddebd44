/*
 * Caches recently played songs, albums, folders and MVs, each fetched by its own use case from
 * UseCaseProvider. A load method cancels the previous task of the same kind, installs a wrapping
 * callback and starts the use case with its param. The wrapper saves the result, or an empty list
 * on error, toggles recentStateFlow, sends RECENT_TOTAL_CHANGE on ChannelBus and then calls the
 * caller's callback. A list stays null until its first result or clear(), and getRecentCount
 * counts a null list as zero.
 */
package app.di.factory

import app.data.entity.PlaylistData
import app.di.UseCaseProvider
import app.favorite.mv.MvFavorDto.MvDetail
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlayAlbums
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlayFolderList
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlaySongList
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.usecase.recent.GetRecentMV
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object RecentPlayStore {
    private var recentSongsTask: GetRecentPlaySongList? = null
    private var recentAlbumsTask: GetRecentPlayAlbums? = null
    private var recentFoldersTask: GetRecentPlayFolderList? = null
    private var recentMvTask: GetRecentMV? = null
    /**
     * After a failed load this holds an empty list rather than null; the same holds for the other
     * three lists.
     */
    var recentSongs: List<SongInfo>? = null
    var recentAlbums: List<Album>? = null
    var recentFolders: List<FolderInfo>? = null
    var recentMvs: List<MvDetail>? = null

    // Flipped on every load result so collectors are notified of a change
    val recentStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var userProfile: PlaylistData? = null
    var currentAlbum: Album? = null

    /**
     * The wrapped callback, despite its name, also receives errors. It runs only after the list,
     * the flow and the bus event have been updated.
     */
    class RecentSongsCallback(val onSuccess: GetRecentPlaySongList.Callback?) :
        GetRecentPlaySongList.Callback {
        override fun onError(error: Throwable) {
            recentSongs = emptyList()
            recentStateFlow.value = !recentStateFlow.value
            ChannelBus.instance.send(Event(ChannelBus.RECENT_TOTAL_CHANGE))
            onSuccess?.onError(error)
        }

        override fun onSuccess(data: List<SongInfo>) {
            recentSongs = data
            recentStateFlow.value = !recentStateFlow.value
            ChannelBus.instance.send(Event(ChannelBus.RECENT_TOTAL_CHANGE))
            onSuccess?.onSuccess(data)
        }

    }

    class RecentAlbumsCallback(val onSuccess: GetRecentPlayAlbums.Callback?) :
        GetRecentPlayAlbums.Callback {
        override fun onError(error: Throwable) {
            recentAlbums = emptyList()
            recentStateFlow.value = !recentStateFlow.value
            ChannelBus.instance.send(Event(ChannelBus.RECENT_TOTAL_CHANGE))
            onSuccess?.onError(error)
        }

        /**
         * The stored albums are built from the FolderInfo entries (cover as logo, count as songNum,
         * nickName as subTitle). The caller receives that mapped list as its second argument.
         */
        override fun onSuccess(data: List<FolderInfo>, albums: List<Album>) {
            recentAlbums = data.map {
                Album(
                    id = it.id,
                    name = it.name,
                    logo = it.picUrl,
                    songNum = it.count,
                    subTitle = it.nickName,
                )
            }
            recentStateFlow.value = !recentStateFlow.value
            ChannelBus.instance.send(Event(ChannelBus.RECENT_TOTAL_CHANGE))
            // recentAlbums was assigned a non-null list just above, so the !! holds; data is
            // forwarded unmapped alongside it.
            onSuccess?.onSuccess(data, recentAlbums!!)
        }
    }

    /**
     * An empty param that loadRecentAlbums passes to the albums use case; RecentFoldersParam plays
     * the same role for folders.
     */
    class RecentAlbumsParam : UseCaseParam

    class RecentFoldersCallback(val onSuccess: GetRecentPlayFolderList.Callback?) :
        GetRecentPlayFolderList.Callback {
        override fun onError(error: Throwable) {
            recentFolders = emptyList()
            recentStateFlow.value = !recentStateFlow.value
            ChannelBus.instance.send(Event(ChannelBus.RECENT_TOTAL_CHANGE))
            onSuccess?.onError(error)
        }

        override fun onSuccess(data: List<FolderInfo>) {
            recentFolders = data
            recentStateFlow.value = !recentStateFlow.value
            ChannelBus.instance.send(Event(ChannelBus.RECENT_TOTAL_CHANGE))
            onSuccess?.onSuccess(data)

        }
    }

    class RecentFoldersParam : UseCaseParam

    /**
     * Stores MvDetail results as given, without the mapping applied to albums.
     */
    class RecentMvCallback(val onSuccess: GetRecentMV.Callback?) : GetRecentMV.Callback {
        override fun onError(error: Throwable) {
            recentMvs = emptyList()
            recentStateFlow.value = !recentStateFlow.value
            ChannelBus.instance.send(Event(ChannelBus.RECENT_TOTAL_CHANGE))
            onSuccess?.onError(error)
        }

        override fun onSuccess(data: List<MvDetail>) {
            recentMvs = data
            recentStateFlow.value = !recentStateFlow.value
            ChannelBus.instance.send(Event(ChannelBus.RECENT_TOTAL_CHANGE))
            onSuccess?.onSuccess(data)
        }

    }

    fun getRecentState(): StateFlow<Boolean> {
        return recentStateFlow
    }

    /**
     * Sets every list to empty rather than null, so getRecentCount returns 0; no flow toggle or
     * bus event follows.
     */
    fun clear() {
        recentSongs = emptyList()
        recentFolders = emptyList()
        recentAlbums = emptyList()
        recentMvs = emptyList()
    }

    /**
     * Null lists count as zero. For example, songs null, 2 folders, 3 albums and 0 MVs give 5.
     */
    fun getRecentCount(): Int {
        return (recentSongs?.size ?: 0) + (recentFolders?.size ?: 0) +
            (recentAlbums?.size ?: 0) + (recentMvs?.size ?: 0)
    }

    /**
     * Starts all four loads in this order with no caller callbacks, so their results are seen only
     * through the flow and the bus.
     */
    fun reload() {
        loadRecentSongs()
        loadRecentFolders()
        loadRecentAlbums()
        loadRecentMvs()
    }

    /**
     * Unlike the PurchaseStore loads, this method is not synchronized and replays no cached list
     * to the caller. It cancels the previous albums task before starting a new one, and the other
     * three load methods follow the same steps.
     */
    fun loadRecentAlbums(onSuccess: GetRecentPlayAlbums.Callback? = null) {
        recentAlbumsTask?.cancel()
        val task = UseCaseProvider.recentPlayAlbums
        task.callback = RecentAlbumsCallback(onSuccess)
        task(RecentAlbumsParam())
        recentAlbumsTask = task
    }

    fun loadRecentFolders(onSuccess: GetRecentPlayFolderList.Callback? = null) {
        recentFoldersTask?.cancel()
        val task = UseCaseProvider.recentPlayFolderList
        task.callback = RecentFoldersCallback(onSuccess)
        task(RecentFoldersParam())
        recentFoldersTask = task
    }

    fun loadRecentMvs(onSuccess: GetRecentMV.Callback? = null) {
        recentMvTask?.cancel()
        val task = UseCaseProvider.recentMV
        task.callback = RecentMvCallback(onSuccess)
        task(GetRecentMV.Param())
        recentMvTask = task
    }

    /**
     * limit is passed into GetRecentPlaySongListParam; reload relies on the default of 1000.
     */
    fun loadRecentSongs(limit: Int = 1000, onSuccess: GetRecentPlaySongList.Callback? = null) {
        recentSongsTask?.cancel()
        val task = UseCaseProvider.recentPlaySongList
        task.callback = RecentSongsCallback(onSuccess)
        task(GetRecentPlaySongList.GetRecentPlaySongListParam(limit))
        recentSongsTask = task
    }

}
