package app.music.player.config;

/**
 * Limits of the song cache (counts and sizes in MB). No remote configuration overrides them, so
 * each getter answers the default its caller passes.
 */
public class CacheLimits {

    public static int getLowSpaceMaxCount(int defaultValue) {
        return defaultValue;
    }

    public static int getHighSpaceMaxCount(int defaultValue) {
        return defaultValue;
    }

    public static int getHighSpaceLimitMb(int defaultValue) {
        return defaultValue;
    }

    public static int getLowSpaceLimitMb(int defaultValue) {
        return defaultValue;
    }

    public static int getMinFreeSpaceMb(int defaultValue) {
        return defaultValue;
    }

    /** The media-button click timeout in ms (MediaButtonReceiver). */
    public static int getLimit(int defaultValue) {
        return defaultValue;
    }
}
