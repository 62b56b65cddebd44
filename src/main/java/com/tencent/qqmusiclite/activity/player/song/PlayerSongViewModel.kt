/*
 * Backs the song player screen: it reuses the shared MusicPlayerViewModel's LiveData and derives
 * extra state from the current song, namely radio flag, favor status, comment count, download
 * status and time text. Each derived MediatorLiveData listens to currentSong, so a song change
 * refreshes them all together, and a FavorManager listener keeps favor status in step with changes
 * made elsewhere. User actions such as favor, seek, play-mode cycling and radio skipping run here.
 * Slow work moves to Dispatchers.IO through viewModelScope, and its results come back through
 * postValue or on the main dispatcher.
 */
package com.tencent.qqmusiclite.activity.player.song

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.locator.PlayerPreferences
import app.res.InstanceManager
import app.res.StringRes
import app.bitrate.util.DownloadManager
import app.di.UseCaseProvider
import app.download.SongDownloadHelper
import app.player.ui.MusicPlayerViewModel
import app.song.dislike.DislikeManager
import app.player.color.TimeFormatter
import app.ui.thread.BannerTips
import lyric.engine.data.LyricData
import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.urlmanager.TryPlayStrategy
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.statistics.superset.reports.LikeFollowReport
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusicpad.usecase.playlist.FavorSong
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.activity.player.song.comment.CommentsManager
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.block.BlockAlert
import com.tencent.qqmusiclite.business.ralderix.SoundEffectManager
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.ui.player.playlist.PlayerPlayListController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerSongViewModel : ViewModel() {

    private val musicPlayerHelper: MusicPlayerHelper
    private val repository: MusicPlayerViewModel

    /**
     * Order of play-mode codes that cyclePlayMode steps through; the last entry wraps to the
     * first.
     */
    private val playModes: List<Int>
    /**
     * Assigned the repository's own LiveData objects in init, so values set here and values set by
     * the repository are seen by both.
     */
    val currentSong: MutableLiveData<SongInfo>
    val playState: LiveData<Int>
    val loadingState: LiveData<Int>
    val errorState: LiveData<Int>
    val volumeState: LiveData<Int>
    val progress: MutableLiveData<Pair<Long, Long>>
    val soundEffectEnabled: MutableLiveData<Boolean>
    /**
     * Holds the repository's lyricLoadResult pair as it stands.
     */
    val audioQuality: MutableLiveData<Pair<LyricData?, LyricData?>>
    val seekPosition: MutableLiveData<Long>
    /**
     * Points at the repository's lyricStarted LiveData.
     */
    val enabled: MutableLiveData<Boolean>  // lyricStarted

    /**
     * Reset to TIME_PLACE_HOLDER on each non-null song change, then set by updateProgress while
     * the user drags.
     */
    val timeText: MediatorLiveData<String>
    val radioPlaying: MediatorLiveData<Boolean>
    val favorStatus: MediatorLiveData<Pair<SongInfo, Boolean>>
    val commentCount: MediatorLiveData<Int>
    val downloadStatus: MediatorLiveData<Int>

    val accountManager = UseCaseProvider.wxDispatcher.combinedAccountManager
    private val autoCloseManager: AutoCloseManagerMainProcess
    val timerActive: MutableLiveData<Boolean>

    private var commentJob: Job? = null

    /**
     * Reacts only when the changed song matches the current one (ignoring its temp key) and the
     * stored flag differs, so repeated notifications for the same state post nothing. It posts a
     * fresh FavorManager.isFavor result rather than the passed flag.
     */
    private val favorListener = object : FavorManager.FavorStateListener {
        override fun onFavorStateChanged(songInfo: SongInfo, favor: Boolean) {
            currentSong.value?.let { current ->
                if (current.equalsIgnoreTempKey(songInfo) && (favorStatus.value?.second != favor)) {
                    favorStatus.postValue(songInfo to FavorManager.isFavor(songInfo))
                }
            }
        }
    }

    init {
        repository = MusicPlayerViewModel
        musicPlayerHelper = MusicPlayerHelper.getInstance()

        // Example: current mode 101 sits at index 2, so the next index is (2 + 1) % 3 = 0 and the
        // mode becomes 105.
        playModes = listOf(105, 103, 101)

        currentSong = repository.currentSong
        playState = repository.playState
        loadingState = repository.playListType
        errorState = repository.playMode
        volumeState = repository.albumColor
        progress = repository.timeProgress
        soundEffectEnabled = MutableLiveData(SoundEffectManager.instance.isEffectSettingValid())
        audioQuality = repository.lyricLoadResult
        seekPosition = repository.lyricTime
        enabled = repository.lyricStarted
        timeText = MediatorLiveData()
        radioPlaying = MediatorLiveData()
        favorStatus = MediatorLiveData()
        commentCount = MediatorLiveData()
        downloadStatus = MediatorLiveData()
        autoCloseManager =
            InstanceManager.getInstance(64) as AutoCloseManagerMainProcess
        timerActive = MutableLiveData(autoCloseManager.hasTimerTask())

        // Re-reads the helper's radio flag on each song change; the song value itself is not used.
        radioPlaying.addSource(currentSong) {
            radioPlaying.value = musicPlayerHelper.isPlayRadio
        }

        favorStatus.addSource(currentSong) {
            currentSong.value?.let { current ->
                favorStatus.value = current to FavorManager.isFavor(current)
            }
        }
        // Runs on the main thread through the observer, which updateDownloadStatus needs because
        // it uses setValue.
        downloadStatus.addSource(currentSong) {
            updateDownloadStatus()
        }

        // Cancelling the previous job first keeps a slow fetch for an earlier song from
        // overwriting the count of the newer one. A qqSongId of -1 skips the fetch and shows 0.
        commentCount.addSource(currentSong) { song ->
            if (song != null) {
                commentJob?.cancel()
                if (song.qqSongId != -1L) {
                    commentJob = viewModelScope.launch {
                        val count = withContext(Dispatchers.IO) {
                            CommentsManager.getSongComments(song)
                        }
                        // setValue is used because this resumes on the main dispatcher.
                        commentCount.value = count
                    }
                } else {
                    commentCount.postValue(0)
                }
            }
        }

        timeText.addSource(currentSong) { song ->
            if (song != null) {
                timeText.postValue(TIME_PLACE_HOLDER)
            }
        }

        FavorManager.addListener(favorListener)

        // The first-play flag is cleared before the coroutine starts, so the cached radio song is
        // loaded at most once.
        if (musicPlayerHelper.isPlayRadio && musicPlayerHelper.isFirstPlayRadio) {
            musicPlayerHelper.isFirstPlayRadio = false
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    MLog.i(TAG, "first start radio")
                    // The cached JSON is parsed into a SongInfo. A parse failure yields null and
                    // leaves currentSong unchanged. Otherwise the cached song is posted as the
                    // current one.
                    val data = PlayerPreferences.getInstance().musicRadioCache
                    var value = try {
                        GsonUtils.fromJson(data, SongInfo::class.java)
                    } catch (_: Exception) {
                        null
                    }
                    value ?: return@withContext
                    MLog.i(TAG, "first show ${value.name}")
                    currentSong.postValue(value)
                }
            }
        }
    }

    /**
     * Detaches the derived LiveData from currentSong and unregisters the favor listener, so
     * FavorManager stops calling into this cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        radioPlaying.removeSource(currentSong)
        favorStatus.removeSource(currentSong)
        commentCount.removeSource(currentSong)
        FavorManager.removeListener(favorListener)
    }

    /**
     * timerActive is read only once in init, so the screen calls this to pick up timers set or
     * cancelled since.
     */
    fun refreshTimerState() {
        timerActive.value = autoCloseManager.hasTimerTask()
    }

    var reloadPending = false

    var playEnabled = false

    /**
     * Runs on IO. If the user is not logged in, it asks for login and checks again; if that still
     * fails, only the login tip is shown. The new favor state is the inverse of the current one.
     * The success callback reports custom code 0 when favoring and 1 when unfavoring; the error
     * callback reports 2 or 3 and includes the error text.
     */
    fun favor() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                var isLogin = accountManager.checkLoginInBackground()
                // Remembers whether the user was logged out at the start, because on success a
                // fresh login must reload the whole favor list instead of posting one song's
                // state.
                val isGuest = Ref.BooleanRef()
                isGuest.element = !isLogin
                if (!isLogin) {
                    accountManager.login()
                    isLogin = accountManager.checkLoginInBackground()
                }
                if (isLogin) {
                    val current = currentSong.value ?: return@withContext
                    val favor = Ref.BooleanRef()
                    favor.element = !FavorManager.isFavor(current)
                    val action = if (favor.element) {
                        CLICK_EXPO_FAVOR_SONG_ACTION
                    } else {
                        CLICK_EXPO_CANCEL_FAVOR_SONG_ACTION
                    }
                    ClickExpoReport(action).report()
                    FavorManager.favorSong(current, favor.element, object : FavorSong.Callback {
                        override fun onSuccess() {
                            val custom1 = if (favor.element) 0 else 1
                            LikeFollowReport(
                                ACTION_TYPE_LIKE_FOLLOW,
                                custom1,
                                PLAYER_MODULE_NORMAL,
                                current.id.toString(),
                                PLAYER_MODULE_SONG
                            ).report()
                            if (isGuest.element) {
                                FavorManager.loadFavorSongs()
                            } else {
                                favorStatus.postValue(current to favor.element)
                            }
                            BannerTips.showShortText(
                                if (favor.element) {
                                    Resource.getString(StringRes.bill_edit_select_succ)
                                } else {
                                    Resource.getString(StringRes.bill_edit_cancel_select_succ)
                                }
                            )
                        }

                        override fun onError(error: Throwable) {
                            val custom1 = if (favor.element) 2 else 3
                            LikeFollowReport(
                                ACTION_TYPE_LIKE_FOLLOW,
                                custom1,
                                PLAYER_MODULE_NORMAL,
                                current.id.toString(),
                                PLAYER_MODULE_SONG,
                                error.toString()
                            ).report()
                            BannerTips.showShortText(
                                if (favor.element) {
                                    Resource.getString(StringRes.bill_edit_select_fail)
                                } else {
                                    Resource.getString(StringRes.bill_edit_cancel_select_fail)
                                }
                            )
                        }
                    })
                } else {
                    BannerTips.showMainText(Resource.getString(StringRes.tips_need_login))
                }
            }
        }
    }

    /**
     * Writes the progress pair back unchanged so its observers fire again while reloadPending is
     * true.
     */
    fun requestReload() {
        reloadPending = true
        progress.value?.let {
            progress.value = it
        }
    }

    /**
     * A mode not in playModes falls to index 0, so the next mode is 103. Each new mode sends its
     * own click report and shows its own banner.
     */
    fun cyclePlayMode() {
        val mode = musicPlayerHelper.playMode
        val currentIndex = playModes.indexOf(mode).takeIf { it >= 0 } ?: 0
        if (currentIndex >= 0) {
            val nextIndex = (currentIndex + 1) % playModes.size
            val nextMode = playModes[nextIndex]
            musicPlayerHelper.playMode = nextMode
            when (nextMode) {
                101 -> {
                    ClickExpoReport(CLICK_EXPO_PLAY_MODE_SINGLE).report()
                    BannerTips.showBannerOfTypeResource(
                        GlobalContext.context,
                        0,
                        StringRes.tips_change_playMode_one_repeat
                    )
                }
                103 -> {
                    ClickExpoReport(CLICK_EXPO_PLAY_MODE_LIST).report()
                    BannerTips.showBannerOfTypeResource(
                        GlobalContext.context,
                        0,
                        StringRes.tips_change_playMode_list_repeat
                    )
                }
                105 -> {
                    ClickExpoReport(CLICK_EXPO_PLAY_MODE_RANDOM).report()
                    BannerTips.showBannerOfTypeResource(
                        GlobalContext.context,
                        0,
                        StringRes.tips_change_playMode_shuffer_repeat
                    )
                }
            }
        }
    }

    fun playNextSong() {
        MusicUtil.playNext(0)
    }

    fun playPrevSong() {
        MusicUtil.playPrev(0)
    }

    fun refreshSoundEffect() {
        soundEffectEnabled.value = SoundEffectManager.instance.isEffectSettingValid()
    }

    /**
     * The value is in seconds. For example, 30 becomes 30000 ms. Seeking goes through when there
     * is no song, when try-play does not apply, or when the target lies in the inclusive
     * tryPlayStart..tryPlayEnd range. Otherwise a block alert is shown and playback position is
     * not changed.
     */
    fun seekTo(value: Int) {
        val milliseconds = value * 1000L
        val current = currentSong.value

        if (current == null || !TryPlayStrategy.shouldUseTryPlay(current) || milliseconds in (current.tryPlayStart..current.tryPlayEnd)) {
            musicPlayerHelper.seek(milliseconds, 0)
        } else {
            viewModelScope.launch {
                // This runs on viewModelScope's main dispatcher. The activity is null when the top
                // one is not a BaseActivity, and then no alert is shown.
                val activity = ActivityUtils.getTopActivity() as? BaseActivity
                activity?.let { BlockAlert.showBlockAlert(current, it, 0) }
            }
        }
    }

    /**
     * Converts seconds to milliseconds the same way as seekTo; postValue lets this be called off
     * the main thread.
     */
    fun postSeekPosition(value: Int) {
        seekPosition.postValue(value * 1000L)
    }

    fun showPlayList(context: Context) {
        PlayerPlayListController(context).show()
    }

    /**
     * Marks the song as disliked, then removes it from the play queue. An exception from either
     * step shows the failure banner, and a dislike that already succeeded is not undone.
     */
    fun skipRadioRecommend(songInfo: SongInfo) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    DislikeManager.dislikeSong(songInfo)
                    musicPlayerHelper.deleteSong(songInfo)
                    BannerTips.showShortText(
                        Resource.getString(StringRes.player_radio_recommend_skip_succeed)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    BannerTips.showMainText(
                        Resource.getString(StringRes.player_radio_recommend_skip_failed)
                    )
                }
            }
        }
    }

    fun clearRadio() {
        repository.togglePlayPause()
    }

    /**
     * Checked in order: a locally available song gives LOCAL even if it is also downloadable;
     * otherwise download rights give ICON, else NONE. Uses setValue, so it must be called on the
     * main thread.
     */
    fun updateDownloadStatus() {
        val current = currentSong.value ?: return
        val downloadManager = InstanceManager.getInstance(15) as DownloadManager
        if (SongDownloadHelper.isSongAvailableLocally(current)) {
            downloadStatus.value = DOWNLOAD_STATUS_LOCAL
        } else if (current.canDownloadOrVipDownload()) {
            downloadStatus.value = DOWNLOAD_STATUS_ICON
        } else {
            downloadStatus.value = DOWNLOAD_STATUS_NONE
        }
    }

    /**
     * Maps the drag position to a time. For example, a 240000 ms duration at 50 of 100 gives
     * 120000 ms, and 120 seconds is passed to the formatter. A zero maxPercent is skipped so the
     * division cannot fail.
     */
    fun updateProgress(currentPercent: Int, maxPercent: Int) {
        if (maxPercent != 0 && currentSong.value != null) {
            try {
                val duration = musicPlayerHelper.duration * currentPercent / maxPercent
                timeText.postValue(TimeFormatter.formatDuration(duration / 1000))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun release() {
        repository.showLyricMode()
    }

    companion object {
        private const val TAG = "PlayerSongViewModel"
        /**
         * Shown as the time text whenever a new song arrives, before any drag sets a real value.
         */
        private const val TIME_PLACE_HOLDER = "00:00"
        private const val CLICK_EXPO_FAVOR_SONG_ACTION = 1000062
        private const val CLICK_EXPO_CANCEL_FAVOR_SONG_ACTION = 1000063
        private const val CLICK_EXPO_PLAY_MODE_SINGLE = 1000076
        private const val CLICK_EXPO_PLAY_MODE_LIST = 1000075
        private const val CLICK_EXPO_PLAY_MODE_RANDOM = 1000077
        private const val PLAYER_MODULE_NORMAL = "4"
        private const val PLAYER_MODULE_SONG = "song"
        private const val ACTION_TYPE_LIKE_FOLLOW = 2
        /**
         * Values stored in downloadStatus by updateDownloadStatus.
         */
        private const val DOWNLOAD_STATUS_LOCAL = 0
        private const val DOWNLOAD_STATUS_ICON = 1
        private const val DOWNLOAD_STATUS_NONE = 2
    }
}
