package app.media.cache;

/**
 * Receives one bandwidth sample: duration, bytes taken and the best resolution for them.
 */
public interface VideoStatsListener {
    void onStats(int duration, long totalTimeTook, int tickTime);
}
