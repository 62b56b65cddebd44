// Stand-in for the vendor player library's player event callback.
package com.tencent.qqmusic.mediaplayer;

public interface PlayerListenerCallback {
    void onPrepared(BaseMediaPlayer bmp);

    void onStarted(BaseMediaPlayer bmp);

    void onSeekComplete(BaseMediaPlayer bmp, int seekPosition);

    void onBufferingUpdate(BaseMediaPlayer bmp, int percent);

    void onCompletion(BaseMediaPlayer bmp);

    void onError(BaseMediaPlayer bmp, int what, int extra, int errorType);

    void onStateChanged(BaseMediaPlayer bmp, int state);
}
