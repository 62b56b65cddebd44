/*
 * Exposes the attribute arrays of the minibar and player views from R, with the index constants of
 * the player view and one display-view index, under this package's name.
 */
package app.media.tv.player.task;

import com.tencent.qqmusiclite.R;

/**
 * Styleable (attribute arrays and their indexes) resource ids, joined to the one R class.
 */
public final class Styleable {
    /**
     * This index is a position in the MediaPlayerDisplayView attribute array, not in either array
     * declared here.
     */
    public static final int MediaPlayerDisplayView_seek_visible = R.styleable.MediaPlayerDisplayView_seek_visible;
    public static final int[] MediaPlayerMinibarView = R.styleable.MediaPlayerMinibarView;
    public static final int[] MediaPlayerView = R.styleable.MediaPlayerView;
    /**
     * The MediaPlayerView indexes are positions in the TypedArray obtained with the
     * MediaPlayerView array.
     */
    public static final int MediaPlayerView_mv_aspect_ratio = R.styleable.MediaPlayerView_mv_aspect_ratio;
    public static final int MediaPlayerView_mv_corner_radius = R.styleable.MediaPlayerView_mv_corner_radius;
    public static final int MediaPlayerView_mv_visible = R.styleable.MediaPlayerView_mv_visible;
    public static final int MediaPlayerView_use_texture_view = R.styleable.MediaPlayerView_use_texture_view;

    private Styleable() {
    }
}
