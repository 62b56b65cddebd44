/*
 * Holds colour resource ids as constants, each copied from the R.color field of the same name when
 * the class is first initialized. Most skin_ colours here come as an _ebony and _ivory pair, and
 * ColorRes holds the unsuffixed base id for nearly all of them. The class is final with a private
 * constructor, so it only carries ids. An id is not a colour value: reading the colour takes a
 * lookup through Resources or a Context.
 */
package app.res;

import com.tencent.qqmusiclite.R;

/**
 * Colour resource ids, joined to the one R class.
 */
public final class ResColor {
    public static final int action_sheet_forbid_color = R.color.action_sheet_forbid_color;
    /**
     * The auto-close custom dialog has dark and light background ids plus a separate dark et
     * background id. No light counterpart of that last id is declared.
     */
    public static final int auto_close_custom_dialog_dark_background = R.color.auto_close_custom_dialog_dark_background;
    public static final int auto_close_custom_dialog_dark_et_background = R.color.auto_close_custom_dialog_dark_et_background;
    public static final int auto_close_custom_dialog_light_background = R.color.auto_close_custom_dialog_light_background;
    /**
     * black and black_25_opacity are two distinct resources, each with its own id.
     */
    public static final int black = R.color.black;
    public static final int black_25_opacity = R.color.black_25_opacity;
    public static final int darkgrey = R.color.darkgrey;
    /**
     * The default player background and foreground colours are two separate ids.
     */
    public static final int default_player_background_color = R.color.default_player_background_color;
    public static final int default_player_foreground_color = R.color.default_player_foreground_color;
    public static final int default_qrc_color = R.color.default_qrc_color;
    public static final int download_action_sheet_bg_black_color = R.color.download_action_sheet_bg_black_color;
    public static final int list_item_dark_bg = R.color.list_item_dark_bg;
    /**
     * lyric_hilight_text_color and lyric_text_color are separate ids for the highlighted and plain
     * lyric text.
     */
    public static final int lyric_hilight_text_color = R.color.lyric_hilight_text_color;
    public static final int lyric_text_color = R.color.lyric_text_color;
    /**
     * minibar_dark_bg and minibar_light_bg form a dark/light pair, unlike the skin_ colours, which
     * use the _ebony and _ivory suffixes.
     */
    public static final int minibar_dark_bg = R.color.minibar_dark_bg;
    public static final int minibar_light_bg = R.color.minibar_light_bg;
    public static final int my_music_green = R.color.my_music_green;
    public static final int player_qrc_color_light_bg = R.color.player_qrc_color_light_bg;
    /**
     * From here on, each skin_ base name is listed with its _ebony id and then its _ivory id.
     * ColorRes declares the unsuffixed id for every base here except one.
     */
    public static final int skin_button_border_color_ebony = R.color.skin_button_border_color_ebony;
    public static final int skin_button_border_color_ivory = R.color.skin_button_border_color_ivory;
    public static final int skin_button_text_color_ebony = R.color.skin_button_text_color_ebony;
    public static final int skin_button_text_color_ivory = R.color.skin_button_text_color_ivory;
    public static final int skin_divider_color_ebony = R.color.skin_divider_color_ebony;
    public static final int skin_divider_color_ivory = R.color.skin_divider_color_ivory;
    public static final int skin_floor_color_ebony = R.color.skin_floor_color_ebony;
    public static final int skin_floor_color_ivory = R.color.skin_floor_color_ivory;
    public static final int skin_highlight_color_ebony = R.color.skin_highlight_color_ebony;
    public static final int skin_highlight_color_ivory = R.color.skin_highlight_color_ivory;
    public static final int skin_highlight_disabled_color_ebony = R.color.skin_highlight_disabled_color_ebony;
    public static final int skin_highlight_disabled_color_ivory = R.color.skin_highlight_disabled_color_ivory;
    public static final int skin_highlight_selected_color_ebony = R.color.skin_highlight_selected_color_ebony;
    public static final int skin_highlight_selected_color_ivory = R.color.skin_highlight_selected_color_ivory;
    public static final int skin_main_search_text_color_ebony = R.color.skin_main_search_text_color_ebony;
    public static final int skin_main_search_text_color_ivory = R.color.skin_main_search_text_color_ivory;
    public static final int skin_mask_color_ebony = R.color.skin_mask_color_ebony;
    public static final int skin_mask_color_ivory = R.color.skin_mask_color_ivory;
    public static final int skin_my_qqmusic_item_sub_title_ebony = R.color.skin_my_qqmusic_item_sub_title_ebony;
    public static final int skin_my_qqmusic_item_sub_title_ivory = R.color.skin_my_qqmusic_item_sub_title_ivory;
    public static final int skin_search_content_color_ebony = R.color.skin_search_content_color_ebony;
    public static final int skin_search_content_color_ivory = R.color.skin_search_content_color_ivory;
    public static final int skin_sub_mask_color_ebony = R.color.skin_sub_mask_color_ebony;
    public static final int skin_sub_mask_color_ivory = R.color.skin_sub_mask_color_ivory;
    public static final int skin_text_gray_color_ebony = R.color.skin_text_gray_color_ebony;
    public static final int skin_text_gray_color_ivory = R.color.skin_text_gray_color_ivory;
    public static final int skin_text_guide_color_ebony = R.color.skin_text_guide_color_ebony;
    public static final int skin_text_guide_color_ivory = R.color.skin_text_guide_color_ivory;
    /**
     * skin_text_main_color, unsuffixed, is also declared in ColorRes from the same R field, so the
     * two constants are equal.
     */
    public static final int skin_text_main_color = R.color.skin_text_main_color;
    public static final int skin_text_main_color_ebony = R.color.skin_text_main_color_ebony;
    public static final int skin_text_main_color_ivory = R.color.skin_text_main_color_ivory;
    /**
     * skin_text_select_color has no _ebony or _ivory pair and no ColorRes entry.
     */
    public static final int skin_text_select_color = R.color.skin_text_select_color;
    public static final int skin_text_songlist_header_color_ebony = R.color.skin_text_songlist_header_color_ebony;
    public static final int skin_text_songlist_header_color_ivory = R.color.skin_text_songlist_header_color_ivory;
    public static final int skin_text_sub_color_ebony = R.color.skin_text_sub_color_ebony;
    public static final int skin_text_sub_color_ivory = R.color.skin_text_sub_color_ivory;
    /**
     * transparent, white and white08 close the list in alphabetical order, and each is a separate
     * resource id.
     */
    public static final int transparent = R.color.transparent;
    public static final int white = R.color.white;
    public static final int white08 = R.color.white08;

    /**
     * The private constructor keeps the class from being instantiated; it carries only static ids.
     */
    private ResColor() {
    }
}
