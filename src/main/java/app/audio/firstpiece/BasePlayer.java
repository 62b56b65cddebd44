/*
 * Wraps one media player for a single song and turns its listener callbacks into events, state
 * changes and saved progress for a PlayerCallback. The constructor asks MediaPlayerFactory for the
 * underlying player and registers playerCallback on it. Subclasses supply decoding, seeking and
 * source details through the abstract methods. A main-looper handler runs two polling loops
 * started by triggerObserver: message 0 saves the position each second, and message 1 checks
 * listening progress every five seconds. The wake and Wi-Fi locks, the exiting flag and the resume
 * flag are static and shared by every instance.
 */
package app.audio.firstpiece;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.tencent.qqmusic.innovation.common.util.ConditionUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.PlayerListenerCallback;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.system.AndroidMediaPlayer;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.media.control.ProgressHelper;
import app.player.factory.MediaPlayerFactory;
import app.log.AppLog;

import java.io.IOException;

public abstract class BasePlayer {
    private static final String TAG = "APlayer";
    /**
     * Created by initLocks and null until then; while null, the acquire and release helpers do
     * nothing.
     */
    public static PowerManager.WakeLock wakeLock;
    public static WifiManager.WifiLock wifiLock;
    /**
     * Static, so only the first start that finds a saved file path tries to resume; onStarted
     * clears it and this class never sets it back to true.
     */
    public static Boolean resumeOnStart = Boolean.TRUE;
    /**
     * Gates savePlayPosition and clearPlayPosition: while false, they write nothing.
     */
    public static boolean exiting = false;
    /**
     * Monitor shared by savePlayPosition and clearPlayPosition, so a save and a clear on the same
     * instance never interleave their preference edits.
     */
    public Object lock = new Object();
    public int playerState = 0;
    public RecentPlayInfo progressObserver = null;
    public BaseMediaPlayer player;
    public final PlayerCallback callback;
    public int playMode = 0;
    /**
     * Set once the five-second play mark has been reported as event 14, so the handler reports it
     * at most once per instance unless setReportedStart resets it.
     */
    public boolean reportedStart = false;
    public Context context;
    public SongInfomation songInfo;
    public int sourceType;
    /**
     * 3 after a software-decoder error and 4 after a hardware-decoder error (see onPlayerError);
     * onCompletion skips onPlaybackCompleted while it is 3.
     */
    public int errorType = 0;
    public String errorMessage = null;
    public String customPath;
    public BasePlayer self = this;
    /**
     * Listener installed on the underlying player; every callback forwards into this instance.
     */
    public PlayerListenerCallback playerCallback = new PlayerListenerCallback() {
        @Override
        public void onSeekComplete(BaseMediaPlayer bmp, int seekPosition) {
            AppLog.warn(TAG, "mPlayerCallBack.onSeekComplete() bmp:" + bmp + ", seekPosition: " + seekPosition);
            // Event 10 carries the position the seek reached as its first argument.
            dispatchEvent(10, seekPosition, 0);
        }

        @Override
        public void onStarted(BaseMediaPlayer bmp) {
            AppLog.warn(TAG, "mPlayerCallBack.startedListener() bmp:" + bmp);
            // Starts the save and progress polling loops as soon as playback begins.
            startObserverFor(BasePlayer.this);
            if (context != null) {
                // Mode 0 is MODE_PRIVATE, so this reads the same preferences file that
                // savePlayPosition writes.
                SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
                String filePath = preferences.getString(prefKeyFilePath, null);
                AppLog.debug(TAG, "lastSongFilePath=" + filePath);
                // The flag is cleared before the path comparison, so a saved path for a different
                // song also uses up the single resume attempt.
                if (filePath != null && resumeOnStart) {
                    resumeOnStart = false;
                    // Seeks only when the saved path equals this song's cache path; a saved time
                    // for any other song is ignored.
                    if (filePath.equals(SongCacheManager
                            .buildCacheFilePath(songInfo, sourceType))) {
                        int seekPos = preferences
                                .getInt(prefKeyPlayTime, 0);

                        if (getSelf(BasePlayer.this) instanceof OnlinePlayer) {
                            // 在线播放时稍等片刻再跳转
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                // An interruption is only logged; the seek below still runs.
                                AppLog.error(TAG, e);
                            }
                        }
                        AppLog.debug(TAG, "seekPos=" + seekPos);
                        seekTo(seekPos);
                    }
                }
            }
            // Event 13 is sent on every start, whether or not a resume seek happened.
            dispatchEvent(13, 0, 0);
        }

        @Override
        public void onStateChanged(BaseMediaPlayer bmp, int operation) {
            // The operation code is stored as the new player state, so listeners only hear it if
            // it differs from the current one.
            setPlayerState(operation);
        }

        @Override
        public void onError(BaseMediaPlayer bmp, int framework_err, int impl_err, int SDKFTErrorType) {
            AppLog.info(TAG, "[onError] bmp = [" + bmp + "], what = [" + framework_err + "], extra = [" + impl_err + "], retCode = [" + SDKFTErrorType + "]");
            dispatchPlayerError(BasePlayer.this, bmp, framework_err, impl_err, SDKFTErrorType);
        }

        @Override
        public void onCompletion(BaseMediaPlayer bmp) {
            // An error from the software decoder (type 3) suppresses the completion handler, but
            // polling still stops and the saved position is still cleared.
            if (errorType != 3) {
                onPlaybackCompleted(bmp);
            }
            // Stops only the once-a-second save loop; a pending message 1 is left in place.
            handler.removeMessages(0);
            // Clearing (effective only while exiting is set) means the next start finds no saved
            // path and does not seek back into a song that finished.
            clearPositionFor(BasePlayer.this);
        }

        @Override
        public void onBufferingUpdate(BaseMediaPlayer bmp, int percent) {
            onBufferingUpdate2(bmp, percent);
        }

        @Override
        public void onPrepared(BaseMediaPlayer bmp) {
            AppLog.warn(TAG, "mPlayerCallBack.preparedListener() bmp:" + bmp);
            try {
                // The result of checkReady is ignored, and any exception from it or from onStarted
                // is logged rather than thrown back into the player.
                checkReady();
                // For the platform AndroidMediaPlayer, the start handling (resume seek and event
                // 13) runs here at prepare time, right after checkReady.
                if (player instanceof AndroidMediaPlayer) {
                    onStarted(bmp);
                }
            } catch (Exception e) {
                AppLog.error(TAG, e);
            }
        }
    };
    public static String prefsName = "long_audio";
    public static String prefKeyFilePath = "file_path";
    public static String prefKeyPlayTime = "last_play_time";
    public static String prefKeyDuration = "last_duration";
    /**
     * Bound to the main looper, so both polling loops run on the main thread whichever thread
     * posts the messages.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Reposts itself every second until message 0 is removed; savePlayPosition
                    // itself writes only while exiting is set.
                    savePositionFor(BasePlayer.this);
                    handler.sendEmptyMessageDelayed(0, 1000L);
                    break;
                case 1:
                    //如果已经添加，则不需要轮询
                    if (!getProgressObserverOf(BasePlayer.this).isAdded()) {
                        // Milliseconds rounded up to whole seconds: 4200 ms gives 5.0, which
                        // already counts as the five-second mark below.
                        double curPlayTime = Math.ceil(player.getCurPlayTime() / 1000.0);
                        AppLog.debug(TAG, "curPlayTime = " + curPlayTime);
                        if (!isReportedStartOf(BasePlayer.this) && curPlayTime >= 5.0) {
                            setReportedStart(BasePlayer.this, true);
                            dispatchEvent(14, 0, 0);
                        }

                        // Once eligible, the entry is added and no further message 1 is posted,
                        // which ends this loop.
                        if (getProgressObserverOf(BasePlayer.this).isEligible(curPlayTime)) {
                            getProgressObserverOf(BasePlayer.this).addRecentPlay();
                        } else {
                            handler.sendEmptyMessageDelayed(1, 5000L);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Constructor: 构造函数
     *
     */
    public BasePlayer(Context context, SongInfomation songInfo, int sourceType, String customPath, PlayerCallback callback) {
        this.context = context;
        this.songInfo = songInfo;
        // One observer per song, read by the message 1 loop.
        progressObserver = new RecentPlayInfo(songInfo);
        this.callback = callback;
        this.sourceType = sourceType;
        this.customPath = customPath != null ? customPath : "";
        // getDecodeType is a subclass override called from this constructor, so it runs before the
        // subclass's own fields are initialized. sourceType fills the factory's bitrate-code
        // argument.
        player = MediaPlayerFactory.createPlayer(songInfo, getDecodeType(), playerCallback, sourceType,
                songInfo, context);
        player.setPlayerListenerCallback(playerCallback);
    }

    /**
     * Must run before acquireWakeLock or acquireWifiLock; a failure to create either lock is only
     * logged and leaves that field unchanged.
     */
    public static void initLocks(Context context) {
        try {
            // A partial wake lock keeps the CPU running with the screen off; ON_AFTER_RELEASE
            // resets the user-activity timer when the lock is released.
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    "QQMusic:" + TAG);
        } catch (Exception e) {
            AppLog.info(TAG, "newWakeLock error: " + e.getMessage());
        }
        try {
            // High-performance mode keeps Wi-Fi out of its low-power state while audio streams.
            wifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).createWifiLock(
                    WifiManager.WIFI_MODE_FULL_HIGH_PERF, TAG);
        } catch (Exception e) {
            AppLog.info(TAG, "createWifiLock error: " + e.getMessage());
        }
    }

    public static boolean isExiting() {
        return exiting;
    }

    /**
     * Static helpers that take an instance let the anonymous callback and handler reach this
     * instance's members.
     */
    public static void startObserverFor(BasePlayer object) {
        object.triggerObserver();
    }

    public static BasePlayer getSelf(BasePlayer object) {
        return object.self;
    }

    public static void dispatchPlayerError(BasePlayer object, BaseMediaPlayer mp, int framework_err, int impl_err, int SDKFTErrorType) {
        object.onPlayerError(mp, framework_err, impl_err, SDKFTErrorType);
    }

    public static void releaseWakeLock() {
        try {
            // Releases only a lock that is held; any exception is logged.
            if (null != wakeLock
                    && wakeLock.isHeld()) {
                AppLog.debug(TAG, "WakeLock released");
                wakeLock.release();
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public static void releaseWifiLock() {
        try {
            if (null != wifiLock
                    && wifiLock.isHeld()) {
                AppLog.debug(TAG, "mWifiLock released");
                wifiLock.release();
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public static void savePositionFor(BasePlayer object) {
        object.savePlayPosition();
    }

    public static RecentPlayInfo getProgressObserverOf(BasePlayer object) {
        return object.progressObserver;
    }

    public static boolean isReportedStartOf(BasePlayer object) {
        return object.reportedStart;
    }

    public static boolean setReportedStart(BasePlayer object, boolean start) {
        // Returns the value just assigned.
        return object.reportedStart = start;
    }

    @SuppressLint("NewApi")
    public static void acquireWakeLock() {
        try {
            // Acquires only when not already held, so repeated calls leave one hold on the
            // reference-counted lock and a single releaseWakeLock frees it.
            if (null != wakeLock && !wakeLock.isHeld()) {
                AppLog.debug(TAG, "acquireWakeLock");
                wakeLock.acquire();
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public static void acquireWifiLock() {
        try {
            if (null != wifiLock
                    && !wifiLock.isHeld()) {
                AppLog.debug(TAG, "acquireWifiLock");
                wifiLock.acquire();
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public static void setExiting(boolean exiting) {
        BasePlayer.exiting = exiting;
    }

    public static void clearPositionFor(BasePlayer object) {
        object.clearPlayPosition();
    }

    /**
     * The position is written only if exiting has already been set to true, so setExiting(true)
     * must come first.
     */
    public void handleExit() {
        AppLog.debug(TAG, "handleExit");
        savePlayPosition();
    }

    /**
     * Only an IOException is caught and logged; other exceptions propagate, unlike prepareAsync,
     * which logs any exception.
     */
    public void prepare() {
        try {
            player.prepare();
        } catch (IOException e) {
            AppLog.error(TAG, e);
        }
    }

    public void prepareAsync() {
        try {
            player.prepareAsync();
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public abstract boolean checkReady();

    public boolean isEncryptedSource(String url) {
        return false;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isHardwareDecoder() {
        // Decoder type 1 is treated as hardware; it selects error type 4 and the plain numeric
        // error code.
        return player.getDecoderType() == 1;
    }

    /**
     * Every event passes through here and is dropped when no callback was given.
     */
    public void dispatchEvent(int event, int param1, int param2) {
        if (callback != null) {
            callback.onEvent(event, param1, param2);
        }
    }

    /**
     * 设置播放模式
     *
     * @param newMode 播放模式
     */
    public void setPlayMode(int newMode) {
        int curMode = playMode;
        // Listeners and ProgressHelper hear only real changes; setting the same mode again does
        // nothing.
        if (curMode != newMode) {
            playMode = newMode;
            if (callback != null) {
                callback.onPlayModeChanged(playMode);
            }
            ProgressHelper.getInstance().onPlayStateChange(curMode, playMode);
        }
    }

    public abstract int getPlayerType();

    public abstract long getBufferTime();

    public abstract void onPlayStateChanged(boolean isPlay);

    public void resetState() {

    }

    public void stopObserver() {
        stopObsevor();
    }

    public void setStateIdle() {
        setPlayerState(501);
    }

    /**
     * 如果状态和要设置的一样，就不处理.
     */
    public synchronized void setPlayerState(int state) {
        // Synchronized and change-only: repeating a state neither notifies nor counts.
        // bufferingCount therefore rises once per entry into 101; for example, 4 then 101 then 4
        // then 101 gives 2.
        if (playerState != state) {
            int oldState = playerState;
            playerState = state;
            if (state == 101) {
                bufferingCount++;
            }
            if (callback != null) {
                callback.onStateChanged2(state);
            }
            ProgressHelper.getInstance().onStatusChanged(oldState, playerState);
        }
    }

    public void startObserver() {
        triggerObserver();
    }

    /**
     * Starts playback as startObserver does (the progress observer runs); subclasses also start
     * their platform player.
     */
    public void play() {
        triggerObserver();
    }

    /**
     * Resumes after a pause as startObserver does; subclasses also restart their platform player.
     */
    public void resume() {
        triggerObserver();
    }

    public void setStatePaused() {
        setPlayerState(4);
    }

    public void stopObserverInternal() {
        stopObsevor();
    }

    public void setStateCompleted() {
        setPlayerState(601);
    }

    public abstract boolean isLocalSource();

    public abstract long getBufferPosition();

    public void addAudioListener(IAudioListener listener) {
        player.addAudioListener(listener);
    }

    public void removeAudioListener(IAudioListener listener) {
        player.removeAudioListener(listener);
    }

    public abstract int getDecodeType();

    public abstract long getTotalDuration();

    public abstract void onPlaybackCompleted(BaseMediaPlayer bmp);

    public abstract void onBufferingUpdate2(BaseMediaPlayer bmp, int percent);

    /**
     * Final, so every subclass shares the same error-to-event mapping. It records the error, sends
     * events, then lets the subclass react through onPlayerErrorHandled.
     */
    public final void onPlayerError(BaseMediaPlayer bmp, int framework_err,
            int impl_err, int SDKFTErrorType) {
        AppLog.info(TAG, "OnErrorListener:what = " + framework_err + ",extra =" + impl_err);
        // The error type follows the decoder in use, not the codes themselves.
        String errorCode = buildErrorCode(framework_err, impl_err);
        if (!isHardwareDecoder()) {
            setError(3, errorCode);
        } else {
            setError(4, errorCode);
        }

        // -1004 is split by where the song lives: event 2 with detail -10040 for a local file
        // path, and -10041 otherwise.
        if (impl_err == -1004) {
            if (songInfo != null) {
                if (SongCacheManager.isLocalPath(songInfo.getFilePath())) {
                    dispatchEvent(2, 5, -10040);
                } else {
                    dispatchEvent(2, 5, -10041);
                }
            }
        } else if (impl_err == Integer.MIN_VALUE || impl_err == -1010 || impl_err == -1007
                || impl_err == -110 || impl_err == -4) {
            if (songInfo != null) {
                dispatchEvent(2, 5, impl_err);
            }
        }

        // The framework switch runs as well, so framework -38 or -19 combined with one of the impl
        // codes above sends two events.
        switch (framework_err) {
            case -38:
                AppLog.info(TAG, "MEDIA_ERROR_ILLEGAL_STATE");
                if (songInfo != null) {
                    dispatchEvent(2, 5, -38);
                }
                break;
            case -19:
                AppLog.info(TAG, "MEDIA_ERROR_DECODED_ERROR");
                if (songInfo != null) {
                    dispatchEvent(2, 5, -19);
                }
                break;
            // Codes 90 to 92 report a failed set-source, prepare or start as event 3.
            case 90:
                AppLog.info(TAG, "EXCEPTION_IN_SETDATASOURCE");
                if (songInfo != null) {
                    dispatchEvent(3, 0, 0);
                }
                break;
            case 91:
                AppLog.info(TAG, "EXCEPTION_IN_PREPARE");
                if (songInfo != null) {
                    dispatchEvent(3, 0, 0);
                }
                break;
            case 92:
                AppLog.info(TAG, "EXCEPTION_IN_START");
                if (songInfo != null) {
                    // An online song that already played past zero and fails to start with impl 67
                    // is only logged; no event is sent.
                    if (impl_err == 67 && getCurrentPosition() > 0L && self instanceof OnlinePlayer) {
                        AppLog.info(TAG, "EXCEPTION_TYPE_DECODE CurSongInfo:" + songInfo.toString()
                                + " getCurrTime:" + getCurrentPosition()
                                + " isLocalType:" + songInfo.isLocal());
                        break;
                    }
                    dispatchEvent(3, 0, 0);
                }
                break;
            default:
                // Unknown framework codes send a generic event (2 for software, 3 for hardware,
                // detail 7) unless the impl code was already reported above or is -1001, in which
                // case nothing is sent.
                if (songInfo != null && impl_err != -1004 && impl_err != -1001 && impl_err != -1007
                        && impl_err != -110 && impl_err != -1010 && impl_err != -4
                        && impl_err != Integer.MIN_VALUE) {
                    dispatchEvent(!isHardwareDecoder() ? 2 : 3, 7, 0);
                }
                break;
        }
        // Runs for every error, after all events have been dispatched.
        onPlayerErrorHandled(bmp, framework_err, impl_err);
    }

    public abstract void onPlayerErrorHandled(BaseMediaPlayer bmp, int what, int extra);

    public abstract long getStartPosition();

    public abstract int getVolume();

    public abstract void releaseSource();

    /**
     * Writes the song's cache path, position and duration, narrowing both long values to int.
     * apply makes the write finish asynchronously.
     */
    public final void savePlayPosition() {
        synchronized (lock) {
            // Writes nothing unless exiting is set, so the handler's once-a-second calls have no
            // effect during normal playback.
            if (isExiting()) {
                String filePath = SongCacheManager.buildCacheFilePath(songInfo, sourceType);
                AppLog.debug(TAG, "mPlayUri=" + filePath);
                AppLog.debug(TAG, "getCurrTime=" + getCurrentPosition());
                // Without an application context, the save is skipped silently.
                if (UtilContext.getApp() != null) {
                    SharedPreferences.Editor editor = UtilContext.getApp()
                            .getSharedPreferences(prefsName,
                                    Context.MODE_PRIVATE)
                            .edit();

                    editor.putString(prefKeyFilePath, filePath);
                    editor.putInt(prefKeyPlayTime, (int) getCurrentPosition());
                    editor.putInt(prefKeyDuration, (int) getTotalDuration());
                    editor.apply();
                }
            }
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setCustomPath(String customPath) {
        this.customPath = customPath;
    }

    public final void clearPlayPosition() {
        synchronized (lock) {
            if (isExiting()) {
                AppLog.debug(TAG, "clearLastPlayTime");
                if (UtilContext.getApp() != null) {
                    SharedPreferences.Editor editor = UtilContext.getApp()
                            .getSharedPreferences(prefsName,
                                    Context.MODE_PRIVATE)
                            .edit();
                    // A null path is what onStarted treats as nothing to resume.
                    editor.putString(prefKeyFilePath, null);
                    editor.putInt(prefKeyPlayTime, 0);
                    editor.putInt(prefKeyDuration, 0);
                    editor.apply();
                }
            }
        }
    }

    public abstract long seekTo(int pos);

    public void setError(int type, String error) {
        this.errorType = type;
        this.errorMessage = error;
    }

    public void setVolume(float volume) {
        try {
            AppLog.verbose(TAG, "setVolume " + volume);
            // The same volume goes to both channels; any failure is ignored.
            player.setVolume(volume, volume);
        } catch (Exception e) {
        }
    }

    public abstract long getDuration();

    /**
     * Removes every pending message of both loops; triggerObserver must be called again to restart
     * them.
     */
    public final void stopObsevor() {
        AppLog.debug(TAG, "stopObsevor");
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    public abstract int getAudioType();

    public abstract int getSampleRate();

    /**
     * Every player here plays on the music stream (stream type 3, set on each platform player).
     */
    public int getStreamType() {
        return 3;
    }

    public long getCurPlayTime() {
        return player.getCurPlayTime();
    }

    /**
     * Message 0 starts after one second and message 1 right away. Each call posts a fresh pair, so
     * calling it while the loops already run adds another chain of each.
     */
    public final void triggerObserver() {
        AppLog.debug(TAG, "triggerObsevor");
        try {
            handler.sendEmptyMessageDelayed(0, 1000L);
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /** Times this player went into buffering (state 101), for the play statistic. */
    public int bufferingCount = 0;

    public int getBufferingCount() {
        return bufferingCount;
    }

    /** Which player played, for the play statistic: the player class's simple name. */
    public String getPlayerTag() {
        return getClass().getSimpleName();
    }

    public SongInfomation getSongInfo() {
        return songInfo;
    }

    public long getCurrentPosition() {
        long position = 0;
        try {
            // States 0, 8 and 6 report 0 without asking the player, and any exception from the
            // player also yields 0.
            if (ConditionUtils.isAny(getPlayerState(), 0, 8, 6)) {
                return 0;
            }
            position = player.getCurrentPosition();
        } catch (Exception e) {
        }
        return position;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getSessionId() {
        // Returns 0 when no player exists.
        if (player != null) {
            return player.getSessionId();
        }
        return 0;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Hardware: framework*1000+impl, so -38 and -1004 give -39004. Software: each code becomes a
     * sign digit (1 for negative) plus its magnitude, preceded by two-digit length fields. For
     * example, -38 and -1004 give 1, 03, 1, 05, 138, 11004, which is 10310513811004.
     */
    public String buildErrorCode(int framework_err, int impl_err) {
        String errorCodeStr;
        if (isHardwareDecoder()) {
            errorCodeStr = Integer.toString(framework_err * 1000 + impl_err);
        } else {
            String frameSymbol = framework_err < 0 ? "1" : "0";
            String implSymbol = impl_err < 0 ? "1" : "0";
            // The magnitude is taken as a long, so Integer.MIN_VALUE becomes 2147483648 instead of
            // overflowing.
            String frame = "" + frameSymbol + "" + (framework_err < 0 ? framework_err * (-1L) : framework_err);
            String impl = "" + implSymbol + "" + (impl_err < 0 ? impl_err * (-1L) : impl_err);
            String preFrame = "" + frame.length();
            String preImpl = "" + impl.length();

            StringBuffer sb = new StringBuffer("");
            sb.append("1");
            if (preFrame.length() == 1) {
                sb.append("0");
                sb.append(preFrame);
            } else if (preFrame.length() == 2) {
                sb.append(preFrame);
            } else {
                sb.append("");
                sb.append("00");
            }
            sb.append("1");
            if (preImpl.length() == 1) {
                sb.append("0");
                sb.append(preImpl);
            } else if (preImpl.length() == 2) {
                sb.append(preImpl);
            } else {
                sb.append("00");
            }
            sb.append(frame);
            sb.append(impl);
            errorCodeStr = sb.toString();
        }
        //最长保留19位
        try {
            // The longest software code is 1+2+1+2+11+11 = 28 characters, so large codes are cut
            // to their first 19.
            if (errorCodeStr.length() > 19) {
                errorCodeStr = errorCodeStr.substring(0, 19);
            }
        } catch (Exception e) {
        }
        return errorCodeStr;
    }

    /**
     * Receives everything this class reports: mode changes, numbered events with two arguments,
     * and state changes.
     */
    public interface PlayerCallback {
        void onPlayModeChanged(int newMode);

        void onEvent(int event, int arg1, int arg2);

        void onStateChanged2(int playerState);
    }
}
