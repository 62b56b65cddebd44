package app.media.resolution;

import com.tencent.qqmusictv.player.core.PlaybackException;

/**
 * The listeners a VideoPlayer reports to; each method does nothing by default, so a listener
 * overrides only the events it needs.
 */
public final class PlayerListeners {
    private PlayerListeners() {
    }

    public interface PlayerStateListener {
        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onCompletion() {
        }

        default void onPlayerError(PlaybackException error) {
        }
    }

    public interface VideoListener {
        default void onVideoSizeChanged(int width, int height) {
        }

        /** The first video frame is about to show. */
        default void onVideoInfoEvent() {
        }
    }

    public interface BufferingListener {
        /** 3: preloaded far enough, 4: preload started, other values: the player's buffering states. */
        void onBufferingEvent(int state);
    }

    public interface BandwidthListener {
        void onBandwidthSample(Integer time, Long bytes, Integer bestResolution);
    }
}
