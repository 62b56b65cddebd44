/*
 * Keeps an in-memory cache of the device's local songs and answers, from that cache, whether a
 * song has a local file and which download icon to show. The cache is filled either by the local
 * song list use case or by a suspend load; both replace the list, update the count, bump the
 * localMusicSwitch counter and post NATIVE_TOTAL_CHANGE on the channel bus. init starts a first
 * load and hooks download, match, login and bus events that trigger later loads. After a match
 * completes or the login state changes, localSongsRefreshNeeded is set and matched songs are
 * queried online, written back through SongRefreshHelper and reloaded. The delete callbacks remove
 * songs from the cache and, for playlist type 1, from the player.
 */
package com.tencent.qqmusiclite.manager

import com.tencent.qqmusic.business.order.sortedWithOrderType
import com.tencent.qqmusic.core.EntityUtils
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.DeleteDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.DeleteLocalSongList
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongList
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import app.res.InstanceManager
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.api.GlobalContext
import app.media.scan.MediaScannerManager
import app.request.xml2.MatchManager
import app.request.xml2.SongRefreshHelper
import app.bitrate.util.DownloadListener
import app.bitrate.util.DownloadManager
import com.tencent.qqmusiclite.business.song.SongKey
import app.radio.songurl.SongInfoQuery
import app.di.UseCaseProvider
import app.ui.theme.DarkModeUtil
import app.compose.util.SnapshotCounters
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 本地文件管理
 */
object NativeManager {
    /**
     * Logs only a fixed message and not the exception; together with the SupervisorJob below, one
     * failed child coroutine does not cancel the scope, so later launches still run.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MLog.e(TAG, "error when launch job")
        }
    }

    /**
     * Background work runs here on the IO dispatcher unless a launch names another dispatcher, as
     * registerLoginStateListener does with Main.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)

    private const val TAG = "NativeManager"
    private val accountManager = UseCaseProvider.wxDispatcher.combinedAccountManager
    /**
     * Set only through setLocalSongCount, which both load paths call with the size of the list
     * they just loaded.
     */
    private var localSongCount = 0
    /**
     * Shared song cache, replaced from IO coroutines and read from callers' threads; the
     * copy-on-write list lets firstOrNull and filter iterate a snapshot while it is being
     * replaced.
     */
    private val localSongs = CopyOnWriteArrayList<SongInfo>()
    /**
     * Incremented on every cache replacement or removal, so code observing this counter can
     * re-read the local songs.
     */
    val localMusicSwitch = SnapshotCounters.create()
    private val loginStateListener = LoginStateListener()

    /**
     * Holds the latest refresh started by refreshLocalMusicSwitch or by a callback-less
     * getLocalSongs; it is cancelled before a new one is stored.
     */
    private var localSongsJob: Job? = null

    /**
     * Set by match completion and login changes, and cleared once the online query returns a
     * non-null list or no cached song has an online id. While it is set, getLocalSongs takes the
     * online refresh path instead of the cache. It is written from IO coroutines and listeners and
     * read on any thread.
     */
    @Volatile
    private var localSongsRefreshNeeded: Boolean = false

    fun setLocalSongCount(count: Int){
        localSongCount = count
    }

    /**
     * check if given song has an existing local file, either itself
     * or through the matching song in the local song list.
     *
     * @param song song
     * @param block block(hasLocal, filePath)
     */
    fun isSongLocallyAvailable(
        song: SongInfo,
        block: ((Boolean, String) -> Unit)? = null
    ): Boolean {
        // The song's own path must also exist on disk, while a cached match at 87 only needs a
        // non-empty path. Example: song id 42 with an empty filePath and a cached song with
        // qqSongId 42 and path "/x.mp3" gives block(true, "/x.mp3") and returns true.
        if (!song.filePath.isNullOrEmpty() && EntityUtils.isExists(song.filePath)) {
            block?.invoke(true, song.filePath)
            return true
        } else {
            val localSong =
                localSongs.firstOrNull { it.qqSongId == song.id }
            if (localSong != null && !localSong.filePath.isNullOrEmpty()) {
                block?.invoke(true, localSong.filePath)
                return true
            }
        }
        // With no file found, the block still runs, with false and an empty path, so a given block
        // is invoked exactly once on every path.
        block?.invoke(false, "")
        return false
    }

    fun deleteDownloadSongs(
        songList: List<SongInfo>,
        callback: DeleteDownloadSongList.Callback
    ) {
        val deleteDownloadSongList = UseCaseProvider.deleteDownloadSongList
        // If the use case is null, neither the callback is set nor invoke is called, so the
        // caller's callback is never reached. The wrapper updates the cache before forwarding.
        deleteDownloadSongList?.callback = DeleteDownloadCallback(songList, callback)
        deleteDownloadSongList?.invoke(DeleteDownloadSongList.Param(songList, true))
    }

    fun deleteLocalSongs(
        songList: List<SongInfo>,
        deleteLocalFile: Boolean,
        callback: DeleteLocalSongList.Callback
    ) {
        val deleteLocalSongList = UseCaseProvider.deleteLocalSongList
        deleteLocalSongList?.callback = DeleteLocalCallback(songList, callback)
        deleteLocalSongList?.invoke(DeleteLocalSongList.Param(songList, deleteLocalFile))
    }

    /**
     * Branch order matters: a non-fake local song or a type 21 song gets the not-matched icon even
     * when its file is expired; the expired icon follows the dark mode setting.
     */
    fun getDownloadIcon(songInfo: SongInfo): Int {
        return when {
            (songInfo.isLocalMusic && !songInfo.isFakeQQSong) || songInfo.type == 21 -> {
                R.drawable.ic_qqmusic_local_song_not_matched
            }

            songInfo.isFileExpired -> {
                // 文件过期标志
                if (DarkModeUtil.isDarkMode(GlobalContext.getContext())) {
                    R.drawable.ic_local_file_ok_dark
                } else {
                    R.drawable.ic_local_file_ok_normal
                }
            }

            else -> {
                // 正常显示下载
                R.drawable.ic_qqmusic_local_downloaded
            }
        }
    }

    /**
     * Chooses among three paths: a pending refresh re-queries online and then reloads; useCache
     * false or an empty cache runs the use case; otherwise the cached list is returned. Each path
     * sorts the returned list by orderType.
     */
    fun getLocalSongs(
        callback: GetLocalSongList.Callback? = null,
        orderType: Int = 1000,
        useCache: Boolean = true
    ) {
        if (localSongsRefreshNeeded) {
            // Cancels the previous refresh so that only the newest one continues to update the
            // database and cache.
            localSongsJob?.cancel()
            val job = scope.launch {
                MLog.d(TAG, "getLocalSongs(), needRefreshLocalSongSwitch first.")
                val list = refreshLocalMusicSwitchSuspend().toList().sortedWithOrderType(orderType)
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(list)
                }
            }
            // Only launches without a callback are stored, so later refreshes can cancel them; a
            // launch with a callback is not tracked.
            if (callback == null) {
                localSongsJob = job
            }
        } else if (!useCache || localSongs.isEmpty()) {
            val getLocalSongList = UseCaseProvider.localSongList
            getLocalSongList.callback = LocalSongsCallback(callback, orderType)
            getLocalSongList.invoke(GetLocalSongList.GetLocalSongListParam())
        } else {
            // Sorts a copy, so the cache keeps its stored order; the total-change event is posted
            // here as it is after a load.
            callback?.onSuccess(localSongs.toList().sortedWithOrderType(orderType))
            ChannelBus.instance.send(Event(ChannelBus.NATIVE_TOTAL_CHANGE))
        }
    }

    /**
     * Blocks the calling thread until the suspend load has replaced the cache.
     */
    fun getLocalSongsRunBlocking(): List<SongInfo> {
        return runBlocking {
            getLocalSongsSuspend()
        }
    }

    /**
     * The local val shadows the field, hence this.localSongs; the returned list is unsorted,
     * unlike the use case path.
     */
    suspend fun getLocalSongsSuspend(): List<SongInfo> {
        val localSongs = UseCaseProvider.localSongs.invoke()
        setLocalSongCount(localSongs.size)
        this.localSongs.clear()
        this.localSongs.addAll(localSongs)
        SnapshotCounters.increment(localMusicSwitch)
        ChannelBus.instance.send(Event(ChannelBus.NATIVE_TOTAL_CHANGE))
        return localSongs
    }

    fun getLocalSongCount(): Int {
        return localSongCount
    }

    /**
     * Type 21 songs count only with an existing file of their own and are never looked up in the
     * cache. Other songs with an empty or fake path are matched in the cache by qqSongId; a song
     * with a real path is used as is, without a disk check. Example: path "/a.flac" gives (true,
     * its icon, its quality).
     */
    fun getDownloadInfo(song: SongInfo): SongItemDownloadInfo {
        if (song.type == 21 && (song.filePath.isNullOrEmpty() || !EntityUtils.isExists(
                song.filePath
            ))
        ) {
            return SongItemDownloadInfo(false)
        }
        val info = if (song.filePath.isNullOrEmpty() || song.isFakeFilePath) {
            localSongs.firstOrNull { localSongInfo ->
                localSongInfo.qqSongId == song.id
            }
        } else {
            song
        }
        if (info == null) {
            return SongItemDownloadInfo(false)
        }

        return SongItemDownloadInfo(true, getDownloadIcon(info), info.quality)
    }


    /**
     * Starts a load before registering the listeners and the bus receiver that trigger the later
     * loads.
     */
    fun init() {
        getLocalSongs()
        registerLoginStateListener()
        (InstanceManager.getInstance(15) as DownloadManager).addListener(downloadStateListener)
        MatchManager.getInstance().addListener(matchCallback)
        ChannelBus.instance.receive(TAG) { event ->
            if (event.eventId == ChannelBus.REFRESH_LOCAL_MUSIC) {
                getLocalSongs()
            } else if (event.eventId == ChannelBus.LOCAL_SONG_SCAN_STATE_CHANGE) {
                // 本地歌扫描结束
                if (!((InstanceManager.getInstance(11) as MediaScannerManager).controller?.isScanning ?: false)) {
                    MLog.d(TAG, "local song scan finish, load local song...")
                    getLocalSongs()
                }
            }
        }
    }

    /**
     * Prepared, cancelled and failed downloads reload the cache; started, state changes and
     * completion do nothing here.
     */
    private val downloadStateListener = object : DownloadListener {
        override fun onPrepared() {
            getLocalSongs()
        }

        override fun onStarted() {

        }

        override fun onStateChanged(state: Int) {

        }

        override fun onCompleted() {

        }

        override fun onCancelled() {
            getLocalSongs()
        }

        override fun onFailed() {
            getLocalSongs()
        }
    }

    private val matchCallback = object : MatchManager.ListenerAdapter() {
        override fun onComplete() {
            MLog.d(TAG, "onMatchFinish...")
            // The flag is set first, so any getLocalSongs call made meanwhile takes the refresh
            // path. The cache is then reloaded from the use case before the online refresh starts.
            scope.launch {
                localSongsRefreshNeeded = true
                getLocalSongsRunBlocking()
                refreshLocalMusicSwitch()
            }
        }
    }

    /**
     * The refreshed list is discarded here; only the side effects on the database, the cache and
     * the flag matter.
     */
    private fun refreshLocalMusicSwitch() {
        localSongsJob?.cancel()
        localSongsJob = scope.launch(Dispatchers.IO) {
            refreshLocalMusicSwitchSuspend()
        }
    }

    /**
     * Turns the callback-based song query into a suspend call that resumes with the live cache
     * once the refresh ends, or at once when there is nothing to query. Every resume is guarded by
     * isActive, so a cancelled call is never resumed.
     */
    private suspend fun refreshLocalMusicSwitchSuspend(): List<SongInfo> {
        return suspendCancellableCoroutine { continuation ->
            val localSongMap = HashMap<Long, SongInfo>()
            val fakeQQSongInfoList = arrayListOf<SongInfo>()
            // An empty cache is loaded synchronously first so that the filter below has data.
            if (localSongs.isEmpty()) {
                getLocalSongsRunBlocking()
            }
            val matchedSongs = localSongs.filter { it.qqSongId > 0 }
            // Songs sharing an online id keep only the last one in the map; each displaced song
            // goes to fakeQQSongInfoList. Example: A(qqSongId 7), B(7), C(9) gives the map {7: B,
            // 9: C} and the list [A].
            matchedSongs.forEach { songInfo ->
                val existSong = localSongMap.put(songInfo.qqSongId, songInfo)
                if (existSong != null) {
                    fakeQQSongInfoList.add(existSong)
                }
            }
            // Reached only with at least one matched song and an active call; otherwise the else
            // branch clears the flag and returns the cache unchanged.
            if (matchedSongs.isNotEmpty() && continuation.isActive) {
                MLog.d(TAG, "refreshLocalMusicSwitch(), start to request...")
                val queryList = SongInfoQuery()
                val songList = matchedSongs.map { SongKey(it.qqSongId, it.type) }
                queryList.querySongInfos(songList, true, object : SongInfoQuery.SongInfoListener {
                    override fun onSongInfo(songId: Long, songInfo: SongInfo?) {
                    }

                    override fun onSongInfoList(newSongList: List<SongInfo>?) {
                        if (!continuation.isActive) {
                            return
                        }
                        MLog.d(
                            TAG,
                            "onSongInfoQueryArrayFinished, size: " + (newSongList?.size ?: 0)
                        )
                        // A null result leaves the flag set, so the next getLocalSongs retries; an
                        // empty non-null list clears it.
                        if (newSongList != null) {
                            localSongsRefreshNeeded = false
                        }
                        newSongList?.forEach {
                            // Map keys are local qqSongIds, and the online entries carry the same
                            // value in id.
                            localSongMap[it.id]?.copyOnlineInfo(it)
                        }
                        fakeQQSongInfoList.forEach {
                            newSongList?.find { online -> it.qqSongId == online.id }
                                ?.let { online ->
                                it.copyOnlineInfo(online)
                            }
                        }
                        // Appends every map value, so the list handed to refreshSongs holds each
                        // local song with an online id once. In the example above it becomes [A, B, C].
                        fakeQQSongInfoList.addAll(localSongMap.values.toList())
                        // Only a non-empty result updates the database; an empty or null one
                        // resumes with the cache as it is.
                        if (!newSongList.isNullOrEmpty()) {
                            scope.launch(Dispatchers.IO) {
                                if (!continuation.isActive) {
                                    return@launch
                                }
                                MLog.d(
                                    TAG,
                                    "request songInfo success, begin update database...song size: " + fakeQQSongInfoList.size
                                )
                                // The order is write, then reload, then resume, so the caller
                                // receives the updated cache. The REFRESH_LOCAL_MUSIC event sent
                                // afterwards makes init's receiver call getLocalSongs again.
                                SongRefreshHelper.refreshSongs(fakeQQSongInfoList)
                                getLocalSongsSuspend()
                                if (continuation.isActive) {
                                    continuation.resume(localSongs)
                                }
                                ChannelBus.instance.send(Event(ChannelBus.REFRESH_LOCAL_MUSIC))
                            }
                        } else {
                            if (continuation.isActive) {
                                continuation.resume(localSongs)
                            }
                        }
                    }
                })
            } else {
                localSongsRefreshNeeded = false
                if (continuation.isActive) {
                    continuation.resume(localSongs)
                }
            }
        }
    }

    private fun registerLoginStateListener() {
        try {
            // Registration and the LiveData observer run on the main thread, which observeForever
            // requires.
            scope.launch(Dispatchers.Main) {
                accountManager.addListener(loginStateListener)
                accountManager.getLoginLiveData().observeForever { vipInfo ->
                    val isLogin = accountManager.isQqMusicLoggedIn()
                    MLog.d(TAG, "vip Info changed: $vipInfo, isLogin: $isLogin")
                    // Every emission while logged in starts a refresh, but without setting
                    // localSongsRefreshNeeded.
                    if (isLogin) {
                        refreshLocalMusicSwitch()
                    }
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "failed to add observer on vipInfo, $e")
        }
    }

    /**
     * Value holder with hand-written componentN functions, so callers can destructure it as
     * (isDown, icon, quality); icon and quality default to -1 when there is no local file.
     */
    class SongItemDownloadInfo(val isDownLoad: Boolean, val downLoadIcon: Int = -1, val firstLocalSongQuality: Int = -1) {
        operator fun component1(): Boolean {
            return isDownLoad
        }

        operator fun component2(): Int {
            return downLoadIcon
        }

        operator fun component3(): Int {
            return firstLocalSongQuality
        }

        /**
         * Equality compares all three fields, and hashCode combines the same fields, so equal
         * objects hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SongItemDownloadInfo) return false

            if (isDownLoad != other.isDownLoad) return false
            if (downLoadIcon != other.downLoadIcon) return false
            if (firstLocalSongQuality != other.firstLocalSongQuality) return false

            return true
        }

        override fun hashCode(): Int {
            var result = if (isDownLoad) 1 else 0
            result = 31 * result + downLoadIcon
            result = 31 * result + firstLocalSongQuality
            return result
        }

        override fun toString(): String {
            return "SongItemDownloadInfo(isDownLoad=$isDownLoad, downLoadIcon=$downLoadIcon, firstLocalSongQuality=$firstLocalSongQuality)"
        }
    }

    /**
     * Login, NotBound and NoMiAccount each set the flag and start a refresh; all other states are
     * ignored.
     */
    private class LoginStateListener : CombinedAccountManager.LoginStateListener {
        override fun onLoginStateChanged(oldState: LoginState, newState: LoginState) {
            MLog.i(TAG, "onLoginStateChanged, new State: $newState")
            when (newState) {
                LoginState.Login -> {
                    localSongsRefreshNeeded = true
                    refreshLocalMusicSwitch()
                }

                LoginState.NotBound, LoginState.NoMiAccount -> {
                    localSongsRefreshNeeded = true
                    refreshLocalMusicSwitch()
                }

                else -> {
                }
            }
        }
    }

    /**
     * Wraps the caller's callback so that the shared cache is replaced before the caller is
     * notified.
     */
    private class LocalSongsCallback(private val callback: GetLocalSongList.Callback?, private val orderType: Int) :
        GetLocalSongList.Callback {
        override fun onError(error: Throwable) {
            callback?.onError(error)
            MLog.d(TAG, "load local song list error")
        }

        override fun onSuccess(data: List<SongInfo>) {
            // The cache and count are replaced before the caller's callback runs, so the callback
            // sees the new data. The cache keeps the stored order; only the caller's list is sorted.
            setLocalSongCount(data.size)
            localSongs.clear()
            localSongs.addAll(data)
            SnapshotCounters.increment(localMusicSwitch)
            callback?.onSuccess(data.sortedWithOrderType(orderType))
            ChannelBus.instance.send(Event(ChannelBus.NATIVE_TOTAL_CHANGE))
            MLog.d(TAG, "load local song list success, size: $localSongCount")
        }
    }

    private class DeleteLocalCallback(
        private val songList: List<SongInfo>,
        private val callback: DeleteLocalSongList.Callback
    ) : DeleteLocalSongList.Callback {
        override fun onError(error: Throwable) {
            callback.onError(error)
        }

        /**
         * removeAll relies on SongInfo equality to find the deleted songs. The player drops them
         * only when its playlist type is 1, and the caller is notified whether or not the delete
         * succeeded.
         */
        override fun onSuccess(isSuccess: Boolean, deleteFile: Boolean) {
            MLog.i(TAG, "deleteLocalSong success $isSuccess, deleteFile: $deleteFile")
            if (isSuccess) {
                localSongs.removeAll(songList)
                SnapshotCounters.increment(localMusicSwitch)
                if (MusicPlayerHelper.getInstance().playlistType == 1){
                    MusicPlayerHelper.getInstance().deleteSongs(songList)
                }
            }
            callback.onSuccess(isSuccess, deleteFile)
        }
    }

    private class DeleteDownloadCallback(
        private val songList: List<SongInfo>,
        private val callback: DeleteDownloadSongList.Callback
    ) : DeleteDownloadSongList.Callback {
        override fun onError(error: Throwable) {
            callback.onError(error)
        }

        /**
         * Mirrors DeleteLocalCallback: on success the songs leave the cache and the type 1
         * playlist, and the caller is always notified afterwards.
         */
        override fun onSuccess(isSuccess: Boolean) {
            MLog.i(TAG, "DeleteDownloadSongList success $isSuccess")
            if (isSuccess) {
                localSongs.removeAll(songList)
                SnapshotCounters.increment(localMusicSwitch)
                if (MusicPlayerHelper.getInstance().playlistType == 1){
                    MusicPlayerHelper.getInstance().deleteSongs(songList)
                }
            }
            callback.onSuccess(isSuccess)
        }
    }
}
