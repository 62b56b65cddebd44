/*
 * Plays a song from a network URL on top of NormalPlayer and adds a per-instance thread that polls
 * buffering once a second. Buffering callbacks update bufferPercent and the play mode. The poll
 * loop compares the buffered position with the current position, pauses before playback reaches
 * unloaded data, resumes once enough has loaded, and fails after long stalls. getPlayerType sets
 * the data source with a Referer header and starts asynchronous preparation. The static accessors
 * are how the inner handler reads and writes the outer fields, and the thread is quit in
 * onPlayStateChanged.
 */
package app.audio.firstpiece;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.system.AndroidMediaPlayer;
import com.tencent.qqmusicsdk.player.playermanager.UseUrlPlayer;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.audio.firstpiece.AudioPlayerManager.LowdownQualityListener;
import app.log.AppLog;

public class UrlPlayer extends NormalPlayer {
    public static UseUrlPlayer defaultUrlPlayer = UseUrlPlayer.UNDEFINED;
    /**
     * Each entry is a manufacturer and a model joined by a space.
     */
    public static final String[] knownBadDevices = new String[]{
            "samsung SM-N9002",
            "samsung SM-N9006",
            "samsung SM-N9009",
            "samsung SM-N9008",
            "samsung SM-N9005",
            "HTC T528w",
            "Xiaomi MI 3",
            "samsung GT-I9508V",
            "samsung SM-G7108V",
            "samsung SM-N7508V",
            "samsung SM-G3858",
            "samsung GT-I9308I",
            "samsung SM-G9008V",
            "samsung SM-G7108U",
            "samsung GT-I9508V",
            "samsung SM-G3588V",
            "samsung SM-T2558",
            "samsung SM-N9009V"
    };

    /**
     * True only while the poll loop itself has paused playback to wait for data; the loop clears
     * it when it resumes.
     */
    public boolean paused = false;
    /**
     * When set, the next startObserver reloads the data source instead of resuming.
     */
    public boolean needReplay = false;
    /**
     * Counts consecutive poll ticks in which the buffered percentage did not change; reset on
     * progress or on a finished download.
     */
    public int retryTimes = 0;
    public LowdownQualityListener qualityListener;
    public HandlerThread urlThread;
    public UrlPlayerHandler handler2;
    public long currTime;
    public long durationTime;
    /**
     * Ranges from 0 to 100 and stays at 100 once reached.
     */
    public int bufferPercent;

    public UrlPlayer(Context context, SongInfomation song, String url, int playFrom, LowdownQualityListener listener, PlayerCallback callback) {
        super(context, song, playFrom, url, callback);
        qualityListener = listener;
        urlThread = new HandlerThread("UrlPlayer");
        urlThread.start();
        // The thread must be started first, because getLooper waits for a running thread's looper.
        handler2 = new UrlPlayerHandler(urlThread.getLooper());
        dispatchEvent(5, 0, 0);
    }

    @Override
    public boolean isLocalSource() {
        return bufferPercent == 100;
    }

    @Override
    public int getDecodeType() {
        return 1;
    }

    @Override
    public void onBufferingUpdate2(BaseMediaPlayer mediaPlayer, int percent) {
        AppLog.debug("UrlPlayer", "percent = " + percent);
        // More than 10 stalled ticks at 99 are treated as a finished download.
        if (percent == 99 && retryTimes > 10) {
            AppLog.info("UrlPlayer", "Some TV or box will still send 99% while download finished, fix it to 100%");
            percent = 100;
        }

        if (percent == 100) {
            AppLog.debug("UrlPlayer", "finish download");
            retryTimes = 0;
            setPlayMode(2);
        } else {
            setPlayMode(1);
        }

        // Once fully buffered, later lower values still change the play mode but no longer the
        // stored percentage.
        if (bufferPercent != 100) {
            bufferPercent = percent;
        }
    }

    @Override
    public void onPlayerErrorHandled(BaseMediaPlayer mediaPlayer, int what, int errorCode) {
        AppLog.info("UrlPlayer", "onErrorLogic");
        if (errorCode == -1004 || errorCode == -1001) {
            if (ApnManager.isNetworkAvailable()) {
                if (!qualityListener.onLowdownQuality(sourceType, songInfo)) {
                    dispatchEvent(2, 3, 0);
                }
            }
        }
        handler2.removeMessages(0);
    }

    @Override
    public int getPlayerType() {
        if (player!=null) {
            prepareTimeMillis = System.currentTimeMillis();
            try {
                AppLog.warn("UrlPlayer", "UrlPlayer get play url:" + customPath);
                String host = Util4Common.getHost(customPath);
                if (!host.startsWith("http://"))
                    host = "http://" + host;
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Referer", host);
                try {
                    // Non-Android engines get the bare path without headers. API 14 and above use
                    // the header overload directly, and older levels try it by reflection, falling
                    // back to the bare path.
                    if (!(player instanceof AndroidMediaPlayer))
                        player.setDataSource(customPath);
                    else if (Build.VERSION.SDK_INT >= 14)
                        ((AndroidMediaPlayer) player).setDataSource(context, Uri.parse(customPath), headers);
                    else {
                        try {
                            Method method = player.getClass().getMethod("setDataSource", Context.class, Uri.class, Map.class);
                            method.invoke(player, context, Uri.parse(customPath), headers);
                        } catch (Exception ex) {
                            AppLog.info("UrlPlayer", ex.getMessage());
                            player.setDataSource(customPath);
                        }
                    }
                } catch (Exception e) {
                    AppLog.info("UrlPlayer", "setDataSource(): " + e);
                    return 4;
                }

                player.setAudioStreamType(3);
                prepareAsync();
                setPlayerState(101);
                // Only non-normal songs start the poll loop here. Message 0 is the only message
                // the handler uses, so removeMessages(0) elsewhere ends the loop.
                if (!songInfo.isNormal()) {
                    AppLog.warn("UrlPlayer", "UrlPlayer is Online song");
                    setPlayerState(101);
                    handler2.sendEmptyMessage(0);
                }
                return 0;
            } catch (Exception e) {
                AppLog.error("onPrepare(): ", e);
                return 1;
            }
        }
        return 0;
    }

    @Override
    public boolean checkReady() {
        try {
            super.checkReady();
            dispatchEvent(13, 0, 0);
            durationTime = player.getDuration();
            AppLog.info("UrlPlayer", "start download");
            return true;
        } catch (IllegalStateException ex) {
            AppLog.info("UrlPlayer", ex.getMessage());
            return false;
        } catch (Exception ex) {
            AppLog.info("UrlPlayer", ex.getMessage());
            return false;
        }
    }

    @Override
    public void startObserver() {
        // A pending replay tears down polling and sets the data source again through
        // getPlayerType, instead of resuming.
        if (needReplay) {
            needReplay = false;
            stopObserverInternal();
            getPlayerType();
        } else
            super.startObserver();
    }

    @Override
    public void stopObserverInternal() {
        // Removing message 0 first stops the poll loop before the base teardown runs.
        handler2.removeMessages(0);
        super.stopObserverInternal();
    }

    @Override
    public void onPlayStateChanged(boolean isExit) {
        super.onPlayStateChanged(isExit);
        // The polling thread belongs to this instance, so it ends when the player is released.
        urlThread.quit();
    }

    // Polls the buffering progress every second and pauses, resumes or fails playback accordingly.
    public class UrlPlayerHandler extends Handler {
        /**
         * The percentage seen on the previous tick, used to detect a stall.
         */
        public int lastBufferPercent = 0;

        public UrlPlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                setCurrTime(UrlPlayer.this, getCurrentPosition());

                // When fully buffered, playback resumes only if the loop paused it and the state
                // is 5 or 101.
                if (getBufferPercent(UrlPlayer.this) == 100) {
                    if (isPaused(UrlPlayer.this) && (getPlayerState() == 5 || getPlayerState() == 101)) {
                        AppLog.info("UrlPlayer", "Resume");
                        setPaused(UrlPlayer.this, false);
                        startObserver();
                    }
                } else {
                    if (lastBufferPercent != getBufferPercent(UrlPlayer.this)) {
                        lastBufferPercent = getBufferPercent(UrlPlayer.this);
                        setRetryTimes(UrlPlayer.this, 0);
                    } else {
                        AppLog.info("UrlPlayer", "bufferPercent = " + getBufferPercent(UrlPlayer.this) + " and retryTimes = " + getRetryTimes(UrlPlayer.this));
                        // Increments after reading, so retryTimes exceeds 30 on the 32nd stalled
                        // tick, roughly half a minute.
                        incRetryTimes(UrlPlayer.this);
                        if (getRetryTimes(UrlPlayer.this) > 30) {
                            // Nothing buffered: in state 4 or 5 the method returns without
                            // rescheduling, which ends polling. Otherwise it fails only when the
                            // network is available and keeps polling when it is not.
                            if (getBufferPercent(UrlPlayer.this) == 0) {
                                setRetryTimes(UrlPlayer.this, 0);
                                if (getPlayerState() == 4 || getPlayerState() == 5) {
                                    AppLog.info("UrlPlayer", "bufferPercent = 0 but song is playing , sun the doggy!!!!");
                                    return;
                                }

                                if (ApnManager.isNetworkAvailable()) {
                                    AppLog.info("UrlPlayer", "Can not start play for network problem, stop");
                                    dispatchEvent(2, 3, 0);
                                    setPlayerState(6);
                                    stopObserverInternal();
                                    return;
                                }
                            } else if (getPlayerState() != 4) {
                                dispatchEvent(2, 3, 0);
                                setPlayerState(6);
                                stopObserverInternal();
                                return;
                            }
                        }
                    }

                    // Example: 40 percent of a 200000 duration gives a skipposition of 80000. A
                    // currTime of 77000 is within 3000 of it, so playback in state 4 pauses.
                    if (getBufferPercent(UrlPlayer.this) != 0) {
                        long duration = getDurationTime(UrlPlayer.this) >= 0L ? getDurationTime(UrlPlayer.this) : 0L;
                        int skipposition = (int) ((long) getBufferPercent(UrlPlayer.this) * duration / 100L);
                        if (getCurrTime(UrlPlayer.this) + 3000L >= (long) skipposition && getCurrTime(UrlPlayer.this) != 0L) {
                            if (getPlayerState() == 4) {
                                AppLog.info("UrlPlayer", "mCurrTime:" + getCurrTime(UrlPlayer.this) + ",maxSkipPos:" + skipposition + ",mDurationTime:" + getDurationTime(UrlPlayer.this) + ",bufferPercent:" + getBufferPercent(UrlPlayer.this));
                                AppLog.info("UrlPlayer", "Pause");
                                setPaused(UrlPlayer.this, true);
                                // Counts loop-initiated pauses; the fifth resets the count and
                                // asks for a lower quality, and the return ends polling.
                                ++playState;
                                if (playState >= 5) {
                                    playState = 0;
                                    if (!getQualityListener(UrlPlayer.this).onLowdownQuality(sourceType, songInfo))
                                        dispatchEvent(2, 3, 0);
                                    return;
                                } else {
                                    stopObserver();
                                    if (ApnManager.isNetworkAvailable()) {
                                        // With the network up, a long stall marks a replay for the
                                        // next startObserver; otherwise the state becomes 101 to
                                        // wait. Without a network, the failure event is sent but
                                        // polling continues.
                                        if (getRetryTimes(UrlPlayer.this) > 30) {
                                            AppLog.info("UrlPlayer", "need replay and retryTimes = " + getRetryTimes(UrlPlayer.this));
                                            setNeedReplay(UrlPlayer.this, true);
                                            setRetryTimes(UrlPlayer.this, 0);
                                            setPaused(UrlPlayer.this, false);
                                        } else {
                                            setPlayerState(101);
                                        }
                                    } else {
                                        dispatchEvent(2, 3, 0);
                                    }
                                }
                            }
                        } else if (isPaused(UrlPlayer.this) && (getPlayerState() == 5 || getPlayerState() == 101)) {
                            AppLog.info("UrlPlayer", "Resume");
                            setPaused(UrlPlayer.this, false);
                            startObserver();
                        }
                    }
                }

                // Reschedules the same message one second later. Any early return above, or an
                // exception thrown before this call, ends the loop.
                getHandler(UrlPlayer.this).sendEmptyMessageDelayed(msg.what, 1000L);
            } catch (Exception ex) {
                AppLog.error("UrlPlayer", ex);
            }
        }
    }

    /**
     * Each static setter below returns the value it stored.
     */
    public static UrlPlayerHandler getHandler(UrlPlayer player) {
        return player.handler2;
    }

    public static long getCurrTime(UrlPlayer player) {
        return player.currTime;
    }

    public static long setCurrTime(UrlPlayer player, long time) {
        return player.currTime = time;
    }

    public static int getBufferPercent(UrlPlayer player) {
        return player.bufferPercent;
    }

    public static int getRetryTimes(UrlPlayer player) {
        return player.retryTimes;
    }

    public static int setRetryTimes(UrlPlayer player, int count) {
        return player.retryTimes = count;
    }

    /**
     * Returns the value before the increment.
     */
    public static int incRetryTimes(UrlPlayer player) {
        return player.retryTimes++;
    }

    public static long getDurationTime(UrlPlayer player) {
        return player.durationTime;
    }

    public static boolean isPaused(UrlPlayer player) {
        return player.paused;
    }

    public static boolean setPaused(UrlPlayer player, boolean v) {
        return player.paused = v;
    }

    public static LowdownQualityListener getQualityListener(UrlPlayer player) {
        return player.qualityListener;
    }

    public static boolean setNeedReplay(UrlPlayer player, boolean v) {
        return player.needReplay = v;
    }

    @Override
    public long seekTo(int skipDurationSec) {
        if (player != null) {
            if (getBufferPercent(UrlPlayer.this) == 0 && (getPlayerState() == 4 || getPlayerState() == 5))
                AppLog.info("UrlPlayer", "bufferPercent = 0 but song is playing, just seek");
            else {
                int maxSkipPos = (int)((long) getBufferPercent(UrlPlayer.this) * getTotalDuration() / 100L);
                if (skipDurationSec > maxSkipPos)
                    skipDurationSec = maxSkipPos;
            }
            player.seekTo(skipDurationSec);
            return skipDurationSec;
        } else {
            return 0L;
        }
    }

    // Reports the buffered percentage.
    @Override
    public long getDuration() {
        return bufferPercent;
    }
}
