/*
 * Backs the daily news screen by fetching the tab list and the news playlist through shared use
 * cases, whose callbacks write results back into observable state. It also mirrors the global
 * player into Compose state through two listeners that are registered in init and removed in
 * onCleared. Play-next and play-toggle actions report a click event before handing off to the
 * player. The event and progress listeners update currentSong, playState and progressAngle, and
 * pendingRequest is a flag set through markPending.
 */
package com.tencent.qqmusiclite.viewmodel

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.InstanceManager
import app.compose.util.LazyValue
import app.di.UseCaseProvider
import app.news.daily.Tab
import app.player.ui.MusicPlayerViewModel
import app.player.state.PathTracker
import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicProgressChangedInterface
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.managers.BlockManager
import com.tencent.qqmusiclite.usecase.dailynews.GetDailyNewsPlayList
import com.tencent.qqmusiclite.usecase.dailynews.GetDailyNewsTabList
import kotlinx.coroutines.launch

class DailyNewsViewModel : ViewModel() {

    companion object {}

    /**
     * Holds null until the first successful tab request arrives.
     */
    val newsList: MutableLiveData<List<Tab>> = MutableLiveData(null)
    var hasError by mutableStateOf(false)

    /**
     * A success replaces the list and clears hasError, while a failure only sets hasError and
     * leaves any previously loaded tabs in place.
     */
    private val tabListCallback = object : GetDailyNewsTabList.GetDailyNewsTabListCallback {
        override fun onSuccess(news: List<Tab>) {
            newsList.value = news
            hasError = false
        }

        override fun onError(error: Throwable) {
            hasError = true
        }
    }

    private val eventHandler = MusicEventHandleInterface { musicEvent ->
        MLog.i("DailyNewsViewModel", "musicEventHandleInterface $musicEvent")
        // Any other event code is only logged. A song change that reports a null song keeps the
        // last known currentSong.
        when (musicEvent) {
            // play state changed
            200 -> playState = musicPlayerHelper.playState
            // current song changed
            202 -> if (musicPlayerHelper.curSong != null) currentSong = musicPlayerHelper.curSong
        }
    }

    /**
     * Maps the playback position to a ring angle in degrees: at 30000 of 120000, 30000*360/120000
     * gives 90. A zero duration yields 0 instead of dividing by zero, and the result is clamped to
     * 0..360.
     */
    private val progressListener =
        MusicProgressChangedInterface { currentTime, duration, buffer, percent ->
            progressAngle = if (duration == 0L) 0f else (currentTime * 360 / duration).coerceIn(0, 360).toFloat()
        }

    var hasTimerTask: LiveData<Boolean>
        private set

    /**
     * Registration runs at construction, so both listeners stay attached to the shared player
     * helper until onCleared removes them.
     */
    init {
        registerPlayerEvents()
        hasTimerTask = (InstanceManager.getInstance(64) as AutoCloseManagerMainProcess).hasTimerTask
    }

    val musicPlayerHelper: MusicPlayerHelper = MusicPlayerHelper.getInstance()
    var currentSong by mutableStateOf<SongInfo?>(SongInfo(-1L, 0))
    var playState by mutableStateOf(musicPlayerHelper.playState)
    /**
     * Uses the same degree formula as progressListener, seeded from the player's current position
     * so the ring shows the right angle before the first progress tick.
     */
    var progressAngle by mutableStateOf(
        if (musicPlayerHelper.duration == 0L) 0f else (musicPlayerHelper.currTime * 360 / musicPlayerHelper.duration).toFloat()
    )
    /**
     * Seeded once with the initial angle, and later progressAngle changes do not update it within
     * this class.
     */
    var animatable = Animatable(progressAngle)
        private set
    /**
     * Each markPending call assigns a new LazyValue wrapper to this state.
     */
    var pendingRequest by mutableStateOf(LazyValue(false))

    /**
     * 需要手动播放新闻的场景：
     * 1. 没有音乐播放
     * 2. 虽然有音乐播放，但是不是播放日报相关的音乐
     */
    fun needsNewsPlayback(): Boolean {
        MLog.d(
            "DailyNewsViewModel",
            "isPlaying: ${MusicPlayerHelper.getInstance().isPlaying}," +
                    "  playlistType: ${MusicPlayerHelper.getInstance().playlistType}"
        )
        // 10000 is the playlist type that PlayNewsCallback passes when it starts the news list, so
        // a playing news list suppresses a new request.
        return (
                !MusicPlayerHelper.getInstance().isPlaying ||
                        MusicPlayerHelper.getInstance().playlistType != 10000)
    }

    fun loadTabList() {
        // The use case instance is shared, so the callback is assigned right before invoke to
        // route the result to this view model's tabListCallback.
        UseCaseProvider.dailyNewsTabList.apply {
            callback = tabListCallback
            invoke(GetDailyNewsTabList.GetDailyNewsTabListParam())
        }
    }

    fun playNewsIfNeeded() {
        if (needsNewsPlayback()) {
            playNews()
        }
    }

    fun playNews() {
        MLog.d("DailyNewsViewModel", "[playNews]")
        // A new PlayNewsCallback is attached for each request. It keeps no reference to this view
        // model, so its result goes straight to the player.
        UseCaseProvider.dailyNewsPlayList.apply {
            callback = PlayNewsCallback()
            invoke(GetDailyNewsPlayList.Param())
        }
    }

    // 播放下一条资讯
    fun playNext() = viewModelScope.launch {
        try {
            ClickExpoReport(1003918, 0).report()
            val nextSongInfo = MusicPlayerHelper.getInstance().nextSong
            val type = MusicPlayerViewModel.playListType.value ?: 0
            // A check result of -2 or 0 advances immediately. Any other result is logged, and
            // playback advances only when the network is connected.
            val checkMusicPlayCanContinue = BlockManager.checkBeforePlay(nextSongInfo, type)
            if (checkMusicPlayCanContinue == -2 || checkMusicPlayCanContinue == 0) {
                MusicPlayerHelper.getInstance().playNext(0)
                return@launch
            }
            MLog.d("DailyNewsViewModel", "cannot play next")
            val isConnected = NetworkUtils.isConnected()
            if (isConnected) {
                MusicPlayerHelper.getInstance().playNext(0)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The event id is chosen from the play state before toggling, so pausing and resuming report
     * different ids.
     */
    fun reportPlayClick() {
        if (MusicPlayerHelper.getInstance().isPlaying) {
            ClickExpoReport(1003917, 0).report()
        } else {
            ClickExpoReport(1003916, 0).report()
        }
        MusicPlayerViewModel.togglePlayPause()
    }

    fun markPending() {
        pendingRequest = LazyValue(true)
    }

    fun registerPlayerEvents() {
        MLog.d("DailyNewsViewModel", "registerPlayerEvent")
        MusicPlayerHelper.getInstance()
            .registerProgressChangedInterface(progressListener)
        MusicPlayerHelper.getInstance()
            .registerEventHandleInterface(eventHandler)
    }

    /**
     * Failures while unregistering are logged instead of thrown, so they do not propagate out of
     * onCleared.
     */
    fun unregisterPlayerEvents() {
        MLog.d("DailyNewsViewModel", "unRegisterPlayerEvent")
        try {
            MusicPlayerHelper.getInstance()
                .unregisterProgressChangedInterface(progressListener)
            MusicPlayerHelper.getInstance()
                .unregisterEventHandleInterface(eventHandler)
        } catch (e: Exception) {
            MLog.e("DailyNewsViewModel", e)
        }
    }

    override fun onCleared() {
        super.onCleared()
        unregisterPlayerEvents()
    }

    private class PlayNewsCallback : GetDailyNewsPlayList.Callback {
        override fun onSuccess(newsList: List<SongInfo>) {
            MLog.d("DailyNewsViewModel", "request news success! ${newsList.size}")
            // The path is tagged before the playlist starts playing.
            PathTracker.setSpecialPath("42800051")
            // Starts the fetched items as a playlist with type 10000, the value that
            // needsNewsPlayback checks for.
            MusicUtil.initPlayListAndPlayUsePos(10000, 0L, newsList, 0, 100)
        }

        override fun onError(error: Throwable) {
            MLog.d("DailyNewsViewModel", "request news fail")
        }
    }
}
