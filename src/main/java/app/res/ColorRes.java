/*
 * Holds colour resource ids as constants, each set from the R.color field of the same name when
 * the class is first initialized. The class is final with a private constructor, so it only
 * carries ids.
 */
package app.res;

import com.tencent.qqmusiclite.R;

/**
 * Colour resource ids, joined to the one R class.
 */
public final class ColorRes {
    public static final int skin_button_border_color = R.color.skin_button_border_color;
    public static final int skin_button_text_color = R.color.skin_button_text_color;
    /**
     * skin_card_bg_color is the one skin colour here that has no _ebony or _ivory variant in
     * ResColor.
     */
    public static final int skin_card_bg_color = R.color.skin_card_bg_color;
    public static final int skin_divider_color = R.color.skin_divider_color;
    public static final int skin_floor_color = R.color.skin_floor_color;
    public static final int skin_highlight_color = R.color.skin_highlight_color;
    public static final int skin_highlight_disabled_color = R.color.skin_highlight_disabled_color;
    public static final int skin_highlight_selected_color = R.color.skin_highlight_selected_color;
    public static final int skin_main_search_text_color = R.color.skin_main_search_text_color;
    public static final int skin_mask_color = R.color.skin_mask_color;
    public static final int skin_search_content_color = R.color.skin_search_content_color;
    public static final int skin_sub_mask_color = R.color.skin_sub_mask_color;
    public static final int skin_text_gray_color = R.color.skin_text_gray_color;
    public static final int skin_text_guide_color = R.color.skin_text_guide_color;
    /**
     * ResColor declares skin_text_main_color too, from the same R field, so both constants hold
     * the same id.
     */
    public static final int skin_text_main_color = R.color.skin_text_main_color;
    public static final int skin_text_songlist_header_color = R.color.skin_text_songlist_header_color;
    public static final int skin_text_sub_color = R.color.skin_text_sub_color;

    private ColorRes() {
    }
}
