/*
 * Each field holds the R.drawable id of the same name, so player code can name these drawables
 * through this one class.
 */
package app.client.base;

import com.tencent.qqmusiclite.R;

/**
 * Drawable resource ids, joined to the one R class.
 */
public final class DrawableIds {
    public static final int player_album_cover_default = R.drawable.player_album_cover_default;
    public static final int player_recommend_same_tune_icon = R.drawable.player_recommend_same_tune_icon;
    public static final int player_recommend_yuanchang_icon = R.drawable.player_recommend_yuanchang_icon;
    public static final int player_recommend_yuanqu_icon = R.drawable.player_recommend_yuanqu_icon;
    public static final int playing_com_close = R.drawable.playing_com_close;
    public static final int playing_com_open = R.drawable.playing_com_open;
    public static final int playmask_dark = R.drawable.playmask_dark;
    public static final int playmask_light = R.drawable.playmask_light;

    /**
     * The private constructor keeps the class from being instantiated; it only holds the ids.
     */
    private DrawableIds() {
    }
}
