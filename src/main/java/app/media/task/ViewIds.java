/*
 * Gathers named int constants in a final class with no methods or mutable state, and other code
 * refers to these numbers by field name. Each field is a static final int with a literal
 * initializer, so Java inlines its value into every class that reads it. Editing a number here
 * therefore reaches those classes only when they are rebuilt. Entries are grouped loosely by name
 * rather than sorted by value, so a field's place in the file says little about its number, except
 * in the stretches noted below.
 */
package app.media.task;

public final class ViewIds {
	/**
	 * From add down to texture_view_mv_view_stub, the values rise in declaration order, from
	 * 2131361907 to 2131363174. The entries right after that block are not kept in value order.
	 */
	public static final int add = 2131361907;
	public static final int album_cover = 2131361912;
	public static final int album_cover_layout = 2131361913;
	/**
	 * album_cover_layout (2131361913), album_cover_layout_view_stub (2131361914) and
	 * album_cover_layout_view_stub_inflate (2131361915) take three consecutive values. The last of
	 * the three is declared much further down the file.
	 */
	public static final int album_cover_layout_view_stub = 2131361914;
	public static final int allow_play_green = 2131361924;
	public static final int allow_text = 2131361925;
	public static final int back_arrow = 2131361944;
	public static final int back_color = 2131361945;
	public static final int bg_allow_play = 2131361955;
	public static final int bg_cancel = 2131361956;
	public static final int bg_seek = 2131361958;
	public static final int bottom_mask = 2131361967;
	public static final int buffer_failed = 2131361982;
	public static final int cancel_text = 2131361995;
	public static final int ctrl_bg = 2131362075;
	public static final int current_resolution_text = 2131362078;
	public static final int current_time_text = 2131362079;
	public static final int duration_text = 2131362161;
	public static final int expand_icon = 2131362193;
	public static final int fav_icon = 2131362196;
	public static final int land_title = 2131362382;
	public static final int loading_view = 2131362446;
	public static final int mv_loading = 2131362672;
	public static final int mv_loading_icon = 2131362673;
	/**
	 * need_pay is 2131362696 and network_error_button is 2131362697. The related
	 * network_error_retry (2131362698) appears only in the last block of the file.
	 */
	public static final int need_pay = 2131362696;
	public static final int network_error_button = 2131362697;
	public static final int next_name = 2131362711;
	public static final int next_play_icon = 2131362712;
	public static final int next_play_progress = 2131362713;
	/**
	 * next_name through next_text hold the consecutive values 2131362711 to 2131362715, in
	 * declaration order.
	 */
	public static final int next_song_song_mode = 2131362714;
	public static final int next_text = 2131362715;
	public static final int no_network = 2131362719;
	public static final int pause_icon = 2131362782;
	public static final int play_icon = 2131362801;
	public static final int play_seekbar = 2131362802;
	public static final int play_song_mode = 2131362804;
	public static final int player_buffering_view = 2131362808;
	public static final int player_controller = 2131362809;
	public static final int prev_song_song_mode = 2131362848;
	public static final int repeat_mode_icon = 2131362899;
	public static final int restart_play = 2131362906;
	public static final int restart_text = 2131362907;
	public static final int seek_duration = 2131362988;
	public static final int seek_position = 2131362989;
	public static final int seek_position_seek = 2131362990;
	public static final int singer_name = 2131363025;
	public static final int song_name = 2131363057;
	/**
	 * surface_view_mv_view_stub (2131363119) sits one above surface_view_mv (2131363118) and one
	 * below surface_view_mv_view_stub_inflate (2131363120). texture_view_mv_view_stub (2131363174)
	 * has the same relation to 2131363173 and 2131363175. The partner fields are declared later in
	 * the file.
	 */
	public static final int surface_view_mv_view_stub = 2131363119;
	public static final int texture_view_mv_view_stub = 2131363174;
	/**
	 * The display group breaks the naming pattern. The stub field is
	 * media_player_display_view_view_stub (2131362522), while its partner
	 * media_player_display_view_stub_inflate (2131362521) has no doubled "view". Because
	 * media_player_display_view is 2131362520, the stub here is the highest of the three values
	 * rather than the middle one.
	 */
	public static final int media_player_display_view_view_stub = 2131362522;
	public static final int media_player_display_view = 2131362520;
	/**
	 * media_player_minibar_view_stub (2131362524) lies between media_player_minibar_view
	 * (2131362523), which is declared among the transition entries, and its _inflate partner
	 * (2131362525). The controller, title and progress bar groups follow the same plain, stub,
	 * inflate order, for example 2131362517, 2131362518, 2131362519.
	 */
	public static final int media_player_minibar_view_stub = 2131362524;
	public static final int media_player_card = 2131362516;
	/**
	 * The minibar and media player entries from here to minibar_subscribe_btn are in no fixed
	 * value order. For example, 2131362515 is followed by 2131362514 and then 2131362598, so code
	 * must not assume that neighbouring fields hold neighbouring values.
	 */
	public static final int media_minibar_playmode = 2131362515;
	public static final int media_minibar_cyclemode = 2131362514;
	public static final int minibar_unlike = 2131362598;
	public static final int minibar_resolution = 2131362594;
	public static final int minibar_relative_mv = 2131362593;
	public static final int minibar_radio_subscribe_wrapper = 2131362592;
	public static final int minibar_progress_text = 2131362590;
	public static final int media_player_title_view_stub = 2131362527;
	public static final int minibar_progress = 2131362589;
	public static final int minibar_playlist = 2131362587;
	public static final int minibar_play_mv = 2131362586;
	public static final int minibar_new_klv_guide = 2131362580;
	public static final int minibar_music_only = 2131362579;
	public static final int minibar_like = 2131362575;
	public static final int media_progress_bar_view_stub = 2131362530;
	public static final int media_player_title = 2131362526;
	public static final int media_player_controller = 2131362517;
	public static final int media_player_controller_view_stub = 2131362518;
	public static final int minibar_program_name = 2131362588;
	public static final int minibar_radio_subscribe = 2131362591;
	public static final int minibar_subscribe_btn = 2131362595;
	/**
	 * action_bar through action_mode_close_button rise from 2131361847 to 2131361871, but the run
	 * has gaps. For example, action_bar_title is 2131361853 while action_container is 2131361855.
	 */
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
	public static final int actions = 2131361905;
	public static final int activity_chooser_view_content = 2131361906;
	public static final int alertTitle = 2131361920;
	/**
	 * buttonPanel (2131361984) and checkbox (2131362017) show that camelCase and underscore names
	 * are mixed in this block. The fields keep the exact spelling callers use, so renaming one
	 * affects every reference to it.
	 */
	public static final int buttonPanel = 2131361984;
	public static final int checkbox = 2131362017;
	public static final int chronometer = 2131362030;
	public static final int content = 2131362061;
	public static final int contentPanel = 2131362062;
	public static final int custom = 2131362080;
	public static final int customPanel = 2131362081;
	public static final int decor_content_parent = 2131362096;
	public static final int edit_query = 2131362169;
	public static final int expanded_menu = 2131362194;
	public static final int group_divider = 2131362271;
	public static final int icon = 2131362316;
	public static final int icon_group = 2131362318;
	public static final int image = 2131362323;
	public static final int info = 2131362333;
	public static final int italic = 2131362352;
	public static final int line1 = 2131362410;
	public static final int line3 = 2131362413;
	public static final int listMode = 2131362420;
	public static final int list_item = 2131362425;
	public static final int parentPanel = 2131362775;
	public static final int progress_circular = 2131362855;
	public static final int progress_horizontal = 2131362856;
	public static final int radio = 2131362866;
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
	public static final int shortcut = 2131363002;
	public static final int spacer = 2131363078;
	public static final int split_action_bar = 2131363086;
	public static final int submenuarrow = 2131363107;
	public static final int submit_area = 2131363108;
	public static final int texture_view_mv = 2131363173;
	public static final int title = 2131363184;
	/**
	 * titleDividerNoCustom (2131363185) and title (2131363184) are consecutive, while
	 * title_template (2131363192) is not.
	 */
	public static final int titleDividerNoCustom = 2131363185;
	public static final int title_template = 2131363192;
	public static final int topPanel = 2131363197;
	public static final int top_mask = 2131363201;
	public static final int touch_outside = 2131363210;
	/**
	 * snackbar_action (2131363040) and snackbar_text (2131363041) form a consecutive pair.
	 */
	public static final int snackbar_action = 2131363040;
	public static final int snackbar_text = 2131363041;
	/**
	 * design_menu_item_action_area_stub (2131362106) is declared before
	 * design_menu_item_action_area (2131362105), although it is one value higher.
	 */
	public static final int design_menu_item_action_area_stub = 2131362106;
	public static final int design_menu_item_action_area = 2131362105;
	public static final int design_menu_item_text = 2131362107;
	public static final int design_navigation_view = 2131362108;
	public static final int design_bottom_sheet = 2131362104;
	public static final int coordinator = 2131362069;
	public static final int message = 2131362541;
	/**
	 * fullscreen_network_error_text (2131362260) is declared before fullscreen_network_error
	 * (2131362259), which is one value lower.
	 */
	public static final int fullscreen_network_error_text = 2131362260;
	public static final int fullscreen_network_error = 2131362259;
	public static final int right_side = 2131362920;
	public static final int top = 2131363196;
	public static final int bottom = 2131361961;
	public static final int ghost_view = 2131362261;
	/**
	 * wrap (2131363318) is one value below wrap_content (2131363319), which is the last field in
	 * the class.
	 */
	public static final int wrap = 2131363318;
	public static final int view_offset_helper = 2131363282;
	public static final int transition_layout_save = 2131363215;
	public static final int masked = 2131362476;
	public static final int transition_position = 2131363216;
	public static final int transition_transform = 2131363218;
	public static final int media_player_minibar_view = 2131362523;
	public static final int multiply = 2131362631;
	public static final int screen = 2131362937;
	/**
	 * src_over, src_in and src_atop are declared in descending value order: 2131363092, then
	 * 2131363091, then 2131363090.
	 */
	public static final int src_over = 2131363092;
	public static final int src_in = 2131363091;
	public static final int src_atop = 2131363090;
	public static final int progressshape = 2131362859;
	/**
	 * textSpacerNoTitle (2131363155) is declared before textSpacerNoButtons (2131363154), which is
	 * one value lower.
	 */
	public static final int textSpacerNoTitle = 2131363155;
	public static final int textSpacerNoButtons = 2131363154;
	public static final int parent = 2131362774;
	public static final int notification_background = 2131362734;
	/**
	 * notification_background, notification_main_column and notification_main_column_container
	 * hold the consecutive values 2131362734 to 2131362736.
	 */
	public static final int notification_main_column = 2131362735;
	public static final int notification_main_column_container = 2131362736;
	public static final int lottie_layer_name = 2131362453;
	public static final int forever = 2131362231;
	public static final int spread = 2131363087;
	public static final int spread_inside = 2131363088;
	public static final int chain = 2131362006;
	public static final int parent_matrix = 2131362777;
	/**
	 * staticLayout (2131363099) and staticPostLayout (2131363100) are consecutive, but postLayout
	 * (2131362846) and layout (2131362386) lie far from them and from each other.
	 */
	public static final int staticLayout = 2131363099;
	public static final int staticPostLayout = 2131363100;
	public static final int postLayout = 2131362846;
	public static final int layout = 2131362386;
	public static final int flip = 2131362219;
	public static final int square = 2131363089;
	public static final int rectangles = 2131362885;
	public static final int triangle = 2131363219;
	public static final int start = 2131363094;
	public static final int parallax = 2131362773;
	public static final int middle = 2131362547;
	/**
	 * transition_current_scene (2131363214) and transition_scene_layoutid_cache (2131363217) sit
	 * in the same range as transition_layout_save (2131363215), transition_position (2131363216)
	 * and transition_transform (2131363218), which are declared earlier.
	 */
	public static final int transition_current_scene = 2131363214;
	public static final int transition_scene_layoutid_cache = 2131363217;
	public static final int motion_base = 2131362607;
	public static final int pin = 2131362788;
	public static final int pathRelative = 2131362780;
	public static final int deltaRelative = 2131362102;
	public static final int packed = 2131362763;
	public static final int parentRelative = 2131362776;
	public static final int path = 2131362779;
	public static final int ignore = 2131362321;
	/**
	 * visible (2131363294), invisible (2131362345) and gone (2131362264) are three unrelated
	 * literals. Any ordering between them comes only from these numbers, not from their names.
	 */
	public static final int visible = 2131363294;
	public static final int invisible = 2131362345;
	/**
	 * The six drag entries fill 2131362150 to 2131362155, but they are declared Up, Down, Left,
	 * Right, Start, End. Their values follow the alphabetical order of the names instead: dragDown
	 * 150, dragEnd 151, dragLeft 152, dragRight 153, dragStart 154, dragUp 155 (last three digits
	 * shown).
	 */
	public static final int dragUp = 2131362155;
	public static final int dragDown = 2131362150;
	public static final int dragLeft = 2131362152;
	public static final int dragRight = 2131362153;
	public static final int dragStart = 2131362154;
	public static final int dragEnd = 2131362151;
	public static final int gone = 2131362264;
	/**
	 * NO_DEBUG (2131361798) and the three SHOW_ entries (2131361801 to 2131361803) are the four
	 * lowest values in this class.
	 */
	public static final int NO_DEBUG = 2131361798;
	public static final int SHOW_ALL = 2131361801;
	public static final int SHOW_PATH = 2131361802;
	public static final int SHOW_PROGRESS = 2131361803;
	/**
	 * From accelerate to the end of the class, the values rise in declaration order, from
	 * 2131361810 to 2131363319, and that order matches the alphabetical order of the names.
	 */
	public static final int accelerate = 2131361810;
	public static final int accessibility_action_clickable_span = 2131361811;
	/**
	 * The 32 accessibility_custom_action entries fill 2131361812 to 2131361843 in text order of
	 * their suffixes, not numeric order. So _10 is 2131361814 and _2 is 2131361824.
	 * accessibility_custom_action_n cannot be computed as accessibility_custom_action_0 + n; read
	 * the named field instead.
	 */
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
	 * album_cover_layout_view_stub_inflate completes the album cover trio at 2131361915.
	 */
	public static final int album_cover_layout_view_stub_inflate = 2131361915;
	public static final int aligned = 2131361921;
	public static final int animateToEnd = 2131361928;
	public static final int animateToStart = 2131361929;
	public static final int asConfigured = 2131361933;
	public static final int async = 2131361934;
	public static final int auto = 2131361936;
	public static final int autoComplete = 2131361938;
	public static final int autoCompleteToEnd = 2131361939;
	public static final int autoCompleteToStart = 2131361940;
	/**
	 * automatic (2131361942) comes after autoCompleteToStart (2131361940), because an uppercase C
	 * sorts before a lowercase m.
	 */
	public static final int automatic = 2131361942;
	public static final int baseline = 2131361952;
	public static final int blocking = 2131361959;
	public static final int bounce = 2131361969;
	public static final int center = 2131361997;
	public static final int checked = 2131362018;
	public static final int container = 2131362059;
	public static final int cos = 2131362070;
	public static final int decelerate = 2131362094;
	public static final int decelerateAndComplete = 2131362095;
	public static final int default_activity_button = 2131362097;
	public static final int dialog_button = 2131362117;
	public static final int easeIn = 2131362165;
	public static final int easeInOut = 2131362166;
	public static final int easeOut = 2131362167;
	public static final int end = 2131362179;
	public static final int expand_activities_button = 2131362192;
	public static final int fill = 2131362202;
	public static final int filled = 2131362205;
	public static final int fixed = 2131362212;
	public static final int hardware = 2131362282;
	public static final int home = 2131362292;
	public static final int honorRequest = 2131362295;
	public static final int ignoreRequest = 2131362322;
	public static final int item_touch_helper_previous_elevation = 2131362360;
	public static final int jumpToEnd = 2131362378;
	public static final int jumpToStart = 2131362379;
	public static final int labeled = 2131362381;
	/**
	 * The four lb_ entries run consecutively from 2131362390 to 2131362393, followed directly by
	 * left at 2131362394.
	 */
	public static final int lb_focus_animator = 2131362390;
	public static final int lb_shadow_focused = 2131362391;
	public static final int lb_shadow_impl = 2131362392;
	public static final int lb_shadow_normal = 2131362393;
	public static final int left = 2131362394;
	public static final int linear = 2131362417;
	/**
	 * The four media player _inflate ids here (2131362519, 2131362521, 2131362525, 2131362528)
	 * each pair with a stub id declared earlier in the file.
	 */
	public static final int media_player_controller_view_stub_inflate = 2131362519;
	public static final int media_player_display_view_stub_inflate = 2131362521;
	public static final int media_player_minibar_view_stub_inflate = 2131362525;
	public static final int media_player_title_view_stub_inflate = 2131362528;
	public static final int media_progress_bar = 2131362529;
	/**
	 * media_progress_bar_view_stub_inflate (2131362531) is two above media_progress_bar
	 * (2131362529), with the stub at 2131362530 in between.
	 */
	public static final int media_progress_bar_view_stub_inflate = 2131362531;
	public static final int mini = 2131362567;
	public static final int mtrl_child_content_container = 2131362618;
	public static final int mtrl_internal_children_alpha_tag = 2131362619;
	public static final int navigation_header_container = 2131362695;
	/**
	 * network_error_retry (2131362698) is one above network_error_button (2131362697) in the first
	 * block.
	 */
	public static final int network_error_retry = 2131362698;
	public static final int none = 2131362720;
	public static final int normal = 2131362721;
	public static final int off = 2131362739;
	public static final int on = 2131362741;
	public static final int outline = 2131362761;
	public static final int percent = 2131362785;
	public static final int point_image = 2131362828;
	public static final int position = 2131362845;
	public static final int restart = 2131362905;
	public static final int reverse = 2131362908;
	public static final int reverseSawtooth = 2131362909;
	public static final int right = 2131362910;
	public static final int right_icon = 2131362918;
	public static final int save_non_transition_alpha = 2131362931;
	public static final int sawtooth = 2131362933;
	/**
	 * scrollIndicatorDown, scrollIndicatorUp and scrollView take the consecutive values 2131362939
	 * to 2131362941, while scrollable jumps to 2131362946.
	 */
	public static final int scrollIndicatorDown = 2131362939;
	public static final int scrollIndicatorUp = 2131362940;
	public static final int scrollView = 2131362941;
	public static final int scrollable = 2131362946;
	public static final int select_dialog_listview = 2131362991;
	public static final int selected = 2131362993;
	public static final int sin = 2131363008;
	public static final int software = 2131363044;
	public static final int spline = 2131363085;
	public static final int standard = 2131363093;
	public static final int startHorizontal = 2131363095;
	public static final int startVertical = 2131363098;
	public static final int stop = 2131363103;
	public static final int stretch = 2131363105;
	public static final int surface_view_mv = 2131363118;
	public static final int surface_view_mv_view_stub_inflate = 2131363120;
	public static final int tabMode = 2131363124;
	/**
	 * The tag_ entries span 2131363128 to 2131363144 with gaps. For example,
	 * tag_accessibility_pane_title is 2131363131 and tag_screen_reader_focusable is 2131363138.
	 */
	public static final int tag_accessibility_actions = 2131363128;
	public static final int tag_accessibility_clickable_spans = 2131363129;
	public static final int tag_accessibility_heading = 2131363130;
	public static final int tag_accessibility_pane_title = 2131363131;
	public static final int tag_screen_reader_focusable = 2131363138;
	public static final int tag_transition_group = 2131363142;
	public static final int tag_unhandled_key_event_manager = 2131363143;
	public static final int tag_unhandled_key_listeners = 2131363144;
	public static final int text = 2131363151;
	public static final int text2 = 2131363152;
	/**
	 * textinput_counter, textinput_error and textinput_helper_text are consecutive, at 2131363167
	 * to 2131363169.
	 */
	public static final int textinput_counter = 2131363167;
	public static final int textinput_error = 2131363168;
	public static final int textinput_helper_text = 2131363169;
	public static final int texture_view_mv_view_stub_inflate = 2131363175;
	public static final int time = 2131363178;
	public static final int unchecked = 2131363242;
	public static final int uniform = 2131363245;
	public static final int unlabeled = 2131363251;
	public static final int up = 2131363252;
	/**
	 * wrap_content (2131363319) is the highest value in this class.
	 */
	public static final int wrap_content = 2131363319;

}
