/*
 * Holds animation resource IDs as int constants for code that loads animations by ID. Most are
 * literal numbers that rise by one per field in declaration order. Ten fields instead copy their
 * values from com.tencent.qqmusiclite.R.anim, so those take whatever numbers the resource build
 * assigns. Literal static final ints are compile-time constants inlined into the code that reads
 * them. Changing one therefore only reaches callers that are recompiled.
 */
package app.res;

/**
 * Animation resource IDs in the 0xPPTTEEEE layout: package 0x7f, type 0x01, then a running entry
 * index. Each value must match the built resource table, or a lookup loads another resource or
 * none. The fields the app reads take their numbers from R: the build's aapt gives type 0x01 to attr.
 */
public final class AnimResources {
    /**
     * Entry indices start at 0 here and rise by one per literal field. For example,
     * abc_tooltip_exit at 0x7f01000b is index 11, the twelfth field.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000c;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000d;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01000e;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01000f;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010010;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010011;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010012;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010013;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010014;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010015;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010016;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010017;
    public static final int decelerate_cubic = 0x7f010018;
    public static final int default_progressbar = 0x7f010019;
    public static final int design_bottom_sheet_slide_in = 0x7f01001a;
    public static final int design_bottom_sheet_slide_out = 0x7f01001b;
    public static final int design_snackbar_in = 0x7f01001c;
    public static final int design_snackbar_out = 0x7f01001d;
    public static final int fade_in = 0x7f01001e;
    public static final int fade_in_half = 0x7f01001f;
    public static final int fade_out = 0x7f010020;
    public static final int floatdialog_in = 0x7f010021;
    public static final int floatdialog_out = 0x7f010022;
    public static final int fragment_fast_out_extra_slow_in = 0x7f010023;
    public static final int gene_beginner_guide_animation = 0x7f010024;
    public static final int grow_fade_in = 0x7f010025;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010026;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010027;
    public static final int mtrl_card_lowers_interpolator = 0x7f010028;
    public static final int nav_default_enter_anim = 0x7f010029;
    public static final int nav_default_exit_anim = 0x7f01002a;
    public static final int nav_default_pop_enter_anim = 0x7f01002b;
    public static final int nav_default_pop_exit_anim = 0x7f01002c;
    public static final int no_horizontal_translation = 0x7f01002d;
    /**
     * This field and the next two take their values from R.anim at build time. By position they
     * fall where 0x7f01002e to 0x7f010030 would sit between the neighbouring literals, but nothing
     * here forces them to those numbers.
     */
    public static final int no_vertical_tanslation = com.tencent.qqmusiclite.R.anim.no_vertical_tanslation;
    public static final int player_activity_in = com.tencent.qqmusiclite.R.anim.player_activity_in;
    public static final int player_activity_out = com.tencent.qqmusiclite.R.anim.player_activity_out;
    public static final int player_guide_translate_anim = 0x7f010031;
    public static final int popup_enter = 0x7f010032;
    public static final int popup_exit = 0x7f010033;
    /**
     * These six fields also come from R.anim. Literals resume at push_up_in (0x7f01003a), so by
     * position they fill 0x7f010034 to 0x7f010039 after popup_exit.
     */
    public static final int push_down_in = com.tencent.qqmusiclite.R.anim.push_down_in;
    public static final int push_down_out = com.tencent.qqmusiclite.R.anim.push_down_out;
    public static final int push_left_in = com.tencent.qqmusiclite.R.anim.push_left_in;
    public static final int push_left_out = com.tencent.qqmusiclite.R.anim.push_left_out;
    public static final int push_right_in = com.tencent.qqmusiclite.R.anim.push_right_in;
    public static final int push_right_out = com.tencent.qqmusiclite.R.anim.push_right_out;
    public static final int push_up_in = 0x7f01003a;
    /**
     * Also read from R.anim; by position it sits between push_up_in (0x7f01003a) and
     * shrink_fade_out (0x7f01003c).
     */
    public static final int rotate_anim = com.tencent.qqmusiclite.R.anim.rotate_anim;
    public static final int shrink_fade_out = 0x7f01003c;
    public static final int slide_down = 0x7f01003d;
    public static final int slide_down2 = 0x7f01003e;
    public static final int slide_up = 0x7f01003f;
    public static final int toast_fade_in = 0x7f010040;
    public static final int toast_fade_out = 0x7f010041;
    public static final int unipay_anim_in_from_left = 0x7f010042;
    public static final int unipay_anim_in_from_right = 0x7f010043;
    public static final int unipay_anim_out_to_left = 0x7f010044;
    /**
     * The class declares 70 fields. That matches indices 0 through 0x45 only if each R-derived
     * field fills its positional gap.
     */
    public static final int unipay_anim_out_to_right = 0x7f010045;
}
