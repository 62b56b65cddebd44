package app.media.resolution;

import android.view.Surface;

/**
 * A video player as the player views drive it: the surface it draws on, its video size, its state
 * and its listeners (BasePlayer, IjkVideoPlayer).
 */
public interface VideoPlayer {
    void pause();

    /** The surface to draw on; null unbinds the current one. */
    void setVideoSurface2(Surface surface);

    void addStateListener(PlayerListeners.PlayerStateListener listener);

    void addVideoListener(PlayerListeners.VideoListener listener);

    int getPlaybackState();

    int getVideoHeight();

    int getVideoWidth();

    boolean isPlaying();
}
