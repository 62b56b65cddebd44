/*
 * Single-method listener that LyricObject calls on each setState call.
 */
package app.lyric2;

public interface LyricCallback {
    void onLyricChanged();
}
