// Stand-in for the ijkplayer video player library (tv.danmaku.ijk.media.player), which no package
// registry serves: the log sink the player writes to.
package tv.danmaku.ijk.media.player;

public interface IjkLog {
    void e(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);
}
