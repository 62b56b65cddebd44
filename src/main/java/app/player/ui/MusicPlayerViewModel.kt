/*
 * Holds the player screen's observable state as a single process-wide object, fed by two listener
 * paths: player progress and event callbacks, and lyric loader callbacks. init() registers both
 * paths and detach() removes them, reusing the same listener objects, so the two calls must be
 * paired. Callbacks publish with postValue and may arrive on any thread, while refreshAll() and
 * reset() use setValue and so must run on the main thread. The player helper is fetched lazily and
 * cached, and reset() drops the cache so that the next access fetches it again. The album colour
 * is derived from each new current song by loading its cover with Glide.
 */
package app.player.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.player.PlayStateHelper
import app.player.color.MagicColorHelper
import app.lyric.current.LyricLoadManager
import app.lyric.load.listener.LyricListener
import app.res.InstanceManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicProgressChangedInterface
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.api.GlobalContext
import lyric.engine.data.LyricData

internal object MusicPlayerViewModel : ViewModel() {
    /**
     * Cached helper: null until getPlayerHelper() succeeds, and set back to null by reset().
     */
    @JvmField
    var playerHelper: MusicPlayerHelper? = null
    /**
     * Resolved once when the object is first initialised; the cast throws if the registry returns
     * another type.
     */
    var lyricManager: LyricLoadManager =
        InstanceManager.getInstance(17) as LyricLoadManager

    /**
     * Compared against the raw play state in togglePlayPause(), in addition to the PlayStateHelper
     * checks.
     */
    private const val stoppedState = 8
    val currentSong = MutableLiveData<SongInfo>()

    val playState = MutableLiveData<Int>()
    val playListType = MutableLiveData<Int>()
    val playMode = MutableLiveData<Int>()
    val progress = MutableLiveData<Int>()
    val timeProgress = MutableLiveData<Pair<Long, Long>>()
    val albumColor = MediatorLiveData<Int>()
    val isLoadingLive = MediatorLiveData<Boolean>()
    val isSeekingLive = MediatorLiveData<Boolean>()

    /**
     * First is the original lyric and second the translated one; (null, null) means nothing to
     * show, posted for certain failure codes and by reset().
     */
    var lyricLoadResult = MutableLiveData<Pair<LyricData?, LyricData?>>()

    var lyricTime = MutableLiveData<Long>()
    var lyricStarted = MutableLiveData<Boolean>()
    var emptyPlaylist = MutableLiveData<Boolean>()

    // 1: album mode, 2: lyric mode
    var displayMode = MutableLiveData<Int>(1)

    init {
        getPlayerHelper()
        // Every currentSong emission starts a Glide load of that song's HD album picture URL, and
        // the result is turned into albumColor.
        albumColor.addSource(currentSong) { info ->
            Glide.with(GlobalContext.getContext()).asBitmap()
                .load(AlbumConfig.getAlbumPicUrlHD(info))
                .into(object : CustomTarget<Bitmap>() {
                    // Nothing to release here, because the bitmap is not kept after
                    // onResourceReady.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // 设置为无值
                        albumColor.postValue(0)
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val magicColor = MagicColorHelper.extractMagicColor(resource)
                        albumColor.postValue(magicColor)
                    }
                })
        }
    }

    /**
     * Kept as a field so detach() can unregister the same instance that registerPlayerCallbacks()
     * added.
     */
    val progressListener = MusicProgressChangedInterface { currentTime, totalTime, bufferedTime, pos ->
        onProgressChanged(currentTime, totalTime, bufferedTime, pos)
    }

    val eventListener = MusicEventHandleInterface { event ->
        handlePlayerEvent(event)
    }

    /**
     * Events are matched by raw code, and each branch re-reads the helper's state instead of using
     * data carried by the event.
     */
    private fun handlePlayerEvent(event: Int) {
        MLog.i("MusicPlayerViewModel", "musicEventHandleInterface $event")
        when (event) {
            200 -> {
                playState.postValue(getPlayerHelper()?.playState)
                // If the helper is null, null == 0 is false, so emptyPlaylist becomes false rather
                // than true.
                emptyPlaylist.postValue(getPlayerHelper()?.playSongList?.size == 0)
            }

            201 -> {
                emptyPlaylist.postValue(getPlayerHelper()?.playSongList?.size == 0)
                playListType.postValue(getPlayerHelper()?.playListType)
            }

            // On a new current song, progress goes back to 0. timeProgress is reset only when the
            // current time equals the total time: for example, 180000 == 180000 gives (0, 180000).
            202 -> {
                currentSong.postValue(getPlayerHelper()?.curSong)
                progress.postValue(0)
                if (getPlayerHelper()?.currTime == getPlayerHelper()?.totalTime) {
                    timeProgress.postValue(Pair(0L, getPlayerHelper()!!.totalTime))
                }
            }

            203 -> {
                playMode.postValue(getPlayerHelper()?.playMode)
            }
        }
    }

    private fun onProgressChanged(currentTime: Long, totalTime: Long, bufferedTime: Long, pos: Long) {
        // Percentage uses integer division, so 30000 of 120000 gives 25. A total of 0 or less
        // gives 0, which avoids division by zero, and coerceIn caps an overshooting current time
        // at 100.
        progress.postValue(if (totalTime > 0) (100 * currentTime / totalTime).coerceIn(0, 100).toInt() else 0)
        timeProgress.postValue(Pair(currentTime, totalTime))
    }

    /**
     * Player callbacks are registered first, then the lyric listener; detach() undoes them in the
     * opposite order.
     */
    fun init() {
        registerPlayerCallbacks()
        registerLyricListener()
    }

    /**
     * On failure the exception is logged and null is returned, so every later call tries again
     * until an instance is obtained.
     */
    fun getPlayerHelper(): MusicPlayerHelper? {
        if (playerHelper == null) {
            try {
                playerHelper = MusicPlayerHelper.getInstance()
            } catch (e: Exception) {
                MLog.e("MusicPlayerViewModel", e)
            }
        }
        return playerHelper
    }

    var playerListener: LyricListener = object : LyricListener {
        override fun onLyricSeek(pos: Long) {
            MLog.i("MusicPlayerViewModel", "onLyricSeek $pos")
            lyricTime.postValue(pos)
        }

        override fun onSearchSuccess(lyricInfoList: ArrayList<LyricLoadManager.ListLyricLoader>?) {
            MLog.i("MusicPlayerViewModel", "onSearchSuc")
        }

        override fun onLyricStart(started: Boolean) {
            MLog.i("MusicPlayerViewModel", "onLyricStart $started")
            lyricStarted.postValue(started)
        }

        override fun onLoadSuccess(original: LyricData?, translated: LyricData?, type: Int) {
            MLog.i("MusicPlayerViewModel", "onLoadSuc")
            lyricLoadResult.postValue(Pair(original, translated))
        }

        // Only codes 40, 80, 0 and 30 clear the lyric to (null, null); any other code is just
        // logged and leaves the previous result in place.
        override fun onLoadOther(result: String?, code: Int) {
            MLog.i("MusicPlayerViewModel", "onLoadOther $result--$code")
            if (code == 40 || code == 80 || code == 0
                || code == 30
            ) {
                lyricLoadResult.postValue(Pair(null, null))
            }
        }
    }

    fun showLyricMode() {
        // postValue lets this be called from any thread.
        displayMode.postValue(2)
    }

    /**
     * The registration key is this object's hashCode, which detach() reuses to unregister; because
     * the object is a singleton, the key is the same on every call.
     */
    fun registerLyricListener() {
        lyricManager.addCurrentListener(playerListener)
        lyricManager.registerEvents()
        lyricManager.register(this.hashCode())
    }

    /**
     * Does nothing when no helper can be obtained, and the listeners then stay unregistered until
     * this is called again.
     */
    fun registerPlayerCallbacks() {
        getPlayerHelper()?.registerProgressChangedInterface(progressListener)
        getPlayerHelper()?.registerEventHandleInterface(eventListener)
    }

    /**
     * With a non-empty playlist, a stopped or error state restarts playback at the current play
     * position; otherwise it pauses if playing and resumes if not.
     */
    fun togglePlayPause() {
        // 播放列表为空, 点击播放按钮, 什么也不做
        if (getPlayerHelper()?.playlist == null || getPlayerHelper()?.playlist?.size() == 0) return
        if (PlayStateHelper.isStoppedState(getPlayerHelper()?.playState!!) || PlayStateHelper.isErrorState(
                getPlayerHelper()?.playState!!
            ) || getPlayerHelper()?.playState == stoppedState
        ) {
            MusicUtil.playPos(getPlayerHelper()?.playPosition!!, 0)
        } else {
            if (getPlayerHelper()?.isPlaying == true) {
                getPlayerHelper()?.pause()
            } else {
                getPlayerHelper()?.resume()
            }
        }
    }

    fun detach() {
        lyricManager.removeCurrentListener(playerListener)
        lyricManager.unregister(this.hashCode())
        lyricManager.unregisterEvents()
        getPlayerHelper()?.unregisterEventHandleInterface(eventListener)
        getPlayerHelper()?.unregisterProgressChangedInterface(progressListener)
    }

    /**
     * setValue requires the main thread. Clearing playerHelper makes the next getPlayerHelper()
     * fetch a fresh instance.
     */
    fun reset() {
        emptyPlaylist.setValue(false)
        displayMode.setValue(1)
        lyricLoadResult.setValue(Pair(null, null))
        playerHelper = null
    }

    /**
     * Pulls the helper's current values synchronously, so observers see them before this returns;
     * must run on the main thread.
     */
    fun refreshAll() {
        MLog.i("MusicPlayerViewModel", "start")
        currentSong.setValue(getPlayerHelper()?.curSong)
        playMode.setValue(getPlayerHelper()?.playMode)
        playState.setValue(getPlayerHelper()?.playState)
        playListType.setValue(getPlayerHelper()?.playListType)
        timeProgress.setValue(Pair(getPlayerHelper()?.currTime!!, getPlayerHelper()?.totalTime!!))
    }
}
