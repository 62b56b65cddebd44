// Stand-in for the vendor player library's wrapper of the platform player: it drives
// android.media.MediaPlayer and reports its events through PlayerListenerCallback.
package com.tencent.qqmusic.mediaplayer.system;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;

import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.PlayerListenerCallback;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSourceFactory;

import java.io.FileDescriptor;
import java.io.IOException;

public class AndroidMediaPlayer extends BaseMediaPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private PlayerListenerCallback callback;
    private BaseMediaPlayer owner = this;
    private volatile int state = STATE_IDLE;

    public AndroidMediaPlayer(PlayerListenerCallback callback) {
        this.callback = callback;
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            if (this.callback != null) {
                this.callback.onPrepared(owner);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            setState(STATE_COMPLETED);
            if (this.callback != null) {
                this.callback.onCompletion(owner);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (this.callback != null) {
                this.callback.onSeekComplete(owner, mp.getCurrentPosition());
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (this.callback != null) {
                this.callback.onBufferingUpdate(owner, percent);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            if (this.callback != null) {
                this.callback.onError(owner, what, extra, 0);
            }
            return true;
        });
    }

    /**
     * Reports events under another player object (used by the CommonPlayer stand-in).
     */
    public void setOwner(BaseMediaPlayer owner) {
        this.owner = owner;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (callback != null) {
                callback.onStateChanged(owner, newState);
            }
        }
    }

    @Override
    public void setPlayerListenerCallback(PlayerListenerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
        setState(STATE_INITIALIZED);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mediaPlayer.setDataSource(context, uri);
        setState(STATE_INITIALIZED);
    }

    public void setDataSource(Context context, Uri uri, java.util.Map<String, String> headers) throws IOException {
        mediaPlayer.setDataSource(context, uri, headers);
        setState(STATE_INITIALIZED);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        mediaPlayer.setDataSource(fd);
        setState(STATE_INITIALIZED);
    }

    @Override
    public void setDataSource(IDataSourceFactory factory) throws IOException {
        final IDataSource source = factory.createDataSource();
        source.open();
        mediaPlayer.setDataSource(new MediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                return source.readAt(position, buffer, offset, size);
            }

            @Override
            public long getSize() throws IOException {
                return source.getSize();
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        });
        setState(STATE_INITIALIZED);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void prepare() throws IOException {
        setState(STATE_PREPARING);
        mediaPlayer.prepare();
        if (state == STATE_PREPARING) {
            setState(STATE_PREPARED);
        }
    }

    @Override
    public void prepareAsync() {
        setState(STATE_PREPARING);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
        setState(STATE_STARTED);
        if (callback != null) {
            callback.onStarted(owner);
        }
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
        setState(STATE_PAUSED);
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
        setState(STATE_STOPPED);
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        mediaPlayer.release();
        setState(STATE_END);
    }

    @Override
    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED && mediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return state >= STATE_PREPARED && state <= STATE_COMPLETED && state != STATE_PREPARING ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return state >= STATE_PREPARED && state <= STATE_COMPLETED && state != STATE_PREPARING ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getPlayerState() {
        return state;
    }

    @Override
    public int getSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    @Override
    public int getDecoderType() {
        return 1;
    }
}
