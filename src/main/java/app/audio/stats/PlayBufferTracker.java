package app.audio.stats;

/**
 * Start time (ms) of the last play request, read by the buffering logs of the online player.
 */
public class PlayBufferTracker {
    public static long lastPlayStartTime;
}
