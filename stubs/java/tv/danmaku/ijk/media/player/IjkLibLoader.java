// Stand-in for the ijkplayer video player library (tv.danmaku.ijk.media.player), which no package
// registry serves: the callback that loads the player's native libraries.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    boolean loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
