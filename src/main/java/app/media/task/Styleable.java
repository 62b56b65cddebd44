package app.media.task;

import com.tencent.qqmusiclite.R;

/**
 * Styleable (attribute arrays and their indexes) resource ids, joined to the one R class.
 */
public final class Styleable {
    public static final int[] MediaPlayerComplexView = R.styleable.MediaPlayerComplexView;
    public static final int MediaPlayerComplexView_mv_corner_radius = R.styleable.MediaPlayerComplexView_mv_corner_radius;
    public static final int MediaPlayerComplexView_play_controller_visible = R.styleable.MediaPlayerComplexView_play_controller_visible;
    public static final int MediaPlayerComplexView_use_texture_view = R.styleable.MediaPlayerComplexView_use_texture_view;

    private Styleable() {
    }
}
