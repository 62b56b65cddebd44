/*
 * Holds 274 named int constants and no methods. The names follow ASCII order, with uppercase,
 * digits and underscores before lowercase letters, and every value is larger than the one above
 * it, so no two names share a value. Each field is a static final int set from a literal, which
 * makes it a compile-time constant: code compiled against it gets the number copied into its own
 * class, and the constants are legal, distinct switch case labels.
 */
package app.music.base;

/**
 * Being final, the class can't be extended; an entry added later keeps the table's order only if
 * its name goes at its ASCII place and its value lies between its neighbours' values.
 */
public final class IdResources {
    /**
     * The four uppercase names come first because 'B' and 'T' sort before every lowercase letter;
     * between BOTTOM_START at 2131361794 and TOP_END at 2131361805 ten values are skipped, so a
     * value can't be worked out by counting names.
     */
    public static final int BOTTOM_END = 2131361793;

    public static final int BOTTOM_START = 2131361794;

    public static final int TOP_END = 2131361805;

    public static final int TOP_START = 2131361806;

    /**
     * From here through accessibility_custom_action_9 the 33 values run with no gap, from
     * 2131361811 to 2131361843.
     */
    public static final int accessibility_action_clickable_span = 2131361811;

    public static final int accessibility_custom_action_0 = 2131361812;

    public static final int accessibility_custom_action_1 = 2131361813;

    public static final int accessibility_custom_action_10 = 2131361814;

    public static final int accessibility_custom_action_11 = 2131361815;

    public static final int accessibility_custom_action_12 = 2131361816;

    public static final int accessibility_custom_action_13 = 2131361817;

    public static final int accessibility_custom_action_14 = 2131361818;

    public static final int accessibility_custom_action_15 = 2131361819;

    public static final int accessibility_custom_action_16 = 2131361820;

    public static final int accessibility_custom_action_17 = 2131361821;

    public static final int accessibility_custom_action_18 = 2131361822;

    public static final int accessibility_custom_action_19 = 2131361823;

    /**
     * Suffixes sort as text, not as numbers: "19" comes before "2", so
     * accessibility_custom_action_19 is 2131361823, this one is 2131361824 and _20 follows at
     * 2131361825.
     */
    public static final int accessibility_custom_action_2 = 2131361824;

    public static final int accessibility_custom_action_20 = 2131361825;

    public static final int accessibility_custom_action_21 = 2131361826;

    public static final int accessibility_custom_action_22 = 2131361827;

    public static final int accessibility_custom_action_23 = 2131361828;

    public static final int accessibility_custom_action_24 = 2131361829;

    public static final int accessibility_custom_action_25 = 2131361830;

    public static final int accessibility_custom_action_26 = 2131361831;

    public static final int accessibility_custom_action_27 = 2131361832;

    public static final int accessibility_custom_action_28 = 2131361833;

    public static final int accessibility_custom_action_29 = 2131361834;

    public static final int accessibility_custom_action_3 = 2131361835;

    public static final int accessibility_custom_action_30 = 2131361836;

    public static final int accessibility_custom_action_31 = 2131361837;

    public static final int accessibility_custom_action_4 = 2131361838;

    public static final int accessibility_custom_action_5 = 2131361839;

    public static final int accessibility_custom_action_6 = 2131361840;

    public static final int accessibility_custom_action_7 = 2131361841;

    public static final int accessibility_custom_action_8 = 2131361842;

    public static final int accessibility_custom_action_9 = 2131361843;

    /**
     * action0 sits before action_bar because the digit '0' sorts before '_'; its value 2131361844
     * is followed by 2131361847, leaving two values with no name here.
     */
    public static final int action0 = 2131361844;

    public static final int action_bar = 2131361847;

    public static final int action_bar_activity_content = 2131361848;

    public static final int action_bar_container = 2131361849;

    public static final int action_bar_root = 2131361850;

    public static final int action_bar_spinner = 2131361851;

    public static final int action_bar_subtitle = 2131361852;

    public static final int action_bar_title = 2131361853;

    public static final int action_container = 2131361855;

    public static final int action_context_bar = 2131361856;

    public static final int action_divider = 2131361857;

    public static final int action_image = 2131361864;

    public static final int action_menu_divider = 2131361866;

    public static final int action_menu_presenter = 2131361867;

    public static final int action_mode_bar = 2131361868;

    public static final int action_mode_bar_stub = 2131361869;

    public static final int action_mode_close_button = 2131361871;

    public static final int action_text = 2131361900;

    /**
     * actions follows every action_ name because '_' (95) sorts before 's' (115).
     */
    public static final int actions = 2131361905;

    public static final int activity_chooser_view_content = 2131361906;

    public static final int add = 2131361907;

    public static final int alertTitle = 2131361920;

    public static final int async = 2131361934;

    public static final int auto = 2131361936;

    public static final int blocking = 2131361959;

    public static final int bottom = 2131361961;

    public static final int buttonPanel = 2131361984;

    public static final int cancel_action = 2131361992;

    public static final int cancel_button = 2131361993;

    public static final int center = 2131361997;

    public static final int checkbox = 2131362017;

    public static final int checked = 2131362018;

    public static final int chip = 2131362024;

    /**
     * chip1 to chip3 fall between chip and chip_group, since digits sort before '_'.
     */
    public static final int chip1 = 2131362025;

    public static final int chip2 = 2131362026;

    public static final int chip3 = 2131362027;

    public static final int chip_group = 2131362028;

    public static final int chronometer = 2131362030;

    public static final int clear_text = 2131362033;

    public static final int confirm_button = 2131362057;

    public static final int container = 2131362059;

    public static final int content = 2131362061;

    public static final int contentPanel = 2131362062;

    public static final int coordinator = 2131362069;

    public static final int custom = 2131362080;

    public static final int customPanel = 2131362081;

    public static final int cut = 2131362082;

    public static final int date_picker_actions = 2131362092;

    public static final int decor_content_parent = 2131362096;

    public static final int default_activity_button = 2131362097;

    public static final int design_bottom_sheet = 2131362104;

    public static final int design_menu_item_action_area = 2131362105;

    public static final int design_menu_item_action_area_stub = 2131362106;

    public static final int design_menu_item_text = 2131362107;

    public static final int design_navigation_view = 2131362108;

    public static final int dialog_button = 2131362117;

    public static final int dropdown_menu = 2131362156;

    public static final int edit_query = 2131362169;

    public static final int end = 2131362179;

    public static final int end_padder = 2131362182;

    public static final int expand_activities_button = 2131362192;

    public static final int expanded_menu = 2131362194;

    public static final int fade = 2131362195;

    public static final int fill = 2131362202;

    public static final int filled = 2131362205;

    public static final int fixed = 2131362212;

    public static final int floating = 2131362220;

    public static final int forever = 2131362231;

    public static final int ghost_view = 2131362261;

    public static final int ghost_view_holder = 2131362262;

    public static final int gone = 2131362264;

    public static final int group_divider = 2131362271;

    public static final int home = 2131362292;

    public static final int icon = 2131362316;

    public static final int icon_group = 2131362318;

    public static final int image = 2131362323;

    public static final int info = 2131362333;

    public static final int italic = 2131362352;

    public static final int item_touch_helper_previous_elevation = 2131362360;

    public static final int labeled = 2131362381;

    public static final int left = 2131362394;

    public static final int line1 = 2131362410;

    public static final int line3 = 2131362413;

    /**
     * listMode precedes list_item because 'M' sorts before '_', so camelCase and snake_case names
     * share one ordering.
     */
    public static final int listMode = 2131362420;

    public static final int list_item = 2131362425;

    public static final int masked = 2131362476;

    /**
     * The gaps here are wide: masked is 2131362476, media_actions 2131362513 and message
     * 2131362541.
     */
    public static final int media_actions = 2131362513;

    public static final int message = 2131362541;

    /**
     * The 18 mimusicopensdk_personal_settings_ names hold the unbroken run 2131362549 to
     * 2131362566, in the same text order as the rest.
     */
    public static final int mimusicopensdk_personal_settings_account_container = 2131362549;

    public static final int mimusicopensdk_personal_settings_account_forbindonline_button = 2131362550;

    public static final int mimusicopensdk_personal_settings_account_login_avatar = 2131362551;

    public static final int mimusicopensdk_personal_settings_account_login_bound_account_name = 2131362552;

    public static final int mimusicopensdk_personal_settings_account_login_button = 2131362553;

    public static final int mimusicopensdk_personal_settings_account_login_label_container = 2131362554;

    public static final int mimusicopensdk_personal_settings_account_login_nick_name = 2131362555;

    public static final int mimusicopensdk_personal_settings_account_login_nick_name_container = 2131362556;

    public static final int mimusicopensdk_personal_settings_account_login_vip = 2131362557;

    public static final int mimusicopensdk_personal_settings_migrate = 2131362558;

    public static final int mimusicopensdk_personal_settings_migrate_button = 2131362559;

    public static final int mimusicopensdk_personal_settings_navigation_assets = 2131362560;

    public static final int mimusicopensdk_personal_settings_navigation_favorite = 2131362561;

    public static final int mimusicopensdk_personal_settings_navigation_item_icon = 2131362562;

    public static final int mimusicopensdk_personal_settings_navigation_item_subtitle = 2131362563;

    public static final int mimusicopensdk_personal_settings_navigation_item_title = 2131362564;

    public static final int mimusicopensdk_personal_settings_navigation_local = 2131362565;

    public static final int mimusicopensdk_personal_settings_navigation_recent = 2131362566;

    /**
     * mini comes after that block because at the third letter 'm' sorts before 'n'.
     */
    public static final int mini = 2131362567;

    public static final int month_grid = 2131362600;

    public static final int month_navigation_bar = 2131362601;

    public static final int month_navigation_fragment_toggle = 2131362602;

    public static final int month_navigation_next = 2131362603;

    public static final int month_navigation_previous = 2131362604;

    public static final int month_title = 2131362605;

    /**
     * The 21 mtrl_ names fill 2131362609 to 2131362629 without a gap;
     * mtrl_calendar_day_selector_frame precedes mtrl_calendar_days_of_week because '_' sorts
     * before 's'.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131362609;

    public static final int mtrl_calendar_days_of_week = 2131362610;

    public static final int mtrl_calendar_frame = 2131362611;

    public static final int mtrl_calendar_main_pane = 2131362612;

    public static final int mtrl_calendar_months = 2131362613;

    public static final int mtrl_calendar_selection_frame = 2131362614;

    public static final int mtrl_calendar_text_input_frame = 2131362615;

    public static final int mtrl_calendar_year_selector_frame = 2131362616;

    public static final int mtrl_card_checked_layer_id = 2131362617;

    public static final int mtrl_child_content_container = 2131362618;

    public static final int mtrl_internal_children_alpha_tag = 2131362619;

    public static final int mtrl_motion_snapshot_view = 2131362620;

    public static final int mtrl_picker_fullscreen = 2131362621;

    public static final int mtrl_picker_header = 2131362622;

    public static final int mtrl_picker_header_selection_text = 2131362623;

    public static final int mtrl_picker_header_title_and_selection = 2131362624;

    public static final int mtrl_picker_header_toggle = 2131362625;

    public static final int mtrl_picker_text_input_date = 2131362626;

    public static final int mtrl_picker_text_input_range_end = 2131362627;

    public static final int mtrl_picker_text_input_range_start = 2131362628;

    public static final int mtrl_picker_title_text = 2131362629;

    /**
     * multiply comes right after the mtrl_ block because "mt" sorts before "mu".
     */
    public static final int multiply = 2131362631;

    public static final int navigation_header_container = 2131362695;

    public static final int none = 2131362720;

    public static final int normal = 2131362721;

    public static final int notification_background = 2131362734;

    public static final int notification_main_column = 2131362735;

    public static final int notification_main_column_container = 2131362736;

    public static final int off = 2131362739;

    public static final int on = 2131362741;

    public static final int outline = 2131362761;

    public static final int parallax = 2131362773;

    /**
     * parentPanel (2131362775) comes before parent_matrix (2131362777) because 'P' sorts before
     * '_'.
     */
    public static final int parentPanel = 2131362775;

    public static final int parent_matrix = 2131362777;

    public static final int password_toggle = 2131362778;

    public static final int pin = 2131362788;

    public static final int progress_circular = 2131362855;

    public static final int progress_horizontal = 2131362856;

    public static final int radio = 2131362866;

    public static final int right = 2131362910;

    public static final int right_icon = 2131362918;

    public static final int right_side = 2131362920;

    public static final int rounded = 2131362927;

    public static final int row_index_key = 2131362928;

    public static final int save_non_transition_alpha = 2131362931;

    public static final int save_overlay_view = 2131362932;

    public static final int scale = 2131362934;

    public static final int screen = 2131362937;

    /**
     * The capital letter after "scroll" puts scrollIndicatorDown, scrollIndicatorUp and scrollView
     * ahead of scrollable.
     */
    public static final int scrollIndicatorDown = 2131362939;

    public static final int scrollIndicatorUp = 2131362940;

    public static final int scrollView = 2131362941;

    public static final int scrollable = 2131362946;

    public static final int search_badge = 2131362947;

    public static final int search_bar = 2131362948;

    public static final int search_button = 2131362950;

    public static final int search_close_btn = 2131362952;

    public static final int search_edit_frame = 2131362955;

    public static final int search_go_btn = 2131362959;

    public static final int search_mag_icon = 2131362974;

    public static final int search_plate = 2131362975;

    public static final int search_src_text = 2131362986;

    public static final int search_voice_btn = 2131362987;

    /**
     * select_dialog_listview precedes selected because '_' sorts before 'e'.
     */
    public static final int select_dialog_listview = 2131362991;

    public static final int selected = 2131362993;

    public static final int shortcut = 2131363002;

    public static final int slide = 2131363036;

    public static final int snackbar_action = 2131363040;

    public static final int snackbar_text = 2131363041;

    public static final int spacer = 2131363078;

    public static final int split_action_bar = 2131363086;

    public static final int src_atop = 2131363090;

    public static final int src_in = 2131363091;

    public static final int src_over = 2131363092;

    public static final int start = 2131363094;

    public static final int status_bar_latest_event_content = 2131363101;

    public static final int stretch = 2131363105;

    public static final int submenuarrow = 2131363107;

    public static final int submit_area = 2131363108;

    public static final int tabMode = 2131363124;

    public static final int tag_accessibility_actions = 2131363128;

    public static final int tag_accessibility_clickable_spans = 2131363129;

    public static final int tag_accessibility_heading = 2131363130;

    public static final int tag_accessibility_pane_title = 2131363131;

    public static final int tag_screen_reader_focusable = 2131363138;

    public static final int tag_transition_group = 2131363142;

    public static final int tag_unhandled_key_event_manager = 2131363143;

    public static final int tag_unhandled_key_listeners = 2131363144;

    public static final int test_checkbox_android_button_tint = 2131363146;

    public static final int test_checkbox_app_button_tint = 2131363147;

    public static final int test_radiobutton_android_button_tint = 2131363149;

    public static final int test_radiobutton_app_button_tint = 2131363150;

    public static final int text = 2131363151;

    public static final int text2 = 2131363152;

    /**
     * textSpacerNoButtons, textSpacerNoTitle, the text_input_ names and then the textinput_ names
     * follow 'S', then '_', then 'i' in ASCII order.
     */
    public static final int textSpacerNoButtons = 2131363154;

    public static final int textSpacerNoTitle = 2131363155;

    public static final int text_input_end_icon = 2131363163;

    public static final int text_input_start_icon = 2131363165;

    public static final int textinput_counter = 2131363167;

    public static final int textinput_error = 2131363168;

    public static final int textinput_helper_text = 2131363169;

    public static final int textinput_placeholder = 2131363170;

    public static final int textinput_prefix_text = 2131363171;

    public static final int textinput_suffix_text = 2131363172;

    public static final int time = 2131363178;

    public static final int title = 2131363184;

    public static final int titleDividerNoCustom = 2131363185;

    public static final int title_template = 2131363192;

    public static final int top = 2131363196;

    public static final int topPanel = 2131363197;

    public static final int touch_outside = 2131363210;

    public static final int transition_current_scene = 2131363214;

    public static final int transition_layout_save = 2131363215;

    public static final int transition_position = 2131363216;

    public static final int transition_scene_layoutid_cache = 2131363217;

    public static final int transition_transform = 2131363218;

    public static final int unchecked = 2131363242;

    public static final int uniform = 2131363245;

    public static final int unlabeled = 2131363251;

    public static final int up = 2131363252;

    public static final int view_offset_helper = 2131363282;

    public static final int visible = 2131363294;

    public static final int withinBounds = 2131363317;

    public static final int wrap_content = 2131363319;

    /**
     * The last and largest value, 2131363322, is 1529 above BOTTOM_END, while the table holds 274
     * names, so most values in that span belong to no name here.
     */
    public static final int zero_corner_chip = 2131363322;
}
