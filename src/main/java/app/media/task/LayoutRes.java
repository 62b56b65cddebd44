/*
 * Gathers the R.layout ids of the media player views, their controller, loading and network-error
 * views into one class in this package, so code here reads each id as a LayoutRes field with the
 * value R gives it.
 */
package app.media.task;

import com.tencent.qqmusiclite.R;

/**
 * Layout resource ids, joined to the one R class.
 */
public final class LayoutRes {
    public static final int media_player_complex_view = R.layout.media_player_complex_view;
    public static final int media_player_display_view = R.layout.media_player_display_view;
    public static final int media_player_minibar_view = R.layout.media_player_minibar_view;
    public static final int media_player_title_view = R.layout.media_player_title_view;
    public static final int media_player_view = R.layout.media_player_view;
    public static final int milite_player_controller = R.layout.milite_player_controller;
    public static final int mv_loading_view = R.layout.mv_loading_view;
    public static final int network_error_view = R.layout.network_error_view;
    public static final int tv_media_player_view = R.layout.tv_media_player_view;

    /**
     * The private constructor stops other classes from creating instances; the class carries only
     * its static ids.
     */
    private LayoutRes() {
    }
}
