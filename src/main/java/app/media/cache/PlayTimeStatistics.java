/*
 * Static timers for the stages of starting playback. Each stage field first holds a start
 * timestamp in milliseconds and becomes an elapsed duration when its notify method runs.
 * notifyDownloadM3u8 closes the download stage and opens the start stage, notifyStartPlay closes
 * it, and reportPlayTime sends the values once.
 */
package app.media.cache;

/**
 * 播放时间统计
 */
public class PlayTimeStatistics {
    /**
     * 播放请求时间
     */
    public static long playRequestTime = -1;

    /**
     * 缓冲时间
     */
    public static long firstBufferTime = -1;
    /**
     * 下载m3u8时长
     */
    public static long downloadM3u8Duration = -1;

    /**
     * 开始播放时长
     */
    public static long startPlayDuration = -1;
    /**
     * After reportPlayTime sets this, nothing in this class clears it, so the notify methods and
     * later reports stop acting.
     */
    public static boolean reported;

    public static void markPlayRequest() {
        playRequestTime = System.currentTimeMillis();
    }

    public static void notifyDownloadM3u8() {
        // A value above 0 is a start timestamp: a stored 1000 with the clock at 1450 gives 450 ms.
        // Running this again would subtract a duration from the clock.
        if (downloadM3u8Duration > 0) {
            if (reported) {
                return;
            }
            downloadM3u8Duration = System.currentTimeMillis() - downloadM3u8Duration;
            // The next stage starts here, so notifyStartPlay measures from this point.
            startPlayDuration = System.currentTimeMillis();
            PlayerLogger.logInfo("MvPlayTimeStatistics", "notifyDownloadM3u8 mDownloadM3u8Duration = " + downloadM3u8Duration);
        }

    }

    public static void notifyStartPlay() {
        if (startPlayDuration > 0) {
            if (reported) {
                return;
            }
            startPlayDuration = System.currentTimeMillis() - startPlayDuration;
            PlayerLogger.logInfo("MvPlayTimeStatistics", "notifyStartPlay mStartPlayDuration = " + startPlayDuration);
        }
    }

    public static void reportPlayTime(long firstBufTime) {
        //已上报则返回
        if (reported) {
            return;
        }
        reported = true;
        // Sends only when every value is positive. The single attempt is used up either way,
        // because reported was set above.
        if (firstBufferTime > 0 && downloadM3u8Duration > 0 && startPlayDuration > 0
                && firstBufTime > 0) {
            VideoStatsReporter.reportFirstBufferStepDuration(firstBufTime, firstBufferTime, downloadM3u8Duration, startPlayDuration);
        }
    }
}
