/*
 * Runs a video (MV) playback page: it holds the player, the page's LiveData display state and the
 * click and seek listeners that the layout binds to. fetchVideoInfo is the main path. On an IO
 * coroutine it loads the MV record, publishes title, counts, resolutions, related videos and a
 * related song, fetches the play URL, calls play, then starts a one-second loop that refreshes
 * progress and checks for reconnects. initPlayer must run first so that player exists and its
 * listeners turn player events into LiveData updates. Most state is set with postValue, so a value
 * read right after posting still shows the old one until the main thread applies it.
 */
package com.tencent.qqmusiclite.video

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ConvertUtils
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.statistics.superset.reports.VideoPlayReport
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.di.Components
import com.tencent.qqmusiclite.manager.FavorManager
import app.video.detail.VideoUrlResp
import app.songinfo.SongInfoRefresher
import com.tencent.qqmusiclite.usecase.favormv.ChangeFavMV
import com.tencent.qqmusiclite.usecase.musicstar.ChangeMusicStar
import com.tencent.qqmusiclite.usecase.recent.InsertRecentMV
import app.player.callbacks.SafeStringList
import app.di.UseCaseProvider
import app.player.callbacks.ImageCover
import app.player.callbacks.RelativeMVInfo as RelativeMvItem
import app.player.callbacks.RelativeSongAdapter
import app.player.callbacks.RelativeSongInfo
import app.player.callbacks.RelativeVideoAdapter
import app.player.callbacks.ResolutionAdapter
import app.player.callbacks.ResolutionListInfo
import app.player.callbacks.SingleLiveEvent
import com.tencent.qqmusiclite.widget.ToastUtil
import com.tencent.qqmusictv.player.core.MvInfo
import com.tencent.qqmusictv.player.core.PlaybackException
import app.media.resolution.MediaItem
import app.media.resolution.ResolutionInfo
import app.media.resolution.PlayerListeners
import com.tencent.qqmusictv.player.ui.MiLitePLayerControllerView
import app.media.cache.IjkVideoPlayer
import app.media.cache.VideoPlayerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * One instance can show several videos in turn: each fetchVideoInfo call replaces mvInfo, mvUrlMap
 * and the polling job for the new vid.
 */
class VideoPlayerViewModel : ViewModel(), LifecycleObserver {

    // time of the last tap on the controller view, used to detect double taps
    private var lastClickTime: Long = 0L

    /**
     * These three values are passed as they are to each VideoPlayReport.reportPlayStart call, both
     * on first play and on a resolution switch, null included.
     */
    var reportFrom: String? = null
    var reportSource: String? = null
    var reportTrace: String? = null

    /**
     * Time of the last accepted related-video tap; onRelativeVideoClick drops taps that come
     * within 500 ms of it.
     */
    private var lastRelativeClickTime: Long = 0L

    /**
     * Set from the first record a fetch returns and kept until the next successful fetch. The
     * like, favorite, resolution and recent-history code read it, and changeMusicStar updates its
     * fileLength in place.
     */
    var mvInfo: MvInfo? = null

    /**
     * URL reply of the last fetch, keyed by vid. onResolutionClick refills mvInfo from it, so a
     * resolution switch needs no new request.
     */
    var mvUrlMap: Map<String, VideoUrlResp>? = null

    /**
     * Job of the running fetchVideoInfo coroutine. Its polling loop is a child coroutine, so
     * cancelling this job stops both.
     */
    private var fetchJob: Job? = null

    // vid of the last fetchVideoInfo call, which the retry button fetches again
    private var fetchVid: String? = null

    /**
     * Created by initPlayer and null before that; code outside this class can read it but not
     * replace it.
     */
    var player: IjkVideoPlayer? = null
        private set

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, updateProgress
     * leaves currentTimeText and progress alone, so the one-second loop does not overwrite the
     * time the user is dragging to.
     */
    private var isTrackingTouch = false

    /**
     * Colour values hold resource ids that the layout binds to; the highlight and text colours
     * start with the ivory skin resources.
     */
    val highlightColor = MutableLiveData(R.color.skin_highlight_selected_color_ivory)
    val headerVisible = MutableLiveData(true)
    val textColor = MutableLiveData(R.color.skin_text_main_color_ivory)
    val expandVisible = MutableLiveData(false)
    val toolbarTitle = MutableLiveData<String>()
    val playCountText = MutableLiveData<String>()
    val singerName = MutableLiveData<String>()
    val publishText = MutableLiveData<String>()

    // shows the default "good" text when no count is available
    val goodCountText: MutableLiveData<String> =
        object : MutableLiveData<String>(UtilContext.getApp().getString(R.string.video_player_good)) {
            private val defaultText: String = UtilContext.getApp().getString(R.string.video_player_good)

            // Every good-count update in this class goes through postValue, so this override
            // applies to all of them, and an empty formatted count falls back to defaultText.
            override fun postValue(value: String?) {
                super.postValue(if (value.isNullOrEmpty()) defaultText else value)
            }
        }
    val descText = MutableLiveData<String>()
    val loading = MutableLiveData(true)
    val relativeSongs = MutableLiveData<List<RelativeSongInfo>>()
    val relativeVideos = MutableLiveData<List<RelativeMvItem>>()
    val playControlVisible = MutableLiveData(false)
    val errorViewVisible = MutableLiveData(false)
    val noWifiTipVisible = MutableLiveData(false)
    val moreViewVisible = MutableLiveData(false)
    val nextPlayVisible = MutableLiveData(false)
    /**
     * Time texts start at 00:00 and are then replaced by VideoUtil.formatDurationMillis output as
     * playback advances or the user seeks.
     */
    val durationText = MutableLiveData("00:00")
    val currentTimeText = MutableLiveData("00:00")
    /**
     * Played fraction, the position divided by the duration, posted by updateProgress.
     */
    val progress = MutableLiveData<Float>()
    val seekTimeText = MutableLiveData("00:00")
    val nextVideoTitle = MutableLiveData<String>()
    /**
     * Follows onIsPlayingChanged. updateProgress does nothing while it is false, and cancelling
     * the next-play prompt sets it false.
     */
    val playingState = MutableLiveData(false)
    val bufferingVisible = MutableLiveData(true)
    val playIconVisible = MutableLiveData<Boolean>()
    val pauseIconVisible = MutableLiveData<Boolean>()
    val resolutionList = MutableLiveData<List<ResolutionListInfo>>()
    val resolutionText = MutableLiveData<String>()
    val resolutionViewVisible = MutableLiveData(false)
    private val resolutionSwitching = MutableLiveData(false)
    val mvTitle = MutableLiveData<String>()
    val resolutionTextVisible = MutableLiveData<Boolean>()
    val relativeVideoVisible = MutableLiveData<Boolean>()
    val relativeSongVisible = MutableLiveData<Boolean>()
    val verticalVideo = MutableLiveData(false)
    /**
     * Layout params for the player view, chosen by the expand button from smallLayoutParams,
     * fullscreenLayoutParams and verticalFullscreenLayoutParams.
     */
    var playerLayoutParams = MutableLiveData<ConstraintLayout.LayoutParams>()
    var fullscreen = MutableLiveData(false)
    var verticalFullscreen = MutableLiveData<Boolean>()
    var loadFailed = MutableLiveData(false)
    var offShelf = MutableLiveData(false)
    var networkErrorVisible = MutableLiveData<Boolean>()
    var cannotPlay = MutableLiveData(false)
    var playErrorVisible = MutableLiveData<Boolean>()
    /**
     * When true, onCompletion restarts the same video instead of offering the next related one.
     */
    var repeatMode = MutableLiveData(false)
    /**
     * This class only reads networkConnected, so its default of true holds until another caller
     * posts a connectivity change to it.
     */
    var networkConnected = MutableLiveData(true)
    /**
     * Private flags of refreshMvOnReconnect: they are set when a break is seen while offline and
     * cleared once refreshRequest is posted after the network returns.
     */
    private var networkBroken = MutableLiveData(false)
    private var needRefresh = MutableLiveData(false)
    /**
     * Holds the vid and the restart position (the buffered position at reconnect) for the page to
     * reload; it stays null until the first reconnect.
     */
    var refreshRequest = MutableLiveData<Pair<String, Long>?>(null)
    /**
     * initAdapters creates these adapters with this ViewModel as their handler.
     */
    val relativeVideoAdapter = MutableLiveData<RelativeVideoAdapter>()
    val relativeSongAdapter = MutableLiveData<RelativeSongAdapter>()
    val resolutionAdapter = MutableLiveData<ResolutionAdapter>()
    val goodState = MutableLiveData(false)
    /**
     * The liked and favorited states each map to the highlight colour when true and to the main
     * text colour otherwise; null counts as false.
     */
    val goodColor: LiveData<Int> = goodState.map {
        if (it == true) R.color.skin_highlight_selected_color_ivory else R.color.skin_text_main_color_ivory
    }
    val favorState = MutableLiveData(false)
    val favorColor: LiveData<Int> = favorState.map {
        if (it == true) R.color.skin_highlight_selected_color_ivory else R.color.skin_text_main_color_ivory
    }
    val goodIcon: LiveData<Int> = goodState.map { GoodIconMapper().apply(it) }
    val likeIcon: LiveData<Int> = favorState.map { LikeIconMapper().apply(it) }
    /**
     * Events posted for the page to act on. openVideoEvent carries the vid to open, playSongEvent
     * and songMoreEvent carry refreshed SongInfo, and fullscreenEvent and orientationChangeEvent
     * follow the expand button.
     */
    val openVideoEvent = SingleLiveEvent<String>()
    val backEvent = SingleLiveEvent<Boolean>()
    val shareEvent = SingleLiveEvent<Boolean>()
    val songMoreEvent = SingleLiveEvent<SongInfo>()
    val commentEvent = SingleLiveEvent<Boolean>()
    val orientationChangeEvent = SingleLiveEvent<Boolean>()
    val fullscreenEvent = SingleLiveEvent<Boolean>()
    val playSongEvent = SingleLiveEvent<SongInfo>()
    val completionErrorEvent = SingleLiveEvent<Boolean>()
    // observed by the activity (finish the page / log in on true)
    val finishSelf = SingleLiveEvent<Boolean>()
    val loginFirst = SingleLiveEvent<Boolean>()

    /**
     * A second tap within 200 ms counts as a double tap and toggles between resume and pause. A
     * single tap closes the topmost overlay or toggles the control bar. Example: taps at 1000 ms
     * and 1150 ms differ by 150 ms, so the second tap toggles playback.
     */
    var onControllerViewClickListener = View.OnClickListener {
        MLog.d(TAG, "onControllerViewClick")
        if (System.currentTimeMillis() - lastClickTime < 200L) {
            MLog.d(TAG, "onControllerViewClick double click ${player?.getPlaybackState() == 1}")
            ClickExpoReport(100000090).report()
            if (player?.getPlaybackState() == 1) {
                resume()
            } else if (player?.isPlaying() == true) {
                pause()
                // After a double-tap pause, the control bar is shown again only when no error view
                // is up.
                if (!errorViewVisible.value!!) {
                    playControlVisible.postValue(true)
                }
            }
        } else {
            MLog.d(TAG, "onControllerViewClick onClick")
            // The tap time is stored so the next tap can be judged a double tap. Branches that
            // only dismiss an overlay reset it to 0, so the tap after them counts as a fresh
            // single tap.
            lastClickTime = System.currentTimeMillis()
            // Overlays are checked in a fixed order: next-play prompt, resolution panel, visible
            // controls, then the no-Wi-Fi tip. Only the first one that is showing is handled.
            if (nextPlayVisible.value == true) {
                MLog.d(TAG, "nextPlayVisible true")
                lastClickTime = 0L
            } else if (resolutionViewVisible.value == true) {
                MLog.d(TAG, "resolutionViewVisible true")
                resolutionTextVisible.postValue(true)
                resolutionViewVisible.postValue(false)
                lastClickTime = 0L
            } else if (playControlVisible.value == true) {
                MLog.d(TAG, "playCtrVisible true")
                ClickExpoReport(100000089).report()
                playControlVisible.postValue(false)
            } else if (noWifiTipVisible.value == true) {
                MLog.d(TAG, "no wifi tip visible true")
                lastClickTime = 0L
            } else {
                MLog.d(TAG, "playCtrVisible false")
                ClickExpoReport(100000088).report()
                if (!errorViewVisible.value!!) {
                    playControlVisible.postValue(true)
                }
                // While the video is buffering, the controls appear without a play or pause icon.
                if (bufferingVisible.value == true) {
                    MLog.d(TAG, "buffering visible true")
                    playIconVisible.postValue(false)
                    pauseIconVisible.postValue(false)
                }
            }
        }
    }

    /**
     * Pauses the music player first so the two do not sound together, then resumes the video and
     * swaps the icons.
     */
    var onPlayIconClickListener = View.OnClickListener {
        MLog.d(TAG, "onPlayIconClickListener")
        ClickExpoReport(100000085).report()
        pauseMusicPlay()
        resume()
        playIconVisible.postValue(false)
        pauseIconVisible.postValue(true)
    }

    var onPauseIconClickListener = View.OnClickListener {
        MLog.d(TAG, "onPauseIconClickListener")
        ClickExpoReport(100000085).report()
        pause()
        playIconVisible.postValue(true)
        pauseIconVisible.postValue(false)
    }

    /**
     * Three cases. In landscape, and for a horizontal video in portrait, the button toggles
     * fullscreen and asks the page to change orientation. For a vertical video in portrait it
     * toggles verticalFullscreen with no orientation change. Every path then hides the controls.
     */
    var onExpandIconClickListener = View.OnClickListener {
        MLog.d(TAG, "onExpandIconClickListener")
        ClickExpoReport(100000080).report()
        if (UtilContext.getApp().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullscreen.value == true) {
                verticalFullscreen.postValue(false)
                orientationChangeEvent.postValue(true)
                fullscreen.postValue(false)
                playerLayoutParams.postValue(smallLayoutParams())
                fullscreenEvent.postValue(false)
            } else {
                verticalFullscreen.postValue(false)
                orientationChangeEvent.postValue(true)
                fullscreen.postValue(true)
                playerLayoutParams.postValue(fullscreenLayoutParams())
                fullscreenEvent.postValue(true)
                MLog.d(
                    TAG,
                    "\u5f53\u524d\u65b9\u5411 ${UtilContext.getApp().resources.configuration.orientation}"
                )
            }
        } else {
            MLog.d(TAG, "expand on portrait")
            // verticalVideo is set by onVideoSizeChanged, so before the first size report it keeps
            // its false default and the video is treated as horizontal.
            if (verticalVideo.value == false) {
                MLog.d(TAG, "expand on portrait, horizontal video. change to landscape, fullscreen")
                if (fullscreen.value == true) {
                    orientationChangeEvent.postValue(true)
                    playerLayoutParams.postValue(smallLayoutParams())
                    verticalFullscreen.postValue(false)
                    fullscreen.postValue(false)
                    fullscreenEvent.postValue(false)
                } else {
                    orientationChangeEvent.postValue(true)
                    playerLayoutParams.postValue(fullscreenLayoutParams())
                    verticalFullscreen.postValue(false)
                    fullscreen.postValue(true)
                    fullscreenEvent.postValue(true)
                }
            } else {
                MLog.d(TAG, "expand on portrait, vertical video")
                if (verticalFullscreen.value == true) {
                    MLog.d(TAG, "expand on portrait, vertical video. change to small screen")
                    playerLayoutParams.postValue(smallLayoutParams())
                    verticalFullscreen.postValue(false)
                    fullscreenEvent.postValue(false)
                } else {
                    MLog.d(TAG, "expand on portrait, vertical video. change to fullscreen")
                    playerLayoutParams.postValue(verticalFullscreenLayoutParams())
                    verticalFullscreen.postValue(true)
                    fullscreenEvent.postValue(true)
                }
            }
        }
        playControlVisible.postValue(false)
    }

    /**
     * Stores the mobile-network consent so that later play calls skip the no-Wi-Fi tip, then
     * starts the player that play left waiting.
     */
    var onAllowPlayClickListener = View.OnClickListener {
        MLog.d(TAG, "onAllowPlayClickListener")
        MusicPreferences.getInstance().setCanUseMobileNetworkVideo(true)
        noWifiTipVisible.postValue(false)
        resume()
        player?.setPlayWhenReady(true)
        ClickExpoReport(100000077).report()
    }

    /**
     * Opens the first related video; when there are no related videos it only hides the prompt.
     */
    var onNextPlayClickListener = View.OnClickListener {
        MLog.d(TAG, "onNextPlayClickListener")
        if (!relativeVideos.value.isNullOrEmpty()) {
            val vid = relativeVideos.value?.get(0)?.vid
            if (vid != null) {
                openVideo(vid)
            }
        }
        nextPlayVisible.postValue(false)
    }

    /**
     * Hides the prompt and marks playback as stopped, which also stops updateProgress from moving
     * the bar.
     */
    var onNextCancelClickListener = View.OnClickListener {
        MLog.d(TAG, "onNextCancelClickListener")
        ClickExpoReport(100000096).report()
        nextPlayVisible.postValue(false)
        playingState.postValue(false)
    }

    /**
     * Closes the next-play prompt and the no-Wi-Fi tip, then calls player.restart.
     */
    var onRestartClickListener = View.OnClickListener {
        MLog.d(TAG, "onRestartClickListener")
        ClickExpoReport(100000097).report()
        nextPlayVisible.postValue(false)
        noWifiTipVisible.postValue(false)
        player?.restart()
    }

    /**
     * Same steps as onNextPlayClickListener.
     */
    var onNextProgressComplete = View.OnClickListener {
        MLog.d(TAG, "onNextProgressComplete")
        if (!relativeVideos.value.isNullOrEmpty()) {
            val vid = relativeVideos.value?.get(0)?.vid
            if (vid != null) {
                openVideo(vid)
            }
        }
        nextPlayVisible.postValue(false)
    }

    var onBackClickListener = View.OnClickListener {
        backEvent.postValue(true)
    }

    /**
     * The seek bar works on a 0 to 1000 scale. onProgressChanged only previews the time while the
     * user drags, and the seek itself happens once, on release.
     */
    var seekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Example: progress 250 on a 200000 ms video gives 0.25 * 200000 = 50000 ms.
            val newTime = (progress.toFloat() / 1000 * (player?.getDuration2() ?: 0L)).toLong()
            if (isTrackingTouch) {
                currentTimeText.postValue(VideoUtil.formatDurationMillis(newTime))
                MLog.d(
                    TAG,
                    "onProgressChanged() called with: = " + VideoUtil.formatDurationMillis(newTime)
                )
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            isTrackingTouch = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            ClickExpoReport(100000086).report()

            isTrackingTouch = false
            val progress = (seekBar?.progress?.toFloat() ?: 0f) / 1000
            // Same mapping as onProgressChanged, applied to the bar's final position.
            val newTime = (progress * (player?.getDuration2() ?: 0L)).toLong()
            MLog.d(
                TAG,
                "onStopTrackingTouch() called with: = " + VideoUtil.formatDurationMillis(newTime)
            )
            // The seek runs only after playback has passed 10 ms, so a drag made before the video
            // starts is dropped.
            if (player?.getCurrentPosition()!! > 10L) {
                player?.seekTo3(newTime)
                playIconVisible.postValue(false)
                playControlVisible.postValue(false)
            }
        }
    }

    /**
     * Handles gesture seeking on the controller view. percent is a fraction of the duration,
     * previewed in seekTimeText while moving and applied when the gesture finishes.
     */
    var playerController: MiLitePLayerControllerView.SeekPercentListener =
        object : MiLitePLayerControllerView.SeekPercentListener {
            override fun onSeekPercentChanged(percent: Float?) {
                MLog.d(TAG, "onMoveTo() called with: percent = $percent")
                val value = percent ?: 0f
                // The target is clamped to 0..duration. For example, percent 1.2 on 60000 ms gives
                // 72000, which is cut to 60000, and a null percent previews 0.
                var target = (value * (player?.getDuration2() ?: 0L)).toLong()
                if (target < 0L) {
                    target = 0L
                }
                if (target > (player?.getDuration2() ?: 0L)) {
                    target = player?.getDuration2() ?: 0L
                }
                seekTimeText.postValue(VideoUtil.formatDurationMillis(target))
            }

            override fun onSeekPercentFinished(percent: Float) {
                MLog.d(TAG, "onSeekTo() called with: percent = $percent")
                ClickExpoReport(100000087).report()
                // Unlike the preview, this target is not clamped.
                val target = (percent * (player?.getDuration2() ?: 0L)).toLong()
                if (!NetworkUtils.isConnected()) {
                    // compare the seek target with the buffered position by their digits
                    val buffered = VideoUtil.formatDurationMillis(player?.getBufferedDuration())
                        .filter { it.isDigit() }
                        .toInt()
                    // Example: a buffered text of 01:30 gives 130 and a preview of 02:05 gives
                    // 205, so the network error is shown; the seek below still runs.
                    val seekTo = seekTimeText.value?.filter { it.isDigit() }?.toInt()
                    if (seekTo!! > buffered) {
                        networkErrorVisible.postValue(true)
                        bufferingVisible.postValue(false)
                        errorViewVisible.postValue(true)
                        bufferingVisible.postValue(false)
                        playControlVisible.postValue(false)
                    }
                } else {
                    errorViewVisible.postValue(false)
                }
                if (player?.getCurrentPosition()!! > 10L) {
                    player?.seekTo3(target)
                    playIconVisible.postValue(false)
                    playControlVisible.postValue(false)
                }
            }
        }

    /**
     * Delegates to onLikeClick, which handles login before favoriting.
     */
    var onLikeClickListener = View.OnClickListener {
        onLikeClick()
    }

    /**
     * Swaps the resolution label for the resolution list. A single tap on the player, or a choice
     * in onResolutionClick, swaps them back.
     */
    var onResolutionTextClickListener = View.OnClickListener {
        MLog.d(TAG, "onResolutionTextClickListener")
        ClickExpoReport(100000094).report()
        resolutionTextVisible.postValue(false)
        resolutionViewVisible.postValue(true)
    }

    /**
     * Retries with fetchVid, falling back to SafeStringList.getFirst(); playback starts from
     * position 0.
     */
    var onRetryClickListener = View.OnClickListener {
        MLog.d(TAG, "onRetryClickListener")
        val vid = fetchVid ?: SafeStringList.getFirst()
        if (vid != null) {
            fetchVideoInfo(vid, 0L)
        }
    }

    // expands an ellipsized description to more lines
    val onDescClickListener = View.OnClickListener { view ->
        val textView = view as? TextView
        if (textView != null) {
            val layout = textView.layout
            if (layout != null) {
                val lineCount = layout.lineCount
                // Acts only when the last laid-out line is cut short; text that is not ellipsized
                // is left as it is.
                if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                    (view as? TextView)?.maxLines = 10
                }
            }
        }
    }

    /**
     * Flips repeatMode; null counts as off, so the first tap turns it on.
     */
    var onRepeatModeClickListener = View.OnClickListener {
        MLog.d(TAG, "onRepeatModeClickListener")
        if (repeatMode.value == true) {
            repeatMode.postValue(false)
        } else {
            repeatMode.postValue(true)
        }
    }

    /**
     * The fetchVideoInfo loop calls this every second with the current vid. While offline, it
     * records a break and shows the network error once playback has caught up with the buffer
     * (compared as formatted time texts) or has not started. The second block then asks for a
     * reload.
     */
    fun refreshMvOnReconnect(vid: String) {
        val bufferedPosition = player?.getBufferedDuration() ?: 0L
        val bufferedText = VideoUtil.formatDurationMillis(bufferedPosition)
        val currentPosition = player?.getCurrentPosition() ?: 0L
        val currentText = VideoUtil.formatDurationMillis(currentPosition)
        if (networkConnected.value == false && (currentText >= bufferedText || currentPosition == 0L)) {
            // These posts take effect later on the main thread, so the check below sees the break
            // on a later tick, once networkConnected is true again.
            networkBroken.postValue(true)
            needRefresh.postValue(true)
            networkErrorVisible.postValue(true)
            bufferingVisible.postValue(false)
            errorViewVisible.postValue(true)
            playControlVisible.postValue(false)
        }
        // A refresh is requested only after a break was recorded and the network is back.
        // needRefresh and networkBroken are cleared so the request is posted once per break, and
        // it carries the buffered position as the restart point.
        if (networkConnected.value == true && networkBroken.value == true && needRefresh.value == true) {
            MLog.d(TAG, "refresh mv when net-reconnect")
            refreshRequest.postValue(Pair(vid, bufferedPosition))
            needRefresh.postValue(false)
            networkBroken.postValue(false)
        }
    }

    /**
     * Only posts the vid; loading the new video is left to the event's observer.
     */
    fun openVideo(vid: String?) {
        openVideoEvent.postValue(vid)
    }

    /**
     * Runs every second from the fetch loop, and only while playing. Example: position 30000 of
     * 120000 ms gives progress 0.25. With a duration of 0, the float division gives NaN or
     * infinity rather than an exception.
     */
    fun updateProgress() {
        if (playingState.value == true) {
            val duration = player?.getDuration2() ?: 0L
            val position = player?.getCurrentPosition() ?: 0L
            val percent = position.toFloat() / duration
            durationText.postValue(VideoUtil.formatDurationMillis(duration))
            if (!isTrackingTouch) {
                currentTimeText.postValue(VideoUtil.formatDurationMillis(position))
                progress.postValue(percent)
            }
        }
    }

    /**
     * Passes the current favorite state and vid to FavorManager. On success the state flips and a
     * toast confirms it; on failure the warning toast is chosen by the state before the attempt.
     */
    fun favorMv() {
        FavorManager.changeFavMv(favorState.value, mvInfo?.vid, object : ChangeFavMV.ChangeFavMVCallback {
            override fun onError(error: Throwable) {
                MLog.e(TAG, "onError", error)
                val favored = favorState.value
                if (favored != null) {
                    if (favored) {
                        ToastUtil.showWarning("\u53d6\u6d88\u6536\u85cf\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                    } else {
                        ToastUtil.showWarning("\u6536\u85cf\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                    }
                }
                MLog.i(TAG, "", error)
            }

            override fun onSuccess(result: Boolean) {
                MLog.d(TAG, "onSuccess: $result")
                val favored = favorState.value
                if (favored != null) {
                    favorState.postValue(!favored)
                    if (favored) {
                        ToastUtil.showText("\u5df2\u53d6\u6d88\u6536\u85cf")
                    } else {
                        ToastUtil.showText("\u5df2\u6dfb\u52a0\u5230\u6211\u559c\u6b22")
                    }
                }
            }
        })
    }

    /**
     * Sets the callback on the shared use case before invoking it. On success the good count moves
     * by one in the direction of the change, and mvInfo.fileLength is updated to match. Example:
     * count 99 while not liked gives 100, and goodState becomes true.
     */
    fun changeMusicStar() {
        val changeMusicStar = UseCaseProvider.changeMusicStar
        changeMusicStar.callback = (object : ChangeMusicStar.StarCallback {
            override fun onError(error: Throwable) {
                MLog.e(TAG, "onError", error)
                val liked = goodState.value
                if (liked != null) {
                    if (liked) {
                        ToastUtil.showText("\u53d6\u6d88\u70b9\u8d5e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                    } else {
                        ToastUtil.showText("\u70b9\u8d5e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                    }
                }
                MLog.i(TAG, "changeMusicStar error", error)
            }

            override fun onSuccess(result: Boolean) {
                MLog.d(TAG, "onSuccess: $result")
                val liked = goodState.value
                if (liked != null) {
                    if (liked) {
                        val info = mvInfo
                        if (info != null) {
                            goodCountText.postValue(VideoUtil.formatPlayCount(info.fileLength - 1L))
                            info.fileLength = info.fileLength - 1L
                        }
                    } else {
                        val info = mvInfo
                        if (info != null) {
                            goodCountText.postValue(VideoUtil.formatPlayCount(info.fileLength + 1L))
                            info.fileLength = info.fileLength + 1L
                        }
                    }
                    goodState.postValue(!liked)
                }
            }
        })
        val info = mvInfo
        if (info != null) {
            // For vPlayType 0 the request uses type 1 with sid; otherwise it uses type 6 with vid.
            // The operation is 1 when not yet starred, based on goodState, which each successful
            // toggle flips (mvInfo.isStar keeps the state the MV was loaded with).
            val type = if (info.playCount == 0) 1 else 6
            val id = if (info.playCount == 0) info.sourceUrl else info.vid
            val operation = if (goodState.value != true) 1 else 0
            changeMusicStar.invoke(ChangeMusicStar.StarParam(type, id, operation))
        }
    }

    /**
     * Resets every relative song to the not-playing state.
     */
    fun pauseRelativeSongs() {
        // Items are rebuilt with the play icon and plain colours, keeping name, singer, cover and
        // id. A null list is posted back as null.
        relativeSongs.postValue(relativeSongs.value?.map {
            RelativeSongInfo(
                it.index,
                it.songName,
                it.singerName,
                it.isVipIconVisible,
                R.drawable.video_player_play,
                R.color.skin_text_main_color_ivory,
                R.color.skin_text_sub_color_ivory,
                it.picUrl,
                it.songId
            )
        })
    }

    /**
     * Stops and releases the player, detaches its surface, and reports the stop with the player's
     * duration and mode.
     */
    fun destroyVideoPlayer() {
        MLog.d(TAG, "destroyVideoPlayer")
        player?.stop()
        player?.release()
        player?.setVideoSurface2(null)
        VideoPlayReport.reportPlayStop(0, player?.getDuration() ?: 0L, player?.getMode() ?: 0)
    }

    /**
     * Steps: load the MV record, publish the page text and counts, load related videos and songs,
     * then fetch the play URL and start playback with the polling loop. A null record sets
     * loadFailed, an empty list sets offShelf, and an empty URL reply sets loadFailed; each of
     * these ends the coroutine early. startPositionMs is where the new media starts.
     */
    fun fetchVideoInfo(videoVid: String, startPositionMs: Long) {
        // Cancels the previous video's fetch with its one-second polling loop, so a fetch still in
        // flight writes no results and only one loop drives progress and reconnect checks.
        fetchJob?.cancel()
        fetchJob = null
        fetchVid = videoVid

        MLog.d(
            TAG,
            "fetchVideoInfo() called with: videoVid = $videoVid, startPositionMs = $startPositionMs"
        )
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            loading.postValue(true)
            val list = UseCaseProvider.mvInfoQueryRepo.fetchMvInfo(listOf(videoVid))
            // Each ensureActive after a network call stops a coroutine cancelled by a newer fetch
            // before it posts stale results.
            ensureActive()
            if (list == null) {
                MLog.e(TAG, "fetchVideoInfo: failed mvInfo is null")
                loading.postValue(false)
                loadFailed.postValue(true)
                return@launch
            }
            if (list.isEmpty()) {
                MLog.e(TAG, "fetchVideoInfo: failed mv is off shelf")
                offShelf.postValue(true)
                return@launch
            }
            if (list.isNotEmpty()) {
                mvInfo = list[0]
            }
            loadFailed.postValue(false)
            val info = mvInfo ?: return@launch

            // availableResolution is derived from the stored preference and the resolutions this
            // MV offers. Its entry is marked selected with the highlight colour, and every other
            // entry is white.
            val definitionList = VideoPlayerUtil.getResolutionList(info)
            val availableResolution = VideoPlayerUtil.getAvailableResolution(
                info,
                MusicPreferences.getInstance().getVideoResolution()
            )
            MLog.d(
                TAG,
                "fetchVideoInfo: resolutionList: $definitionList , availableResolution: $availableResolution"
            )
            resolutionList.postValue(definitionList.map { mvDefinitionInfo ->
                ResolutionListInfo(
                    mvDefinitionInfo.resolution,
                    mvDefinitionInfo.toReadableString(),
                    mvDefinitionInfo.resolution == availableResolution,
                    if (mvDefinitionInfo.resolution == availableResolution) R.color.skin_highlight_selected_color_ivory else R.color.white
                )
            })
            resolutionText.postValue(ResolutionInfo.getReadableResolution(availableResolution))
            mvTitle.postValue(info.title)
            toolbarTitle.postValue(info.title)
            // singerName comes from info.album and playCountText from info.lastPlayTime plus a
            // suffix; both count texts use VideoUtil.formatPlayCount.
            singerName.postValue(info.album)
            playCountText.postValue(
                VideoUtil.formatPlayCount(info.lastPlayTime) + UtilContext.getApp().getString(R.string.video_play_cnt_suffix)
            )
            // The publish line prefers publishTime in a formatted string, then shareUrl, then an
            // empty text.
            if (!info.publishTime.isNullOrEmpty()) {
                publishText.postValue(Resource.getString(R.string.video_play_publish_suffix, info.publishTime))
            } else if (!info.shareUrl.isNullOrEmpty()) {
                publishText.postValue(info.shareUrl)
            } else {
                publishText.postValue("")
            }
            // The good count comes from fileLength, goodState from isDownloaded and favorState
            // from isFavorite.
            goodCountText.postValue(VideoUtil.formatPlayCount(info.fileLength))
            goodState.postValue(info.isDownloaded)
            favorState.postValue(info.isFavorite)

            val relativeInfo = UseCaseProvider.relativeVideoRepo.fetchRelativeVideo(info.vid)
            ensureActive()
            // A missing or empty related list hides the section and posts an empty list, which
            // also keeps onCompletion from offering a next video.
            if (relativeInfo?.list.isNullOrEmpty()) {
                MLog.d(TAG, "fetchVideoInfo: relativeInfo is null or empty")
                relativeVideoVisible.postValue(false)
                relativeVideos.postValue(emptyList())
            } else {
                relativeVideoVisible.postValue(true)
                // Each related item keeps its list index and vid, and singer names are joined with
                // the default ", " separator. The last argument is true when item.type is 0.
                relativeVideos.postValue(relativeInfo?.list?.mapIndexed { index, item ->
                    RelativeMvItem(
                        index,
                        item.name,
                        item.singers.joinToString { it.name },
                        VideoUtil.formatPlayCount(item.playcnt),
                        VideoUtil.formatSeconds(item.duration),
                        ImageCover(item.coverPic, 14),
                        item.vid,
                        item.type == 0
                    )
                })
            }

            // Songs are looked up by the ids in info.fileSizes. Playable songs are kept, repeats
            // with the same name and singer are dropped, at most one song remains, and it is
            // marked playing if the music player is playing the same id.
            val songs = SongInfoRefresher.fetchSongInfos(info.fileSizes)
            if (songs.isNullOrEmpty()) {
                MLog.d(TAG, "fetchVideoInfo: relativeSongInfo is null or empty")
                relativeSongVisible.postValue(false)
            } else {
                val relativeSongItems = songs
                    .filter { song -> song.canPlay() || song.canPayPlay() || song.canPlayTry() }
                    .distinctBy { song -> "${song.name}${song.singer}" }
                    .takeAtMost(1)
                    .mapIndexed { index, songInfo ->
                        val playing = try {
                            // A failure while reading the music player counts as not playing.
                            MusicPlayerHelper.getInstance().isPlaying &&
                                MusicPlayerHelper.getInstance().curSong.id == songInfo.id
                        } catch (e: Exception) {
                            false
                        }
                        RelativeSongInfo(
                            index,
                            songInfo.name,
                            songInfo.singer,
                            songInfo.canPayPlay(),
                            if (playing) R.drawable.video_player_pause else R.drawable.video_player_play,
                            if (playing) R.color.skin_highlight_selected_color_ivory else R.color.skin_text_main_color_ivory,
                            if (playing) R.color.skin_highlight_selected_color_ivory else R.color.skin_text_sub_color_ivory,
                            ImageCover(AlbumConfig.getAlbumUrlNormal(songInfo) ?: "", 12),
                            songInfo.id
                        )
                    }
                // When filtering leaves nothing, the section is hidden as for an empty reply, so the
                // previous video's song is not offered.
                if (relativeSongItems.isNotEmpty()) {
                    relativeSongVisible.postValue(true)
                    relativeSongs.postValue(relativeSongItems)
                } else {
                    relativeSongVisible.postValue(false)
                }
            }

            // get(0) on an empty list throws and is caught here, so no next title is posted and
            // the previous one stays.
            val firstRelativeVideo = if (relativeInfo != null) {
                try {
                    relativeInfo.list?.get(0)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            if (firstRelativeVideo != null) {
                nextVideoTitle.postValue(firstRelativeVideo.name)
            }
            // The page text is complete, so loading ends before the URL request.
            loading.postValue(false)

            mvUrlMap = UseCaseProvider.mvInfoQueryRepo.fetchMvUrl(listOf(info.vid), false, availableResolution, true)
                .also { ensureActive() }
            // A null or empty URL reply sets loadFailed, and nothing plays.
            if (mvUrlMap.isNullOrEmpty()) {
                MLog.e(TAG, "fetchVideoInfo: mvUrlList is null or empty")
                loadFailed.postValue(true)
                return@launch
            }
            // fillUrlToMvInfo fills mvInfo's URL for availableResolution. When the reply has no
            // entry for this vid, the currentUrl check below decides on its own.
            val urlInfo = mvUrlMap?.get(info.vid)
            if (urlInfo != null) {
                VideoUtil.fillUrlToMvInfo(urlInfo, info, availableResolution)
            }
            if (info.currentUrl.isNotEmpty()) {
                MLog.d(TAG, "fetchVideoInfo: mv can play")
                cannotPlay.postValue(false)
                // Closes the play report of whatever the player had before the new media starts.
                VideoPlayReport.reportPlayStop(0, player?.getDuration() ?: 0L, player?.getMode() ?: 0)
                val playUrl = info.currentUrl
                if (playUrl != null) {
                    val media = MediaItem.Builder().setUri(playUrl).setStartPositionMs(startPositionMs).build()
                    play(media)
                    VideoPlayReport.reportPlayStart(
                        info.playCount == 0,
                        info.tag,
                        (info.duration * 1000).toLong(),
                        availableResolution,
                        reportFrom,
                        reportSource,
                        reportTrace
                    )
                }
                // A child coroutine on the same IO dispatcher. It lives as long as fetchJob, so
                // the next fetchVideoInfo call ends it.
                launch {
                    while (isActive) {
                        updateProgress()
                        refreshMvOnReconnect(videoVid)
                        delay(1000L)
                    }
                }
            } else {
                MLog.d(TAG, "fetchVideoInfo: can play false")
                cannotPlay.postValue(true)
                playErrorVisible.postValue(true)
                bufferingVisible.postValue(false)
            }
        }
    }

    fun login(activity: VideoPlayerActivity) {
        MLog.d(TAG, "login")
        // Runs loginVideoPlayer in viewModelScope, so it stops when the ViewModel is cleared.
        viewModelScope.launch {
            loginVideoPlayer(activity)
        }
    }

    fun <T> List<T>.takeAtMost(count: Int): List<T> {
        // subList returns a view of the list. For example, size 3 with count 1 gives the first
        // item; a count at or above the size returns the list itself.
        return if (count < size) subList(0, count) else this
    }

    /**
     * Marks the current MV as liked, logging in first if needed.
     */
    fun onGoodClick() {
        MLog.d(TAG, "onGoodClick")
        ClickExpoReport(100000081).report()
        // A logged-in user goes straight to changeMusicStar. Otherwise login suspends until it has
        // a result, and a failure shows a toast instead.
        viewModelScope.launch {
            val accountManager = Components.combinedAccountManager()
            if (accountManager.isQqMusicLoggedIn()) {
                changeMusicStar()
                return@launch
            }
            val result = accountManager.login()
            if (result.isSuccess) {
                changeMusicStar()
            } else {
                ToastUtil.showTextRes(R.string.favor_dialog_title_login_failed)
            }
        }
    }

    /**
     * Adds the current MV to favorites, logging in first if needed.
     */
    fun onLikeClick() {
        MLog.d(TAG, "onLikeClick")
        ClickExpoReport(100000082).report()
        // Same login flow as onGoodClick, ending in favorMv.
        viewModelScope.launch {
            val accountManager = Components.combinedAccountManager()
            if (accountManager.isQqMusicLoggedIn()) {
                favorMv()
                return@launch
            }
            MLog.d(TAG, "onLikeClick: login first")
            val result = accountManager.login()
            if (result.isSuccess) {
                favorMv()
            } else {
                ToastUtil.showTextRes(R.string.favor_dialog_title_login_failed)
            }
        }
    }

    /**
     * Tapping the song the music player is playing pauses it and resets the icons. Any other song
     * is refreshed and handed to the page through playSongEvent. A position outside the list does
     * nothing.
     */
    fun onRelativeSongClick(position: Int) {
        MLog.d(TAG, "onRelativeSongClick() called with: position = $position")
        ClickExpoReport(100000083).report()
        nextPlayVisible.postValue(false)
        viewModelScope.launch {
            val list = relativeSongs.value ?: return@launch
            if (position < 0 || position >= list.size || list.isEmpty()) return@launch
            val item = list[position] ?: return@launch
            val songId = item.songId
            // Stays 0 when nothing is playing or reading the player fails.
            var playingId = 0L
            try {
                if (MusicPlayerHelper.getInstance().isPlaying) {
                    playingId = MusicPlayerHelper.getInstance().curSong.id
                }
            } catch (e: Exception) {
            }
            if (playingId == songId) {
                MLog.d(TAG, "onRelativeSongClick: pause")
                try {
                    MusicPlayerHelper.getInstance().pause()
                    pauseRelativeSongs()
                } catch (e: Exception) {
                }
                return@launch
            }
            val songs = SongInfoRefresher.fetchSongInfos(listOf(songId))
            if (songs.isNotEmpty()) {
                playSongEvent.postValue(songs[0])
            } else {
                MLog.e(TAG, "refreshed songInfo list is empty")
            }
        }
    }

    /**
     * Refreshes the tapped song's info before posting songMoreEvent; a missing position or an
     * empty refresh posts nothing.
     */
    fun onRelativeSongMoreClick(position: Int) {
        MLog.d(TAG, "onRelativeSongMoreClick() called with: position = $position")
        viewModelScope.launch {
            val list = relativeSongs.value ?: return@launch
            val songInfo = list.getOrNull(position) ?: return@launch
            val songs = SongInfoRefresher.fetchSongInfos(listOf(songInfo.songId))
            if (!songs.isNullOrEmpty()) {
                songMoreEvent.postValue(songs[0])
            }
        }
    }

    fun onRelativeVideoClick(position: Int) {
        MLog.d(TAG, "onRelativeVideoClick() called with: position = $position")
        ClickExpoReport(100000084).report()
        // Taps within 500 ms of the last accepted one are dropped. For example, taps at 0 ms and
        // 300 ms open one video, and the click report is still sent for both.
        if (System.currentTimeMillis() - lastRelativeClickTime < 500L) {
            MLog.d(TAG, "cancel relative video click since is loading")
            return
        }
        lastRelativeClickTime = System.currentTimeMillis()
        nextPlayVisible.postValue(false)
        val list = relativeVideos.value
        if (list != null && position >= 0 && position < list.size) {
            openVideo(list[position].vid)
        }
    }

    /**
     * Fullscreen and vertical fullscreen both fill the parent; they differ only in the flags
     * posted alongside them.
     */
    fun fullscreenLayoutParams(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Does nothing when the readable label matches the current one. Otherwise it saves the
     * preference, reselects the list entry, refills mvInfo's URL for the new resolution from
     * mvUrlMap, and restarts at the current position, closing and reopening the play report.
     */
    fun onResolutionClick(resolution: String) {
        MLog.d(TAG, "onResolutionClick() called with: resolution = $resolution")
        if (resolutionText.value?.equals(ResolutionInfo.getReadableResolution(resolution)) == true) {
            return
        }
        resolutionViewVisible.postValue(false)
        playControlVisible.postValue(false)
        resolutionTextVisible.postValue(true)
        MusicPreferences.getInstance().setVideoResolution(resolution)
        resolutionText.postValue(ResolutionInfo.getReadableResolution(resolution))
        val items = resolutionList.value
        if (items != null) {
            resolutionList.postValue(items.map { item ->
                ResolutionListInfo(
                    item.resolution,
                    item.resolutionReadable,
                    item.resolution == resolution,
                    if (item.resolution == resolution) R.color.skin_highlight_selected_color_ivory else R.color.white
                )
            })
        }
        val info = mvInfo
        if (info != null) {
            if (mvUrlMap?.containsKey(info.vid) == true) {
                val urlInfo = mvUrlMap?.get(info.vid)
                VideoUtil.fillUrlToMvInfo(urlInfo!!, info, resolution)
                VideoPlayReport.reportPlayStop(0, player?.getDuration() ?: 0L, player?.getMode() ?: 0)
                val media = MediaItem.Builder()
                    .setUri(info.currentUrl)
                    .setStartPositionMs(player?.getCurrentPosition() ?: 0L)
                    .build()
                play(media)
                VideoPlayReport.reportPlayStart(
                    info.playCount == 0,
                    info.tag,
                    (info.duration * 1000).toLong(),
                    resolution,
                    reportFrom,
                    reportSource,
                    reportTrace
                )
            } else {
                MLog.e(TAG, "onClick error resolution: $resolution")
            }
        }
    }

    /**
     * The small player is full width and 230 dp tall, converted to pixels.
     */
    fun smallLayoutParams(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConvertUtils.dp2px(230.0f)
        )
    }

    fun verticalFullscreenLayoutParams(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Builds the player with the stored choice of whether to use IjkPlayer, then wires its state
     * and size listeners into LiveData.
     */
    fun initPlayer(ctx: Context) {
        player = IjkVideoPlayer.Builder(null)
            .setUseIjkPlayer(MusicPreferences.getInstance().isUseIjkplayer())
            .build()
        player?.addStateListener(object : PlayerListeners.PlayerStateListener {
            override fun onLoadingChanged(isLoading: Boolean) {
                MLog.d(TAG, "onIsLoadingChanged() called with: isLoading = $isLoading")
                super.onLoadingChanged(isLoading)
                // Loading hides the controls and shows buffering; any loading change also clears
                // the network and error views.
                if (isLoading) {
                    playControlVisible.postValue(false)
                }
                networkErrorVisible.postValue(false)
                bufferingVisible.postValue(isLoading)
                errorViewVisible.postValue(false)
            }

            // An error at completion posts completionErrorEvent unless the network is down. With
            // related videos, repeatMode picks between a restart and the next-play prompt; with
            // none, playback is paused.
            override fun onCompletion() {
                MLog.d(TAG, "onPlayCompletion")
                ClickExpoReport(6000095, 1).report()
                if (player?.getLastError() != null) {
                    MLog.d(TAG, "onPlayCompletion error happened")
                    if (!isNetworkUnavailable()) {
                        completionErrorEvent.postValue(true)
                    }
                } else if (!relativeVideos.value.isNullOrEmpty()) {
                    if (repeatMode.value == false) {
                        MLog.d(TAG, "onPlayCompletion show next play view")
                        nextPlayVisible.postValue(true)
                    } else {
                        MLog.d(TAG, "onPlayCompletion restart")
                        nextPlayVisible.postValue(false)
                        player?.restart()
                    }
                } else {
                    MLog.d(TAG, "onPlayCompletion: next video is null")
                    pause()
                }
            }

            // Skipped while the network is down, which leaves the error display to
            // refreshMvOnReconnect. Otherwise it shows the error views and reports a stop with
            // code -1.
            override fun onPlayerError(error: PlaybackException?) {
                MLog.e(TAG, "onPlayerError: $error")
                if (!isNetworkUnavailable()) {
                    networkErrorVisible.postValue(true)
                    errorViewVisible.postValue(true)
                    playControlVisible.postValue(false)
                    playErrorVisible.postValue(true)
                    VideoPlayReport.reportPlayStop(
                        -1,
                        player?.getDuration() ?: 0L,
                        player?.getMode() ?: 0
                    )
                }
            }

            // The icons change only while the control bar is shown and the player is not loading.
            override fun onIsPlayingChanged(isPlay: Boolean) {
                MLog.d(TAG, "onIsPlayingChanged() called with: isPlay = $isPlay")
                playingState.postValue(isPlay)
                if (isPlay) {
                    bufferingVisible.postValue(false)
                }
                if (playControlVisible.value == true) {
                    if (player?.isLoading3() == false) {
                        if (isPlay) {
                            playIconVisible.postValue(false)
                            pauseIconVisible.postValue(true)
                        } else {
                            playIconVisible.postValue(true)
                            pauseIconVisible.postValue(false)
                        }
                    }
                }
            }
        })
        player?.addVideoListener(object : PlayerListeners.VideoListener {
            override fun onVideoSizeChanged(width: Int, height: Int) {
                MLog.d(TAG, "onVideoSizeChanged() called with: width = $width, height = $height")
                // A square video, where width equals height, counts as vertical.
                if (width > height) {
                    verticalVideo.postValue(false)
                } else {
                    verticalVideo.postValue(true)
                }
            }
        })
    }

    /**
     * Called from play, whose callers set mvInfo first. The callback is set on the shared use case
     * before it is invoked.
     */
    fun insertRecentMV() {
        MLog.d(TAG, "insertRecentMV")
        val insertRecentMV = UseCaseProvider.insertRecentMV
        insertRecentMV.callback = (object : InsertRecentMV.Callback {
            override fun onSuccess() {
                MLog.d(TAG, "insertRecentMV success")
            }

            override fun onError(error: Throwable) {
                MLog.e(TAG, "insertRecentMV error", error)
            }
        })
        insertRecentMV.invoke(InsertRecentMV.Param(mvInfo!!))
    }

    fun pause() {
        MLog.d(TAG, "pause")
        player?.pause()
        VideoPlayReport.reportPlayPause()
    }

    /**
     * Pauses the music player so that it does not play along with the video.
     */
    fun pauseMusicPlay() {
        MLog.d(TAG, "pauseMusicPlay")
        try {
            MusicPlayerHelper.getInstance().pause()
        } catch (ex: Exception) {
        }
        pauseRelativeSongs()
    }

    /**
     * Stops any current media and prepares the player before playing the new item. On a network
     * other than Wi-Fi without stored consent, the media stays loaded but does not start,
     * buffering is hidden, and the no-Wi-Fi tip waits for onAllowPlayClickListener.
     */
    fun play(mediaItem: MediaItem) {
        MLog.d(TAG, "play() called with: mediaItem = $mediaItem")
        pauseMusicPlay()
        player?.stop()
        player?.prepare()
        player?.play(mediaItem)
        insertRecentMV()
        if (!NetworkUtils.isWifiConnected(true)) {
            MLog.d(TAG, "play listener for wifi")
            if (!MusicPreferences.getInstance().canUseMobileNetworkVideo()) {
                player?.setPlayWhenReady(false)
                bufferingVisible.postValue(false)
                noWifiTipVisible.postValue(true)
                ClickExpoReport(6000076, 1).report()
                return
            }
        }
        player?.setPlayWhenReady(true)
    }

    /**
     * True when networkConnected is false, or when it is true with a recorded break not yet
     * refreshed. A null networkConnected counts as available.
     */
    fun isNetworkUnavailable(): Boolean {
        if (networkConnected.value != false) {
            if (networkConnected.value != true || networkBroken.value != true) {
                return false
            }
        }
        return true
    }

    fun initAdapters() {
        // The adapters are posted rather than set, so this can run off the main thread.
        relativeVideoAdapter.postValue(RelativeVideoAdapter(this))
        relativeSongAdapter.postValue(RelativeSongAdapter(this))
        resolutionAdapter.postValue(ResolutionAdapter(this))
    }

    fun resume() {
        MLog.d(TAG, "resume")
        // Pairs each player resume with a resume report, as pause does with a pause report.
        player?.resume()
        VideoPlayReport.reportPlayResume()
    }

    fun onPause() {}

    fun onResume() {}

    companion object {
        private const val TAG = "VideoPlayerViewModel"
    }
}
