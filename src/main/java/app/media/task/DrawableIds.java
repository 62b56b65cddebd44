/*
 * Gives drawable names fixed int identifiers as public static final fields, so callers refer to a
 * named field instead of a raw number. The class holds no state and has no methods; code only
 * reads these fields. The names run in alphabetical order, and the values rise strictly with them,
 * so no two fields share a value. The values are not evenly spaced, so the listing order is the
 * only relationship between fields that a caller can rely on.
 */
package app.media.task;

/**
 * Marking the class final stops subclassing. Because no constructor is declared, Java supplies a
 * default public one, but an instance would carry nothing, since every field is static.
 */
public final class DrawableIds {

    /**
     * Each field is a constant variable initialised with a literal, so javac copies the value into
     * every class that reads it. If a value here changes, a class already compiled against the old
     * one keeps the old number until it is recompiled too. The same property lets these fields
     * serve as switch case labels. From 2131230753 here, each following field adds exactly one up
     * to 2131230815 for abc_spinner_textfield_background_material.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230753;
    public static final int abc_action_bar_item_background_material = 2131230754;
    public static final int abc_btn_borderless_material = 2131230755;
    public static final int abc_btn_check_material = 2131230756;
    public static final int abc_btn_check_material_anim = 2131230757;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230758;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230759;
    public static final int abc_btn_colored_material = 2131230760;
    public static final int abc_btn_default_mtrl_shape = 2131230761;
    public static final int abc_btn_radio_material = 2131230762;
    public static final int abc_btn_radio_material_anim = 2131230763;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230764;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230765;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230766;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230767;
    public static final int abc_cab_background_internal_bg = 2131230768;
    public static final int abc_cab_background_top_material = 2131230769;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230770;
    public static final int abc_control_background_material = 2131230771;
    public static final int abc_dialog_material_background = 2131230772;
    public static final int abc_edit_text_material = 2131230773;
    public static final int abc_ic_ab_back_material = 2131230774;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230775;
    public static final int abc_ic_clear_material = 2131230776;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230777;
    public static final int abc_ic_go_search_api_material = 2131230778;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230779;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230780;
    public static final int abc_ic_menu_overflow_material = 2131230781;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230782;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230783;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230784;
    public static final int abc_ic_search_api_material = 2131230785;
    public static final int abc_ic_voice_search_api_material = 2131230786;
    public static final int abc_item_background_holo_dark = 2131230787;
    public static final int abc_item_background_holo_light = 2131230788;
    public static final int abc_list_divider_material = 2131230789;
    public static final int abc_list_divider_mtrl_alpha = 2131230790;
    public static final int abc_list_focused_holo = 2131230791;
    public static final int abc_list_longpressed_holo = 2131230792;
    public static final int abc_list_pressed_holo_dark = 2131230793;
    public static final int abc_list_pressed_holo_light = 2131230794;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230795;
    public static final int abc_list_selector_background_transition_holo_light = 2131230796;
    public static final int abc_list_selector_disabled_holo_dark = 2131230797;
    public static final int abc_list_selector_disabled_holo_light = 2131230798;
    public static final int abc_list_selector_holo_dark = 2131230799;
    public static final int abc_list_selector_holo_light = 2131230800;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230801;
    public static final int abc_popup_background_mtrl_mult = 2131230802;
    public static final int abc_ratingbar_indicator_material = 2131230803;
    public static final int abc_ratingbar_material = 2131230804;
    public static final int abc_ratingbar_small_material = 2131230805;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230806;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230807;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230808;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230809;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230810;
    public static final int abc_seekbar_thumb_material = 2131230811;
    public static final int abc_seekbar_tick_mark_material = 2131230812;
    public static final int abc_seekbar_track_material = 2131230813;
    public static final int abc_spinner_mtrl_am_alpha = 2131230814;
    public static final int abc_spinner_textfield_background_material = 2131230815;
    /**
     * The run breaks here. The previous field is 2131230815 and this one is 2131230818, so
     * 2131230816 and 2131230817 have no name in this class. Code that finds an id by adding an
     * offset to a neighbour's value would land on an unnamed number.
     */
    public static final int abc_switch_thumb_material = 2131230818;
    public static final int abc_switch_track_mtrl_alpha = 2131230819;
    public static final int abc_tab_indicator_material = 2131230820;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230821;
    public static final int abc_text_cursor_material = 2131230822;
    /**
     * Another break: abc_text_cursor_material ends at 2131230822 and this field resumes at
     * 2131230826, skipping three values.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230826;
    public static final int abc_textfield_default_mtrl_alpha = 2131230827;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230828;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230829;
    public static final int abc_textfield_search_material = 2131230830;
    public static final int abc_vector_test = 2131230831;
    /**
     * The values jump from 2131230831 to 2131230920 between the last abc_ field and this one.
     * avd_show_password then follows at plus one.
     */
    public static final int avd_hide_password = 2131230920;
    public static final int avd_show_password = 2131230921;
    /**
     * The four checkbox fields are consecutive, 2131230939 through 2131230942. The radio fields
     * that follow start later, at 2131230965.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230939;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230940;
    public static final int btn_checkbox_unchecked_mtrl = 2131230941;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230942;
    public static final int btn_radio_off_mtrl = 2131230965;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230966;
    public static final int btn_radio_on_mtrl = 2131230967;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230968;
    /**
     * buffering_focus, at 2131230969, comes directly after btn_radio_on_to_off_mtrl_animation at
     * 2131230968. The two groups touch with no gap even though their names share no prefix.
     */
    public static final int buffering_focus = 2131230969;
    public static final int circle_shape = 2131230978;
    /**
     * default_album and default_bg sit three apart, 2131231027 and 2131231030, so paired names do
     * not imply adjacent values.
     */
    public static final int default_album = 2131231027;
    public static final int default_bg = 2131231030;
    public static final int design_fab_background = 2131231044;
    public static final int design_ic_visibility = 2131231045;
    public static final int design_ic_visibility_off = 2131231046;
    public static final int design_password_eye = 2131231047;
    public static final int design_snackbar_background = 2131231048;
    public static final int fav_icon = 2131231108;
    public static final int fav_selected_icon = 2131231109;
    /**
     * The three chip fields are consecutive, 2131231215 to 2131231217, after a jump from
     * fav_selected_icon at 2131231109.
     */
    public static final int ic_mtrl_chip_checked_black = 2131231215;
    public static final int ic_mtrl_chip_checked_circle = 2131231216;
    public static final int ic_mtrl_chip_close_circle = 2131231217;
    public static final int lb_card_shadow_focused = 2131231385;
    public static final int lb_card_shadow_normal = 2131231386;
    /**
     * The milite_ fields count up by one from 2131231485 to 2131231493 for milite_progress_bg.
     * milite_restart then skips 2131231494 and continues the run to 2131231502.
     */
    public static final int milite_back_arrow = 2131231485;
    public static final int milite_cancel_bg = 2131231486;
    public static final int milite_expand = 2131231487;
    public static final int milite_next = 2131231488;
    public static final int milite_pause = 2131231489;
    public static final int milite_play = 2131231490;
    public static final int milite_play_green = 2131231491;
    public static final int milite_play_no_network_bg = 2131231492;
    public static final int milite_progress_bg = 2131231493;
    /**
     * This is the one-value break inside the milite_ group: the field before it is 2131231493 and
     * this one is 2131231495.
     */
    public static final int milite_restart = 2131231495;
    public static final int milite_seekbar_bg = 2131231496;
    public static final int milite_seekbar_progress = 2131231497;
    public static final int milite_seekbar_shadow = 2131231498;
    public static final int milite_seekbar_style = 2131231499;
    public static final int milite_seekbar_thumb = 2131231500;
    public static final int milite_vertical_expand = 2131231501;
    public static final int milite_video_back = 2131231502;
    public static final int mtrl_tabs_default_indicator = 2131231575;
    /**
     * The two mv_player_ masks are adjacent, 2131231588 and 2131231589, and sit between the mtrl_
     * tab indicator at 2131231575 and the navigation icon at 2131231616.
     */
    public static final int mv_player_bottom_mask = 2131231588;
    public static final int mv_player_up_mask = 2131231589;
    public static final int navigation_empty_icon = 2131231616;
    public static final int network_error_icon = 2131231617;
    public static final int network_restart_rect = 2131231618;
    /**
     * The notification_ fields count up by one from 2131231625 to 2131231631. After that the
     * values jump: 2131231635 for the icon background, 2131231643 to 2131231645 for the template
     * and tile fields, and 2131231648 for notify_panel_notification_icon_bg.
     */
    public static final int notification_action_background = 2131231625;
    public static final int notification_bg = 2131231626;
    public static final int notification_bg_low = 2131231627;
    public static final int notification_bg_low_normal = 2131231628;
    public static final int notification_bg_low_pressed = 2131231629;
    public static final int notification_bg_normal = 2131231630;
    public static final int notification_bg_normal_pressed = 2131231631;
    public static final int notification_icon_background = 2131231635;
    public static final int notification_template_icon_bg = 2131231643;
    public static final int notification_template_icon_low_bg = 2131231644;
    public static final int notification_tile_bg = 2131231645;
    public static final int notify_panel_notification_icon_bg = 2131231648;
    /**
     * The two play_ fields are eleven apart, 2131231685 and 2131231696, so a shared name prefix
     * says nothing about how close two values are.
     */
    public static final int play_activity_progressbar_xml = 2131231685;
    public static final int play_progress_thumb = 2131231696;
    /**
     * The selected and unselected repeat fields form an adjacent pair, 2131231871 and 2131231872.
     */
    public static final int repeat_one_selected = 2131231871;
    public static final int repeat_one_unselected = 2131231872;
    /**
     * The two shape_ fields are adjacent, 2131231929 and 2131231930, like the repeat pair above.
     */
    public static final int shape_new_klv = 2131231929;
    public static final int shape_roundrect_minibar_bg = 2131231930;
    /**
     * The two tooltip frames end the list, and tooltip_frame_light at 2131232062 is the largest
     * value here. Any added field must still fit in a Java int, whose maximum is 2147483647, or
     * the literal will not compile.
     */
    public static final int tooltip_frame_dark = 2131232061;
    public static final int tooltip_frame_light = 2131232062;
}
