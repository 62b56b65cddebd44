/*
 * Holds a process-wide, in-memory cache of the signed-in user's favourite songs, collected albums
 * and folders, followed-singer count and favourite-video list, and fills it through use-case
 * tasks. Each load method follows the same pattern: cancel the previous task of its kind, attach a
 * private callback class, invoke the task and keep it for the next cancel. The callback then
 * writes the result into the shared lists or state fields and flips favorChangedState. Favouriting
 * a song goes through favorSong, whose callback edits the songs list and notifies the registered
 * FavorStateListeners. Once registerLoginListener has been called, login reloads everything, while
 * the NoMiAccount and NotBound states clear the caches.
 */
package com.tencent.qqmusiclite.manager

import androidx.compose.runtime.mutableStateOf
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.singer.RelationResp
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetMyCollectFolderList
import com.tencent.qqmusic.usecase.mymusic.GetMyFavorSongList
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.block.LoginBlock
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.usecase.album.GetMyFavAlbum
import com.tencent.qqmusiclite.usecase.favormv.ChangeFavMV
import com.tencent.qqmusiclite.usecase.favormv.GetFavorMV
import com.tencent.qqmusiclite.usecase.singer.GetFollowSingerList
import com.tencent.qqmusicpad.usecase.playlist.FavorSong
import app.res.StringRes
import app.di.UseCaseProvider
import app.data.entity.MvList
import h.o.r.j0.model.FolderListWrapper
import app.registry.ServiceRegistry
import app.di.factory.PurchaseStore
import app.di.factory.RecentPlayStore
import app.ui.thread.BannerTips
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.concurrent.write

object FavorManager {

    private const val TAG = "FavorManager"

    /**
     * Only a page-0 response is stored here, and refreshFollowSingers hands it to a page-0 caller
     * before the fresh request returns.
     */
    var relationResp :RelationResp? = null
    /**
     * Each task of its kind is kept only so that the next load of the same kind can cancel it
     * before starting a new one.
     */
    private var favorMvTask: GetFavorMV? = null
    private var favorSongTask: GetMyFavorSongList? = null
    private var collectFolderTask: GetMyCollectFolderList? = null
    private var favAlbumTask: GetMyFavAlbum? = null
    private var followSingerTask: GetFollowSingerList? = null

    private var changeFavMvTask: ChangeFavMV? = null

    private val accountManager = UseCaseProvider.wxDispatcher.combinedAccountManager


    /**
     * The load callbacks replace this list in full, while addFavorSong and removeFavorSong change
     * one entry at a time; favorSongCount and isFavor read it.
     */
    val songs = ArrayList<SongInfo>()
    val albums = ArrayList<Album>()
    val folders = ArrayList<FolderInfo>()

    //我关注的数量
    private val favorCountState = mutableStateOf(0)
    /**
     * It is backed by Compose state, so composables reading it recompose. The follow-singer
     * callback sets it from response.total, and errors and clearFavors reset it to 0.
     */
    var favorCount: Int
        get() = favorCountState.value
        set(value) {
            favorCountState.value = value
        }

    //我喜欢的歌曲数量
    val favorSongCount
        get() = FavorManager.songs.size

    //关注的视频数量的缓存
    private val favorMvInfoState = mutableStateOf<MvList?>(null)
    /**
     * It is backed by Compose state. changeFavMv compares its id with 1000 to decide whether a
     * request may be sent.
     */
    var favorMvInfo: MvList?
        get() = favorMvInfoState.value
        set(value) {
            favorMvInfoState.value = value
        }

    /**
     * The boolean itself means nothing. Every load callback inverts it because a StateFlow drops a
     * value equal to the current one, and inverting guarantees that collectors of favorChangedFlow
     * see each change.
     */
    val favorChangedState = MutableStateFlow(false)

    val favorChangedFlow: StateFlow<Boolean>
        get() = favorChangedState

    /**
     * Resets the caches on the logout-type states. relationResp and favorChangedState are left as
     * they are.
     */
    @Synchronized
    fun clearFavors() {
        songs.clear()
        albums.clear()
        folders.clear()
        favorMvInfo = null
        favorCount = 0
    }

    interface FavorStateListener {
        fun onFavorStateChanged(songInfo: SongInfo, newState: Boolean)
    }

    /**
     * Guarded by the FavorManager monitor through the synchronized methods.
     */
    private val listeners = mutableListOf<FavorStateListener>()
    @Synchronized
    fun addListener(observer: FavorStateListener) {
        // Duplicates are ignored, so a listener is called only once per change.
        if (listeners.contains(observer)) {
            return
        }
        listeners.add(observer)
    }

    @Synchronized
    fun removeListener(observer: FavorStateListener) {
        listeners.remove(observer)
    }

    /**
     * For page 0 with a cached response, the callback fires twice: first with the cached relation,
     * then with the fresh one. Other pages get only the fresh result.
     */
    @Synchronized
    fun refreshFollowSingers(page: Int = 0, callback: GetFollowSingerList.GetFollowSingerListCallback? = null) {
        if (page == 0 && callback != null && relationResp != null) {
            callback.onRelationLoaded(relationResp!!)
        }
        followSingerTask?.cancel()
        val task = UseCaseProvider.followSingerList
        val param = GetFollowSingerList.GetFollowSingerListParam("", page)
        val taskCallback = FollowSingerCallback(page, callback)
        task.callback = taskCallback
        task.invoke(param)
        followSingerTask = task
    }

    /**
     * Every successful page overwrites favorCount with response.total, but only page 0 replaces
     * the cached relationResp.
     */
    private class FollowSingerCallback(private val page: Int, private val callback: GetFollowSingerList.GetFollowSingerListCallback?) : GetFollowSingerList.GetFollowSingerListCallback {
        override fun onRelationLoaded(response: RelationResp) {
            favorCount = response.total
            favorChangedState.value = !favorChangedState.value
            if (page == 0) {
                relationResp = response
            }
            callback?.onRelationLoaded(response)
        }

        override fun onError(error: Throwable) {
            favorCount = 0
            favorChangedState.value = !favorChangedState.value
            callback?.onError(error)
        }
    }

    @Synchronized
    fun changeFavMv(
        isFavor: Boolean?,
        videoId: String?,
        callback: ChangeFavMV.ChangeFavMVCallback?
    ) {
        // A null flag or an empty id returns at once, and the callback is never called.
        if (isFavor == null || videoId.isNullOrEmpty()) {
            return
        }
        // The request goes out when no video list is cached, when its id is below 1000, or when
        // isFavor is true. For example, a cached id of 1500 with isFavor false shows the banner
        // and sends nothing, while the same id with isFavor true sends the request.
        if (this.favorMvInfo == null ||
            this.favorMvInfo!!.id < 1000 || isFavor
        ) {
            //关注超过1000个，只能反向操作
            changeFavMvTask?.cancel()
            val task = UseCaseProvider.changeFavMV
            // true maps to 1 and false maps to 0 in the request parameter.
            val param = ChangeFavMV.ChangeFavorSongParam(if (isFavor) 1 else 0, videoId)
            val taskCallback = ChangeFavMvCallback(callback)
            task.callback = taskCallback
            task.invoke(param)
            changeFavMvTask = task
        }else{
            BannerTips.showMainText("我喜欢视频已超过1000个啦")
        }
    }

    private class ChangeFavMvCallback(
        private val callback: ChangeFavMV.ChangeFavMVCallback?
    ) : ChangeFavMV.ChangeFavMVCallback {
        /**
         * After a change succeeds, the favourite-video list is reloaded so that favorMvInfo and
         * favorChangedState reflect it. Errors are only forwarded.
         */
        override fun onSuccess(isFavor: Boolean) {
            callback?.onSuccess(isFavor)
            loadFavorMv()
        }

        override fun onError(error: Throwable) {
            callback?.onError(error)
        }
    }

    /**
     * Starts five independent loads without callbacks. Their results land through their own
     * callbacks, in whatever order they arrive.
     */
    fun reloadAll() {
        loadFavorSongs()
        loadCollectFolders()
        loadFavAlbums()
        refreshFollowSingers()
        loadFavorMv()
    }

    @Synchronized
    fun loadFavorMv(mvId: Int = 1, callback: GetFavorMV.GetFavorMVCallback? = null) {
        favorMvTask?.cancel()
        val task = UseCaseProvider.favorMV
        val param = GetFavorMV.GetFavorMvParam(mvId)
        val taskCallback = FavorMvCallback(callback)
        task.callback = taskCallback
        task.invoke(param)
        favorMvTask = task
    }

    private class FavorMvCallback(private val callback: GetFavorMV.GetFavorMVCallback?) : GetFavorMV.GetFavorMVCallback {
        override fun onSuccess(favorMv: MvList) {
            favorMvInfo = favorMv
            favorChangedState.value = !favorChangedState.value
            callback?.onSuccess(favorMv)
        }

        override fun onError(error: Throwable) {
            // An error drops the cached list instead of keeping stale data.
            favorMvInfo = null
            favorChangedState.value = !favorChangedState.value
            callback?.onError(error)
        }
    }

    /**
     * 加载我的歌单
     */
    @Synchronized
    fun loadFavorSongs(callback: GetMyFavorSongList.Callback? = null,pageReload:Boolean = true,encryptedUin:String = "") {
        // When pageReload is true and a callback is given, the callback first receives the cached
        // songs (if any) and later the fresh ones. pageReload also decides whether the result
        // replaces the songs cache.
        if (songs.isNotEmpty() && pageReload && callback != null) {
            callback.onSuccess(songs)
        }
        // A reload without a callback (the login listener's) takes over the callback of the request
        // in flight that it cancels, so the page that asked first still gets the songs.
        val pending = (favorSongTask?.callback as? FavorSongListCallback)?.callback
        favorSongTask?.cancel()
        val task = UseCaseProvider.myFavorSongList
        // An explicit callback takes priority. The pending callback of the cancelled request is
        // then dropped and will not be called.
        val taskCallback = FavorSongListCallback(pageReload, callback ?: pending, task)
        task.callback = taskCallback
        task.invoke(GetMyFavorSongList.Param(pageReload, encryptedUin))
        favorSongTask = task
    }

    /**
     * The favor flag is the pageReload value. When it is false, the data only goes to the
     * callback, and the songs cache and listeners' cached state are left untouched.
     */
    private class FavorSongListCallback(
        private val favor: Boolean,
        val callback: GetMyFavorSongList.Callback?,
        private val task: GetMyFavorSongList
    ) : GetMyFavorSongList.Callback {
        override fun onSuccess(data: List<SongInfo>) {
            // Detaching first marks the task as finished, so a later loadFavorSongs does not
            // inherit this caller's callback.
            task.callback = null
            if (favor) {
                songs.clear()
                songs.addAll(data)
                MLog.i("FavorManagerobserveD",""+songs.size)
                favorChangedState.value = !favorChangedState.value
                val tempChannelBus = ChannelBus.instance
                // Besides the flow flip, a FAVOR_TOTAL_CHANGE event goes out on ChannelBus for
                // listeners of the bus.
                tempChannelBus.send(Event(ChannelBus.FAVOR_TOTAL_CHANGE))
            }
            callback?.onSuccess(data)
            // After the data is delivered, the favourite state of the current song is recomputed
            // and pushed to every listener, even when favor is false. Any exception here, from the
            // player lookup or from a listener, is caught and printed so it does not escape
            // onSuccess.
            try {
                val currentSong = MusicPlayerHelper.getInstance().curSong
                val favor = isFavor(currentSong)
                listeners.forEach {
                    MLog.i(TAG, "loadFavSongList onFavorStateChanged " + currentSong.name + "--" + favor)
                    it.onFavorStateChanged(currentSong, favor)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onError(error: Throwable) {
            task.callback = null
            if (favor) {
                // On error the cache is emptied rather than kept, so isFavor reports false for
                // every song until a load succeeds.
                songs.clear()
                favorChangedState.value = !favorChangedState.value
                val tempChannelBus = ChannelBus.instance
                tempChannelBus.send(Event(ChannelBus.FAVOR_TOTAL_CHANGE))
            }
            callback?.onError(error)
        }
    }

    @Synchronized
    fun loadFavAlbums(callback: GetMyFavAlbum.MyFavAlbumCallback? = null) {
        // Follows the same cached-then-fresh replay as the other loads, without a pageReload
        // switch.
        if (albums.isNotEmpty() && callback != null) {
            callback.onSuccess(albums)
        }
        favAlbumTask?.cancel()
        val task = UseCaseProvider.myFavAlbum
        val taskCallback = FavAlbumCallback(callback)
        task.callback = taskCallback
        task.invoke(GetMyFavAlbum.MyFavAlbumParam())
        favAlbumTask = task
    }

    private class FavAlbumCallback(private val callback: GetMyFavAlbum.MyFavAlbumCallback?) : GetMyFavAlbum.MyFavAlbumCallback {
        override fun onSuccess(album: List<Album>) {
            albums.clear()
            albums.addAll(album)
            favorChangedState.value = !favorChangedState.value
            callback?.onSuccess(album)
        }

        override fun onError(error: Throwable) {
            // An error clears the albums, so collectors see an empty list rather than stale data.
            albums.clear()
            favorChangedState.value = !favorChangedState.value
            callback?.onError(error)
        }
    }

    @Synchronized
    fun loadCollectFolders(callback: GetMyCollectFolderList.Callback? = null) {
        if (folders.isNotEmpty() && callback != null) {
            callback.onSuccess(folders)
        }
        collectFolderTask?.cancel()
        val task = UseCaseProvider.myCollectFolderList
        val taskCallback = CollectFolderCallback(callback, task)
        task.callback = taskCallback
        task.invoke(EmptyCollectFolderParam())
        collectFolderTask = task
    }

    /**
     * Carries no fields; the folder task takes no input.
     */
    private class EmptyCollectFolderParam : UseCaseParam

    private class CollectFolderCallback(
        private val callback: GetMyCollectFolderList.Callback?,
        private val task: GetMyCollectFolderList
    ) : GetMyCollectFolderList.Callback {
        override fun onSuccess(data: List<FolderInfo>) {
            folders.clear()
            folders.addAll(data)
            favorChangedState.value = !favorChangedState.value
            callback?.onSuccess(data)
            // The task is detached only after the caller has been notified.
            task.callback = null
        }

        override fun onError(error: Throwable) {
            folders.clear()
            favorChangedState.value = !favorChangedState.value
            callback?.onError(error)
            task.callback = null
        }
    }

    /**
     * The QQ-song form is stored when toQQSong returns one, because isFavor converts the same way
     * before calling contains. Duplicates are not checked, so adding twice leaves two entries.
     */
    @Synchronized
    fun addFavorSong(songInfo: SongInfo) {
        val qqSong = songInfo.toQQSong()
        val favSong = qqSong ?: songInfo
        songs.add(favSong)
    }

    /**
     * remove takes out one entry equal to the converted song.
     */
    @Synchronized
    fun removeFavorSong(songInfo: SongInfo) {
        val qqSong = songInfo.toQQSong()
        val favSong = qqSong ?: songInfo
        songs.remove(favSong)
    }

    /**
     * For a local song with no positive qqSongId and a non-empty path, this copies id and type
     * from the first favourite with the same file path. favorSong calls it before an unfavour
     * request, so the request carries the stored entry's id and type.
     */
    fun matchLocalSongId(songInfo: SongInfo) {
        if (songInfo.isLocalMusic) {
            if (songInfo.qqSongId <= 0 && songInfo.filePath != null && songInfo.filePath.isNotEmpty()) {
                val tempSongs: MutableList<SongInfo> = ArrayList()
                for (song in songs) {
                    if (song.filePath != null && song.filePath.isNotEmpty()) {
                        tempSongs.add(song)
                    }
                }
                val find = tempSongs.find { songInfo.filePath == it.filePath }
                find?.let {
                    songInfo.id = it.id
                    songInfo.type = it.type
                }
            }
        }
    }

    @Synchronized
    fun isFavor(songInfo: SongInfo?): Boolean {
        if (songInfo == null) return false
        val qqSong = songInfo.toQQSong()
        val favSong = qqSong ?: songInfo
        // First tries an equality match on the converted song. The path fallback runs only for
        // local songs that have no positive qqSongId.
        var ret = songs.contains(favSong)
        if (!ret && songInfo.isLocalMusic) {
            if (songInfo.qqSongId <= 0 && songInfo.filePath != null && songInfo.filePath.isNotEmpty()) {
                val cacheLocalFavorSongs: MutableList<SongInfo> = ArrayList()
                for (s in songs) {
                    if (s.filePath != null && s.filePath.isNotEmpty()) {
                        cacheLocalFavorSongs.add(s)
                    }
                }
                val favorSongFilePaths: MutableList<String> = ArrayList()
                for (favorSong in cacheLocalFavorSongs) {
                    favorSongFilePaths.add(favorSong.filePath)
                }
                // For example, a local song at path P with qqSongId 0 counts as a favourite if any
                // cached song has filePath P, even when equality fails.
                ret = favorSongFilePaths.contains(songInfo.filePath)
            }
        }
        return ret
    }

    /**
     * Runs on a new MainScope. A loginIfNot result of 0 or more counts as logged in; a negative
     * result reports the "do not login" error to the callback.
     */
    fun favorSongAfterLogin(songInfo: SongInfo, favor: Boolean, callback: FavorSong.Callback?) {
        MainScope().launch {
            val result = LoginBlock.loginIfNot()
            if (result >= 0) {
                MLog.d(TAG, "addFavorite")
                favorSong(songInfo, favor, callback)
            } else {
                callback?.onError(java.lang.Exception("do not login"))
            }
        }
    }

    fun favorSong(songInfo: SongInfo, favor: Boolean, callback: FavorSong.Callback?) {
        // The 10000 cap blocks only adding. It shows a banner and returns without calling the
        // callback, while removing is never blocked.
        if (songs.size >= 10000 && favor) {
            BannerTips.showBannerTyped(
                GlobalContext.context, 1,
                GlobalContext.context.getString(StringRes.qq_music_create_playlist_song_over_size)
            )
            return
        }
        val favorSong = UseCaseProvider.favorSong
        val taskCallback = FavorSongCallback(favor, songInfo, callback)
        // The callback is reassigned on each call.
        favorSong.callback = taskCallback
        if (!favor) {
            matchLocalSongId(songInfo)
        }
        favorSong.invoke(FavorSong.SongParam(201L, songInfo, favor))
    }

    /**
     * On success the cache is updated first, then the caller, then the listeners. Errors reach
     * only the caller, and neither the cache nor the listeners are touched.
     */
    private class FavorSongCallback(
        private val favor: Boolean,
        private val songInfo: SongInfo,
        private val callback: FavorSong.Callback?
    ) : FavorSong.Callback {
        override fun onSuccess() {
            if (favor) {
                addFavorSong(songInfo)
            } else {
                if (!favor) {
                    removeFavorSong(songInfo)
                }
            }
            callback?.onSuccess()
            // The listener list is copied under the lock and iterated outside it, so a listener
            // can add or remove itself during notification.
            synchronized(FavorManager) { listeners.toList() }.forEach {
                MLog.i(TAG, "favorSong onFavorStateChanged " + songInfo.name + "--" + favor)
                it.onFavorStateChanged(songInfo, favor)
            }
        }

        override fun onError(error: Throwable) {
            callback?.onError(error)
        }
    }

    /**
     * Neither cancels nor records collectFolderTask. The result goes to ServiceRegistry, not to
     * folders.
     */
    fun preloadCollectFolders() {
        val task = UseCaseProvider.myCollectFolderList
        val taskCallback = FolderCacheCallback()
        task.callback = taskCallback
        task.invoke(EmptyFolderListParam())
    }

    /**
     * Returns the disstId of the first cached folder whose id is 202. It returns -1 when there is
     * no such folder or when iteration throws.
     */
    fun getFavorSongFolderDisstId():Long{
        try {
            folders.forEach {
                if (it.id == 202L){
                    return it.disstId
                }
            }
        }catch (e:Exception){
            return -1L
        }
        return -1L
    }

    /**
     * Carries no fields, like EmptyCollectFolderParam.
     */
    private class EmptyFolderListParam : UseCaseParam

    private class FolderCacheCallback : GetMyCollectFolderList.Callback {
        override fun onSuccess(folderList: List<FolderInfo>) {
            // 缓存收藏歌单列表
            val wrapper = FolderListWrapper(folderList)
            // The wrapper is keyed by its class under the registry's write lock, so each success
            // replaces the previous entry. An error only logs and keeps the old entry.
            ServiceRegistry.lock.write {
                ServiceRegistry.services[wrapper.javaClass] = wrapper
            }
        }

        override fun onError(error: Throwable) {
            MLog.i(TAG, "onError")
        }
    }

    private val loginStateChangerListener: CombinedAccountManager.LoginStateListener = object : CombinedAccountManager.LoginStateListener {
        override fun onLoginStateChanged(oldState: LoginState, newState: LoginState) {
            MLog.i(TAG, "new State $newState")
            // The work runs on Dispatchers.Default in GlobalScope, not on the thread that reports
            // the state change.
            GlobalScope.launch(Dispatchers.Default) {
                when (newState) {
                    LoginState.Login -> {
                        reloadAll()
                        RecentPlayStore.reload()
                        PurchaseStore.reload()
                        preloadCollectFolders()
                    }

                    // These states wipe the favourites, recent plays and purchases. Any other
                    // state does nothing.
                    LoginState.NoMiAccount, LoginState.NotBound -> {
                        clearFavors()
                        RecentPlayStore.clear()
                        PurchaseStore.clear()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Until this is called, login changes neither reload nor clear the caches.
     */
    fun registerLoginListener() {
        accountManager.addListener(loginStateChangerListener)
    }
}
