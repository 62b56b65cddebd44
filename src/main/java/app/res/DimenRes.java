/*
 * Holds dimension resource ids as constants, each copied from the R.dimen field of the same name
 * when the class is first initialized. The class is final with a private constructor, so it only
 * carries ids. These values are ids, not sizes: turning one into pixels takes a Resources lookup
 * such as getDimensionPixelSize.
 */
package app.res;

import com.tencent.qqmusiclite.R;

/**
 * Dimension resource ids, joined to the one R class.
 */
public final class DimenRes {
    /**
     * If a dimension resource named here is removed or renamed, this class no longer compiles,
     * because each field reads its R.dimen entry directly.
     */
    public static final int alert_content_height_max = R.dimen.alert_content_height_max;
    public static final int common_corner_radius = R.dimen.common_corner_radius;
    public static final int minibar_height_with_bottom_margin = R.dimen.minibar_height_with_bottom_margin;
    public static final int minibar_minibar_half_height = R.dimen.minibar_minibar_half_height;
    public static final int module_musichall_vertical_scroll_slop = R.dimen.module_musichall_vertical_scroll_slop;
    public static final int music_minibar_arcimage_margin = R.dimen.music_minibar_arcimage_margin;
    public static final int music_minibar_arcimage_width = R.dimen.music_minibar_arcimage_width;
    public static final int player_recommend_divider_height_dp = R.dimen.player_recommend_divider_height_dp;
    public static final int player_song_lyric_font_size = R.dimen.player_song_lyric_font_size;
    public static final int pop_bottombar_height = R.dimen.pop_bottombar_height;
    /**
     * pop_dialog_width2 and pop_titlebar_height2 are separate resources from their unsuffixed
     * namesakes, with ids of their own.
     */
    public static final int pop_dialog_width = R.dimen.pop_dialog_width;
    public static final int pop_dialog_width2 = R.dimen.pop_dialog_width2;
    public static final int pop_titlebar_height = R.dimen.pop_titlebar_height;
    public static final int pop_titlebar_height2 = R.dimen.pop_titlebar_height2;
    public static final int select_tab_indicator_width = R.dimen.select_tab_indicator_width;
    public static final int selecte_tab_height = R.dimen.selecte_tab_height;
    public static final int title_bar_padding_top = R.dimen.title_bar_padding_top;
    public static final int toast_padding_default = R.dimen.toast_padding_default;
    public static final int toast_padding_left = R.dimen.toast_padding_left;
    public static final int toast_padding_no_icon = R.dimen.toast_padding_no_icon;
    public static final int toast_padding_top = R.dimen.toast_padding_top;
    public static final int topbar_height = R.dimen.topbar_height;

    /**
     * The private constructor keeps the class from being instantiated; it carries only static ids.
     */
    private DimenRes() {
    }
}
