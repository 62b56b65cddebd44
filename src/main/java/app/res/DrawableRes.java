/*
 * Holds nothing but int constants: every field is public static final with a literal value, and
 * the class declares no methods, so nothing here computes, checks or changes anything at run time.
 * Each initializer is a constant expression, so Java copies the number into every class that names
 * the field when that class is compiled, and editing a value here reaches callers only once they
 * are recompiled too. Values rise with position in the file, from 2131230752 to 2131232160,
 * stepping by one except at a few skipped values. Names sharing a stem sit side by side, so the
 * variants of one item get adjacent numbers.
 */
package app.res;

/** @noinspection ALL*/
public final class DrawableRes {
  /**
   * Smallest value in the class. Counting this field as n = 0, each field down to
   * dialog_custom_auto_close_et_background equals 2131230752 + n with no skip; that last one is n
   * = 325 and holds 2131231077. Past it a skip breaks the formula, so name a field rather than
   * compute its number. The class is final and declares no constructor, so Java supplies a public
   * no-argument one, although an instance holds no state of its own.
   */
  public static final int a_empty = 2131230752;

  /**
   * The abc_ fields run from here, at 2131230753, through abc_vector_test at 2131230831: 79 fields
   * with no skip. a_empty comes before all of them because in these names '_' sorts ahead of any
   * letter ('a_' before 'ab'), and that character order decides placement throughout the file.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230753;

  /**
   * These fields are constant variables, so reading one from another class does not trigger this
   * class's initialization; the number is already in the reader's compiled code, and nothing in
   * this class runs when it is read.
   */
  public static final int abc_action_bar_item_background_material = 2131230754;

  public static final int abc_btn_borderless_material = 2131230755;

  public static final int abc_btn_check_material = 2131230756;

  /**
   * abc_btn_check_material_anim (2131230757) comes right after abc_btn_check_material (2131230756)
   * because a name that is a prefix of another sorts first. The to_on pair below follows, since
   * 'm' of material precedes 't' of to.
   */
  public static final int abc_btn_check_material_anim = 2131230757;

  /**
   * The suffixes 000 and 015 are compared as text, not as numbers; text order matches numeric
   * order here only because both are padded to three digits. Their constants, 2131230758 and
   * 2131230759, differ by one, not by fifteen.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230758;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230759;

  /**
   * Java does not require these values to differ. Two fields with one number would compile without
   * complaint; a switch statement naming both as case labels would then fail to compile with a
   * duplicate label error.
   */
  public static final int abc_btn_colored_material = 2131230760;

  /**
   * Being constant expressions, these fields can serve as switch case labels and as annotation
   * element values, which a non-final or computed field could not.
   */
  public static final int abc_btn_default_mtrl_shape = 2131230761;

  public static final int abc_btn_radio_material = 2131230762;

  public static final int abc_btn_radio_material_anim = 2131230763;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230764;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230765;

  /**
   * As with the check and radio pairs above, 00001 and 00012 are text suffixes; the two constants
   * are adjacent, 2131230766 and 2131230767, whatever gap the suffixes suggest.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230766;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230767;

  /**
   * The three abc_cab_background fields hold 2131230768 to 2131230770 in the order internal_bg,
   * top_material, top_mtrl_alpha: 'i' sorts before 't', and 'top_ma' before 'top_mt' because 'a'
   * precedes 't'.
   */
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

  /**
   * Dark and light forms come in adjacent pairs, dark first because 'd' sorts before 'l', so each
   * light value is its dark value plus one. For example abc_list_pressed_holo_dark is 2131230793
   * and abc_list_pressed_holo_light is 2131230794; the selector_holo pair below is 2131230799 and
   * 2131230800.
   */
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
   * abc_star_black_48dp (2131230816) precedes abc_star_half_black_48dp (2131230817) because 'b'
   * sorts before 'h'; the two are one apart like every neighbour in this stretch.
   */
  public static final int abc_star_black_48dp = 2131230816;

  public static final int abc_star_half_black_48dp = 2131230817;

  public static final int abc_switch_thumb_material = 2131230818;

  public static final int abc_switch_track_mtrl_alpha = 2131230819;

  public static final int abc_tab_indicator_material = 2131230820;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230821;

  public static final int abc_text_cursor_material = 2131230822;

  public static final int abc_text_select_handle_left_mtrl = 2131230823;

  public static final int abc_text_select_handle_middle_mtrl = 2131230824;

  public static final int abc_text_select_handle_right_mtrl = 2131230825;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230826;

  public static final int abc_textfield_default_mtrl_alpha = 2131230827;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230828;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230829;

  public static final int abc_textfield_search_material = 2131230830;

  public static final int abc_vector_test = 2131230831;

  /**
   * action_add_to_list (2131230832) precedes its _clicked (2131230833) and _normal (2131230834)
   * variants, since a bare stem sorts ahead of every longer name that begins with it. The base,
   * clicked, normal order repeats for several action_ triples below.
   */
  public static final int action_add_to_list = 2131230832;

  public static final int action_add_to_list_clicked = 2131230833;

  public static final int action_add_to_list_normal = 2131230834;

  public static final int action_album = 2131230835;

  public static final int action_all_song = 2131230836;

  public static final int action_check_album_clicked = 2131230837;

  public static final int action_check_album_normal = 2131230838;

  public static final int action_check_singer_clicked = 2131230839;

  public static final int action_check_singer_normal = 2131230840;

  public static final int action_create_radio = 2131230841;

  public static final int action_create_radio_clicked = 2131230842;

  public static final int action_create_radio_normal = 2131230843;

  public static final int action_delete = 2131230844;

  public static final int action_delete_clicked = 2131230845;

  public static final int action_delete_normal = 2131230846;

  /**
   * Interleaving spreads one family apart: action_download is 2131230847 while
   * action_download_normal is 2131230852, five higher, because _clicked (2131230848) and the three
   * _finish fields (2131230849 to 2131230851) sort between them. The offset from a stem to its
   * _normal form therefore differs from stem to stem.
   */
  public static final int action_download = 2131230847;

  public static final int action_download_clicked = 2131230848;

  public static final int action_download_finish = 2131230849;

  public static final int action_download_finish_clicked = 2131230850;

  public static final int action_download_finish_normal = 2131230851;

  public static final int action_download_normal = 2131230852;

  /**
   * These four fields differ only in a two-letter middle part and take 2131230853 through
   * 2131230856 in the order bz, hq, hr, sq.
   */
  public static final int action_icon_bz_h_b_2 = 2131230853;

  public static final int action_icon_hq_h_b_2 = 2131230854;

  public static final int action_icon_hr_h_b_2 = 2131230855;

  public static final int action_icon_sq_h_b_2 = 2131230856;

  public static final int action_manage_songs = 2131230857;

  public static final int action_manage_songs_clicked = 2131230858;

  public static final int action_manage_songs_normal = 2131230859;

  public static final int action_mv = 2131230860;

  public static final int action_mv_clicked = 2131230861;

  public static final int action_mv_normal = 2131230862;

  /**
   * action_next_song (2131230863) sorts before the action_play group because 'n' precedes 'p'.
   * action_play itself (2131230864) is seven below action_play_normal (2131230871): the two
   * play_all fields, play_clicked and three play_next fields fall between them.
   */
  public static final int action_next_song = 2131230863;

  public static final int action_play = 2131230864;

  public static final int action_play_all_disable = 2131230865;

  public static final int action_play_all_normal = 2131230866;

  public static final int action_play_clicked = 2131230867;

  public static final int action_play_next_clicked = 2131230868;

  public static final int action_play_next_disable = 2131230869;

  public static final int action_play_next_normal = 2131230870;

  public static final int action_play_normal = 2131230871;

  public static final int action_privacy_normal_hide = 2131230872;

  public static final int action_refresh_radio = 2131230873;

  public static final int action_refresh_radio_clicked = 2131230874;

  public static final int action_refresh_radio_normal = 2131230875;

  public static final int action_ring = 2131230876;

  public static final int action_ring_clicked = 2131230877;

  public static final int action_ring_normal = 2131230878;

  public static final int action_share = 2131230879;

  public static final int action_share_clicked = 2131230880;

  public static final int action_share_normal = 2131230881;

  /**
   * action_sheet_bg and the three action_sheet_button fields take 2131230882 to 2131230885; 'bg'
   * sorts before 'button' because 'g' precedes 'u'.
   */
  public static final int action_sheet_bg = 2131230882;

  public static final int action_sheet_button = 2131230883;

  public static final int action_sheet_button_normal = 2131230884;

  public static final int action_sheet_button_pressed = 2131230885;

  /**
   * action_ticketicon (2131230887) precedes action_ticketpage_pull_back (2131230888) because at
   * the first differing character 'i' sorts before 'p'; action_tribeicon follows at 2131230889.
   */
  public static final int action_singer = 2131230886;

  public static final int action_ticketicon = 2131230887;

  public static final int action_ticketpage_pull_back = 2131230888;

  public static final int action_tribeicon = 2131230889;

  public static final int activity_back_normal = 2131230890;

  public static final int activity_back_pressed = 2131230891;

  public static final int activity_back_selector = 2131230892;

  /**
   * add_favor_already takes three values (2131230893 to 2131230895) and add_favor_not_already four
   * (2131230896 to 2131230899); the extra one is _disable, which sorts between _clicked and
   * _normal ('d' before 'n').
   */
  public static final int add_favor_already = 2131230893;

  public static final int add_favor_already_clicked = 2131230894;

  public static final int add_favor_already_normal = 2131230895;

  public static final int add_favor_not_already = 2131230896;

  public static final int add_favor_not_already_clicked = 2131230897;

  public static final int add_favor_not_already_disable = 2131230898;

  public static final int add_favor_not_already_normal = 2131230899;

  public static final int add_focus = 2131230900;

  public static final int add_song_to_new_folder = 2131230901;

  public static final int album_play = 2131230902;

  public static final int album_play_clicked = 2131230903;

  public static final int album_player_button_xml = 2131230904;

  /**
   * app_widget_ names (2131230905 to 2131230911) precede appwidget_ names (2131230912 to
   * 2131230914) because '_' sorts before 'w'. The widget_ fields near the end of the class start
   * at 2131232145, far from both, so names that look related need not have nearby numbers.
   */
  public static final int app_widget_background_color = 2131230905;

  public static final int app_widget_dl_close_button = 2131230906;

  public static final int app_widget_dl_show_button = 2131230907;

  public static final int app_widget_nextbutton = 2131230908;

  public static final int app_widget_pausebutton = 2131230909;

  public static final int app_widget_playbutton = 2131230910;

  public static final int app_widget_prevbutton = 2131230911;

  public static final int appwidget_button_center = 2131230912;

  public static final int appwidget_inner_focus_c = 2131230913;

  public static final int appwidget_inner_press_c = 2131230914;

  /**
   * arrow, arrow_right, arrow_right_normal and arrow_right_pressed hold 2131230915 to 2131230918;
   * each longer name follows the shorter name it starts with.
   */
  public static final int arrow = 2131230915;

  public static final int arrow_right = 2131230916;

  public static final int arrow_right_normal = 2131230917;

  public static final int arrow_right_pressed = 2131230918;

  public static final int asset_import_succeed = 2131230919;

  public static final int avd_hide_password = 2131230920;

  public static final int avd_show_password = 2131230921;

  public static final int back_normal = 2131230922;

  public static final int background_action_sheet = 2131230923;

  public static final int background_dialog = 2131230924;

  public static final int background_flat_button = 2131230925;

  public static final int background_outline_button = 2131230926;

  public static final int background_search_bar = 2131230927;

  public static final int background_solid_button = 2131230928;

  public static final int bannertips_micphone_icon = 2131230929;

  public static final int bannertips_succes_icon = 2131230930;

  public static final int bannertips_warning_icon = 2131230931;

  public static final int bg_skin_in_use_button = 2131230932;

  public static final int bg_skin_in_use_button_normal = 2131230933;

  public static final int bg_splash = 2131230934;

  /**
   * bg_stroke_button (2131230935) is followed by _disable, _normal and _pressed at 2131230936 to
   * 2131230938, the same state order used by many stems in this class.
   */
  public static final int bg_stroke_button = 2131230935;

  public static final int bg_stroke_button_disable = 2131230936;

  public static final int bg_stroke_button_normal = 2131230937;

  public static final int bg_stroke_button_pressed = 2131230938;

  /**
   * Each checkbox state is followed directly by the animation that leaves it: checked_mtrl
   * 2131230939, checked_to_unchecked 2131230940, unchecked_mtrl 2131230941, unchecked_to_checked
   * 2131230942. The btn_radio four further down repeat this shape from 2131230965.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230939;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230940;

  public static final int btn_checkbox_unchecked_mtrl = 2131230941;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230942;

  public static final int btn_common = 2131230943;

  public static final int btn_common_click = 2131230944;

  public static final int btn_common_selector = 2131230945;

  /**
   * In the btn_notification_player_ run, lyric_off, next and prev each take three values and play
   * and stop five. play spans 2131230952 to 2131230956 in the order plain, night, normal, pressed,
   * under_10, and stop repeats that order from 2131230960, so each stop form is eight above its
   * play form.
   */
  public static final int btn_notification_player_lyric_off = 2131230946;

  public static final int btn_notification_player_lyric_off_normal = 2131230947;

  public static final int btn_notification_player_lyric_off_pressed = 2131230948;

  public static final int btn_notification_player_next = 2131230949;

  public static final int btn_notification_player_next_normal = 2131230950;

  public static final int btn_notification_player_next_pressed = 2131230951;

  public static final int btn_notification_player_play = 2131230952;

  public static final int btn_notification_player_play_night = 2131230953;

  public static final int btn_notification_player_play_normal = 2131230954;

  public static final int btn_notification_player_play_pressed = 2131230955;

  public static final int btn_notification_player_play_under_10 = 2131230956;

  public static final int btn_notification_player_prev = 2131230957;

  public static final int btn_notification_player_prev_normal = 2131230958;

  public static final int btn_notification_player_prev_pressed = 2131230959;

  public static final int btn_notification_player_stop = 2131230960;

  public static final int btn_notification_player_stop_night = 2131230961;

  public static final int btn_notification_player_stop_normal = 2131230962;

  public static final int btn_notification_player_stop_pressed = 2131230963;

  public static final int btn_notification_player_stop_under_10 = 2131230964;

  public static final int btn_radio_off_mtrl = 2131230965;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230966;

  public static final int btn_radio_on_mtrl = 2131230967;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230968;

  public static final int buffering_focus = 2131230969;

  /**
   * button_shap (2131230970) and its three longer variants follow one another in name order:
   * _manager, _songinfo, _store, reaching 2131230973.
   */
  public static final int button_shap = 2131230970;

  public static final int button_shap_manager = 2131230971;

  public static final int button_shap_songinfo = 2131230972;

  public static final int button_shap_store = 2131230973;

  public static final int card = 2131230974;

  public static final int cdlist_icon = 2131230975;

  public static final int channel_song_list_play_mv_btn = 2131230976;

  public static final int channel_song_list_play_mv_btn_h = 2131230977;

  public static final int circle_shape = 2131230978;

  public static final int collect = 2131230979;

  public static final int color_b17 = 2131230980;

  public static final int color_b2_click = 2131230981;

  public static final int color_cursor = 2131230982;

  public static final int comment_icon = 2131230983;

  public static final int comment_normal = 2131230984;

  /**
   * comment_score_star_selected (2131230985) sorts before comment_score_star_selector (2131230986)
   * because 'd' precedes 'o'; comment_score_star_unselected follows at 2131230987.
   */
  public static final int comment_score_star_selected = 2131230985;

  public static final int comment_score_star_selector = 2131230986;

  public static final int comment_score_star_unselected = 2131230987;

  public static final int common_checkbox = 2131230988;

  public static final int common_checkbox_checked = 2131230989;

  public static final int common_checkbox_unchecked = 2131230990;

  public static final int common_dialog_button_divider = 2131230991;

  public static final int common_list_item_selector = 2131230992;

  public static final int common_list_item_selector_gray = 2131230993;

  public static final int common_listitem_backgroud_color = 2131230994;

  public static final int common_loading = 2131230995;

  public static final int common_music_list_divider = 2131230996;

  /**
   * control_btn is 2131230997, while control_btn_clicked and control_btn_normal sit ten and eleven
   * higher, at 2131231007 and 2131231008, because nine bottom_ fields in three triples (left,
   * right and plain rounded) sort between them.
   */
  public static final int control_btn = 2131230997;

  public static final int control_btn_bottom_left_rounded = 2131230998;

  public static final int control_btn_bottom_left_rounded_clicked = 2131230999;

  public static final int control_btn_bottom_left_rounded_normal = 2131231000;

  public static final int control_btn_bottom_right_rounded = 2131231001;

  public static final int control_btn_bottom_right_rounded_clicked = 2131231002;

  public static final int control_btn_bottom_right_rounded_normal = 2131231003;

  public static final int control_btn_bottom_rounded = 2131231004;

  public static final int control_btn_bottom_rounded_clicked = 2131231005;

  public static final int control_btn_bottom_rounded_normal = 2131231006;

  public static final int control_btn_clicked = 2131231007;

  public static final int control_btn_normal = 2131231008;

  public static final int control_button_list_background = 2131231009;

  public static final int cover_mask_lower = 2131231010;

  public static final int cover_mask_upper = 2131231011;

  /**
   * ctrl_dlna and its three _connectting variants take 2131231012 to 2131231015; the spelling is
   * kept exactly as declared, since callers refer to these names.
   */
  public static final int ctrl_dlna = 2131231012;

  public static final int ctrl_dlna_connectting = 2131231013;

  public static final int ctrl_dlna_connectting_normal = 2131231014;

  public static final int ctrl_dlna_connectting_pressed = 2131231015;

  /**
   * The ten daily_folder_calendar fields are consecutive, so daily_folder_calendar_0 + d equals
   * daily_folder_calendar_d for a single digit d: 2131231016 + 7 = 2131231023, the value of
   * daily_folder_calendar_7. A d outside 0 to 9 leaves the run; d = 10 gives 2131231026, which is
   * database_loading_bar_progressdrawable.
   */
  public static final int daily_folder_calendar_0 = 2131231016;

  public static final int daily_folder_calendar_1 = 2131231017;

  public static final int daily_folder_calendar_2 = 2131231018;

  public static final int daily_folder_calendar_3 = 2131231019;

  public static final int daily_folder_calendar_4 = 2131231020;

  public static final int daily_folder_calendar_5 = 2131231021;

  public static final int daily_folder_calendar_6 = 2131231022;

  public static final int daily_folder_calendar_7 = 2131231023;

  public static final int daily_folder_calendar_8 = 2131231024;

  public static final int daily_folder_calendar_9 = 2131231025;

  public static final int database_loading_bar_progressdrawable = 2131231026;

  /**
   * default_album through default_singer_round fill 2131231027 to 2131231037, eleven fields.
   * default_folder_mid (2131231032) is directly followed by default_folder_mid_rect (2131231033)
   * because the longer name begins with the shorter.
   */
  public static final int default_album = 2131231027;

  public static final int default_album_mid = 2131231028;

  public static final int default_avatar_singer = 2131231029;

  public static final int default_bg = 2131231030;

  public static final int default_dot = 2131231031;

  public static final int default_folder_mid = 2131231032;

  public static final int default_folder_mid_rect = 2131231033;

  public static final int default_logo = 2131231034;

  public static final int default_playlist_cover = 2131231035;

  public static final int default_singer_black = 2131231036;

  public static final int default_singer_round = 2131231037;

  public static final int delete_button_radio = 2131231038;

  public static final int delete_button_radio_clicked = 2131231039;

  public static final int delete_button_radio_normal = 2131231040;

  public static final int delete_icon = 2131231041;

  public static final int delete_text = 2131231042;

  public static final int delete_text_click = 2131231043;

  public static final int design_fab_background = 2131231044;

  public static final int design_ic_visibility = 2131231045;

  public static final int design_ic_visibility_off = 2131231046;

  public static final int design_password_eye = 2131231047;

  public static final int design_snackbar_background = 2131231048;

  /**
   * desklyric_ names (2131231049 to 2131231051) precede desktop_ names because 'l' sorts before
   * 't'. desktop_lyric_button then heads six fields from 2131231052, with _click_pressed
   * (2131231055) one above _click.
   */
  public static final int desklyric_icon_close = 2131231049;

  public static final int desklyric_icon_logo = 2131231050;

  public static final int desklyric_icon_set = 2131231051;

  public static final int desktop_lyric_button = 2131231052;

  public static final int desktop_lyric_button_actived = 2131231053;

  public static final int desktop_lyric_button_click = 2131231054;

  public static final int desktop_lyric_button_click_pressed = 2131231055;

  public static final int desktop_lyric_button_normal = 2131231056;

  public static final int desktop_lyric_button_pressed = 2131231057;

  /**
   * Within a detail_ stem the states run click, optional disable, normal, selector. detail_add has
   * all four (2131231058 to 2131231061); detail_delete and detail_download have three. The mv
   * selector is named detail_playmv_selector (2131231070) and still directly follows
   * detail_mv_normal (2131231069), since no other detail_ name sorts between them.
   */
  public static final int detail_add_click = 2131231058;

  public static final int detail_add_disable = 2131231059;

  public static final int detail_add_normal = 2131231060;

  public static final int detail_add_selector = 2131231061;

  public static final int detail_delete_click = 2131231062;

  public static final int detail_delete_normal = 2131231063;

  public static final int detail_delete_selector = 2131231064;

  public static final int detail_download_click = 2131231065;

  public static final int detail_download_normal = 2131231066;

  public static final int detail_download_selector = 2131231067;

  public static final int detail_mv_click = 2131231068;

  public static final int detail_mv_normal = 2131231069;

  public static final int detail_playmv_selector = 2131231070;

  public static final int detail_share_click = 2131231071;

  public static final int detail_share_normal = 2131231072;

  public static final int detail_share_selector = 2131231073;

  /**
   * The four dialog_ fields end at 2131231077, the last value before the first skip in the
   * sequence.
   */
  public static final int dialog_create_songlist_edit_bg = 2131231074;

  public static final int dialog_custom_auto_close_confirm_btn = 2131231075;

  public static final int dialog_custom_auto_close_et = 2131231076;

  public static final int dialog_custom_auto_close_et_background = 2131231077;

  /**
   * 2131231078 through 2131231082 belong to no field here, so download_btn_bg starts at
   * 2131231083. Arithmetic across this skip fails: dialog_custom_auto_close_et_background plus one
   * is 2131231078, not download_btn_bg. From here to green_level_progress_bar the field k places
   * after this one holds 2131231083 + k.
   */
  public static final int download_btn_bg = 2131231083;

  public static final int download_btn_normal = 2131231084;

  public static final int download_btn_pressed = 2131231085;

  public static final int download_finish_notification_area = 2131231086;

  /**
   * download_list_downloading_icon (2131231087) and download_list_pause_icon (2131231088) are
   * adjacent because 'd' sorts before 'p'.
   */
  public static final int download_list_downloading_icon = 2131231087;

  public static final int download_list_pause_icon = 2131231088;

  public static final int download_select = 2131231089;

  public static final int download_selector = 2131231090;

  public static final int downloading_progress_bg = 2131231091;

  public static final int downloading_progress_cur = 2131231092;

  public static final int downloadmusic = 2131231093;

  public static final int downloadmusic_selector = 2131231094;

  public static final int drawable_musichall_playicon = 2131231095;

  public static final int drop_down_selector = 2131231096;

  public static final int edit = 2131231097;

  /**
   * edit_btn_singn_select (2131231099) heads four variants: _selected and _selected_press
   * (2131231100, 2131231101), then _unselected and _unselected_press (2131231102, 2131231103),
   * each press form one above its plain form.
   */
  public static final int edit_btn_selected = 2131231098;

  public static final int edit_btn_singn_select = 2131231099;

  public static final int edit_btn_singn_select_selected = 2131231100;

  public static final int edit_btn_singn_select_selected_press = 2131231101;

  public static final int edit_btn_singn_select_unselected = 2131231102;

  public static final int edit_btn_singn_select_unselected_press = 2131231103;

  public static final int emoji_delete_chat = 2131231104;

  public static final int emoji_kind_icon = 2131231105;

  public static final int empty_music_list = 2131231106;

  public static final int error_common = 2131231107;

  public static final int fav_icon = 2131231108;

  public static final int fav_selected_icon = 2131231109;

  /**
   * find_select and find_selected are distinct adjacent fields, 2131231114 and 2131231115, the
   * shorter name first; code that confuses the two gets a neighbouring value, not an error.
   */
  public static final int find = 2131231110;

  public static final int find_left_item_bg_selector = 2131231111;

  public static final int find_list_pressed = 2131231112;

  public static final int find_normal = 2131231113;

  public static final int find_select = 2131231114;

  public static final int find_selected = 2131231115;

  public static final int float_win_alert = 2131231116;

  public static final int full_selector = 2131231117;

  public static final int fullscreen = 2131231118;

  public static final int fullscreen_click = 2131231119;

  public static final int garbage_icon = 2131231120;

  public static final int global_search_back_selector = 2131231121;

  public static final int gradient_black = 2131231122;

  public static final int green_level_progress_bar = 2131231123;

  /**
   * 2131231124 is skipped, so hi_res is two above green_level_progress_bar (2131231123). The
   * one-step rule resumes here: the field k places after hi_res holds 2131231125 + k up to
   * ic_launcher_foreground.
   */
  public static final int hi_res = 2131231125;

  public static final int hidden = 2131231126;

  public static final int hidden_click = 2131231127;

  public static final int home = 2131231128;

  public static final int homemv = 2131231129;

  public static final int homemv_select = 2131231130;

  public static final int hq = 2131231131;

  public static final int hq_icon = 2131231132;

  /**
   * The ic_ fields run from here, 2131231133, to ic_window_close at 2131231344; with one value
   * skipped inside, that is 211 fields. icn_ and then icon_ names follow, because '_' sorts before
   * 'n' and 'n' before 'o'.
   */
  public static final int ic_account = 2131231133;

  public static final int ic_action_icon_edit = 2131231134;

  public static final int ic_action_sheet_delete = 2131231135;

  public static final int ic_action_sheet_mv = 2131231136;

  public static final int ic_add = 2131231137;

  public static final int ic_add_highlight = 2131231138;

  public static final int ic_album = 2131231139;

  public static final int ic_arrow_right_light = 2131231140;

  public static final int ic_arrow_sort = 2131231141;

  public static final int ic_arrow_sort_dark = 2131231142;

  /**
   * ic_audition (2131231143) and ic_audition_green (2131231144) are adjacent; ic_more_audition
   * further down (2131231209) is not part of this pair, since sorting looks at the start of the
   * name.
   */
  public static final int ic_audition = 2131231143;

  public static final int ic_audition_green = 2131231144;

  public static final int ic_back = 2131231145;

  public static final int ic_back_white = 2131231146;

  public static final int ic_block = 2131231147;

  public static final int ic_card_play = 2131231148;

  public static final int ic_cb_share_comment = 2131231149;

  public static final int ic_cb_share_comment_white = 2131231150;

  public static final int ic_checked = 2131231151;

  public static final int ic_checklist_menu = 2131231152;

  public static final int ic_clear_text = 2131231153;

  public static final int ic_clock = 2131231154;

  public static final int ic_clock_black_24dp = 2131231155;

  public static final int ic_comment = 2131231156;

  public static final int ic_cover_center = 2131231157;

  public static final int ic_creative_playlist_black = 2131231158;

  public static final int ic_creative_playlist_white = 2131231159;

  public static final int ic_daily30 = 2131231160;

  public static final int ic_default_folder_mid = 2131231161;

  public static final int ic_default_folder_mid_black = 2131231162;

  public static final int ic_default_singer_white = 2131231163;

  public static final int ic_delete = 2131231164;

  public static final int ic_delete_highlight = 2131231165;

  public static final int ic_dlna = 2131231166;

  public static final int ic_dlna_select = 2131231167;

  public static final int ic_download = 2131231168;

  public static final int ic_download_actionsheet = 2131231169;

  public static final int ic_download_highlight = 2131231170;

  public static final int ic_download_list_tital_bar_back_selector = 2131231171;

  public static final int ic_ellipsis = 2131231172;

  public static final int ic_exclusive = 2131231173;

  public static final int ic_folder_item = 2131231174;

  public static final int ic_follow_black = 2131231175;

  public static final int ic_follow_white = 2131231176;

  public static final int ic_free_listen_arrow_right_white = 2131231177;

  public static final int ic_header_bind_qqmusic_account = 2131231178;

  public static final int ic_hq_actionsheet = 2131231179;

  public static final int ic_hr_actionsheet = 2131231180;

  public static final int ic_icon_headphone = 2131231181;

  public static final int ic_import_black = 2131231182;

  public static final int ic_import_white = 2131231183;

  public static final int ic_item_delete = 2131231184;

  public static final int ic_keyboard_black_24dp = 2131231185;

  /**
   * ic_launcher_background (2131231186) and ic_launcher_foreground (2131231187) are the last pair
   * before the skip described at ic_like.
   */
  public static final int ic_launcher_background = 2131231186;

  public static final int ic_launcher_foreground = 2131231187;

  /**
   * 2131231188 is skipped, so ic_like is two above ic_launcher_foreground; ic_like_uncheck follows
   * at 2131231190. This skip lies inside the ic_ run, so offsets taken across the ic_ names break
   * here as well. From here to logo_qm_with_text, the field k places after ic_like holds
   * 2131231189 + k.
   */
  public static final int ic_like = 2131231189;

  public static final int ic_like_uncheck = 2131231190;

  public static final int ic_list_more_black = 2131231191;

  public static final int ic_list_more_white = 2131231192;

  public static final int ic_list_packup_black = 2131231193;

  public static final int ic_list_packup_white = 2131231194;

  public static final int ic_list_paly_black = 2131231195;

  public static final int ic_listen_count2 = 2131231196;

  public static final int ic_local_file_ok_dark = 2131231197;

  public static final int ic_local_file_ok_normal = 2131231198;

  public static final int ic_login = 2131231199;

  public static final int ic_login_bg = 2131231200;

  public static final int ic_login_privacy_agree = 2131231201;

  public static final int ic_login_privacy_agreed = 2131231202;

  public static final int ic_login_qq = 2131231203;

  public static final int ic_logo_qm_with_text_black = 2131231204;

  public static final int ic_logo_qm_with_text_light = 2131231205;

  public static final int ic_loop = 2131231206;

  public static final int ic_menu = 2131231207;

  public static final int ic_more = 2131231208;

  public static final int ic_more_audition = 2131231209;

  public static final int ic_more_gray = 2131231210;

  public static final int ic_more_light = 2131231211;

  public static final int ic_more_search = 2131231212;

  public static final int ic_more_white = 2131231213;

  public static final int ic_mtrl_checked_circle = 2131231214;

  public static final int ic_mtrl_chip_checked_black = 2131231215;

  public static final int ic_mtrl_chip_checked_circle = 2131231216;

  public static final int ic_mtrl_chip_close_circle = 2131231217;

  public static final int ic_mv = 2131231218;

  public static final int ic_my_buy = 2131231219;

  public static final int ic_my_download = 2131231220;

  public static final int ic_my_like = 2131231221;

  public static final int ic_my_play_record = 2131231222;

  public static final int ic_new_playlist = 2131231223;

  public static final int ic_new_song_and_cd = 2131231224;

  public static final int ic_next = 2131231225;

  public static final int ic_next_ready_to_play = 2131231226;

  public static final int ic_normal_actionsheet = 2131231227;

  public static final int ic_online_search_icon = 2131231228;

  public static final int ic_packup_black = 2131231229;

  public static final int ic_packup_white = 2131231230;

  /**
   * ic_pausebtn (2131231232) follows ic_pause (2131231231) as a longer name with the same start.
   * ic_play (2131231234) and ic_playbtn (2131231236) are not adjacent, because ic_play_next
   * (2131231235) sorts between them, '_' preceding 'b'.
   */
  public static final int ic_pause = 2131231231;

  public static final int ic_pausebtn = 2131231232;

  public static final int ic_personal_radio = 2131231233;

  public static final int ic_play = 2131231234;

  public static final int ic_play_next = 2131231235;

  public static final int ic_playbtn = 2131231236;

  /**
   * The 27 ic_player_btn_ fields take 2131231237 through 2131231263 without a skip, so a state
   * such as _like_normal and _liked_normal (2131231241, 2131231242) differs by one.
   */
  public static final int ic_player_btn_comment_normal = 2131231237;

  public static final int ic_player_btn_download_normal = 2131231238;

  public static final int ic_player_btn_download_pay_normal = 2131231239;

  public static final int ic_player_btn_downloaded_normal = 2131231240;

  public static final int ic_player_btn_like_normal = 2131231241;

  public static final int ic_player_btn_liked_normal = 2131231242;

  public static final int ic_player_btn_loading = 2131231243;

  public static final int ic_player_btn_more_normal = 2131231244;

  public static final int ic_player_btn_next_normal = 2131231245;

  public static final int ic_player_btn_pause = 2131231246;

  public static final int ic_player_btn_play = 2131231247;

  public static final int ic_player_btn_play_normal = 2131231248;

  public static final int ic_player_btn_playlist_normal = 2131231249;

  public static final int ic_player_btn_pre_normal = 2131231250;

  public static final int ic_player_btn_radio_not_like_normal = 2131231251;

  public static final int ic_player_btn_random_normal = 2131231252;

  public static final int ic_player_btn_repeat_normal = 2131231253;

  public static final int ic_player_btn_repeatone_normal = 2131231254;

  /**
   * timing_off and timing_on each have three forms in the order plain, _light, _panel, so each on
   * form is three above its off form: ic_player_btn_timing_off_light is 2131231257 and
   * ic_player_btn_timing_on_light is 2131231260. ic_player_btn_timing_normal (2131231255) sorts
   * before both.
   */
  public static final int ic_player_btn_timing_normal = 2131231255;

  public static final int ic_player_btn_timing_off = 2131231256;

  public static final int ic_player_btn_timing_off_light = 2131231257;

  public static final int ic_player_btn_timing_off_panel = 2131231258;

  public static final int ic_player_btn_timing_on = 2131231259;

  public static final int ic_player_btn_timing_on_light = 2131231260;

  public static final int ic_player_btn_timing_on_panel = 2131231261;

  public static final int ic_player_btn_top_back_normal = 2131231262;

  public static final int ic_player_btn_top_share_normal = 2131231263;

  public static final int ic_player_cast = 2131231264;

  public static final int ic_player_collapse = 2131231265;

  public static final int ic_player_loading = 2131231266;

  public static final int ic_player_playlist = 2131231267;

  public static final int ic_player_share = 2131231268;

  public static final int ic_playlist_add = 2131231269;

  public static final int ic_playlist_all = 2131231270;

  public static final int ic_playlist_favor = 2131231271;

  public static final int ic_playlist_liked = 2131231272;

  public static final int ic_playlist_menu = 2131231273;

  public static final int ic_prev = 2131231274;

  public static final int ic_qq = 2131231275;

  public static final int ic_qqmusic = 2131231276;

  public static final int ic_qqmusic_local_downloaded = 2131231277;

  public static final int ic_qqmusic_local_song_not_matched = 2131231278;

  public static final int ic_qqmusic_mi_logo = 2131231279;

  public static final int ic_qqmusic_placeholder_dark = 2131231280;

  public static final int ic_qqmusic_placeholder_light = 2131231281;

  public static final int ic_recognize_button = 2131231282;

  public static final int ic_recognize_green_background = 2131231283;

  public static final int ic_recognize_icon = 2131231284;

  public static final int ic_recognize_play_btn = 2131231285;

  public static final int ic_recognize_vip = 2131231286;

  public static final int ic_red_dot = 2131231287;

  public static final int ic_scan_setting = 2131231288;

  public static final int ic_search = 2131231289;

  public static final int ic_search_mv_btn = 2131231290;

  /**
   * ic_select_songs_dark and _light (2131231291, 2131231292) precede ic_selected_dark and _light
   * (2131231293, 2131231294) because 'select_' sorts before 'selecte'; each light form is its dark
   * form plus one.
   */
  public static final int ic_select_songs_dark = 2131231291;

  public static final int ic_select_songs_light = 2131231292;

  public static final int ic_selected_dark = 2131231293;

  public static final int ic_selected_light = 2131231294;

  public static final int ic_setting_select = 2131231295;

  public static final int ic_share = 2131231296;

  public static final int ic_share_actionsheet = 2131231297;

  public static final int ic_share_pengyouquan = 2131231298;

  public static final int ic_share_qq = 2131231299;

  public static final int ic_share_qqkongjian = 2131231300;

  public static final int ic_share_wechat = 2131231301;

  public static final int ic_share_weibo = 2131231302;

  public static final int ic_showmore_black = 2131231303;

  public static final int ic_showmore_white = 2131231304;

  public static final int ic_singer = 2131231305;

  public static final int ic_singer_default = 2131231306;

  public static final int ic_singer_default_white = 2131231307;

  public static final int ic_singer_info_share = 2131231308;

  public static final int ic_sort_songs_dark = 2131231309;

  public static final int ic_sort_songs_light = 2131231310;

  /**
   * ic_sound_effect (2131231311) and the 22 ic_sound_effect_ names after it fill 2131231311 to
   * 2131231333 without a skip. Paired forms such as _use and _using (2131231330, 2131231331) are
   * adjacent, while _vip_use lands at 2131231333 because _vip_toast sorts before it.
   */
  public static final int ic_sound_effect = 2131231311;

  public static final int ic_sound_effect_check_all_right_arrow = 2131231312;

  public static final int ic_sound_effect_close_header = 2131231313;

  public static final int ic_sound_effect_closed = 2131231314;

  public static final int ic_sound_effect_detail_download = 2131231315;

  public static final int ic_sound_effect_detail_downloading = 2131231316;

  public static final int ic_sound_effect_detail_limit_free_use = 2131231317;

  public static final int ic_sound_effect_detail_logo = 2131231318;

  public static final int ic_sound_effect_detail_use = 2131231319;

  public static final int ic_sound_effect_detail_using = 2131231320;

  public static final int ic_sound_effect_detail_vip_use = 2131231321;

  public static final int ic_sound_effect_icon_user = 2131231322;

  public static final int ic_sound_effect_item_downloading = 2131231323;

  public static final int ic_sound_effect_limit_free = 2131231324;

  public static final int ic_sound_effect_open = 2131231325;

  public static final int ic_sound_effect_open_header = 2131231326;

  public static final int ic_sound_effect_right_arrow = 2131231327;

  public static final int ic_sound_effect_switch_bg = 2131231328;

  public static final int ic_sound_effect_toast = 2131231329;

  public static final int ic_sound_effect_use = 2131231330;

  public static final int ic_sound_effect_using = 2131231331;

  public static final int ic_sound_effect_vip_toast = 2131231332;

  public static final int ic_sound_effect_vip_use = 2131231333;

  public static final int ic_sq_actionsheet = 2131231334;

  /**
   * ic_switch_off and ic_switch_on are one apart (2131231335, 2131231336); 'f' of off sorts before
   * 'n' of on.
   */
  public static final int ic_switch_off = 2131231335;

  public static final int ic_switch_on = 2131231336;

  public static final int ic_tips_close = 2131231337;

  public static final int ic_toplist = 2131231338;

  public static final int ic_unlike = 2131231339;

  public static final int ic_video_normal_white = 2131231340;

  public static final int ic_view_by_dark = 2131231341;

  public static final int ic_view_by_light = 2131231342;

  public static final int ic_wechat = 2131231343;

  public static final int ic_window_close = 2131231344;

  public static final int icn_loading_indicator = 2131231345;

  public static final int icn_loading_indicator_recommend = 2131231346;

  public static final int icon_create_playlist = 2131231347;

  public static final int icon_dj_play = 2131231348;

  public static final int icon_download_pause_all = 2131231349;

  public static final int icon_download_selected = 2131231350;

  public static final int icon_download_start_all = 2131231351;

  public static final int icon_focused = 2131231352;

  public static final int icon_notification = 2131231353;

  public static final int icon_search_empty = 2131231354;

  public static final int icon_search_empty_black = 2131231355;

  public static final int icon_share_weibo = 2131231356;

  public static final int icon_user = 2131231357;

  public static final int icon_video_pay = 2131231358;

  public static final int img_musichall_item_shade = 2131231359;

  public static final int img_musichall_item_shade_click = 2131231360;

  public static final int img_musichall_playicon_clicked = 2131231361;

  public static final int img_musichall_playicon_normal = 2131231362;

  public static final int img_musichall_radio = 2131231363;

  public static final int img_theme_detail_goto = 2131231364;

  public static final int img_theme_detail_goto_clicked = 2131231365;

  /**
   * The input_ stems come in pairs with the _light or _disable form second: emoji_icon,
   * keyboard_icon, send_button, song_icon and song_insert. For each, the second form is the first
   * plus one, for example input_send_button 2131231370 and input_send_button_disable 2131231371.
   */
  public static final int input_emoji_icon = 2131231366;

  public static final int input_emoji_icon_light = 2131231367;

  public static final int input_keyboard_icon = 2131231368;

  public static final int input_keyboard_icon_light = 2131231369;

  public static final int input_send_button = 2131231370;

  public static final int input_send_button_disable = 2131231371;

  public static final int input_song_icon = 2131231372;

  public static final int input_song_icon_light = 2131231373;

  public static final int input_song_insert = 2131231374;

  public static final int input_song_insert_light = 2131231375;

  public static final int interested_people_follow_btn_bg = 2131231376;

  public static final int interested_people_followed_pressed = 2131231377;

  public static final int interested_people_followed_unpressed = 2131231378;

  public static final int interested_people_item_selector = 2131231379;

  public static final int interested_people_tab_text_color = 2131231380;

  public static final int interested_people_unfollow_btn_bg = 2131231381;

  public static final int interested_people_unfollowed_pressed = 2131231382;

  public static final int interested_people_unfollowed_unpressed = 2131231383;

  public static final int ip_forbit_image = 2131231384;

  public static final int lb_card_shadow_focused = 2131231385;

  public static final int lb_card_shadow_normal = 2131231386;

  public static final int like = 2131231387;

  public static final int list_icon_playing = 2131231388;

  public static final int list_item_f_bg = 2131231389;

  public static final int list_item_selector = 2131231390;

  public static final int list_item_thin_divider = 2131231391;

  public static final int list_pressed = 2131231392;

  public static final int listitem_back = 2131231393;

  /**
   * loading_01 through loading_08 are consecutive, so loading_0n equals 2131231393 + n for n from
   * 1 to 8: n = 5 gives 2131231398, loading_05. The zero-padded suffixes keep text order equal to
   * number order here, and loading_background (2131231402) follows loading_08 directly.
   */
  public static final int loading_01 = 2131231394;

  public static final int loading_02 = 2131231395;

  public static final int loading_03 = 2131231396;

  public static final int loading_04 = 2131231397;

  public static final int loading_05 = 2131231398;

  public static final int loading_06 = 2131231399;

  public static final int loading_07 = 2131231400;

  public static final int loading_08 = 2131231401;

  public static final int loading_background = 2131231402;

  public static final int loading_indicator = 2131231403;

  public static final int local_music_back_icon = 2131231404;

  public static final int local_music_tab_divider = 2131231405;

  public static final int local_music_tab_divider_black = 2131231406;

  public static final int localmusic = 2131231407;

  public static final int lock = 2131231408;

  public static final int lock_click = 2131231409;

  /**
   * logo_qm_with_text (2131231410) is the last field before the next skip.
   */
  public static final int logo_qm_with_text = 2131231410;

  /**
   * 2131231411 and 2131231412 are skipped, so lrc_set_btn_pressed is three above
   * logo_qm_with_text. From here to prev_selector the step is one again: the field k places later
   * holds 2131231413 + k.
   */
  public static final int lrc_set_btn_pressed = 2131231413;

  public static final int lycancel_btn = 2131231414;

  public static final int lylock_btn = 2131231415;

  /**
   * The lyric_adjust_ stems are three triples of plain, _normal, _pressed: next at 2131231416, pre
   * at 2131231419 and reset at 2131231422, each three above the previous.
   */
  public static final int lyric_adjust_next_button = 2131231416;

  public static final int lyric_adjust_next_button_normal = 2131231417;

  public static final int lyric_adjust_next_button_pressed = 2131231418;

  public static final int lyric_adjust_pre_button = 2131231419;

  public static final int lyric_adjust_pre_button_normal = 2131231420;

  public static final int lyric_adjust_pre_button_pressed = 2131231421;

  public static final int lyric_adjust_reset_button = 2131231422;

  public static final int lyric_adjust_reset_button_normal = 2131231423;

  public static final int lyric_adjust_reset_button_pressed = 2131231424;

  /**
   * lyric_after and lyric_before each take three values in the order plain, _hover, _xml
   * (2131231425 to 2131231427 and 2131231428 to 2131231430); lyric_reset repeats that order from
   * 2131231448.
   */
  public static final int lyric_after = 2131231425;

  public static final int lyric_after_hover = 2131231426;

  public static final int lyric_after_xml = 2131231427;

  public static final int lyric_before = 2131231428;

  public static final int lyric_before_hover = 2131231429;

  public static final int lyric_before_xml = 2131231430;

  public static final int lyric_close_hover = 2131231431;

  public static final int lyric_close_normal = 2131231432;

  public static final int lyric_logo = 2131231433;

  public static final int lyric_logo_hover = 2131231434;

  public static final int lyric_logo_normal = 2131231435;

  /**
   * lyric_play_ names sort before lyric_playbutton because '_' precedes 'b', which places five
   * lyric_play_ fields between lyric_pervious_playbutton (2131231440) and lyric_playbutton
   * (2131231446). lyric_playbutton_two (2131231447) follows as the longer name.
   */
  public static final int lyric_next_playbutton = 2131231436;

  public static final int lyric_pausebutton = 2131231437;

  public static final int lyric_pausebutton_hover = 2131231438;

  public static final int lyric_pausebutton_normal = 2131231439;

  public static final int lyric_pervious_playbutton = 2131231440;

  public static final int lyric_play_button_two_press = 2131231441;

  public static final int lyric_play_next_click = 2131231442;

  public static final int lyric_play_next_normal = 2131231443;

  public static final int lyric_play_pervious_click = 2131231444;

  public static final int lyric_play_pervious_normal = 2131231445;

  public static final int lyric_playbutton = 2131231446;

  public static final int lyric_playbutton_two = 2131231447;

  public static final int lyric_reset = 2131231448;

  public static final int lyric_reset_hover = 2131231449;

  public static final int lyric_reset_xml = 2131231450;

  public static final int lyric_search_pressed = 2131231451;

  public static final int lyric_search_result_shape = 2131231452;

  public static final int lyric_search_result_shape_selected = 2131231453;

  public static final int lyric_setting_hover = 2131231454;

  public static final int lyric_setting_normal = 2131231455;

  public static final int lyskin_btn = 2131231456;

  public static final int main_bg = 2131231457;

  /**
   * The material_ fields fill 2131231458 to 2131231469; the ripple pair at the end, _background
   * and _background_circle, are adjacent with the shorter name first.
   */
  public static final int material_cursor_drawable = 2131231458;

  public static final int material_ic_calendar_black_24dp = 2131231459;

  public static final int material_ic_clear_black_24dp = 2131231460;

  public static final int material_ic_edit_black_24dp = 2131231461;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231462;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231463;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231464;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231465;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231466;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231467;

  public static final int material_ripple_background = 2131231468;

  public static final int material_ripple_background_circle = 2131231469;

  /**
   * md_btn_ and md_item_ each hold five fields in the same order (selected, selected_dark,
   * selector, selector_dark, shape), so md_item_X is md_btn_X + 5: md_btn_selector_dark is
   * 2131231473 and md_item_selector_dark is 2131231478.
   */
  public static final int md_btn_selected = 2131231470;

  public static final int md_btn_selected_dark = 2131231471;

  public static final int md_btn_selector = 2131231472;

  public static final int md_btn_selector_dark = 2131231473;

  public static final int md_btn_shape = 2131231474;

  public static final int md_item_selected = 2131231475;

  public static final int md_item_selected_dark = 2131231476;

  public static final int md_item_selector = 2131231477;

  public static final int md_item_selector_dark = 2131231478;

  public static final int md_item_shape = 2131231479;

  public static final int md_nav_back = 2131231480;

  public static final int md_transparent = 2131231481;

  public static final int menu_bg_press = 2131231482;

  public static final int menu_icon_exit = 2131231483;

  public static final int menu_icon_logout = 2131231484;

  /**
   * The milite_ fields run from 2131231485 to milite_video_back at 2131231502, eighteen in a row.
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

  public static final int milite_resolution_selected = 2131231494;

  public static final int milite_restart = 2131231495;

  public static final int milite_seekbar_bg = 2131231496;

  public static final int milite_seekbar_progress = 2131231497;

  public static final int milite_seekbar_shadow = 2131231498;

  public static final int milite_seekbar_style = 2131231499;

  public static final int milite_seekbar_thumb = 2131231500;

  public static final int milite_vertical_expand = 2131231501;

  public static final int milite_video_back = 2131231502;

  public static final int mimusicopensdk_login_arrow = 2131231503;

  public static final int mimusicopensdk_login_button_background = 2131231504;

  public static final int mimusicopensdk_login_button_icon = 2131231505;

  public static final int mimusicopensdk_login_button_icon_dark = 2131231506;

  public static final int mimusicopensdk_login_button_icon_light = 2131231507;

  public static final int mimusicopensdk_migrate_background = 2131231508;

  public static final int mimusicopensdk_migrate_button_background = 2131231509;

  /**
   * From mimusicopensdk_mine_buy_normal (2131231510), five items each take three consecutive
   * values in the order plain, _night, _white, so the plain form of item i (buy as 0) is
   * 2131231510 + 3i. For i = 3 that gives 2131231519, mimusicopensdk_mine_recentplay_normal;
   * more_small_normal is i = 4 at 2131231522, and its _white form, 2131231524, closes the run.
   */
  public static final int mimusicopensdk_mine_buy_normal = 2131231510;

  public static final int mimusicopensdk_mine_buy_normal_night = 2131231511;

  public static final int mimusicopensdk_mine_buy_normal_white = 2131231512;

  public static final int mimusicopensdk_mine_downloaded_normal = 2131231513;

  public static final int mimusicopensdk_mine_downloaded_normal_night = 2131231514;

  public static final int mimusicopensdk_mine_downloaded_normal_white = 2131231515;

  public static final int mimusicopensdk_mine_like_normal = 2131231516;

  public static final int mimusicopensdk_mine_like_normal_night = 2131231517;

  public static final int mimusicopensdk_mine_like_normal_white = 2131231518;

  public static final int mimusicopensdk_mine_recentplay_normal = 2131231519;

  public static final int mimusicopensdk_mine_recentplay_normal_night = 2131231520;

  public static final int mimusicopensdk_mine_recentplay_normal_white = 2131231521;

  public static final int mimusicopensdk_more_small_normal = 2131231522;

  public static final int mimusicopensdk_more_small_normal_night = 2131231523;

  public static final int mimusicopensdk_more_small_normal_white = 2131231524;

  public static final int mini_default_album = 2131231525;

  public static final int mini_default_album_new_outer = 2131231526;

  public static final int mini_default_logo = 2131231527;

  /**
   * mini_next_button and mini_pre_button each have a _pressed form one above
   * (2131231528/2131231529 and 2131231533/2131231534); the _nextbtn_xml and _prebtn_xml names sort
   * after them because '_' precedes 'b'.
   */
  public static final int mini_next_button = 2131231528;

  public static final int mini_next_button_pressed = 2131231529;

  public static final int mini_nextbtn_xml = 2131231530;

  public static final int mini_playbtn_xml = 2131231531;

  public static final int mini_player_background = 2131231532;

  public static final int mini_pre_button = 2131231533;

  public static final int mini_pre_button_pressed = 2131231534;

  public static final int mini_prebtn_xml = 2131231535;

  public static final int mini_progress_bar = 2131231536;

  /**
   * The minibar_ fields take 2131231537 to 2131231547, eleven in a row, and sort before miniplay_
   * names because 'b' precedes 'p'.
   */
  public static final int minibar_btn_pause = 2131231537;

  public static final int minibar_btn_play = 2131231538;

  public static final int minibar_btn_playlist_highlight = 2131231539;

  public static final int minibar_circle = 2131231540;

  public static final int minibar_default_mid_pic = 2131231541;

  public static final int minibar_loading = 2131231542;

  public static final int minibar_pic_bottom_shadow = 2131231543;

  public static final int minibar_pic_right_album = 2131231544;

  public static final int minibar_shape_bg = 2131231545;

  public static final int minibar_shape_custom_bg = 2131231546;

  public static final int minibar_shape_custom_bg_bottom = 2131231547;

  public static final int miniplay_progress_style = 2131231548;

  public static final int miniplayer_loading_bg = 2131231549;

  /**
   * Among the miniplayer_ fields, each _pressed form sits one above its _n form for next, play,
   * preview and stop: miniplayer_stop_n is 2131231558 and miniplayer_stop_pressed 2131231559. The
   * two _btn_xml fields sort ahead of their _n forms.
   */
  public static final int miniplayer_next_btn_xml = 2131231550;

  public static final int miniplayer_next_n = 2131231551;

  public static final int miniplayer_next_pressed = 2131231552;

  public static final int miniplayer_play_n = 2131231553;

  public static final int miniplayer_play_pressed = 2131231554;

  public static final int miniplayer_pre_btn_xml = 2131231555;

  public static final int miniplayer_preview_n = 2131231556;

  public static final int miniplayer_preview_pressed = 2131231557;

  public static final int miniplayer_stop_n = 2131231558;

  public static final int miniplayer_stop_pressed = 2131231559;

  public static final int miniplayer_unicom_data_usage_free = 2131231560;

  public static final int miui_v5_dialog = 2131231561;

  public static final int miui_v6_dialog = 2131231562;

  public static final int miui_v7_dialog = 2131231563;

  /**
   * more_small_normal_black and more_small_normal_white are adjacent, 2131231564 and 2131231565,
   * black first since 'b' precedes 'w'.
   */
  public static final int more_small_normal_black = 2131231564;

  public static final int more_small_normal_white = 2131231565;

  public static final int mtrl_dialog_background = 2131231566;

  public static final int mtrl_dropdown_arrow = 2131231567;

  public static final int mtrl_ic_arrow_drop_down = 2131231568;

  public static final int mtrl_ic_arrow_drop_up = 2131231569;

  public static final int mtrl_ic_cancel = 2131231570;

  public static final int mtrl_ic_error = 2131231571;

  public static final int mtrl_navigation_bar_item_background = 2131231572;

  public static final int mtrl_popupmenu_background = 2131231573;

  public static final int mtrl_popupmenu_background_dark = 2131231574;

  public static final int mtrl_tabs_default_indicator = 2131231575;

  public static final int music_circle_interested_people = 2131231576;

  public static final int music_circle_interested_people_background = 2131231577;

  public static final int music_circle_interested_people_select = 2131231578;

  /**
   * The mv_ fields run from mv_action_share at 2131231579 to mv_volume_progressbar_second at
   * 2131231614, 36 in a row; my (2131231615) follows them because 'v' sorts before 'y'.
   */
  public static final int mv_action_share = 2131231579;

  public static final int mv_action_sharepressed = 2131231580;

  public static final int mv_defualt_surface = 2131231581;

  public static final int mv_float_bg = 2131231582;

  public static final int mv_guider_close_icon = 2131231583;

  public static final int mv_icon = 2131231584;

  public static final int mv_play_btn_normal = 2131231585;

  public static final int mv_play_btn_pressed = 2131231586;

  public static final int mv_play_button = 2131231587;

  public static final int mv_player_bottom_mask = 2131231588;

  public static final int mv_player_up_mask = 2131231589;

  public static final int mv_progress_back = 2131231590;

  public static final int mv_progress_head = 2131231591;

  /**
   * mv_rank_n equals 2131231591 + n for n = 1 to 3. n = 4 would give 2131231595, which is
   * mv_rank_num_mask, not a fourth rank.
   */
  public static final int mv_rank_1 = 2131231592;

  public static final int mv_rank_2 = 2131231593;

  public static final int mv_rank_3 = 2131231594;

  public static final int mv_rank_num_mask = 2131231595;

  public static final int mv_rank_status_mask = 2131231596;

  /**
   * The mv_resolution_ fields take 2131231597 to 2131231602; _img and _img_press are adjacent, as
   * are _item_press and _item_xml.
   */
  public static final int mv_resolution_btn_xml = 2131231597;

  public static final int mv_resolution_img = 2131231598;

  public static final int mv_resolution_img_press = 2131231599;

  public static final int mv_resolution_item_press = 2131231600;

  public static final int mv_resolution_item_xml = 2131231601;

  public static final int mv_resolution_list_bg = 2131231602;

  public static final int mv_share_btn_xml = 2131231603;

  public static final int mv_speaker_device = 2131231604;

  public static final int mv_speaker_device_pressed = 2131231605;

  public static final int mv_tencent_video_icon = 2131231606;

  public static final int mv_theme_play_btn_xml = 2131231607;

  public static final int mv_video_list_tip_icon = 2131231608;

  public static final int mv_volume_bar_bg = 2131231609;

  public static final int mv_volume_btn_xml = 2131231610;

  public static final int mv_volume_float = 2131231611;

  public static final int mv_volume_float_mute = 2131231612;

  public static final int mv_volume_progressbar = 2131231613;

  public static final int mv_volume_progressbar_second = 2131231614;

  public static final int my = 2131231615;

  public static final int navigation_empty_icon = 2131231616;

  public static final int network_error_icon = 2131231617;

  public static final int network_restart_rect = 2131231618;

  public static final int new_guide_bg = 2131231619;

  /**
   * next, next_click and next_selector take 2131231620 to 2131231622; the prev triple further down
   * repeats this shape.
   */
  public static final int next = 2131231620;

  public static final int next_click = 2131231621;

  public static final int next_selector = 2131231622;

  public static final int no_network_icon = 2131231623;

  public static final int noob_slide = 2131231624;

  /**
   * The notification_ fields run from 2131231625 to notification_word_on at 2131231647, 23 in a
   * row; notify_panel_notification_icon_bg (2131231648) follows because 'notific' sorts before
   * 'notify'.
   */
  public static final int notification_action_background = 2131231625;

  public static final int notification_bg = 2131231626;

  public static final int notification_bg_low = 2131231627;

  public static final int notification_bg_low_normal = 2131231628;

  public static final int notification_bg_low_pressed = 2131231629;

  public static final int notification_bg_normal = 2131231630;

  public static final int notification_bg_normal_pressed = 2131231631;

  public static final int notification_close = 2131231632;

  public static final int notification_default_cover_mini = 2131231633;

  public static final int notification_exit = 2131231634;

  public static final int notification_icon_background = 2131231635;

  public static final int notification_next = 2131231636;

  public static final int notification_pause = 2131231637;

  public static final int notification_play = 2131231638;

  public static final int notification_pre = 2131231639;

  public static final int notification_progressbar = 2131231640;

  public static final int notification_progressbar_bg = 2131231641;

  public static final int notification_progressbar_img = 2131231642;

  public static final int notification_template_icon_bg = 2131231643;

  public static final int notification_template_icon_low_bg = 2131231644;

  public static final int notification_tile_bg = 2131231645;

  public static final int notification_word_off = 2131231646;

  public static final int notification_word_on = 2131231647;

  public static final int notify_panel_notification_icon_bg = 2131231648;

  public static final int npb_selector = 2131231649;

  /**
   * nsvip1 to nsvip8 are consecutive (2131231650 to 2131231657), and nvip1 to nvip8 follow at
   * once, so nsvipN = 2131231649 + N and nvipN = nsvipN + 8. For N = 3, nsvip3 is 2131231652 and
   * nvip3 is 2131231660.
   */
  public static final int nsvip1 = 2131231650;

  public static final int nsvip2 = 2131231651;

  public static final int nsvip3 = 2131231652;

  public static final int nsvip4 = 2131231653;

  public static final int nsvip5 = 2131231654;

  public static final int nsvip6 = 2131231655;

  public static final int nsvip7 = 2131231656;

  public static final int nsvip8 = 2131231657;

  public static final int nvip1 = 2131231658;

  public static final int nvip2 = 2131231659;

  public static final int nvip3 = 2131231660;

  public static final int nvip4 = 2131231661;

  public static final int nvip5 = 2131231662;

  public static final int nvip6 = 2131231663;

  public static final int nvip7 = 2131231664;

  public static final int nvip8 = 2131231665;

  public static final int online_grid_default = 2131231666;

  public static final int operation_icon = 2131231667;

  public static final int option_menu_item_bg = 2131231668;

  public static final int oval = 2131231669;

  /**
   * pager_not_selected and pager_selected each take four values in the order plain, _for_black,
   * _for_white, _night_mode, so each selected form is four above its not_selected form:
   * pager_not_selected_for_white 2131231672, pager_selected_for_white 2131231676.
   */
  public static final int pager_not_selected = 2131231670;

  public static final int pager_not_selected_for_black = 2131231671;

  public static final int pager_not_selected_for_white = 2131231672;

  public static final int pager_not_selected_night_mode = 2131231673;

  public static final int pager_selected = 2131231674;

  public static final int pager_selected_for_black = 2131231675;

  public static final int pager_selected_for_white = 2131231676;

  public static final int pager_selected_night_mode = 2131231677;

  public static final int palyer_close_button_click = 2131231678;

  public static final int palyer_close_button_normal = 2131231679;

  public static final int pay_icon_in_cell_old = 2131231680;

  /**
   * play (2131231681) heads the play_ names; play_activity_ fields follow because a bare stem
   * sorts first, and they run to play_activity_voice_progressbar at 2131231687.
   */
  public static final int play = 2131231681;

  public static final int play_activity_progress_outline = 2131231682;

  public static final int play_activity_progressbar = 2131231683;

  public static final int play_activity_progressbar_second = 2131231684;

  public static final int play_activity_progressbar_xml = 2131231685;

  public static final int play_activity_voic_outline = 2131231686;

  public static final int play_activity_voice_progressbar = 2131231687;

  /**
   * play_download_btn (2131231688) precedes _clicked, _disable and _normal (2131231689 to
   * 2131231691), the same state order as bg_stroke_button above.
   */
  public static final int play_download_btn = 2131231688;

  public static final int play_download_btn_clicked = 2131231689;

  public static final int play_download_btn_disable = 2131231690;

  public static final int play_download_btn_normal = 2131231691;

  public static final int play_me = 2131231692;

  public static final int play_mv_selector = 2131231693;

  public static final int play_page_selected = 2131231694;

  public static final int play_page_unselected = 2131231695;

  public static final int play_progress_thumb = 2131231696;

  public static final int play_selected = 2131231697;

  public static final int play_selector = 2131231698;

  /**
   * playbtn_xml (2131231699) follows play_selector (2131231698) because '_' sorts before 'b';
   * playbutton_loading_indicator comes next, and the player_ names after that, since 'b' precedes
   * 'e'.
   */
  public static final int playbtn_xml = 2131231699;

  public static final int playbutton_loading_indicator = 2131231700;

  public static final int player_action_volume_selector = 2131231701;

  public static final int player_activity_back_normal = 2131231702;

  public static final int player_activity_back_pressed = 2131231703;

  public static final int player_activity_back_selector = 2131231704;

  public static final int player_album_cover_default = 2131231705;

  public static final int player_btn_comment_short = 2131231706;

  public static final int player_btn_dts_off = 2131231707;

  public static final int player_btn_dts_on = 2131231708;

  public static final int player_close_button_selector = 2131231709;

  public static final int player_left_arrow = 2131231710;

  public static final int player_left_line = 2131231711;

  public static final int player_list_goto_list_normal = 2131231712;

  public static final int player_list_goto_list_pressed = 2131231713;

  public static final int player_list_goto_list_selector = 2131231714;

  public static final int player_loading_indicator = 2131231715;

  /**
   * player_notification_is_favorite has no variant forms and stands alone at 2131231716;
   * player_notification_not_favorite, with its variants, starts 25 higher at 2131231741.
   */
  public static final int player_notification_is_favorite = 2131231716;

  /**
   * From here eight stems each take six consecutive values in the order plain, _gray, _gray_night,
   * _gray_under_10, _night, _under_10. Stem g (lyric_closed as 0) starts at 2131231717 + 6g, and
   * the variant at offset r in that order adds r: pause is g = 5, so 2131231747, and pause_night
   * (r = 4) is 2131231751.
   */
  public static final int player_notification_lyric_closed = 2131231717;

  public static final int player_notification_lyric_closed_gray = 2131231718;

  public static final int player_notification_lyric_closed_gray_night = 2131231719;

  public static final int player_notification_lyric_closed_gray_under_10 = 2131231720;

  public static final int player_notification_lyric_closed_night = 2131231721;

  public static final int player_notification_lyric_closed_under_10 = 2131231722;

  public static final int player_notification_lyric_opened = 2131231723;

  public static final int player_notification_lyric_opened_gray = 2131231724;

  public static final int player_notification_lyric_opened_gray_night = 2131231725;

  public static final int player_notification_lyric_opened_gray_under_10 = 2131231726;

  public static final int player_notification_lyric_opened_night = 2131231727;

  public static final int player_notification_lyric_opened_under_10 = 2131231728;

  public static final int player_notification_lyric_unlock = 2131231729;

  public static final int player_notification_lyric_unlock_gray = 2131231730;

  public static final int player_notification_lyric_unlock_gray_night = 2131231731;

  public static final int player_notification_lyric_unlock_gray_under_10 = 2131231732;

  public static final int player_notification_lyric_unlock_night = 2131231733;

  public static final int player_notification_lyric_unlock_under_10 = 2131231734;

  public static final int player_notification_next = 2131231735;

  public static final int player_notification_next_gray = 2131231736;

  public static final int player_notification_next_gray_night = 2131231737;

  public static final int player_notification_next_gray_under_10 = 2131231738;

  public static final int player_notification_next_night = 2131231739;

  public static final int player_notification_next_under_10 = 2131231740;

  public static final int player_notification_not_favorite = 2131231741;

  public static final int player_notification_not_favorite_gray = 2131231742;

  public static final int player_notification_not_favorite_gray_night = 2131231743;

  public static final int player_notification_not_favorite_gray_under_10 = 2131231744;

  public static final int player_notification_not_favorite_night = 2131231745;

  public static final int player_notification_not_favorite_under_10 = 2131231746;

  public static final int player_notification_pause = 2131231747;

  public static final int player_notification_pause_gray = 2131231748;

  public static final int player_notification_pause_gray_night = 2131231749;

  public static final int player_notification_pause_gray_under_10 = 2131231750;

  public static final int player_notification_pause_night = 2131231751;

  public static final int player_notification_pause_under_10 = 2131231752;

  /**
   * By the same six-value layout, play is stem g = 6: 2131231717 + 36 = 2131231753, and
   * play_under_10 (r = 5) is 2131231758. pre is the last stem, g = 7, ending at 2131231764.
   */
  public static final int player_notification_play = 2131231753;

  public static final int player_notification_play_gray = 2131231754;

  public static final int player_notification_play_gray_night = 2131231755;

  public static final int player_notification_play_gray_under_10 = 2131231756;

  public static final int player_notification_play_night = 2131231757;

  public static final int player_notification_play_under_10 = 2131231758;

  public static final int player_notification_pre = 2131231759;

  public static final int player_notification_pre_gray = 2131231760;

  public static final int player_notification_pre_gray_night = 2131231761;

  public static final int player_notification_pre_gray_under_10 = 2131231762;

  public static final int player_notification_pre_night = 2131231763;

  public static final int player_notification_pre_under_10 = 2131231764;

  /**
   * The player_progress_ fields fill 2131231765 to 2131231772; _thumb is followed by _thumb_big
   * and _thumb_small, one and two above it.
   */
  public static final int player_progress_demo = 2131231765;

  public static final int player_progress_demo_line = 2131231766;

  public static final int player_progress_left = 2131231767;

  public static final int player_progress_load = 2131231768;

  public static final int player_progress_right = 2131231769;

  public static final int player_progress_thumb = 2131231770;

  public static final int player_progress_thumb_big = 2131231771;

  public static final int player_progress_thumb_small = 2131231772;

  public static final int player_progressbar = 2131231773;

  public static final int player_progressbar_custom = 2131231774;

  public static final int player_recommend_more_btn = 2131231775;

  public static final int player_recommend_same_tune_icon = 2131231776;

  public static final int player_recommend_yuanchang_icon = 2131231777;

  public static final int player_recommend_yuanqu_icon = 2131231778;

  public static final int player_song_stroy_icon_expand = 2131231779;

  public static final int player_time_indicator_bg = 2131231780;

  /**
   * The playing_ fields take 2131231781 to 2131231794; playing_button_pressed (2131231782) is one
   * above playing_button.
   */
  public static final int playing_button = 2131231781;

  public static final int playing_button_pressed = 2131231782;

  public static final int playing_com_cell_more = 2131231783;

  public static final int playing_com_close = 2131231784;

  public static final int playing_com_into = 2131231785;

  public static final int playing_com_open = 2131231786;

  public static final int playing_com_play = 2131231787;

  public static final int playing_com_refresh = 2131231788;

  public static final int playing_sign = 2131231789;

  public static final int playing_slider_thumb = 2131231790;

  /**
   * playing_volumn_slide_icon (2131231791) precedes _nosound_icon and _sound_icon because '_i'
   * sorts before '_n' and '_s'; _sound_icon_pressed (2131231794) follows its plain form.
   */
  public static final int playing_volumn_slide_icon = 2131231791;

  public static final int playing_volumn_slide_nosound_icon = 2131231792;

  public static final int playing_volumn_slide_sound_icon = 2131231793;

  public static final int playing_volumn_slide_sound_icon_pressed = 2131231794;

  /**
   * playlist_click (2131231796) and playlist_normal (2131231800) are four apart:
   * playlist_icon_delete, playlist_icon_garbage and playlist_item_bg00 sort between them.
   */
  public static final int playlist = 2131231795;

  public static final int playlist_click = 2131231796;

  public static final int playlist_icon_delete = 2131231797;

  public static final int playlist_icon_garbage = 2131231798;

  public static final int playlist_item_bg00 = 2131231799;

  public static final int playlist_normal = 2131231800;

  public static final int playlist_selector = 2131231801;

  public static final int playlist_sign = 2131231802;

  public static final int playmask_dark = 2131231803;

  public static final int playmask_light = 2131231804;

  public static final int playmask_rectangle = 2131231805;

  /**
   * Three stems with three states each, plain, _disable, _hover: the plain forms of all, random
   * and single are 2131231806, 2131231809 and 2131231812, three apart each.
   */
  public static final int playmode_repeate_all = 2131231806;

  public static final int playmode_repeate_all_disable = 2131231807;

  public static final int playmode_repeate_all_hover = 2131231808;

  public static final int playmode_repeate_random = 2131231809;

  public static final int playmode_repeate_random_disable = 2131231810;

  public static final int playmode_repeate_random_hover = 2131231811;

  public static final int playmode_repeate_single = 2131231812;

  public static final int playmode_repeate_single_disable = 2131231813;

  public static final int playmode_repeate_single_hover = 2131231814;

  /**
   * The pop_ fields fill 2131231815 to 2131231822; pop_menu_title_down_path is followed by its
   * _clicked and _normal forms.
   */
  public static final int pop_list_line = 2131231815;

  public static final int pop_menu_bg = 2131231816;

  public static final int pop_menu_item_mark = 2131231817;

  public static final int pop_menu_item_mark_selector = 2131231818;

  public static final int pop_menu_title_down_path = 2131231819;

  public static final int pop_menu_title_down_path_clicked = 2131231820;

  public static final int pop_menu_title_down_path_normal = 2131231821;

  public static final int pop_menu_title_icon = 2131231822;

  /**
   * prev, prev_click and prev_selector repeat the three-field shape of next, next_click and
   * next_selector, each 203 higher: 2131231620 + 203 = 2131231823.
   */
  public static final int prev = 2131231823;

  public static final int prev_click = 2131231824;

  public static final int prev_selector = 2131231825;

  /**
   * 2131231826 and 2131231827 are skipped, so progress_thum_normal is three above prev_selector
   * (2131231825). From here to share_comment_cb_white, the field k places later holds 2131231828 +
   * k.
   */
  public static final int progress_thum_normal = 2131231828;

  public static final int progress_thum_pressed = 2131231829;

  public static final int progress_thum_selector = 2131231830;

  public static final int pull_back_click = 2131231831;

  public static final int pull_back_normal = 2131231832;

  /**
   * qplay_device, _selected and _selector take 2131231833 to 2131231835; qplay_group follows at
   * 2131231836 because 'd' sorts before 'g'.
   */
  public static final int qplay_device = 2131231833;

  public static final int qplay_device_selected = 2131231834;

  public static final int qplay_device_selector = 2131231835;

  public static final int qplay_group = 2131231836;

  /**
   * qplay_setup_ stems come in default, selected, selector triples: green_bg at 2131231837,
   * white_bg at 2131231840, failed at 2131231843 and succeeded at 2131231846.
   * qplay_setup_succeeded_tutorial adds a fourth field to the last stem at 2131231849.
   */
  public static final int qplay_setup_btn_green_bg_default = 2131231837;

  public static final int qplay_setup_btn_green_bg_selected = 2131231838;

  public static final int qplay_setup_btn_green_bg_selector = 2131231839;

  public static final int qplay_setup_btn_white_bg_default = 2131231840;

  public static final int qplay_setup_btn_white_bg_selected = 2131231841;

  public static final int qplay_setup_btn_white_bg_selector = 2131231842;

  public static final int qplay_setup_failed_default = 2131231843;

  public static final int qplay_setup_failed_selected = 2131231844;

  public static final int qplay_setup_failed_selector = 2131231845;

  public static final int qplay_setup_succeeded_default = 2131231846;

  public static final int qplay_setup_succeeded_selected = 2131231847;

  public static final int qplay_setup_succeeded_selector = 2131231848;

  public static final int qplay_setup_succeeded_tutorial = 2131231849;

  public static final int qqmusic_logo = 2131231850;

  public static final int qqmusic_search_icon = 2131231851;

  /**
   * quick_login_circled and quick_login_item_rounded each take three values in the order plain,
   * _clicked, _normal, starting at 2131231852 and 2131231855.
   */
  public static final int quick_login_circled = 2131231852;

  public static final int quick_login_circled_clicked = 2131231853;

  public static final int quick_login_circled_normal = 2131231854;

  public static final int quick_login_item_rounded = 2131231855;

  public static final int quick_login_item_rounded_clicked = 2131231856;

  public static final int quick_login_item_rounded_normal = 2131231857;

  public static final int radio_grid_item_bg = 2131231858;

  public static final int radio_guide_bg = 2131231859;

  public static final int radio_guide_favor = 2131231860;

  public static final int radio_guide_sick = 2131231861;

  public static final int recommend_radio_default = 2131231862;

  public static final int recommend_round_bg = 2131231863;

  public static final int record_tab_sel = 2131231864;

  public static final int refresh_arrow = 2131231865;

  public static final int refresh_header_view_bg = 2131231866;

  public static final int refresh_img_btn_bg = 2131231867;

  /**
   * repeat_all_button_xml (2131231869) precedes the repeat_one_ fields; repeat_one_botton_xml is
   * spelled as declared and sorts before _selected because 'b' precedes 's'.
   */
  public static final int relative_song_pause = 2131231868;

  public static final int repeat_all_button_xml = 2131231869;

  public static final int repeat_one_botton_xml = 2131231870;

  public static final int repeat_one_selected = 2131231871;

  public static final int repeat_one_unselected = 2131231872;

  /**
   * retry_btn_default, _press and _selector take 2131231873 to 2131231875.
   */
  public static final int retry_btn_default = 2131231873;

  public static final int retry_btn_press = 2131231874;

  public static final int retry_btn_selector = 2131231875;

  public static final int rounded_corners_dialog = 2131231876;

  public static final int rounded_corners_dialog2 = 2131231877;

  public static final int rounded_dialog_top_background = 2131231878;

  public static final int scrollbar_vertical_thumb = 2131231879;

  /**
   * The search_ fields run from search_box_background at 2131231880 to search_unfold at
   * 2131231903, 24 in a row. Opposites need not be near each other: search_fold is 2131231886,
   * seventeen below search_unfold.
   */
  public static final int search_box_background = 2131231880;

  public static final int search_button = 2131231881;

  public static final int search_button_clicked = 2131231882;

  public static final int search_button_xml = 2131231883;

  public static final int search_close = 2131231884;

  public static final int search_edit_top_img_2 = 2131231885;

  public static final int search_fold = 2131231886;

  public static final int search_history_icon = 2131231887;

  public static final int search_hot_word = 2131231888;

  public static final int search_hot_word_normal = 2131231889;

  public static final int search_hot_word_play_bg = 2131231890;

  public static final int search_hot_word_sub_title_bg = 2131231891;

  public static final int search_hot_word_title_pressed = 2131231892;

  public static final int search_icon_commonbtn = 2131231893;

  public static final int search_icon_commonbtn_arrow = 2131231894;

  public static final int search_icon_miniplay = 2131231895;

  public static final int search_icon_up = 2131231896;

  public static final int search_item_bg = 2131231897;

  public static final int search_item_top_shadow = 2131231898;

  public static final int search_logo = 2131231899;

  /**
   * search_lyric_button, _normal and _pressed take 2131231900 to 2131231902; the unrelated
   * search_unfold then closes the search_ run.
   */
  public static final int search_lyric_button = 2131231900;

  public static final int search_lyric_normal = 2131231901;

  public static final int search_lyric_pressed = 2131231902;

  public static final int search_unfold = 2131231903;

  public static final int seesinger = 2131231904;

  public static final int seespecial = 2131231905;

  /**
   * segmented_button_center_selector (2131231906) leads; the left and right stems each take four
   * values in the order plain, _pressed, _selected, _selector, so each right form is four above
   * its left form: segmented_button_left_selected 2131231909, segmented_button_right_selected
   * 2131231913.
   */
  public static final int segmented_button_center_selector = 2131231906;

  public static final int segmented_button_left = 2131231907;

  public static final int segmented_button_left_pressed = 2131231908;

  public static final int segmented_button_left_selected = 2131231909;

  public static final int segmented_button_left_selector = 2131231910;

  public static final int segmented_button_right = 2131231911;

  public static final int segmented_button_right_pressed = 2131231912;

  public static final int segmented_button_right_selected = 2131231913;

  public static final int segmented_button_right_selector = 2131231914;

  public static final int selected_dot = 2131231915;

  public static final int setting_icon = 2131231916;

  public static final int setting_item_recognize_bg = 2131231917;

  public static final int setting_item_recognize_mask = 2131231918;

  public static final int setting_item_recognize_mask_h = 2131231919;

  public static final int setting_list_item_bg = 2131231920;

  public static final int setting_list_new = 2131231921;

  public static final int setting_list_recognizelogo = 2131231922;

  /**
   * setting_login_btn_bg, _normal and _pressed take 2131231923 to 2131231925, with _bg first
   * because 'b' sorts before 'n'.
   */
  public static final int setting_login_btn_bg = 2131231923;

  public static final int setting_login_btn_normal = 2131231924;

  public static final int setting_login_btn_pressed = 2131231925;

  public static final int shape_circle_font_not_selected = 2131231926;

  public static final int shape_circle_font_selected = 2131231927;

  public static final int shape_desk_lyric_bg = 2131231928;

  public static final int shape_new_klv = 2131231929;

  public static final int shape_roundrect_minibar_bg = 2131231930;

  public static final int shape_roundrect_white = 2131231931;

  public static final int share_button_for_playing = 2131231932;

  public static final int share_button_for_playing_clicked = 2131231933;

  public static final int share_button_for_playing_disable = 2131231934;

  public static final int share_button_for_playing_normal = 2131231935;

  /**
   * share_comment_cb_s and _s_white sort before _white ('s' precedes 'w'), so
   * share_comment_cb_white (2131231939) is three above share_comment_cb (2131231936), not one.
   */
  public static final int share_comment_cb = 2131231936;

  public static final int share_comment_cb_s = 2131231937;

  public static final int share_comment_cb_s_white = 2131231938;

  public static final int share_comment_cb_white = 2131231939;

  /**
   * Five values, 2131231940 through 2131231944, are skipped before this field and two more,
   * 2131231946 and 2131231947, after it, so shuffle_botton_xml stands alone between two skips and
   * no one-step offset reaches it from a neighbour.
   */
  public static final int shuffle_botton_xml = 2131231945;

  /**
   * The sequence resumes here: to sound_effect_tab_indicator_bg, the field k places after
   * singer_info_top_mask holds 2131231948 + k.
   */
  public static final int singer_info_top_mask = 2131231948;

  public static final int singer_list_ctr_arrow_normal = 2131231949;

  public static final int singer_list_ctr_btn_normal = 2131231950;

  /**
   * The colour names are not consecutive: skin_blue is 2131231952, skin_green 2131231956,
   * skin_orange 2131231959, because other skin_ names such as _click and _divider_img sort between
   * them.
   */
  public static final int skin = 2131231951;

  public static final int skin_blue = 2131231952;

  public static final int skin_click = 2131231953;

  public static final int skin_common_listitem_bg = 2131231954;

  public static final int skin_divider_img = 2131231955;

  public static final int skin_green = 2131231956;

  public static final int skin_mask_img = 2131231957;

  public static final int skin_no_use_shape = 2131231958;

  public static final int skin_orange = 2131231959;

  public static final int skin_pink = 2131231960;

  public static final int skin_purple = 2131231961;

  public static final int skin_sel_src = 2131231962;

  /**
   * Five tabs, each _normal then _selected, so every _selected value is its _normal value plus one
   * and each tab's _normal is two above the previous: home 2131231963, live 2131231965, mine
   * 2131231967, putoo 2131231969, video 2131231971.
   */
  public static final int skin_tab_home_normal = 2131231963;

  public static final int skin_tab_home_selected = 2131231964;

  public static final int skin_tab_live_normal = 2131231965;

  public static final int skin_tab_live_selected = 2131231966;

  public static final int skin_tab_mine_normal = 2131231967;

  public static final int skin_tab_mine_selected = 2131231968;

  public static final int skin_tab_putoo_normal = 2131231969;

  public static final int skin_tab_putoo_selected = 2131231970;

  public static final int skin_tab_video_normal = 2131231971;

  public static final int skin_tab_video_selected = 2131231972;

  public static final int song_album_default = 2131231973;

  public static final int song_album_flag_normal = 2131231974;

  public static final int song_list = 2131231975;

  public static final int song_list_default = 2131231976;

  public static final int song_quality_vip = 2131231977;

  public static final int song_singer_default = 2131231978;

  public static final int song_singer_flag_normal = 2131231979;

  public static final int song_songlist_flag_normal = 2131231980;

  public static final int sound_effect_detail_header_bg = 2131231981;

  public static final int sound_effect_tab_indicator_bg = 2131231982;

  /**
   * 2131231983 is skipped, so splash_default is two above sound_effect_tab_indicator_bg
   * (2131231982). The one-step rule holds only from here through sso_qqlogin_box_pressed at
   * 2131231989.
   */
  public static final int splash_default = 2131231984;

  public static final int splashscreen_loading_b = 2131231985;

  public static final int sq = 2131231986;

  public static final int ss_official_effect_default_icon = 2131231987;

  public static final int sso_qqlogin_box = 2131231988;

  public static final int sso_qqlogin_box_pressed = 2131231989;

  /**
   * 2131231990 is skipped. The ralderix_ fields from here to ralderix_setting_bg (2131231991 to
   * 2131232005) sit between sso_qqlogin_box_pressed and superuser, where a sort by name would not
   * put them, yet their values continue the rising sequence: value order follows position in the
   * file, not the name.
   */
  public static final int ralderix_effect_bass = 2131231991;

  /**
   * ralderix_effect_disable (2131231992) sits between ralderix_effect_bass and the first setting
   * pair, so bass is separated from the other three ralderix_effect_ names.
   */
  public static final int ralderix_effect_disable = 2131231992;

  /**
   * The four ralderix setting effects (bass, studio, surround, vocal) each take two adjacent
   * values, disable then enable. For example, bass_disable is 2131231993 and bass_enable is
   * 2131231994.
   */
  public static final int ralderix_effect_setting_bass_disable = 2131231993;

  public static final int ralderix_effect_setting_bass_enable = 2131231994;

  public static final int ralderix_effect_setting_studio_disable = 2131231995;

  public static final int ralderix_effect_setting_studio_enable = 2131231996;

  public static final int ralderix_effect_setting_surround_disable = 2131231997;

  public static final int ralderix_effect_setting_surround_enable = 2131231998;

  public static final int ralderix_effect_setting_vocal_disable = 2131231999;

  public static final int ralderix_effect_setting_vocal_enable = 2131232000;

  /**
   * ralderix_effect_bass is 2131231991 but ralderix_effect_studio is 2131232001, ten higher, with
   * _disable and the eight setting fields between them. studio, surround and vocal are consecutive
   * (2131232001 to 2131232003), so only those three can be reached from each other by adding one.
   */
  public static final int ralderix_effect_studio = 2131232001;

  public static final int ralderix_effect_surround = 2131232002;

  public static final int ralderix_effect_vocal = 2131232003;

  public static final int ralderix_logo = 2131232004;

  public static final int ralderix_setting_bg = 2131232005;

  /**
   * The superuser_ fields take 2131232006 to 2131232011; superuser_off (2131232009) is followed by
   * superuser_off_new, while superuser_new sits two below it.
   */
  public static final int superuser = 2131232006;

  public static final int superuser_hq = 2131232007;

  public static final int superuser_new = 2131232008;

  public static final int superuser_off = 2131232009;

  public static final int superuser_off_new = 2131232010;

  public static final int superuser_sq = 2131232011;

  /**
   * svipN = 2131232011 + N for N from 1 to 8. vip1 to vip8 further down hold 2131232119 to
   * 2131232126, so vipN is svipN + 107 for every N: svip4 is 2131232015 and vip4 is 2131232122.
   */
  public static final int svip1 = 2131232012;

  public static final int svip2 = 2131232013;

  public static final int svip3 = 2131232014;

  public static final int svip4 = 2131232015;

  public static final int svip5 = 2131232016;

  public static final int svip6 = 2131232017;

  public static final int svip7 = 2131232018;

  public static final int svip8 = 2131232019;

  /**
   * switch_button_left and switch_button_right each have a _2_x form one above:
   * 2131232021/2131232022 and 2131232023/2131232024.
   */
  public static final int switch_bar_bg = 2131232020;

  public static final int switch_button_left = 2131232021;

  public static final int switch_button_left_2_x = 2131232022;

  public static final int switch_button_right = 2131232023;

  public static final int switch_button_right_2_x = 2131232024;

  /**
   * switch_off and switch_on each take three values in the order plain, _clicked, _normal, so each
   * on form is three above its off form. switching_off (2131232031) follows because 'switch_'
   * sorts before 'switchi'.
   */
  public static final int switch_off = 2131232025;

  public static final int switch_off_clicked = 2131232026;

  public static final int switch_off_normal = 2131232027;

  public static final int switch_on = 2131232028;

  public static final int switch_on_clicked = 2131232029;

  public static final int switch_on_normal = 2131232030;

  public static final int switching_off = 2131232031;

  public static final int tab_indicator = 2131232032;

  public static final int tab_indicator_bg = 2131232033;

  public static final int tab_layout_indicator = 2131232034;

  public static final int tab_selector = 2131232035;

  /**
   * tablelyric_ fields (2131232036 to 2131232039) follow the tab_ fields because '_' sorts before
   * 'l'; _like, _like_grey and _liked stay adjacent.
   */
  public static final int tablelyric_icon_like = 2131232036;

  public static final int tablelyric_icon_like_grey = 2131232037;

  public static final int tablelyric_icon_liked = 2131232038;

  public static final int tablelyric_icon_lock = 2131232039;

  public static final int test_custom_background = 2131232040;

  public static final int text_size_add_selector_two = 2131232041;

  public static final int text_size_reduce_selector_two = 2131232042;

  public static final int theme_onplayer_button_xml = 2131232043;

  public static final int ticketicon_clicked = 2131232044;

  public static final int ticketicon_normal = 2131232045;

  public static final int tips_icon_close = 2131232046;

  public static final int title_back_black = 2131232047;

  public static final int title_back_white = 2131232048;

  public static final int title_menu_bg = 2131232049;

  public static final int titlebar_shadow = 2131232050;

  /**
   * The toast_ fields fill 2131232051 to 2131232060; the toast_download_mv_ group takes four of
   * them, _background first.
   */
  public static final int toast_background = 2131232051;

  public static final int toast_download_mv_background = 2131232052;

  public static final int toast_download_mv_failed = 2131232053;

  public static final int toast_download_mv_ok = 2131232054;

  public static final int toast_download_mv_warning = 2131232055;

  public static final int toast_download_white_warning = 2131232056;

  public static final int toast_frame = 2131232057;

  public static final int toast_hook_img = 2131232058;

  public static final int toast_hq_img = 2131232059;

  public static final int toast_three_tangle_img = 2131232060;

  public static final int tooltip_frame_dark = 2131232061;

  public static final int tooltip_frame_light = 2131232062;

  public static final int top = 2131232063;

  public static final int top_bar_matte = 2131232064;

  public static final int top_v = 2131232065;

  /**
   * topbar_bg and topbar_bg_clicked open the topbar_ run at 2131232066. topbar_order_add has
   * _normal, _pressed, _selector (2131232068 to 2131232070), and topbar_refresh has a plain form,
   * _pressed and _selector (2131232071 to 2131232073).
   */
  public static final int topbar_bg = 2131232066;

  public static final int topbar_bg_clicked = 2131232067;

  public static final int topbar_order_add_normal = 2131232068;

  public static final int topbar_order_add_pressed = 2131232069;

  public static final int topbar_order_add_selector = 2131232070;

  public static final int topbar_refresh = 2131232071;

  public static final int topbar_refresh_pressed = 2131232072;

  public static final int topbar_refresh_selector = 2131232073;

  public static final int topic_default = 2131232074;

  public static final int transparent = 2131232075;

  public static final int tribe_arrows_icon = 2131232076;

  public static final int tribeicon_clicked = 2131232077;

  public static final int tribeicon_normal = 2131232078;

  public static final int unicom_data_usage_free_logo = 2131232079;

  public static final int unicom_data_usage_free_logo_normal = 2131232080;

  public static final int unicom_data_usage_free_logo_pressed = 2131232081;

  /**
   * The unipay_ fields take 2131232082 to 2131232086 and follow the unicom_ fields because 'c'
   * sorts before 'p'.
   */
  public static final int unipay_icon_close = 2131232082;

  public static final int unipay_icon_refresh = 2131232083;

  public static final int unipay_icon_return = 2131232084;

  public static final int unipay_pic_load = 2131232085;

  public static final int unipay_pic_tipsbg_thin = 2131232086;

  /**
   * The v_ fields run from v_avatar at 2131232087 to v_wechat at 2131232104, eighteen in a row;
   * vert_menu follows because '_' sorts before 'e'.
   */
  public static final int v_avatar = 2131232087;

  public static final int v_avatar_night = 2131232088;

  public static final int v_create_playlist = 2131232089;

  public static final int v_login_qq_music = 2131232090;

  public static final int v_login_qq_music_light = 2131232091;

  public static final int v_logo = 2131232092;

  public static final int v_logo_dark = 2131232093;

  public static final int v_logo_light = 2131232094;

  public static final int v_my_more_black = 2131232095;

  public static final int v_my_more_white = 2131232096;

  public static final int v_pause_small = 2131232097;

  public static final int v_qq = 2131232098;

  public static final int v_qqmusic = 2131232099;

  public static final int v_recognize = 2131232100;

  /**
   * v_title_pause and v_title_play are adjacent, 2131232101 and 2131232102.
   */
  public static final int v_title_pause = 2131232101;

  public static final int v_title_play = 2131232102;

  public static final int v_vip_lv1 = 2131232103;

  public static final int v_wechat = 2131232104;

  public static final int vert_menu = 2131232105;

  public static final int video = 2131232106;

  /**
   * video_player_good and video_player_like each have a _selected form one above:
   * 2131232107/2131232108 and 2131232109/2131232110.
   */
  public static final int video_player_good = 2131232107;

  public static final int video_player_good_selected = 2131232108;

  public static final int video_player_like = 2131232109;

  public static final int video_player_like_selected = 2131232110;

  public static final int video_player_mv_icon = 2131232111;

  public static final int video_player_pause = 2131232112;

  public static final int video_player_play = 2131232113;

  public static final int video_player_relative_song_more = 2131232114;

  public static final int video_player_selected_icon = 2131232115;

  public static final int video_player_share = 2131232116;

  public static final int video_player_vip_icon = 2131232117;

  /**
   * vip (2131232118) precedes vip1, so vipN = 2131232118 + N for N from 1 to 8. vip_year
   * (2131232127) follows vip8 because digits sort before '_'.
   */
  public static final int vip = 2131232118;

  public static final int vip1 = 2131232119;

  public static final int vip2 = 2131232120;

  public static final int vip3 = 2131232121;

  public static final int vip4 = 2131232122;

  public static final int vip5 = 2131232123;

  public static final int vip6 = 2131232124;

  public static final int vip7 = 2131232125;

  public static final int vip8 = 2131232126;

  public static final int vip_year = 2131232127;

  public static final int voice_progress_bar = 2131232128;

  /**
   * webview_back, _button_xml, _disable and _hover take 2131232129 to 2131232132. webview_bg then
   * takes 2131232133, so webview_forward starts five above webview_back, not four; webview_forward
   * and webview_refresh repeat the four-field shape from 2131232134 and 2131232138.
   */
  public static final int webview_back = 2131232129;

  public static final int webview_back_button_xml = 2131232130;

  public static final int webview_back_disable = 2131232131;

  public static final int webview_back_hover = 2131232132;

  public static final int webview_bg = 2131232133;

  public static final int webview_forward = 2131232134;

  public static final int webview_forward_button_xml = 2131232135;

  public static final int webview_forward_disable = 2131232136;

  public static final int webview_forward_hover = 2131232137;

  public static final int webview_refresh = 2131232138;

  public static final int webview_refresh_button_xml = 2131232139;

  public static final int webview_refresh_disable = 2131232140;

  public static final int webview_refresh_hover = 2131232141;

  public static final int weibosdk_common_shadow_top = 2131232142;

  public static final int weibosdk_empty_failed = 2131232143;

  public static final int white = 2131232144;

  /**
   * The widget_ stems pair a plain form with a _pressed form one above it, starting with
   * widget_dl_close_button at 2131232145. widget_play_button_bg (2131232153) has no pressed
   * partner, so the stems after it sit one value later than a strict run of pairs would give.
   */
  public static final int widget_dl_close_button = 2131232145;

  public static final int widget_dl_close_button_pressed = 2131232146;

  public static final int widget_dl_show_button = 2131232147;

  public static final int widget_dl_show_button_pressed = 2131232148;

  public static final int widget_next_button = 2131232149;

  public static final int widget_next_button_pressed = 2131232150;

  public static final int widget_pause_button = 2131232151;

  public static final int widget_pause_button_pressed = 2131232152;

  public static final int widget_play_button_bg = 2131232153;

  public static final int widget_playing_button = 2131232154;

  public static final int widget_playing_button_pressed = 2131232155;

  public static final int widget_pre_button = 2131232156;

  public static final int widget_pre_button_pressed = 2131232157;

  public static final int widget_qqmusic_default_album = 2131232158;

  /**
   * widgetprogressbar_xml (2131232159) follows every widget_ name because '_' sorts before 'p'.
   */
  public static final int widgetprogressbar_xml = 2131232159;

  /**
   * Last and largest value. The gap from 2131232160 to Integer.MAX_VALUE (2147483647) is 16251487,
   * so adding any offset smaller than that to a value in this class stays within int range.
   */
  public static final int z_color_l1 = 2131232160;
}
