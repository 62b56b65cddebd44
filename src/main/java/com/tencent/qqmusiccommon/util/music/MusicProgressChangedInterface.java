package com.tencent.qqmusiccommon.util.music;

/**
 * Listener of play progress that MusicPlayerHelper passes on from the player.
 */
public interface MusicProgressChangedInterface {

    void progressChanged(long currentTime, long totalTime, long bufferedTime, long total);
}
