// Stand-in for the vendor player library's player base class. The stand-in players play through
// android.media.MediaPlayer and decode nothing themselves. States reported through
// PlayerListenerCallback.onStateChanged follow the numbers the app's callers test
// (app.player.PlayStateHelper, app.audio.firstpiece.BasePlayer): 0 idle, 1 initialized,
// 2 prepared (OnlinePlayer.dispatchState, QQPlayerServiceNew), 3 preparing, 4 started, 5 paused, 6 stopped, 7 completed, 8 end, 9 error (OnlinePlayer: 9 is its error state).
package com.tencent.qqmusic.mediaplayer;

import android.content.Context;
import android.net.Uri;

import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSourceFactory;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMediaPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 3;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_ERROR = 9;
    public static final int STATE_END = 8;

    protected final List<IAudioListener> audioListeners = new CopyOnWriteArrayList<>();

    public abstract void setPlayerListenerCallback(PlayerListenerCallback callback);

    public abstract void setDataSource(String path) throws IOException;

    public abstract void setDataSource(Context context, Uri uri) throws IOException;

    public abstract void setDataSource(FileDescriptor fd) throws IOException;

    public abstract void setDataSource(IDataSourceFactory factory) throws IOException;

    public abstract void setAudioStreamType(int streamType);

    public abstract void prepare() throws IOException;

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract void seekTo(int msec);

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public long getCurPlayTime() {
        return getCurrentPosition();
    }

    /**
     * Byte offset the decoder has read up to in its file. The stand-in players leave reading to
     * android.media.MediaPlayer and answer 0.
     */
    public long getCurrentPositionFromFile() {
        return 0;
    }

    public abstract int getPlayerState();

    public abstract int getSessionId();

    public abstract void setVolume(float left, float right);

    /**
     * 1: the platform decoder, 2: the player's own decoder.
     */
    public abstract int getDecoderType();

    public void addAudioListener(IAudioListener listener) {
        if (listener != null && !audioListeners.contains(listener)) {
            audioListeners.add(listener);
        }
    }

    public void removeAudioListener(IAudioListener listener) {
        audioListeners.remove(listener);
    }
}
