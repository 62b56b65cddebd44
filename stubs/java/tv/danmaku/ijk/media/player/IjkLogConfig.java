// Stand-in for the ijkplayer video player library (tv.danmaku.ijk.media.player), which no package
// registry serves: holds the log sink.
package tv.danmaku.ijk.media.player;

public final class IjkLogConfig {

    private static IjkLog ijkLog;

    private IjkLogConfig() {
    }

    public static void setIjkLog(IjkLog log) {
        ijkLog = log;
    }

    public static IjkLog getIjkLog() {
        return ijkLog;
    }
}
