/*
 * Exposes the MediaPlayerDisplayView attribute array and its index constants from R under this
 * package's name, for reading the view's attributes in this package.
 */
package app.media.tv.core.ui;

import com.tencent.qqmusiclite.R;

/**
 * Styleable (attribute arrays and their indexes) resource ids, joined to the one R class.
 */
public final class Styleable {
    /**
     * The array lists the view's attributes; each index below is a position in the TypedArray that
     * obtainStyledAttributes returns for this array.
     */
    public static final int[] MediaPlayerDisplayView = R.styleable.MediaPlayerDisplayView;
    public static final int MediaPlayerDisplayView_mv_aspect_ratio = R.styleable.MediaPlayerDisplayView_mv_aspect_ratio;
    public static final int MediaPlayerDisplayView_mv_corner_radius = R.styleable.MediaPlayerDisplayView_mv_corner_radius;
    public static final int MediaPlayerDisplayView_seek_visible = R.styleable.MediaPlayerDisplayView_seek_visible;
    public static final int MediaPlayerDisplayView_use_texture_view = R.styleable.MediaPlayerDisplayView_use_texture_view;

    private Styleable() {
    }
}
