package app.bitrate.util;

/**
 * Download lifecycle callbacks. onStateChanged carries the new state code.
 */
public interface DownloadListener {
    void onCancelled();

    void onCompleted();

    void onFailed();

    void onPrepared();

    void onStarted();

    void onStateChanged(int i);

    /**
     * The running task's percentage moved. Listeners that show no progress keep this empty body.
     */
    default void onProgressChanged() {
    }
}
