/*
 * Process-wide singleton that forwards player events and queries to one pluggable PlaybackCallback
 * installed through setCallback. Each delegate reads the callback field once into a local and
 * calls it when set. When no callback is set, the delegate does nothing or returns a neutral
 * default: false, null or -1. createNotification is the one method with its own logic, building a
 * fallback notification when the callback yields none. getInstance also logs and calls into the
 * player service's main interface whenever the service is open but no callback is set yet.
 */
package app.device2;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiclite.R;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.player.ipc.Defaults;
import app.player.ipc.PlayerServiceHelper;

import app.log.AppLog;

public class PlayerProcessHelper {
    public static PlayerProcessHelper instance;
    /**
     * Target of every delegate below, null until set; it is public, so it can also be assigned
     * directly without setCallback.
     */
    public PlaybackCallback callback;

    /**
     * Lazily creates the shared instance under a class lock checked twice. Then, on every call, if
     * the player service is open while no callback is set, it logs an error and calls isAppStarted
     * on the service's main interface. Any exception from that call is logged and swallowed, so
     * the caller still gets the instance.
     */
    public static PlayerProcessHelper getInstance() {
        if (instance == null) {
            synchronized (PlayerProcessHelper.class) {
                if (instance == null) {
                    instance = new PlayerProcessHelper();
                }
            }
        }
        if (PlayerServiceHelper.isPlayerServiceOpen() && instance.getCallback() == null) {
            AppLog.error("PlayerProcessHelper", "callback is null");
            try {
                QQPlayerServiceNew.getMainInterface().isAppStarted();
            } catch (Exception e) {
                AppLog.exception("PlayerProcessHelper", e);
            }
        }
        return instance;
    }

    /**
     * Null intents and intents without an action are dropped here, so the callback is handed only
     * intents that carry an action.
     */
    public void dispatchIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getAction() == null) {
            return;
        }
        // Copying the field into a local means the null check and the call use the same object
        // even if the callback is replaced in between; every delegate below follows this pattern.
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onReceiveIntent(intent);
        }
    }

    /**
     * Prefers the callback's notification. If there is none and the getCt config value is not 11,
     * it builds a minimal one whose shape depends on the API level. With no callback notification
     * and getCt equal to 11, the result is null.
     */
    public Notification createNotification(SongInfomation songInfomation) {
        PlaybackCallback playbackCallback = this.callback;
        Notification notification = playbackCallback != null ? playbackCallback.getNotification(songInfomation) : null;
        if (notification == null && QQMusicConfig.getCt() != 11) {
            // API 26 and later need a channel ID on the builder, so this branch passes one and
            // returns at once with a service-category notification.
            if (Build.VERSION.SDK_INT >= 26) {
                Notification.Builder builder = new Notification.Builder(UtilContext.getApp(), "10000");
                builder.setContentTitle(Defaults.defaultText).setSmallIcon(R.mipmap.icon_notification).setOngoing(false).setCategory(Notification.CATEGORY_SERVICE);
                return builder.build();
            } else if (Build.VERSION.SDK_INT >= 16) {
                Notification.Builder builder2 = new Notification.Builder(UtilContext.getApp());
                builder2.setContentTitle(Defaults.defaultText);
                builder2.setSmallIcon(R.mipmap.icon_notification);
                builder2.setOngoing(false);
                notification = builder2.build();
            } else {
                // Below API 16, a bare Notification with no title or icon is returned.
                notification = new Notification();
            }
        }
        return notification;
    }

    public void clearNotification() {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.deleteNotification();
        }
    }

    public void setup(Context context, String appName) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.setup(context, appName);
        }
    }

    public void clearState() {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onClearState();
        }
    }

    public void attachService(Service service) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.attachService(service);
        }
    }

    public void notifyPrepareSong(SongInfomation songInfomation, long position) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onPrepareSong(songInfomation, position);
        }
    }

    public void notifyPreloadSong(SongInfomation songInfomation, long position) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onPreloadSong(songInfomation, position);
        }
    }

    public void notifyPlaySongAt(String audioId, long position) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onPlaySongAt(audioId, position);
        }
    }

    public void notifyPlayStopped() {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onPlayStopped();
        }
    }

    public void notifyDestroy() {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onDestroy();
        }
    }

    /**
     * Without a callback, every song is reported unavailable.
     */
    public boolean isSongAvailable(long mid) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            return playbackCallback.isSongAvailable(mid);
        }
        return false;
    }

    public void notifySongChanged(SongInfomation songInfomation, boolean bInitiative) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onSongChanged(songInfomation, bInitiative);
        }
    }

    public void notifyProgressUpdate(String audioId, long progress) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onProgressUpdate(audioId, progress);
        }
    }

    public void notifySongMetaUpdate(String audioId, String metaInfo) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onSongMetaUpdate(audioId, metaInfo);
        }
    }

    public void notifyPlayerReset() {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onPlayerReset();
        }
    }

    public AudioInformation getAudioInformation(String audioId) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            return playbackCallback.getAudioInformation(audioId);
        }
        return null;
    }

    public String getCurrentSongId() {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            return playbackCallback.getCurrentSongId();
        }
        return null;
    }

    public void setSongQuality(String audioId, int quality) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.setSongQuality(audioId, quality);
        }
    }

    /**
     * -1 is the value returned when no callback is set, as in getPlayMode below.
     */
    public long getCurrentPosition() {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            return playbackCallback.getCurrentPosition();
        }
        return -1;
    }

    public int getPlayMode() {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            return playbackCallback.getPlayMode();
        }
        return -1;
    }

    public void setMuted(boolean muted) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.setMuted(muted);
        }
    }

    public void seekTo(int action, long progress) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.seekTo(action, progress);
        }
    }

    public boolean isLocalSong(String audioId) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            return playbackCallback.isLocalSong(audioId);
        }
        return false;
    }

    public boolean isCached(String audioId) {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            return playbackCallback.isCached(audioId);
        }
        return false;
    }

    public boolean isPlaying() {
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            return playbackCallback.isPlaying();
        }
        return false;
    }

    /**
     * The new callback is used from the next delegate call on; passing null makes every delegate
     * fall back to its default.
     */
    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public PlaybackCallback getCallback() {
        return this.callback;
    }
}
