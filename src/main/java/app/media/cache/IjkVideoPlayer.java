/*
 * Wraps an ijkplayer IjkMediaPlayer or an Android media player behind one playback API, and turns
 * play, pause, seek and stop calls into state changes reported to registered listeners. prepare()
 * creates the ijk player and a dedicated handler thread. play() checks the media item, and
 * startPlay() posts its url to that thread, where playUrl sets the data source and calls
 * prepareAsync. Player callbacks (info, prepared, completion, seek, buffering, error, size) update
 * the shared fields loading, buffering, playbackState and durationMs and fan out to the listener
 * lists. A main-thread handler samples bandwidth once a second while buffering and reports an
 * error if nothing clears its 60 s timeout. Call prepare() before play(). stop() in ijk mode and
 * release() tear the thread down, so prepare() must run again afterwards.
 */
package app.media.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager;
import com.tencent.qqmusictv.player.core.PlaybackException;
import com.tencent.qqmusictv.player.video.player.BandWidthHelper;

import app.media.resolution.MediaItem;
import app.media.resolution.PlayerListeners;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import runtime.VoidResult;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Built through Builder, which fixes the backend choice, audio disabling and the preload threshold
 * before any call is made.
 */
public class IjkVideoPlayer extends BasePlayer {
    /**
     * Current backend player. It is null before prepare() in ijk mode, before the first MSG_PLAY
     * in Android mode, and after releasePlayer or an Android stop.
     */
    public IMediaPlayer player = null;

    /**
     * Thread that runs every player command posted through playerHandler.
     */
    public HandlerThread playerThread = null;

    /**
     * Doubles as the liveness check in PlayerHandler.handleMessage: nulling it makes queued
     * commands drop silently.
     */
    public PlayerHandler playerHandler = null;

    /**
     * Copy-on-write lists let callbacks on the player and main threads iterate while other threads
     * add listeners; each loop sees a snapshot taken when it began.
     */
    public final CopyOnWriteArrayList<PlayerListeners.PlayerStateListener> stateListeners =
            new CopyOnWriteArrayList();

    public final CopyOnWriteArrayList<PlayerListeners.BandwidthListener> bandwidthListeners =
            new CopyOnWriteArrayList();

    public final CopyOnWriteArrayList<PlayerListeners.BufferingListener> bufferingListeners =
            new CopyOnWriteArrayList();

    public final CopyOnWriteArrayList<PlayerListeners.VideoListener> videoListeners =
            new CopyOnWriteArrayList();

    /**
     * Last size reported by onVideoSizeChanged; 0 until the first report.
     */
    public int videoHeight = 0;

    public int videoWidth = 0;

    /**
     * Lead, in seconds, that buffered data must have over playback before preloading is announced.
     * With 15, the gap must exceed 15000 ms.
     */
    public int preloadSeconds = 15;

    /**
     * Latest percent from the buffering-update callback, read by getBufferedDuration.
     */
    public int bufferPercent;

    /**
     * true means one IjkMediaPlayer made in prepare(). false means a fresh Android player made in
     * playUrl for each url.
     */
    public boolean useIjkPlayer = true;

    public boolean audioDisabled = false;

    /**
     * Makes prepare() a no-op after success. releasePlayer clears it so restart can prepare again.
     */
    public boolean prepared;

    /**
     * Set once buffering reaches 95 percent, so the preload events fire at most once per
     * prepare().
     */
    public boolean preloadDone = false;

    /**
     * True between the buffering start and end info events. notifyBandwidth forwards samples only
     * while it is set.
     */
    public boolean buffering = false;

    /**
     * Held by onInfo2 and notifyBandwidth, so a bandwidth sample reads buffering only between
     * whole info events.
     */
    public final Object lock4 = new Object();

    /**
     * Duration in ms cached by getDuration2. 0 means not yet known; startPlay and stopPlayer reset
     * it.
     */
    public long durationMs = 0;

    /**
     * Pushed to listeners by notifyLoadingChanged; set while preparing, buffering or waiting on a
     * seek.
     */
    public boolean loading = false;

    /**
     * Set by info event 6 and cleared by 10100. While set and not paused, the buffering-end event
     * leaves loading true until the seek completes.
     */
    public boolean seekBuffering = false;

    /**
     * Records that the seek started in state 1, so buffering end may clear loading despite the
     * pending seek.
     */
    public boolean seekWhilePaused = false;

    /**
     * Decides, in onPrepared and onSeekComplete, whether playback continues.
     */
    public boolean playWhenReady = true;

    /**
     * One-shot request from pausePlayer to pause once the Android player is prepared.
     */
    public boolean pauseWhenReady = false;

    /**
     * Error most recently handed to listeners by notifyError. prepare() clears it to detect native
     * library load failures.
     */
    public PlaybackException lastError;

    /**
     * Values set in this class: 1 by pausePlayer or when buffering ends while not playing, 2 while
     * starting or buffering, 3 while playing, 4 on completion or failure.
     */
    public int playbackState;

    public static final Object sharedLock = new Object();

    /**
     * Kept so playUrl can attach the surface to a player created after setVideoSurface2 was
     * called.
     */
    public Surface surface2;

    /**
     * Command codes understood by PlayerHandler.
     */
    private static final int MSG_PLAY = 0;
    private static final int MSG_PAUSE = 1;
    private static final int MSG_STOP = 2;
    private static final int MSG_SEEK = 3;
    private static final int MSG_RESUME = 4;
    private static final int MSG_RELEASE = 5;

    /**
     * Codes for mainHandler. They reuse the values of MSG_PAUSE and MSG_STOP but go to a different
     * Handler, so the two sets never mix.
     */
    private static final int MSG_LOADING_FINISHED = 1;
    private static final int MSG_LOADING_TIMEOUT = 2;

    /**
     * Runs commands on playerThread. Locking the outer instance serializes them with this player's
     * synchronized methods.
     */
    public class PlayerHandler extends Handler {
        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (IjkVideoPlayer.this) {
                // Messages left on a handler that was quit or replaced are dropped.
                if (playerHandler != this) {
                    return;
                }
                switch (msg.what) {
                    // Returns at once: releasePlayer has quit the thread and nulled the handler,
                    // so nothing further should run here.
                    case MSG_RELEASE:
                        releasePlayer();
                        return;
                    case MSG_PLAY:
                        // obj is the url string posted by startPlay.
                        String url = (String) (msg.obj);
                        playUrl(url);
                        break;
                    case MSG_PAUSE:
                        pausePlayer();
                        break;
                    case MSG_SEEK:
                        // obj is the clamped position, boxed by seekTo3.
                        Long position = (Long) msg.obj;
                        seekPlayer(position);
                        break;
                    case MSG_RESUME:
                        startPlayer();
                        break;
                    case MSG_STOP:
                        stopPlayer();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs on the main looper, so bandwidth sampling and the loading timeout do not wait behind
     * player commands.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOADING_FINISHED:
                    {
                        // Samples bandwidth once a second while buffering
                        BandWidthHelper.INSTANCE.setCallback(new StatsInvoker(this::onBandwidth));
                        // Re-posting itself keeps the loop going until the buffering-end event,
                        // stop() or stopPlayer removes MSG_LOADING_FINISHED.
                        mainHandler.sendEmptyMessageDelayed(MSG_LOADING_FINISHED, 1000L);
                        break;
                    }
                case MSG_LOADING_TIMEOUT:
                    {
                        // Posted 60 s after buffering starts. Getting here means no buffering end,
                        // no prepared callback and no stop cancelled it in that time.
                        PlayerLogger.logInfo("QQVideoPlayer", "MSG_LOADING_TIMEOUT");
                        lastError = PlaybackException.createWithMessage("create out of time");
                        notifyError();
                        break;
                    }
            }
        }

        // Reached through the callback installed above. Listeners hear a sample only while
        // buffering is true, so samples after the buffering-end event are dropped. It returns null
        // as the VoidResult.
        private VoidResult notifyBandwidth(Integer time, Long bytes, Integer bestResolution) {
            synchronized (lock4) {
                PlayerLogger.logInfo("QQVideoPlayer", "[startBandWidthSample invoke]: time:" + time + " , bytes:" + bytes + ", bestResolution:" + bestResolution);
                if (buffering) {
                    Iterator iterator = bandwidthListeners.iterator();

                    while (iterator.hasNext()) {
                        PlayerListeners.BandwidthListener bandwidthListener = (PlayerListeners.BandwidthListener) iterator.next();
                        bandwidthListener.onBandwidthSample(time, bytes, bestResolution);
                    }
                }

                return null;
            }
        }

        // Target of the method reference in handleMessage. this is the anonymous handler, not the
        // outer player.
        public VoidResult onBandwidth(Integer time, Long bytes, Integer bestResolution) {
            return this.notifyBandwidth(time, bytes, bestResolution);
        }
    };

    /**
     * Creates the thread and handler only when none exists. HandlerThread.getLooper blocks until
     * the new thread has a looper, so the handler is usable on return.
     */
    public final synchronized void startHandlerThread() {
        if (this.playerHandler == null) {
            this.playerThread = new HandlerThread("QQVideoPlayer");
            this.playerThread.start();
            Looper looper = this.playerThread.getLooper();
            this.playerHandler = new PlayerHandler(looper);
        }
    }

    /**
     * Nulling playerHandler makes handleMessage drop any queued commands. quitSafely on newer SDK
     * levels finishes messages already due; quit discards them. playerThread keeps its reference.
     */
    public final synchronized void quitHandlerThread() {
        MLog.d("QQVideoPlayer", "stopPlayerHandlerThread");

        try {
            if (Build.VERSION.SDK_INT > 18) {
                if (this.playerThread != null) {
                    this.playerThread.quitSafely();
                }
            } else if (this.playerThread != null) {
                this.playerThread.quit();
            }

            this.playerHandler = null;
        } catch (Throwable e) {
            MLog.e("QQVideoPlayer", e);
        }

    }

    /**
     * Handles MSG_PAUSE. Listeners hear state 1 and not-playing before the player is touched, so
     * they see the pause even when the player call is deferred or fails.
     */
    public final void pausePlayer() {
        this.focusLossPaused = false;

        this.playbackState = 1;

        Iterator iterator = this.stateListeners.iterator();

        while (iterator.hasNext()) {
            PlayerListeners.PlayerStateListener stateListener = (PlayerListeners.PlayerStateListener) iterator.next();
            stateListener.onPlaybackStateChanged(this.playbackState);
            stateListener.onIsPlayingChanged(false);
        }

        if (player != null) {
            try {
                if (player instanceof AndroidMediaPlayer) {
                    // Android media player cannot pause while loading; pause once prepared
                    if (this.loading && !player.isPlaying()) {
                        // onPrepared reads and clears this flag and calls pause() once the player
                        // is ready.
                        pauseWhenReady = true;
                    } else {
                        player.pause();
                    }
                } else {
                    player.pause();
                }
            } catch (Exception e) {
                this.lastError = PlaybackException.createWithMessage("pause player");
                this.notifyError();
            }
        }

    }

    /**
     * Runs directly from stop() or restart(), or on the player thread through MSG_RELEASE. A
     * failed release is only logged, and player is nulled either way.
     */
    public final synchronized void releasePlayer() {

        MLog.d("QQVideoPlayer", "handlerRelease");
        BandWidthHelper.INSTANCE.clearCallback();
        if (this.player != null) {
            try {
                player.release();
            } catch (Throwable e) {
                MLog.e("QQVideoPlayer", "release ijkplayer", e);
            }
        }

        this.player = null;
        this.prepared = false;
        this.quitHandlerThread();
    }

    /**
     * Handles MSG_RESUME. resume() has already announced state 3, and a failed start is only
     * logged.
     */
    public final void startPlayer() {
        if (this.player != null) {
            try {
                player.start();
            } catch (Exception e) {
                MLog.e("QQVideoPlayer", "cannot play", e);
            }
        }

    }

    /**
     * Handles MSG_SEEK; the result arrives later through onSeekComplete.
     */
    public final void seekPlayer(Long position) {
        if (this.player != null) {
            try {
                player.seekTo(position);
            } catch (Exception e) {
                MLog.e("QQVideoPlayer", "cannot play", e);
            }
        }

    }

    /**
     * Handles MSG_PLAY on the player thread. Ijk mode reuses the player from prepare(); Android
     * mode builds a new AndroidMediaPlayer per url and binds every callback to it. It then
     * attaches surface2, sets the url and starts prepareAsync, which reports back through
     * onPrepared or onError.
     */
    public final void playUrl(String url) {


        MLog.d("QQVideoPlayer", "play url: " + url);

        if (!useIjkPlayer) {
            MLog.d("QQVideoPlayer", "handler start create android media player");

            AndroidMediaPlayer androidPlayer;
            try {
                androidPlayer = new AndroidMediaPlayer();
            } catch (Exception e) {
                PlayerLogger.logThrowable("QQVideoPlayer", e);
                this.lastError = PlaybackException.createWithCause("create android media player failed", e);
                this.notifyError();
                return;
            }

            player = androidPlayer;
            if (player != null) {
                this.bindPlayerListeners();
            }
        }

        MLog.i("QQVideoPlayer", "prepare create android media player succeed");

        try {
            // A null surface is only logged. setSurface still receives null, and the source is
            // still set.
            if (surface2 == null) {
                MLog.e("QQVideoPlayer", "surface is null");
            }

            player.setSurface(surface2);
            player.setDataSource(url);
        } catch (Exception e) {
            MLog.e("QQVideoPlayer", "ijkplayer setDataSource failed", e);
            e.printStackTrace();
            this.lastError = PlaybackException.createWithMessage("cannot io this play url: " + url);
            this.notifyError();
            this.playbackState = 4;
            Iterator iterator = this.stateListeners.iterator();

            while (iterator.hasNext()) {
                PlayerListeners.PlayerStateListener stateListener = (PlayerListeners.PlayerStateListener) iterator.next();
                stateListener.onPlaybackStateChanged(this.playbackState);
            }

            return;
        }

        if (player != null) {
            try {
                // Failures here are only logged, with no state change in this method.
                player.prepareAsync();
            } catch (Exception e) {
                MLog.e("QQVideoPlayer", "prepareAsync failed", e);
            }
        }

        MLog.i("QQVideoPlayer", "prepareAsync succeed");
    }

    /**
     * Handles MSG_STOP, which stop() posts only in Android mode. It drops the wake lock and audio
     * focus before touching the player.
     */
    public final void stopPlayer() {
        MLog.d("QQVideoPlayer", "handlerStop");
        this.mode = 0;
        VideoPlayerUtil.releaseWakeLock();
        this.abandonAudioFocus();

        if (this.player != null) {
            try {
                // The Android player is released and nulled, so the next playUrl makes a new one.
                // The ijk player is only reset, and kept for reuse.
                if (player instanceof AndroidMediaPlayer) {
                    MLog.i("QQVideoPlayer", "handler stop on AndroidMediaPlayer, release");
                    player.stop();
                    player.reset();
                    player.release();
                    this.player = null;
                } else {
                    player.stop();
                    player.reset();
                }
            } catch (Throwable e) {
                MLog.e("QQVideoPlayer", "handlerStop failed", e);
                this.lastError = PlaybackException.createWithMessage("stop player");
                this.notifyError();
            }

            // Ends the bandwidth loop and the loading timeout (mainHandler codes 1 and 2).
            this.mainHandler.removeMessages(1);
            this.mainHandler.removeMessages(2);
        }

        // Cleared so getDuration2 asks the player again for the next item.
        this.durationMs = 0L;
    }

    /**
     * Loader handed to IjkMediaPlayer for the native libraries it loads. A failure sets lastError
     * and notifies listeners, then returns false; prepare() checks lastError afterwards and skips
     * setup.
     */
    private boolean loadLibrary(String name) throws UnsatisfiedLinkError, SecurityException {
        try {
            PlayerLogger.logError("QQVideoPlayer", "sLocalLibLoader = " + name);
            SoLibraryManager.loadAndDownloadLibrary(name);
            PlayerLogger.logError("QQVideoPlayer", "sLocalLibLoader finish = " + name);
            return true;
        } catch (Throwable e) {
            PlayerLogger.logThrowable("QQVideoPlayer", e);
            this.lastError = PlaybackException.createWithCause("load ijkplayer so failed ", e);
            this.notifyError();
            return false;
        }
    }

    /**
     * Info callback. Under lock4 it maps the event code to a buffering state (2 unless a case sets
     * another), updates flags and playback state, then passes that state to every buffering
     * listener. It returns true for every code.
     */
    private boolean onInfo2(IMediaPlayer iMediaPlayer, int what, int extra) {
        MLog.d("QQVideoPlayer", "onInfo() called with: iMediaPlayer = [" + iMediaPlayer + "], what = [" + what + "], extra = [" + extra + "]");
        synchronized (this.lock4) {
            int state = 2;
            Iterator iterator;
            switch (what) {

                default:
                    state = 2;
                    break;
                // Event 6 opens a seek buffer. Noting a paused state lets the later buffering end
                // clear loading even though the seek is pending.
                case 6:
                    state = 2;
                    this.seekBuffering = true;
                    if (this.playbackState == 1) {
                        MLog.d("QQVideoPlayer", "pause before seek");
                        this.seekWhilePaused = true;
                    }
                    break;
                // Event 10100 ends the seek: the flags clear and loading stops. A player in state
                // 1 stays there; otherwise it reports state 3 and playing.
                case 10100:
                    this.seekBuffering = false;
                    this.seekWhilePaused = false;
                    this.loading = false;
                    notifyLoadingChanged();
                    if (playbackState == 1) {
                        MLog.d("QQVideoPlayer", "onSeekComplete STATE_IDLE");
                    } else {
                        this.playbackState = 3;
                        this.notifyStateChanged();
                        iterator = this.stateListeners.iterator();

                        while (iterator.hasNext()) {
                            PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
                            listener.onIsPlayingChanged(true);
                        }
                    }
                    break;
                // Event 701 begins buffering. Loading and buffering turn on, the inherited mode
                // counter goes up, bandwidth sampling starts, and a fresh 60 s timeout replaces
                // any earlier one. Buffering listeners get state 1.
                case 701:
                    this.buffering = true;
                    this.loading = true;
                    this.mode++;
                    this.notifyLoadingChanged();
                    this.playbackState = 2;
                    this.notifyStateChanged();
                    this.mainHandler.sendEmptyMessage(MSG_LOADING_FINISHED);
                    this.mainHandler.removeMessages(MSG_LOADING_TIMEOUT);
                    this.mainHandler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, 60000L);
                    this.playbackState = 2;
                    iterator = this.stateListeners.iterator();

                    while (iterator.hasNext()) {
                        PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
                        listener.onIsPlayingChanged(false);
                    }

                    state = 1;
                    break;
                // Event 702 ends buffering. The player's own isPlaying picks state 3 or 1, then
                // sampling and the timeout are cancelled. Example: a seek begun while playing
                // (seekBuffering true, seekWhilePaused false) keeps loading true until event
                // 10100.
                case 702:
                    this.buffering = false;
                    if (!this.seekBuffering || this.seekWhilePaused) {
                        MLog.d("QQVideoPlayer", "loading finish: isSeekBuffering: " + seekBuffering + " isSeekOnPausing: " + seekWhilePaused);
                        this.loading = false;
                        this.notifyLoadingChanged();
                    }

                    if (this.player != null && (player.isPlaying())) {
                        this.playbackState = 3;
                        iterator = this.stateListeners.iterator();

                        while (iterator.hasNext()) {
                            PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
                            listener.onIsPlayingChanged(true);
                        }
                    } else {
                        this.playbackState = 1;
                        iterator = this.stateListeners.iterator();

                        while (iterator.hasNext()) {
                            PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
                            listener.onIsPlayingChanged(false);
                        }
                    }
                    this.notifyStateChanged();

                    BandWidthHelper.INSTANCE.clearCallback();
                    this.mainHandler.removeMessages(MSG_LOADING_FINISHED);
                    this.mainHandler.removeMessages(MSG_LOADING_TIMEOUT);

                    state = 2;
                    break;
                // Events 704, 705 and 910 only change the state passed on, to 5, 6 and 7. Event
                // 910 also tells the video listeners.
                case 704:
                    state = 5;
                    break;
                case 705:
                    state = 6;
                    break;
                case 910:
                    state = 7;
                    iterator = this.videoListeners.iterator();

                    while (iterator.hasNext()) {
                        PlayerListeners.VideoListener videoListener = (PlayerListeners.VideoListener) iterator.next();
                        videoListener.onVideoInfoEvent();
                    }
            }

            iterator = this.bufferingListeners.iterator();
            while (iterator.hasNext()) {
                PlayerListeners.BufferingListener bufferListener = (PlayerListeners.BufferingListener) iterator.next();
                bufferListener.onBufferingEvent(state);
            }
            return true;
        }
    }

    /**
     * Completion callback. State 4 is always announced, but onCompletion depends on the backend.
     * With ijk it fires only within 1000 ms of the end: duration 200000 and position 199500 give
     * 500 and fire, while position 150000 does not. The Android backend fires it without a check.
     */
    private void onCompletion(IMediaPlayer iMediaPlayer) {

        MLog.d("QQVideoPlayer", "onCompletion");
        this.playbackState = 4;
        this.notifyStateChanged();
        long duration = 0;
        long position = 0;
        if (player != null) {
            position = player.getCurrentPosition();
            duration = player.getDuration();
        }
        MLog.d("QQVideoPlayer", "duration: " + duration + ", currentPosition: " + position);

        if (useIjkPlayer) {
            if (duration - position < 1000) {
                Iterator iterator = stateListeners.iterator();
                while (iterator.hasNext()) {
                    PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
                    listener.onCompletion();
                }
            }
        } else {
            Iterator iterator = stateListeners.iterator();
            while (iterator.hasNext()) {
                PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
                listener.onCompletion();
            }
        }
    }

    /**
     * Stores what in the inherited type field and extra, as text, in dataSource. It builds an
     * error named what_extra (what 1 and extra 2 give 1_2) and returns false, so the error counts
     * as not handled.
     */
    private boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        PlayerLogger.logError("QQVideoPlayer", "onError, what:" + what + ", extra:" + extra);
        type = what;
        dataSource = ("" + extra);
        this.lastError = PlaybackException.createWithMessage(what + "_" + extra);
        this.notifyError();
        return false;
    }

    /**
     * Prepared callback. It reports the time since prepare() set startTime and cancels the loading
     * timeout. It starts the Android player by hand, then either announces playing or pauses,
     * clears loading, and seeks to a saved resume position above 0.
     */
    private void onPrepared(IMediaPlayer iMediaPlayer) {
        MLog.d("QQVideoPlayer", "onPrepared");
        this.endTime = System.currentTimeMillis();
        this.mainHandler.removeMessages(MSG_LOADING_TIMEOUT);
        long totalTime = endTime - startTime;
        PlayTimeStatistics.notifyStartPlay();
        PlayTimeStatistics.reportPlayTime(totalTime);
        PlayerLogger.logInfo("QQVideoPlayer", "[MvPlayTimeStatistics] total time = " + totalTime);
        try {
            // Only the Android backend is started here; this method does not start an ijk player.
            if (player != null && player instanceof AndroidMediaPlayer) {
                MLog.d("QQVideoPlayer", "onPrepared, android media player need start manual");
                player.start();
            }
        } catch (Exception e) {
            MLog.e("QQVideoPlayer", e);
        }
        MLog.d("QQVideoPlayer", "onPrepared, isPlayWhenReady = " + playWhenReady + ", needPauseWhenRead = " + pauseWhenReady);
        if (playWhenReady && !pauseWhenReady) {
            MLog.d("QQVideoPlayer", "onPrepared, play when ready");
            playbackState = 3;
            notifyStateChanged();
            Iterator iterator = stateListeners.iterator();

            while (iterator.hasNext()) {
                PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
                listener.onIsPlayingChanged(true);
            }
        } else {
            MLog.d("QQVideoPlayer", "onPrepared, pause when ready");
            // pause() only posts MSG_PAUSE, so the actual pause happens later on the player
            // thread. The one-shot pauseWhenReady flag is cleared right away.
            pause();
            if (pauseWhenReady) {
                pauseWhenReady = false;
            }
        }
        loading = false;
        notifyLoadingChanged();
        // listener is the inherited field holding the current MediaItem, set by play().
        if (listener != null) {
            if (listener.resumeInfo != null) {
                long pos = listener.resumeInfo.position;
                if (pos > 0) {
                    try {
                        if (player != null) {
                            player.seekTo(pos);
                        }
                    } catch (Exception e) {
                        MLog.e("QQVideoPlayer", e);
                    }
                }
            }
        }
    }

    /**
     * After a seek, a stopped player is resumed when playWhenReady is set. A player that is still
     * playing is left alone.
     */
    private void onSeekComplete(IMediaPlayer iMediaPlayer) {
        MLog.d("QQVideoPlayer", "onSeekComplete");
        if (player != null) {
            if (!player.isPlaying()) {
                MLog.d("QQVideoPlayer", "onSeekComplete STATE_IDLE");

                if (playWhenReady) {
                    MLog.d("QQVideoPlayer", "onSeekComplete resume");
                    this.resume();
                }
            }
        }
    }

    /**
     * Stores the new size and forwards width and height; the sample aspect values are only logged.
     */
    private void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        MLog.i("QQVideoPlayer", width + "-" + height + "-" + sar_num + "-" + sar_den);

        videoWidth = width;
        videoHeight = height;

        for (PlayerListeners.VideoListener videoListener : videoListeners) {
            videoListener.onVideoSizeChanged(width, height);
        }

    }

    /**
     * Pushes the current loading value, so callers set the field before calling.
     */
    public final void notifyLoadingChanged() {
        Iterator iterator = this.stateListeners.iterator();
        while (iterator.hasNext()) {
            PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
            listener.onLoadingChanged(loading);
        }
    }

    /**
     * Sends the playbackState field as it is now, so assign the state first.
     */
    public final void notifyStateChanged() {
        Iterator iterator = stateListeners.iterator();
        while (iterator.hasNext()) {
            PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
            listener.onPlaybackStateChanged(playbackState);
        }
    }

    /**
     * Hands lastError to every state listener; callers assign it just before.
     */
    public final void notifyError() {
        Iterator iterator = this.stateListeners.iterator();
        while (iterator.hasNext()) {
            PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
            listener.onPlayerError(lastError);
        }
    }

    /**
     * Each bind method attaches one callback and does nothing while player is null, so binding has
     * to follow player creation.
     */
    public final void bindInfoListener() {
        IMediaPlayer.OnInfoListener infoListener = (iMediaPlayer, what, extra) -> onInfo2(iMediaPlayer, what, extra);

        if (player != null) {
            player.setOnInfoListener(infoListener);
        }
    }

    /**
     * Drives preload events. Example with duration 200000 ms and preloadSeconds 15: at 50 percent
     * the buffered end is 100000, and with playback at 80000 the 20000 ms lead exceeds 15000, so
     * event 4 goes out once. Reaching 95 percent while the lead is within the threshold sets
     * preloadDone, and sends event 3 only if event 4 never went out.
     */
    public final void bindBufferingListener() {
        MLog.d("QQVideoPlayer", "setOnBufferingUpdateListener");
        IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
            // Belongs to this listener instance, so binding a new listener starts it at false
            // again.
            public boolean preloadStarted = false;

            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                bufferPercent = percent;
                // getCurrentPosition gives 0 outside states 2 and 3, which makes the lead look as
                // large as the buffered end.
                long mBufferUpdateDuration = getDuration2() * percent / 100L;

                if (mBufferUpdateDuration - getCurrentPosition() > preloadSeconds * 1000 && !preloadDone) {
                    if (!preloadStarted) {
                        preloadStarted = true;
                        PlayerLogger.logError("QQVideoPlayer", "start to preload, curPlayPos: " + getCurrentPosition() + ", curBufferPos: " + mBufferUpdateDuration);
                        Iterator iterator = bufferingListeners.iterator();

                        while (iterator.hasNext()) {
                            PlayerListeners.BufferingListener listener = (PlayerListeners.BufferingListener) iterator.next();
                            listener.onBufferingEvent(4);
                        }
                    }
                } else if (bufferPercent >= 95 && !preloadDone) {
                    preloadDone = true;

                    if (!preloadStarted) {
                        preloadStarted = true;

                        Iterator iterator = bufferingListeners.iterator();

                        while (iterator.hasNext()) {
                            PlayerListeners.BufferingListener listener = (PlayerListeners.BufferingListener) iterator.next();
                            listener.onBufferingEvent(3);
                        }
                    }
                }
            }
        };
        if (player != null) {
            player.setOnBufferingUpdateListener(bufferingListener);
        }

    }

    public final void bindCompletionListener() {
        IMediaPlayer.OnCompletionListener completionListener = (iMediaPlayer) -> {
            onCompletion(iMediaPlayer);
        };

        if (this.player != null) {
            player.setOnCompletionListener(completionListener);
        }

    }

    public final void bindErrorListener() {
        IMediaPlayer.OnErrorListener errorListener = (iMediaPlayer, what, extra) -> {
            return onError(iMediaPlayer, what, extra);
        };
        if (this.player != null) {
            player.setOnErrorListener(errorListener);
        }

    }

    public final void bindPreparedListener() {
        IMediaPlayer.OnPreparedListener preparedListener = (iMediaPlayer) -> {
            onPrepared(iMediaPlayer);
        };
        if (this.player != null) {
            player.setOnPreparedListener(preparedListener);
        }

    }

    public final void bindSeekCompleteListener() {
        IMediaPlayer.OnSeekCompleteListener seekCompleteListener = (iMediaPlayer) -> {
            onSeekComplete(iMediaPlayer);
        };
        if (this.player != null) {
            player.setOnSeekCompleteListener(seekCompleteListener);
        }

    }

    public final void bindVideoSizeListener() {
        IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = (iMediaPlayer, width, height, sar_num, sar_den) -> {
            onVideoSizeChanged(iMediaPlayer, width, height, sar_num, sar_den);
        };
        if (this.player != null) {
            player.setOnVideoSizeChangedListener(videoSizeChangedListener);
        }

    }

    /**
     * Reads the player only in states 2 and 3; otherwise returns 0.
     */
    public long getCurrentPosition() {
        long currentPosition = 0;

        if (this.player != null && (getPlaybackState() == 2 || getPlaybackState() == 3)) {
            currentPosition = player.getCurrentPosition();
        }
        return currentPosition;
    }

    /**
     * Estimate from the last percent: duration 200000 at 40 percent gives 80000. It is 0 until the
     * duration is known.
     */
    public long getBufferedDuration() {
        return getDuration2() * bufferPercent / 100L;
    }

    /**
     * Caches the first non-zero duration. IjkMediaPlayer is asked at any time; the Android player
     * only while playing, so before that this returns 0.
     */
    public long getDuration2() {
        if (this.durationMs == 0L && player != null) {
            if (player instanceof IjkMediaPlayer) {
                durationMs = player.getDuration();
            } else if (player.isPlaying()) {
                durationMs = player.getDuration();
            }
        }

        return this.durationMs;
    }

    /**
     * Attaches all seven callbacks to the current player. It runs right after a player is created:
     * in prepare() for ijk, in playUrl for Android.
     */
    public final void bindPlayerListeners() {
        this.bindBufferingListener();
        this.bindCompletionListener();
        this.bindErrorListener();
        this.bindPreparedListener();
        this.bindSeekCompleteListener();
        this.bindVideoSizeListener();
        this.bindInfoListener();
    }

    /**
     * Starts the logger's playback record with the media id, or with the text null when the item
     * is missing.
     */
    public final void logMediaItem(MediaItem mediaItem) {
        String mediaId;
        if (mediaItem != null) {
            mediaId = mediaItem.mediaId;
            PlayerLogger.startPlayback(mediaId);
        } else {
            PlayerLogger.startPlayback("null");
        }
    }

    /**
     * Resets the counters and tells listeners state 2, then posts the url to the player thread.
     * Without a handler the url is not posted and nothing more is reported. A missing ijk player
     * or a missing uri ends in an error and state 4.
     */
    public final void startPlay(MediaItem mediaItem) {
        MLog.d("QQVideoPlayer", "startPlay");
        this.mode = 0;
        this.durationMs = 0L;
        if (mediaItem != null) {
            MediaItem.MediaSource mediaSource = mediaItem.mediaSource;
            // For a source whose resolution is fhd, sets decode mode 1 on the ijk player before
            // the url is posted.
            if (mediaSource != null && "fhd".equals(mediaSource.resolution)) {
                PlayerLogger.logDebug("QQVideoPlayer", "Change to hard decode for fhd");
                if (this.useIjkPlayer) {
                    if (this.player != null) {
                        ((IjkMediaPlayer) player).setVideoDecodeMode(1);
                    }
                }
            }
        }

        this.playbackState = 2;
        Iterator iterator = this.stateListeners.iterator();

        while (iterator.hasNext()) {
            PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
            listener.onPlaybackStateChanged(2);
        }

        if (this.player == null && this.useIjkPlayer) {
            this.lastError = PlaybackException.createWithMessage("ijkplayer is null");
            this.notifyError();
            this.playbackState = 4;
            iterator = this.stateListeners.iterator();

            while (iterator.hasNext()) {
                PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
                listener.onPlaybackStateChanged(4);
            }
            return;
        }

        if (mediaItem != null) {
            MediaItem.MediaSource mediaSource = mediaItem.mediaSource;
            if (mediaSource != null) {
                Uri uri = mediaSource.uri;
                if (uri != null) {
                    if (playerHandler != null) {
                        Message message = Message.obtain(playerHandler, MSG_PLAY, uri.toString());
                        playerHandler.sendMessage(message);
                    }
                    return;
                }
            }
        }

        this.lastError = PlaybackException.createWithMessage("playback uri is null");
        this.notifyError();
        this.playbackState = 4;
        iterator = this.stateListeners.iterator();

        while (iterator.hasNext()) {
            PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
            listener.onPlaybackStateChanged(4);
        }
    }

    /**
     * Public entry for a new item. It marks loading and state 2 and stores the item in the
     * inherited listener field. It then takes the wake lock and audio focus, logs, and cancels
     * preloads, and checks for a player and a non-empty uri before startPlay. Any failure clears
     * loading and reports an error with state 4.
     */
    public void play(MediaItem mediaItem) {
        MLog.d("QQVideoPlayer", "play");

        this.loading = true;
        this.notifyLoadingChanged();
        this.playbackState = 2;
        this.notifyStateChanged();
        this.listener = mediaItem;
        if (listener != null) {
            MediaItem.MediaSource mediaSource = listener.mediaSource;
            if (mediaSource != null) {
                VideoPlayerUtil.acquireWakeLock();

                this.requestAudioFocus2();
                this.logMediaItem(this.listener);
                VideoPlayerUtil.registerReporter();
                PlayerLogger.logDebug("QQVideoPlayer", "start to play mv " + listener.name + "-" + listener.mediaSource.mvId + ", mCurResolution is " + listener.mediaSource.resolution);
                PlayTimeStatistics.markPlayRequest();
                PlayerLogger.logInfo("QQVideoPlayer", "cancelAllPreloadAsync()");
                VideoPlayerUtil.cancelPreload();

                if (this.player == null && this.useIjkPlayer) {
                    PlayerLogger.logError("QQVideoPlayer", "create player error");
                    this.lastError = PlaybackException.createWithMessage("cannot get player");
                    this.notifyError();
                    this.loading = false;
                    this.notifyLoadingChanged();
                    this.playbackState = 4;
                    this.notifyStateChanged();
                    return;
                }

                if (listener.mediaSource.uri == null || TextUtils.isEmpty(listener.mediaSource.uri.toString())) {
                    this.lastError = PlaybackException.createWithMessage("no uri to play");
                    this.notifyError();
                    this.loading = false;
                    this.notifyLoadingChanged();
                    this.playbackState = 4;
                    this.notifyStateChanged();
                    return;
                }

                PlayerLogger.logInfo("QQVideoPlayer", "start to play pure url video");
                this.startPlay(this.listener);
                return;
            }
        }

        // Reached when the item or its media source is null.
        MLog.e("QQVideoPlayer", "play failed since mediaItem is null");
        this.lastError = PlaybackException.createWithMessage("cannot play empty media item");
        this.notifyError();
        this.loading = false;
        this.notifyLoadingChanged();
        this.playbackState = 4;
        this.notifyStateChanged();
    }

    /**
     * Builds the backend once. Ijk mode loads a common library, creates IjkMediaPlayer with
     * loadLibrary as its loader, then applies options and binds callbacks; Android mode only
     * starts the handler thread. A creation exception returns before the thread starts and before
     * prepared is set, so a later call tries again.
     */
    public void prepare() {
        MLog.d("QQVideoPlayer", "prepare");
        if (this.prepared) {
            MLog.d("QQVideoPlayer", "prepare already");
            return;
        }

        this.loading = true;
        this.mode = 0;
        this.notifyLoadingChanged();
        this.playbackState = 2;
        this.notifyStateChanged();

        VideoPlayerUtil.initPlayer();
        VideoPlayerUtil.setupIjkLog();
        VideoPlayerUtil.registerReporter();
        VideoPlayerUtil.releaseBandWidth();

        if (this.useIjkPlayer) {
            MLog.d("QQVideoPlayer", "prepare create ijkplayer");
            this.lastError = null;
            IjkMediaPlayer ijkMediaPlayer;
            try {
                SoLibraryManager.loadAndDownloadLibrary("audio_common");
                ijkMediaPlayer = new IjkMediaPlayer((libraryName) -> {
                    return loadLibrary(libraryName);
                });
                this.player = ijkMediaPlayer;
            } catch (Throwable e) {
                PlayerLogger.logThrowable("QQVideoPlayer", e);
                this.lastError = PlaybackException.createWithCause("create ijkplayer failed", e);
                this.notifyError();
                return;
            }
            MLog.i("QQVideoPlayer", "prepare create ijkplayer succeed");
            // A lastError from loadLibrary during creation skips options and listener binding,
            // yet prepared still becomes true.
            if (this.lastError == null && this.player != null) {
                if (this.audioDisabled) {
                    PlayerLogger.logDebug("QQVideoPlayer", "setAudioDisable");
                    this.player.setAudioDisable();
                }

                ijkMediaPlayer.setScreenOnWhilePlaying(true);
                ijkMediaPlayer.setOption(4, "framedrop", 10L);
                ijkMediaPlayer.setOption(4, "open_probe_fps", 0L);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L);
                ijkMediaPlayer.setPreReadingBuffer(150L);
                ijkMediaPlayer.setMinimumFrameDelay(100);
                ijkMediaPlayer.setMinimumPlayDelay(100);
                // Callbacks are bound before playUrl sets a source, so prepared and info events
                // reach this object.
                this.bindPlayerListeners();
                ijkMediaPlayer.setVideoDecodeMode(1);

                // Pairs with endTime in onPrepared to give the reported start-up time.
                this.startTime = System.currentTimeMillis();
                PlayerLogger.logInfo("QQVideoPlayer", "createPlayer() mStartBufferTime.");
                this.preloadDone = false;
            }
        }

        // Needed in both modes, because play requests travel through this handler.
        this.startHandlerThread();

        this.loading = false;
        this.notifyLoadingChanged();
        this.prepared = true;
    }

    /**
     * Posts MSG_RELEASE, so the release runs after commands already queued. It does nothing when
     * no handler thread is running.
     */
    public void release() {

        MLog.d("QQVideoPlayer", "release");
        this.mode = 0;

        if (playerHandler != null) {
            Message message = Message.obtain(playerHandler, MSG_RELEASE);
            playerHandler.sendMessage(message);
        }
    }

    /**
     * Ijk mode releases and rebuilds the player on this thread before play(). Android mode queues
     * MSG_STOP ahead of the MSG_PLAY that play() sends, so the old player stops first. play()
     * reuses the item stored by the last play().
     */
    public void restart() {

        MLog.d("QQVideoPlayer", "restart");
        if (this.useIjkPlayer) {
            MLog.d("QQVideoPlayer", "restart ijkplayer");
            this.releasePlayer();
            this.prepare();
        } else {
            this.stop();
        }

        play(listener);
    }

    @Override
    public void pause() {
        MLog.d("QQVideoPlayer", "pause");
        if (playerHandler != null) {
            Message message = Message.obtain(playerHandler, MSG_PAUSE);
            playerHandler.sendMessage(message);
        }
    }

    /**
     * Announces state 3 and playing at once, then queues MSG_RESUME, so listeners see playing
     * before the player actually starts.
     */
    public void resume() {
        MLog.d("QQVideoPlayer", "resume");
        this.playbackState = 3;
        this.notifyStateChanged();
        Iterator iterator = this.stateListeners.iterator();

        while (iterator.hasNext()) {
            PlayerListeners.PlayerStateListener listener = (PlayerListeners.PlayerStateListener) iterator.next();
            listener.onIsPlayingChanged(true);
        }

        if (playerHandler != null) {
            Message message = Message.obtain(playerHandler, MSG_RESUME);
            playerHandler.sendMessage(message);
        }
    }

    /**
     * Ijk mode tears everything down on the calling thread, including the handler thread, so
     * prepare() must run before the next play. Android mode queues MSG_STOP and keeps the thread.
     */
    public void stop() {
        MLog.d("QQVideoPlayer", "stop");
        if (this.useIjkPlayer) {
            MLog.d("QQVideoPlayer", "stop ijkplayer");
            VideoPlayerUtil.releaseWakeLock();
            this.abandonAudioFocus();
            this.mainHandler.removeMessages(MSG_LOADING_FINISHED);
            this.mainHandler.removeMessages(MSG_LOADING_TIMEOUT);
            this.releasePlayer();
        } else if (playerHandler != null) {
            Message message = Message.obtain(playerHandler, MSG_STOP);
            playerHandler.sendMessage(message);
        }
    }

    /**
     * Read by onPrepared, onSeekComplete and isPlaying.
     */
    public void setPlayWhenReady(boolean ready) {
        this.playWhenReady = ready;
    }

    public boolean getPlayWhenReady() {
        return this.playWhenReady;
    }

    public void seekTo3(long aLong) {
        MLog.d("QQVideoPlayer", "seekTo() called with: positionMs = [" + aLong + "]");
        // Clamp the position to [0, durationMs]
        long position;
        // Clamps against the cached durationMs field once it is known; while it is still 0 the
        // request passes unclamped. Example: with durationMs 120000, 130000 becomes 120000
        // and -5 becomes 0.
        if (aLong < 0) {
            position = 0;
        } else if (durationMs > 0 && aLong >= durationMs) {
            position = durationMs;
        } else {
            position = aLong;
        }

        // Dropped when no handler thread is running.
        if (playerHandler != null) {
            Message message = Message.obtain(playerHandler, MSG_SEEK, position);
            playerHandler.sendMessage(message);
        }
    }

    public boolean isLoading3() {
        MLog.d("QQVideoPlayer", "isLoading() returned: " + loading);
        return this.loading;
    }

    /**
     * Stores the surface for players created later and applies it to the current one; errors are
     * only logged.
     */
    @Override
    public void setVideoSurface2(Surface surface) {
        MLog.d("QQVideoPlayer", "setVideoSurface() called with: surface = [" + surface + "]");
        try {
            this.surface2 = surface;
            if (this.player != null) {
                player.setSurface(surface);
            }

            if (player != null) {
                player.setScreenOnWhilePlaying(true);
            }
        } catch (Exception e) {
            MLog.e("QQVideoPlayer", e);
        }
    }

    @Override
    public void addStateListener(PlayerListeners.PlayerStateListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void addVideoListener(PlayerListeners.VideoListener listener) {
        videoListeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return this.playbackState;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    public PlaybackException getLastError() {
        return lastError;
    }

    /**
     * True only in state 3 with playWhenReady set; the player itself is not consulted.
     */
    @Override
    public boolean isPlaying() {

        boolean isPlaying = false;
        if (playbackState == 3
            && getPlayWhenReady()) {
            isPlaying = true;
        }


        MLog.d("QQVideoPlayer", "isPlaying() returned: " + isPlaying);
        return isPlaying;
    }

    /**
     * Copies the builder settings; no player exists until prepare().
     */
    public IjkVideoPlayer(Builder builder) {
        MLog.d("QQVideoPlayer", "QQVideoPlayer");

        context = Builder.getContext(builder);

        audioDisabled = Builder.isAudioDisabled(builder);

        preloadSeconds = Builder.getPreloadSeconds(builder);

        useIjkPlayer = Builder.isUseIjkPlayer(builder);
    }

    /**
     * Only useIjkPlayer has a setter. audioDisabled and preloadSeconds stay false and 15 unless
     * their public fields are assigned.
     */
    public static final class Builder {
        public final Context context;

        public boolean audioDisabled = false;

        public int preloadSeconds = 15;

        public boolean useIjkPlayer = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUseIjkPlayer(boolean enable) {
            this.useIjkPlayer = enable;
            return this;
        }

        public IjkVideoPlayer build() {
            return new IjkVideoPlayer(this);
        }

        /**
         * Static accessors the player constructor uses to read the builder.
         */
        public static boolean isUseIjkPlayer(IjkVideoPlayer.Builder builder) {
            return builder.useIjkPlayer;
        }

        public static Context getContext(IjkVideoPlayer.Builder builder) {
            return builder.context;
        }

        public static boolean isAudioDisabled(IjkVideoPlayer.Builder builder) {
            return builder.audioDisabled;
        }

        public static int getPreloadSeconds(IjkVideoPlayer.Builder builder) {
            return builder.preloadSeconds;
        }
    }
}
