// Stand-in for the vendor player library's own-decoder player. It decodes nothing natively: it
// plays through the platform player as well and differs only in its decoder type (2).
package com.tencent.qqmusic.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.tencent.qqmusic.mediaplayer.system.AndroidMediaPlayer;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSourceFactory;

import java.io.FileDescriptor;
import java.io.IOException;

public class CommonPlayer extends BaseMediaPlayer {
    private final AndroidMediaPlayer delegate;

    public CommonPlayer(PlayerListenerCallback callback, Looper looper, boolean useFloat, QMThreadExecutor executor) {
        delegate = new AndroidMediaPlayer(callback);
        delegate.setOwner(this);
    }

    @Override
    public void setPlayerListenerCallback(PlayerListenerCallback callback) {
        delegate.setPlayerListenerCallback(callback);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        delegate.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        delegate.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        delegate.setDataSource(fd);
    }

    @Override
    public void setDataSource(IDataSourceFactory factory) throws IOException {
        delegate.setDataSource(factory);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        delegate.setAudioStreamType(streamType);
    }

    @Override
    public void prepare() throws IOException {
        delegate.prepare();
    }

    @Override
    public void prepareAsync() {
        delegate.prepareAsync();
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void pause() {
        delegate.pause();
    }

    @Override
    public void stop() {
        delegate.stop();
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public void seekTo(int msec) {
        delegate.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return delegate.isPlaying();
    }

    @Override
    public long getDuration() {
        return delegate.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return delegate.getCurrentPosition();
    }

    @Override
    public int getPlayerState() {
        return delegate.getPlayerState();
    }

    @Override
    public int getSessionId() {
        return delegate.getSessionId();
    }

    @Override
    public void setVolume(float left, float right) {
        delegate.setVolume(left, right);
    }

    @Override
    public int getDecoderType() {
        return 2;
    }
}
