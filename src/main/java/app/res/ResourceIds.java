/*
 * Declares integer view identifiers as public static final int fields of a single final class that
 * has no methods and no other state. The values rise in declaration order from 2131361792 for ALT
 * to 2131363322 for zero_corner_chip, with some numbers skipped along the way. Most fields carry
 * their value in the declaration itself. The others are declared blank and get their value in the
 * static block at the end, which is the only code the class runs, once, when it is initialized.
 */
package app.res;

/**
 * View ID constants.
 */
public final class ResourceIds {
    /**
     * ALT holds the lowest value in the class, 2131361792. Each following declaration is at least
     * one higher, so BOTTOM_END is 2131361792 + 1 = 2131361793 and BOTTOM_START is 2131361794. To
     * find a field's value, read it rather than count declarations from here, because some numbers
     * further down are skipped.
     */
    public static final int ALT = 2131361792;
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    /**
     * In this stretch the names follow character-code order, in which 'A' to 'Z' (65–90) come
     * before '_' (95) and 'a' to 'z' (97–122). CTRL at 2131361795 therefore follows BOTTOM_START,
     * because 'C' comes after 'B'. All the capitalized names also come before the lower-case ones.
     */
    public static final int CTRL = 2131361795;
    public static final int FUNCTION = 2131361796;
    public static final int META = 2131361797;
    /**
     * NO_DEBUG has a literal initializer, so it is a constant variable and can serve as a switch
     * case label, as in case ResourceIds.NO_DEBUG:. A blank final such as aboutFragment cannot be
     * used that way, because the compiler does not know its value. That value is only set when the
     * static block runs.
     */
    public static final int NO_DEBUG = 2131361798;
    public static final int QQToastContainer = 2131361799;
    public static final int SHIFT = 2131361800;
    /**
     * SHOW_ALL (2131361801), SHOW_PATH (2131361802) and SHOW_PROGRESS (2131361803) come after
     * SHIFT because their third character 'O' (79) sorts after 'I' (73). Among themselves, 'A'
     * precedes 'P', and in PATH against PROGRESS 'A' precedes 'R'.
     */
    public static final int SHOW_ALL = 2131361801;
    public static final int SHOW_PATH = 2131361802;
    public static final int SHOW_PROGRESS = 2131361803;
    public static final int SYM = 2131361804;
    public static final int TOP_END = 2131361805;
    public static final int TOP_START = 2131361806;
    /**
     * WTLoginFragment, at 2131361807, is the last capitalized name. No field in the class takes
     * 2131361808, so aboutFragment picks up at 2131361809. Gaps like this recur, which is why two
     * neighbouring declarations can differ by more than one.
     */
    public static final int WTLoginFragment = 2131361807;
    /**
     * aboutFragment is declared without an initializer, so it is a blank final. The compiler
     * requires it to be assigned exactly once in the static block, where it receives 2131361809.
     * It is not a constant variable, so other code loads it from this class at run time. The first
     * such read starts initialization of ResourceIds if that has not happened yet.
     */
    public static final int aboutFragment;
    public static final int accelerate = 2131361810;
    public static final int accessibility_action_clickable_span = 2131361811;
    /**
     * These suffixes sort as text, not as numbers. After _0 = 2131361812 and _1 = 2131361813 come
     * _10 through _19 (2131361814–2131361823), and only then _2 = 2131361824. Adding n to the
     * value of _0 lands on the right field only for n of 0 or 1; for _2 it gives 2131361814, which
     * belongs to _10.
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
     * action0 (2131361844) precedes actionAllLy (2131361845), which in turn precedes the first
     * action_ field (2131361846). The reason is that in character-code order '0' is 48, 'A' is 65
     * and '_' is 95.
     */
    public static final int action0 = 2131361844;
    public static final int actionAllLy = 2131361845;
    public static final int action_albumDetailFragment_to_songListAddFragment = 2131361846;
    public static final int action_bar = 2131361847;
    public static final int action_bar_activity_content = 2131361848;
    public static final int action_bar_container = 2131361849;
    public static final int action_bar_root = 2131361850;
    public static final int action_bar_spinner = 2131361851;
    public static final int action_bar_subtitle = 2131361852;
    public static final int action_bar_title = 2131361853;
    public static final int action_btn_margin = 2131361854;
    public static final int action_container = 2131361855;
    public static final int action_context_bar = 2131361856;
    public static final int action_divider = 2131361857;
    public static final int action_favorAlbumsFragment_to_operatorAlbumsFragment = 2131361858;
    public static final int action_favorFoldersFragment_to_operatorFoldersFragment = 2131361859;
    public static final int action_favor_fragment_to_favorAlbumsFragment = 2131361860;
    public static final int action_favor_fragment_to_favorFoldersFragment = 2131361861;
    public static final int action_favor_fragment_to_myFavSongsFragment = 2131361862;
    /**
     * action_icon is a single blank final between two initialized fields. The static block gives
     * it 2131361863, the one number between action_favor_fragment_to_myFavSongsFragment
     * (2131361862) and action_image (2131361864). The two initialization styles therefore
     * interleave field by field rather than forming separate blocks of values.
     */
    public static final int action_icon;
    public static final int action_image = 2131361864;
    public static final int action_mediaCollectionFragment_to_songListAddFragment = 2131361865;
    public static final int action_menu_divider = 2131361866;
    public static final int action_menu_presenter = 2131361867;
    public static final int action_mode_bar = 2131361868;
    public static final int action_mode_bar_stub = 2131361869;
    public static final int action_mode_btn = 2131361870;
    public static final int action_mode_close_button = 2131361871;
    /**
     * action_musicRadioFragment gets 2131361872 in the static block, the number between
     * action_mode_close_button (2131361871) and the next field (2131361873). Because it is not a
     * constant variable, code that tests an id against it must use a comparison such as an if
     * statement; a case label will not compile.
     */
    public static final int action_musicRadioFragment;
    public static final int action_myFavSongsFragment_to_operatorSongsFragment = 2131361873;
    public static final int action_myFavSongsFragment_to_songListAddFragment = 2131361874;
    /**
     * The trailing 2 makes this a separate field with its own value, 2131361875. That is one more
     * than the same name without the 2 (2131361874), so any comparison of ids treats the two as
     * different.
     */
    public static final int action_myFavSongsFragment_to_songListAddFragment2 = 2131361875;
    public static final int action_my_fragment_to_nativeSongFragment = 2131361876;
    public static final int action_operatorSongsFragment_to_songListAddFragment = 2131361877;
    public static final int action_purchaseAlbumsFragment_to_operatorFoldersFragment = 2131361878;
    public static final int action_purchaseFragment_to_purchaseAlbumsFragment = 2131361879;
    public static final int action_purchaseFragment_to_purchaseSongsFragment = 2131361880;
    public static final int action_purchaseSongsFragment_to_operatorSongsFragment = 2131361881;
    public static final int action_purchaseSongsFragment_to_songListAddFragment = 2131361882;
    public static final int action_recentFoldersFragment_to_operatorFoldersFragment = 2131361883;
    public static final int action_recentFragment_to_recentFoldersFragment = 2131361884;
    public static final int action_recentFragment_to_recentSongsFragment = 2131361885;
    public static final int action_recentSongsFragment_to_operatorSongsFragment = 2131361886;
    public static final int action_recentSongsFragment_to_songListAddFragment = 2131361887;
    public static final int action_recommendPlaylistFragment = 2131361888;
    /**
     * The ten action_sheet_ fields from here through action_sheet_magic_color are all blank
     * finals. The static block gives them 2131361889 through 2131361898 in the same order. For
     * example, action_sheet_layout, the eighth, is 2131361889 + 7 = 2131361896.
     */
    public static final int action_sheet_bg_image;
    public static final int action_sheet_bottom;
    public static final int action_sheet_bottom_text;
    public static final int action_sheet_descrip_main;
    public static final int action_sheet_descrip_sub;
    public static final int action_sheet_divider;
    public static final int action_sheet_image;
    public static final int action_sheet_layout;
    public static final int action_sheet_list;
    public static final int action_sheet_magic_color;
    /**
     * This field has its own initializer even though it sits inside a run of blank finals, so it
     * stays a compile-time constant. Its neighbours action_sheet_magic_color (2131361898) and
     * action_text (2131361900) are not constants. Whether a field is a constant depends only on
     * its own declaration, not on where it sits.
     */
    public static final int action_sound_volume_icon_new = 2131361899;
    public static final int action_text;
    public static final int action_toplistDetailFragment_to_songListAddFragment = 2131361901;
    public static final int action_toplistFragment;
    public static final int action_wtLoginFragment = 2131361903;
    public static final int action_wxloginFragment = 2131361904;
    public static final int actions = 2131361905;
    public static final int activity_chooser_view_content = 2131361906;
    public static final int add = 2131361907;
    public static final int add_favor_button = 2131361908;
    public static final int albumDetailFragment;
    public static final int albumImageView = 2131361910;
    public static final int albumIntroFragment;
    public static final int album_cover;
    public static final int album_cover_layout = 2131361913;
    public static final int album_cover_layout_view_stub = 2131361914;
    public static final int album_cover_layout_view_stub_inflate = 2131361915;
    public static final int album_cover_ly = 2131361916;
    public static final int album_detail_container;
    public static final int album_ly;
    public static final int album_name;
    public static final int alertTitle = 2131361920;
    public static final int aligned = 2131361921;
    /**
     * allSoundEffectFragment is set to 2131361923 in the static block. It follows aligned
     * (2131361921), and 2131361922 is not assigned to any field either in the declarations or in
     * the static block.
     */
    public static final int allSoundEffectFragment;
    public static final int allow_play_green = 2131361924;
    public static final int allow_text = 2131361925;
    public static final int always = 2131361926;
    public static final int androidx_compose_ui_view_composition_context = 2131361927;
    public static final int animateToEnd = 2131361928;
    public static final int animateToStart = 2131361929;
    public static final int app_bar_layout_search;
    public static final int arc = 2131361931;
    public static final int artistalbum;
    public static final int asConfigured = 2131361933;
    public static final int async = 2131361934;
    public static final int author;
    public static final int auto = 2131361936;
    public static final int autoCloseFragment;
    public static final int autoComplete = 2131361938;
    public static final int autoCompleteToEnd = 2131361939;
    public static final int autoCompleteToStart = 2131361940;
    public static final int auto_time_close_title;
    public static final int automatic = 2131361942;
    public static final int back;
    public static final int back_arrow;
    public static final int back_color = 2131361945;
    public static final int back_img = 2131361946;
    public static final int background_color;
    public static final int badge;
    public static final int banner_tips_jump;
    public static final int barrier = 2131361951;
    public static final int baseline = 2131361952;
    /**
     * beginning is 2131361954, two above baseline (2131361952), and no field uses 2131361953.
     * Fields that sit next to each other in the source can therefore differ by more than one.
     */
    public static final int beginning = 2131361954;
    public static final int bg_allow_play = 2131361955;
    public static final int bg_cancel = 2131361956;
    public static final int bg_resolution = 2131361957;
    public static final int bg_seek = 2131361958;
    public static final int blocking = 2131361959;
    public static final int bodyVG;
    public static final int bottom = 2131361961;
    public static final int bottomTips;
    public static final int bottom_btn_layout = 2131361963;
    public static final int bottom_btn_layout_item = 2131361964;
    public static final int bottom_control_panel;
    public static final int bottom_line = 2131361966;
    public static final int bottom_mask = 2131361967;
    public static final int bottom_nav;
    public static final int bounce = 2131361969;
    /**
     * btnExit, btnLock, btnNext and btnPause come before the btn_ fields because their fourth
     * character is an upper-case letter ('E' 69 through 'P' 80), while '_' is 95. All twelve btn
     * fields are blank finals. The static block sets them to 2131361970 through 2131361981,
     * exactly the numbers between bounce (2131361969) and buffer_failed (2131361982).
     */
    public static final int btnExit;
    public static final int btnLock;
    public static final int btnNext;
    public static final int btnPause;
    public static final int btn_bind_qq;
    public static final int btn_bind_qq_music;
    public static final int btn_bind_wechat;
    public static final int btn_negative;
    public static final int btn_neutral;
    public static final int btn_positive;
    public static final int btn_solid_button;
    public static final int btn_start;
    public static final int buffer_failed = 2131361982;
    public static final int button = 2131361983;
    public static final int buttonPanel = 2131361984;
    public static final int buttonVG = 2131361985;
    /**
     * The four calendar_folder_header_ fields take 2131361987–2131361990 from the static block.
     * buttonVG is 2131361985 and cancel_action is 2131361992, so 2131361986 and 2131361991 are
     * skipped on either side. The distance between two values does not tell how many fields lie
     * between them.
     */
    public static final int calendar_folder_header_image1;
    public static final int calendar_folder_header_image2;
    public static final int calendar_folder_header_title1;
    public static final int calendar_folder_header_title2;
    public static final int cancel_action = 2131361992;
    public static final int cancel_button = 2131361993;
    public static final int cancel_line = 2131361994;
    public static final int cancel_text = 2131361995;
    public static final int cancelbut = 2131361996;
    public static final int center = 2131361997;
    public static final int centerBottom = 2131361998;
    public static final int centerBottomCrop = 2131361999;
    public static final int centerCrop = 2131362000;
    public static final int centerInside = 2131362001;
    public static final int centerTop = 2131362002;
    public static final int centerTopCrop = 2131362003;
    public static final int chain = 2131362006;
    public static final int chains = 2131362007;
    /**
     * checkBox (2131362008), checkBoxInfo (2131362011), check_info_layout (2131362014) and
     * checkbox (2131362017) are four distinct fields, each three numbers apart. Java names are
     * case-sensitive, so checkBox and checkbox do not clash. They sort apart because 'B' (66) and
     * '_' (95) both come before 'b' (98).
     */
    public static final int checkBox = 2131362008;
    public static final int checkBoxInfo = 2131362011;
    public static final int check_info_layout = 2131362014;
    public static final int checkbox = 2131362017;
    public static final int checked = 2131362018;
    public static final int childModeFragment;
    public static final int child_mode;
    public static final int china_combination_singer_button = 2131362021;
    public static final int china_man_singer_button = 2131362022;
    public static final int china_woman_singer_button = 2131362023;
    public static final int chip = 2131362024;
    public static final int chip1 = 2131362025;
    public static final int chip2 = 2131362026;
    public static final int chip3 = 2131362027;
    public static final int chip_group = 2131362028;
    public static final int chooseQualityFragment;
    public static final int chronometer = 2131362030;
    public static final int circle_center = 2131362031;
    public static final int clear_text = 2131362033;
    public static final int click_dismiss_area;
    public static final int clockwise = 2131362037;
    public static final int closebtn;
    public static final int coil_request_manager = 2131362039;
    public static final int collapseActionView = 2131362040;
    public static final int collectbtn;
    /**
     * color1 to color5 run from 2131362042 to 2131362046, and color_sel follows at 2131362047,
     * because the digits (48–57) sort before '_' (95). color_sel_main_part begins with the whole
     * name color_sel and comes right after it, at 2131362048.
     */
    public static final int color1 = 2131362042;
    public static final int color2 = 2131362043;
    public static final int color3 = 2131362044;
    public static final int color4 = 2131362045;
    public static final int color5 = 2131362046;
    public static final int color_sel = 2131362047;
    public static final int color_sel_main_part = 2131362048;
    public static final int colorbtn;
    public static final int comment_num_tv;
    public static final int comment_selected_icon = 2131362051;
    public static final int comment_space;
    public static final int common_top_bar_with_search;
    public static final int composeView;
    public static final int compose_view_saveable_id_tag = 2131362055;
    public static final int confirm_button = 2131362057;
    public static final int confirm_download_btn = 2131362058;
    public static final int container;
    public static final int container_tips_bottom = 2131362060;
    public static final int content = 2131362061;
    public static final int contentPanel = 2131362062;
    public static final int contiguous = 2131362063;
    /**
     * controlButton and the four control_area fields are blank finals set to
     * 2131362064–2131362068. controlButton sorts first because 'B' (66) precedes '_' (95).
     */
    public static final int controlButton;
    public static final int control_area;
    public static final int control_area_next;
    public static final int control_area_play;
    public static final int control_area_previous;
    public static final int coordinator = 2131362069;
    public static final int cos = 2131362070;
    public static final int counterclockwise = 2131362071;
    public static final int cover;
    public static final int cover_layout = 2131362073;
    public static final int crtl_area;
    public static final int ctrl_bg = 2131362075;
    public static final int currSingerTextView = 2131362076;
    public static final int currSongTextView = 2131362077;
    public static final int current_resolution_text = 2131362078;
    public static final int current_time_text = 2131362079;
    public static final int custom = 2131362080;
    public static final int customPanel = 2131362081;
    public static final int cut = 2131362082;
    public static final int cv_daily_new_minibar;
    /**
     * daily30 (2131362084) keeps its initializer. daily30Fragment comes right after it because a
     * shorter name sorts first when the longer one begins with it. dailyNewsFragment then precedes
     * the daily_news_ fields because 'N' (78) is below '_' (95). All of these except daily30 get
     * 2131362085–2131362090 in the static block.
     */
    public static final int daily30 = 2131362084;
    public static final int daily30Fragment;
    public static final int dailyNewsFragment;
    public static final int daily_news_error_container;
    public static final int daily_news_tab;
    public static final int daily_news_title;
    public static final int daily_news_viewpager;
    public static final int dataBinding = 2131362091;
    public static final int date_picker_actions = 2131362092;
    public static final int date_yy_mm_dd = 2131362093;
    public static final int decelerate = 2131362094;
    public static final int decelerateAndComplete = 2131362095;
    public static final int decor_content_parent = 2131362096;
    public static final int default_activity_button = 2131362097;
    public static final int deleteSong = 2131362098;
    public static final int delete_button;
    public static final int delete_divider;
    public static final int delete_icon;
    public static final int deltaRelative = 2131362102;
    public static final int design_bottom_sheet;
    public static final int design_menu_item_action_area = 2131362105;
    public static final int design_menu_item_action_area_stub = 2131362106;
    public static final int design_menu_item_text = 2131362107;
    public static final int design_navigation_view = 2131362108;
    public static final int desk_lyric_layout;
    public static final int detail_background;
    public static final int detail_selected_icon;
    public static final int dfn_progress_fragment = 2131362115;
    public static final int dialog_auto_close_custom;
    public static final int dialog_button = 2131362117;
    public static final int dialog_sort_cancel;
    public static final int diglog_button_top_line = 2131362120;
    public static final int dimensions = 2131362121;
    public static final int direct = 2131362122;
    public static final int disableHome = 2131362123;
    public static final int disjoint = 2131362126;
    public static final int div_for_yyb = 2131362127;
    /**
     * divider through divider_view_top are eight blank finals, with divider_relative_mv in the
     * middle holding its own initializer of 2131362132. The static block fills
     * 2131362128–2131362131 and 2131362133–2131362136 around it.
     */
    public static final int divider;
    public static final int divider_bg;
    public static final int divider_img;
    public static final int divider_line;
    public static final int divider_relative_mv = 2131362132;
    public static final int divider_relative_song;
    public static final int divider_view;
    public static final int divider_view_bottom;
    public static final int divider_view_top;
    public static final int dlctrlpanel;
    public static final int dlmainpart;
    public static final int double_lyric;
    public static final int downLoadFragment;
    public static final int downloadHint;
    public static final int download_action_sheet_download;
    public static final int download_action_sheet_layout = 2131362143;
    public static final int download_action_sheet_list;
    public static final int download_button = 2131362145;
    public static final int download_tips;
    /**
     * downLoadFragment (2131362140) and downloadHint (2131362141) come before the download_ fields
     * because 'L' (76) is below 'l' (108) and 'H' (72) is below '_' (95). download_tips
     * (2131362147) then precedes downloadall (2131362148) because '_' (95) is below 'a' (97).
     * 2131362146 is unassigned.
     */
    public static final int downloadall = 2131362148;
    public static final int downtext = 2131362149;
    public static final int dragDown = 2131362150;
    public static final int dragEnd = 2131362151;
    public static final int dragLeft = 2131362152;
    public static final int dragRight = 2131362153;
    public static final int dragStart = 2131362154;
    public static final int dragUp = 2131362155;
    public static final int dropdown_menu = 2131362156;
    public static final int dt_add_size = 2131362157;
    public static final int dt_reduce_size = 2131362158;
    public static final int dtlogo;
    public static final int duration = 2131362160;
    public static final int duration_text = 2131362161;
    public static final int e_a_combination_singer_button = 2131362162;
    public static final int e_a_man_singer_button = 2131362163;
    public static final int e_a_woman_singer_button = 2131362164;
    public static final int easeIn = 2131362165;
    public static final int easeInOut = 2131362166;
    public static final int easeOut = 2131362167;
    public static final int edit_magnifier;
    public static final int edit_query = 2131362169;
    public static final int elastic = 2131362170;
    public static final int emoji_delete_icon;
    public static final int emoji_fragment;
    public static final int emoji_tv;
    public static final int emoji_type_area;
    public static final int emoji_view_pager;
    public static final int emoji_view_pager_indicator;
    public static final int empji_grid_view;
    public static final int empty_loading_view = 2131362178;
    public static final int end = 2131362179;
    public static final int endInside = 2131362180;
    public static final int endToStart = 2131362181;
    public static final int end_padder = 2131362182;
    public static final int error_view;
    public static final int et_custom_time;
    public static final int et_searchbar;
    public static final int et_songlist_container = 2131362188;
    public static final int et_songlist_delete = 2131362189;
    public static final int et_songlist_name = 2131362190;
    public static final int expand_activities_button = 2131362192;
    public static final int expand_icon = 2131362193;
    public static final int expanded_menu = 2131362194;
    public static final int fade = 2131362195;
    public static final int fav_icon = 2131362196;
    public static final int favorAlbumsFragment = 2131362197;
    public static final int favorFoldersFragment = 2131362198;
    public static final int favor_fragment;
    public static final int favor_fragment_title;
    public static final int fill = 2131362202;
    public static final int filled = 2131362205;
    public static final int find_detail = 2131362206;
    public static final int fitCenter = 2131362207;
    public static final int fitEnd = 2131362208;
    public static final int fitStart = 2131362209;
    public static final int fitXY = 2131362211;
    public static final int fixed = 2131362212;
    public static final int fl_container;
    public static final int fl_dialog_action_placeholder;
    public static final int fl_dialog_container;
    public static final int fl_dialog_content_placeholder;
    public static final int fl_mini_bar_bg;
    public static final int fl_search_page_content;
    public static final int flip = 2131362219;
    public static final int floating = 2131362220;
    public static final int folderEditFragment;
    public static final int followListFragment = 2131362222;
    /**
     * The eight font_set_ fields are blank finals holding 2131362223–2131362230. The three label_
     * fields come before layout because their third letters differ, 'b' against 'y'. slider
     * precedes the spot_ fields because 'l' precedes 'p'.
     */
    public static final int font_set_label_center;
    public static final int font_set_label_left;
    public static final int font_set_label_right;
    public static final int font_set_layout;
    public static final int font_set_slider;
    public static final int font_set_spot_center;
    public static final int font_set_spot_left;
    public static final int font_set_spot_right;
    public static final int forever = 2131362231;
    public static final int frag_bg;
    public static final int fragment_about_about_container;
    /**
     * fragment_container and fragment_container_view_tag differ only by a suffix, so the shorter
     * name sorts first. fragment_container gets 2131362234 in the static block, while
     * fragment_container_view_tag has 2131362235 written in its declaration.
     */
    public static final int fragment_container;
    public static final int fragment_container_view_tag = 2131362235;
    public static final int fragment_local_back;
    public static final int fragment_local_tab;
    public static final int fragment_local_viewpager;
    public static final int fragment_new_song_host_title_bar;
    public static final int fragment_normal_singer_operating_area_fens_area = 2131362240;
    public static final int fragment_normal_singer_operating_area_fens_left_line = 2131362241;
    public static final int fragment_normal_singer_operating_area_fens_right_line = 2131362242;
    public static final int fragment_normal_singer_operating_area_fens_textview = 2131362243;
    public static final int fragment_normal_singer_operating_area_singer_textview = 2131362244;
    public static final int fragment_normal_singer_title_bg_content_image = 2131362245;
    public static final int fragment_normal_singer_title_bg_matte_image = 2131362246;
    /**
     * The eleven fields from fragment_search_result to fragment_stub are blank finals set to
     * 2131362247–2131362257. They follow on without a break from
     * fragment_normal_singer_title_bg_matte_image (2131362246) before them and
     * fullscreen_loading_indicator (2131362258) after them.
     */
    public static final int fragment_search_result;
    public static final int fragment_singer_info_appbar;
    public static final int fragment_singer_info_blur_bg;
    public static final int fragment_singer_info_error;
    public static final int fragment_singer_info_loading;
    public static final int fragment_singer_info_tab;
    public static final int fragment_singer_info_toolbar;
    public static final int fragment_singer_info_viewpager;
    public static final int fragment_singer_song_error;
    public static final int fragment_singer_songs_recyclerview;
    public static final int fragment_stub;
    public static final int fullscreen_loading_indicator = 2131362258;
    public static final int fullscreen_network_error = 2131362259;
    public static final int fullscreen_network_error_text = 2131362260;
    public static final int ghost_view = 2131362261;
    public static final int ghost_view_holder = 2131362262;
    public static final int glide_custom_view_target_tag = 2131362263;
    public static final int gone = 2131362264;
    public static final int good_cnt = 2131362265;
    public static final int good_icon = 2131362266;
    public static final int green_icon;
    public static final int grid_cancel_txt;
    public static final int group_divider = 2131362271;
    /**
     * guestFolderListFragment is 2131362274 in the static block, and the field before it,
     * group_divider, is 2131362271, so 2131362272 and 2131362273 are unassigned. guideline at
     * 2131362275 follows, and the six guideline_ blank finals after it take 2131362276–2131362281.
     * 'e' before 'i' puts guest ahead of guide.
     */
    public static final int guestFolderListFragment;
    public static final int guideline = 2131362275;
    public static final int guideline_first;
    public static final int guideline_image_left;
    public static final int guideline_image_right;
    public static final int guideline_left;
    public static final int guideline_right;
    public static final int guideline_second;
    public static final int hardware = 2131362282;
    public static final int header;
    public static final int header_title = 2131362284;
    public static final int hide_in_inspector_tag = 2131362285;
    public static final int hintText = 2131362287;
    public static final int history_and_recommend_abl = 2131362288;
    public static final int history_and_recommend_scl = 2131362289;
    public static final int history_and_recommend_view = 2131362290;
    public static final int holderFragment;
    public static final int home = 2131362292;
    public static final int homeAsUp = 2131362293;
    public static final int home_fragment;
    public static final int honorRequest = 2131362295;
    public static final int horizontal = 2131362296;
    public static final int hot;
    public static final int hot_container;
    public static final int hot_selected;
    public static final int hot_word_and_history_layout = 2131362300;
    public static final int hot_word_icon;
    public static final int hot_word_index;
    public static final int hot_word_root_view;
    public static final int hot_word_sub_icon;
    public static final int hot_word_sub_icon_des;
    public static final int hot_word_sub_icon_ll;
    public static final int hot_word_sub_title;
    public static final int hot_word_title;
    public static final int hot_word_title_ly = 2131362309;
    public static final int hotword_search_loading = 2131362310;
    public static final int hybridFragment;
    public static final int hybrid_back;
    public static final int hybrid_frame;
    public static final int hybrid_title;
    public static final int hybrid_titlebar;
    public static final int icon;
    public static final int icon_first;
    public static final int icon_group = 2131362318;
    public static final int icon_second;
    public static final int ifRoom = 2131362320;
    public static final int ignore = 2131362321;
    public static final int ignoreRequest = 2131362322;
    public static final int image;
    public static final int image_layout = 2131362324;
    public static final int img_banner_tips = 2131362325;
    public static final int img_toast = 2131362326;
    public static final int immersion_fits_layout_overlap = 2131362327;
    public static final int immersion_navigation_bar_view = 2131362328;
    public static final int immersion_status_bar_view = 2131362329;
    public static final int include_hot_word;
    public static final int indicator;
    public static final int info = 2131362333;
    public static final int inner_lyric_view = 2131362334;
    public static final int input_activity_area_bg;
    /**
     * The seven input_header_score_star_ fields take 2131362336–2131362342. _full comes last
     * because 'f' (102) sorts after the digits '0' to '5' (48–53). For star n, with n from 0 to 5,
     * the value is 2131362336 + n; for example, _3 is 2131362339.
     */
    public static final int input_header_score_star_0;
    public static final int input_header_score_star_1;
    public static final int input_header_score_star_2;
    public static final int input_header_score_star_3;
    public static final int input_header_score_star_4;
    public static final int input_header_score_star_5;
    public static final int input_header_score_star_full;
    public static final int inspection_slot_table_set = 2131362343;
    public static final int installation_progress = 2131362344;
    public static final int invisible = 2131362345;
    public static final int inward = 2131362346;
    public static final int ip_forbit_desc_down = 2131362347;
    public static final int ip_forbit_desc_up = 2131362348;
    public static final int ip_forbit_image = 2131362349;
    public static final int is_playing_icon_image_view;
    public static final int is_song_hq_flag;
    public static final int italic = 2131362352;
    public static final int item_common_tab_container;
    public static final int item_common_tab_indicator;
    public static final int item_common_tab_name;
    public static final int item_common_tab_red_dot;
    public static final int item_common_tab_sub_name;
    public static final int item_quality;
    public static final int item_selected_icon;
    public static final int item_touch_helper_previous_elevation = 2131362360;
    /**
     * The iv_ fields alternate styles at the start. iv_action_icon (2131362361) and iv_album_cover
     * (2131362363) are blank finals, while iv_album_center (2131362362) and
     * iv_background_dialog_content (2131362364) have initializers. The ten from iv_button_icon to
     * iv_song_detail_icon are blank finals set to 2131362365–2131362374.
     */
    public static final int iv_action_icon;
    public static final int iv_album_center = 2131362362;
    public static final int iv_album_cover;
    public static final int iv_background_dialog_content = 2131362364;
    public static final int iv_button_icon;
    public static final int iv_close_dialog_button;
    public static final int iv_dialog_header;
    public static final int iv_emoji_bg;
    public static final int iv_expand_arrow;
    public static final int iv_free_listen_tips_arrow;
    public static final int iv_recognize;
    public static final int iv_recognize_background;
    public static final int iv_scan_setting;
    public static final int iv_song_detail_icon;
    public static final int j_sk_combination_singer_button = 2131362375;
    public static final int j_sk_man_singer_button = 2131362376;
    public static final int j_sk_woman_singer_button = 2131362377;
    public static final int jumpToEnd = 2131362378;
    public static final int jumpToStart = 2131362379;
    public static final int key_already_adapt;
    public static final int labeled = 2131362381;
    public static final int land_title = 2131362382;
    public static final int last;
    public static final int last_container;
    public static final int last_selected;
    public static final int layout = 2131362386;
    public static final int layout_cover;
    public static final int layout_share_song = 2131362388;
    public static final int lb_focus_animator = 2131362390;
    public static final int lb_shadow_focused = 2131362391;
    public static final int lb_shadow_impl = 2131362392;
    public static final int lb_shadow_normal = 2131362393;
    public static final int left = 2131362394;
    public static final int leftBottom = 2131362395;
    public static final int leftBottomCrop = 2131362396;
    public static final int leftCenter = 2131362397;
    public static final int leftCenterCrop = 2131362398;
    public static final int leftToRight = 2131362399;
    public static final int leftTop = 2131362400;
    public static final int leftTopCrop = 2131362401;
    public static final int left_list_more__top_line = 2131362402;
    public static final int left_list_more_line = 2131362403;
    public static final int left_show = 2131362404;
    public static final int left_song_layout = 2131362405;
    public static final int left_space = 2131362406;
    public static final int like_btn;
    public static final int like_cnt;
    public static final int like_icon = 2131362409;
    /**
     * line1 through line_2_left take 2131362410–2131362416 in this order: line1, line2,
     * line2_right, line3, line3_left, line4, line_2_left. line_2_left sorts after line4 because
     * '_' (95) is above '4' (52), and line2_right follows line2 because it begins with the whole
     * of that name.
     */
    public static final int line1 = 2131362410;
    public static final int line2 = 2131362411;
    public static final int line2_right = 2131362412;
    public static final int line3 = 2131362413;
    public static final int line3_left = 2131362414;
    public static final int line4 = 2131362415;
    public static final int line_2_left = 2131362416;
    public static final int linear = 2131362417;
    public static final int linearLayout;
    public static final int linearLayout2;
    public static final int listMode = 2131362420;
    public static final int list_empty_button = 2131362421;
    public static final int list_empty_desc = 2131362422;
    public static final int list_empty_image = 2131362423;
    public static final int list_empty_mainTitle = 2131362424;
    public static final int list_item = 2131362425;
    public static final int list_view;
    public static final int listenTips = 2131362427;
    public static final int literal = 2131362428;
    public static final int llSetPanel;
    public static final int ll_detail_info_container;
    public static final int ll_dialog_main = 2131362431;
    public static final int ll_hot_word = 2131362432;
    public static final int ll_operate_area = 2131362433;
    public static final int ll_recommend_content;
    public static final int ll_search_root = 2131362435;
    public static final int ll_song_sub_title = 2131362436;
    public static final int loading_animation = 2131362437;
    public static final int loading_banner_tips;
    public static final int loading_container;
    public static final int loading_img_toast;
    public static final int loading_message;
    public static final int loading_mv_info = 2131362442;
    public static final int loading_progress_bar = 2131362443;
    public static final int loading_text;
    public static final int loading_text_toast;
    public static final int loading_view;
    public static final int localMusicFragment;
    public static final int localmusicnumber_name = 2131362448;
    public static final int lock_btn;
    public static final int loginHomeFragment = 2131362450;
    public static final int logout_info;
    public static final int lottie_layer_name = 2131362453;
    /**
     * lyric is 2131362455, and the field before it is 2131362453, so 2131362454 is unassigned.
     * lyric, lyricTimeLabel and the lyric_ fields from lyric_adjust_destop to lyric_reset are
     * blank finals set to 2131362455–2131362466. The three lyric_selector_ fields after them have
     * initializers (2131362467–2131362469).
     */
    public static final int lyric;
    public static final int lyricTimeLabel;
    public static final int lyric_adjust_destop;
    public static final int lyric_adjust_destop_img;
    public static final int lyric_adjust_destop_text;
    public static final int lyric_adjust_next;
    public static final int lyric_adjust_pre;
    public static final int lyric_adjust_reset;
    public static final int lyric_adjust_search;
    public static final int lyric_after;
    public static final int lyric_before;
    public static final int lyric_reset;
    public static final int lyric_selector_end_bar = 2131362467;
    public static final int lyric_selector_lyric = 2131362468;
    public static final int lyric_selector_start_bar = 2131362469;
    public static final int mSeekCurrTimeFloatLy = 2131362470;
    public static final int magic_album_cover_view;
    public static final int mainLayout;
    public static final int main_minibar;
    public static final int make_effect;
    public static final int mask = 2131362475;
    public static final int masked = 2131362476;
    public static final int material_clock_display = 2131362477;
    public static final int material_clock_face = 2131362478;
    public static final int material_clock_hand = 2131362479;
    public static final int material_clock_period_am_button = 2131362480;
    public static final int material_clock_period_pm_button = 2131362481;
    public static final int material_clock_period_toggle = 2131362482;
    public static final int material_hour_text_input = 2131362483;
    public static final int material_hour_tv = 2131362484;
    public static final int material_label = 2131362485;
    public static final int material_minute_text_input = 2131362486;
    public static final int material_minute_tv = 2131362487;
    public static final int material_textinput_timepicker = 2131362488;
    public static final int material_timepicker_cancel_button = 2131362489;
    public static final int material_timepicker_container = 2131362490;
    public static final int material_timepicker_edit_text = 2131362491;
    public static final int material_timepicker_mode_button = 2131362492;
    public static final int material_timepicker_ok_button = 2131362493;
    public static final int material_timepicker_view = 2131362494;
    public static final int material_value_index = 2131362495;
    public static final int md_button_layout = 2131362496;
    public static final int md_button_negative = 2131362497;
    public static final int md_button_neutral = 2131362498;
    public static final int md_button_positive = 2131362499;
    public static final int md_checkbox_prompt = 2131362500;
    public static final int md_content_layout = 2131362501;
    public static final int md_control = 2131362502;
    public static final int md_icon_title = 2131362503;
    public static final int md_recyclerview_content = 2131362504;
    public static final int md_root = 2131362505;
    public static final int md_scrollview_content = 2131362506;
    public static final int md_scrollview_frame_content = 2131362507;
    public static final int md_text_message = 2131362508;
    public static final int md_text_title = 2131362509;
    public static final int md_title = 2131362510;
    public static final int md_title_layout = 2131362511;
    public static final int mediaCollectionFragment;
    public static final int media_actions = 2131362513;
    public static final int media_minibar_cyclemode = 2131362514;
    public static final int media_minibar_playmode = 2131362515;
    public static final int media_player_card = 2131362516;
    public static final int media_player_controller = 2131362517;
    public static final int media_player_controller_view_stub = 2131362518;
    public static final int media_player_controller_view_stub_inflate = 2131362519;
    /**
     * Here _stub_inflate (2131362521) comes before _view_stub (2131362522), the reverse of the
     * neighbouring groups. After the shared prefix media_player_display_view_, the next letters
     * are 's' (115) and 'v' (118). For media_player_controller the suffixes sort the other way,
     * _view_stub then _view_stub_inflate (2131362518, 2131362519).
     */
    public static final int media_player_display_view = 2131362520;
    public static final int media_player_display_view_stub_inflate = 2131362521;
    public static final int media_player_display_view_view_stub = 2131362522;
    public static final int media_player_minibar_view = 2131362523;
    public static final int media_player_minibar_view_stub = 2131362524;
    public static final int media_player_minibar_view_stub_inflate = 2131362525;
    public static final int media_player_title = 2131362526;
    public static final int media_player_title_view_stub = 2131362527;
    public static final int media_player_title_view_stub_inflate = 2131362528;
    public static final int media_progress_bar = 2131362529;
    public static final int media_progress_bar_view_stub = 2131362530;
    public static final int media_progress_bar_view_stub_inflate = 2131362531;
    public static final int menu_icon = 2131362532;
    public static final int menu_icon1;
    public static final int menu_item_icon;
    public static final int menu_item_name;
    public static final int menu_list;
    public static final int menu_text = 2131362537;
    public static final int menu_text1;
    public static final int menu_text2;
    public static final int menu_text_subhead1;
    public static final int message = 2131362541;
    public static final int midas_header_back = 2131362542;
    public static final int midas_header_close = 2131362543;
    public static final int midas_header_layout = 2131362544;
    public static final int midas_header_refresh = 2131362545;
    public static final int midas_header_title = 2131362546;
    public static final int middle = 2131362547;
    public static final int middle_show = 2131362548;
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
    public static final int mini = 2131362567;
    public static final int miniBarImage = 2131362568;
    public static final int miniBarRl = 2131362569;
    public static final int mini_player_panel = 2131362570;
    public static final int minibar_bg = 2131362571;
    public static final int minibar_buttons = 2131362572;
    public static final int minibar_circle_button;
    public static final int minibar_content_album;
    public static final int minibar_like = 2131362575;
    public static final int minibar_list_button;
    public static final int minibar_loading_anim;
    public static final int minibar_magic_bg;
    public static final int minibar_music_only = 2131362579;
    public static final int minibar_new_klv_guide = 2131362580;
    public static final int minibar_pager;
    public static final int minibar_pause_button = 2131362582;
    public static final int minibar_pic_bottom_shadow = 2131362583;
    public static final int minibar_pic_right_album = 2131362584;
    public static final int minibar_play_button;
    public static final int minibar_play_mv = 2131362586;
    public static final int minibar_playlist = 2131362587;
    public static final int minibar_program_name = 2131362588;
    public static final int minibar_progress = 2131362589;
    public static final int minibar_progress_text = 2131362590;
    public static final int minibar_radio_subscribe = 2131362591;
    public static final int minibar_radio_subscribe_wrapper = 2131362592;
    public static final int minibar_relative_mv = 2131362593;
    public static final int minibar_resolution = 2131362594;
    public static final int minibar_subscribe_btn = 2131362595;
    public static final int minibar_time_arc;
    public static final int minibar_title;
    public static final int minibar_unlike = 2131362598;
    public static final int module_musichall_frame_list_view;
    public static final int month_grid = 2131362600;
    public static final int month_navigation_bar = 2131362601;
    public static final int month_navigation_fragment_toggle = 2131362602;
    public static final int month_navigation_next = 2131362603;
    public static final int month_navigation_previous = 2131362604;
    public static final int month_title = 2131362605;
    public static final int more;
    public static final int motion_base = 2131362607;
    public static final int mtrl_anchor_parent = 2131362608;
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
    public static final int mtrl_view_tag_bottom_padding = 2131362630;
    public static final int multiply = 2131362631;
    public static final int musicRadioFragment = 2131362632;
    public static final int music_hall_main_container = 2131362633;
    public static final int musicplaylist = 2131362634;
    /**
     * mvBackImg (2131362635) through mvVolumeVerticalSeekBar (2131362667) all have initializers.
     * They all come before mv_cover (2131362668) because each has an upper-case letter (65–90)
     * right after mv, while '_' is 95.
     */
    public static final int mvBackImg = 2131362635;
    public static final int mvBottomArea = 2131362636;
    public static final int mvCtrlBar = 2131362637;
    public static final int mvCurrBackImg = 2131362638;
    public static final int mvCurrForheadImg = 2131362639;
    public static final int mvCurrTimeTextView = 2131362640;
    public static final int mvDefalutSurface = 2131362641;
    public static final int mvDownLoadImg = 2131362642;
    public static final int mvListImg = 2131362643;
    public static final int mvNextbtn = 2131362644;
    public static final int mvParentView = 2131362645;
    public static final int mvPausebtn = 2131362646;
    public static final int mvPlaySeekBar = 2131362647;
    public static final int mvPlayerSurface = 2131362648;
    public static final int mvPrebtn = 2131362649;
    public static final int mvResolutionBar = 2131362650;
    public static final int mvResolutionLy = 2131362651;
    public static final int mvResolutionTxt = 2131362652;
    public static final int mvSeekCurrTime = 2131362653;
    public static final int mvShareImg = 2131362654;
    public static final int mvTimeVolumeBarLy = 2131362655;
    public static final int mvTitle = 2131362656;
    public static final int mvTopBar = 2131362657;
    public static final int mvTotalTimeTextView = 2131362658;
    public static final int mvUserGuiderBrightImg = 2131362659;
    /**
     * mvUserGuiderCloseImage and mvUserGuiderCloseImg are different fields, holding 2131362660 and
     * 2131362661. At the first character where the names differ, 'a' (97) sorts before 'g' (103).
     */
    public static final int mvUserGuiderCloseImage = 2131362660;
    public static final int mvUserGuiderCloseImg = 2131362661;
    public static final int mvUserGuiderLy = 2131362662;
    public static final int mvUserGuiderSeekImg = 2131362663;
    public static final int mvUserGuiderVolumeImg = 2131362664;
    public static final int mvVolumeIcon = 2131362665;
    public static final int mvVolumeLy = 2131362666;
    public static final int mvVolumeVerticalSeekBar = 2131362667;
    public static final int mv_cover = 2131362668;
    public static final int mv_icon = 2131362669;
    public static final int mv_img_toast;
    public static final int mv_item_duration = 2131362671;
    public static final int mv_loading = 2131362672;
    public static final int mv_loading_icon = 2131362673;
    public static final int mv_name = 2131362674;
    public static final int mv_operation_bg = 2131362675;
    public static final int mv_operation_percent_txt = 2131362676;
    public static final int mv_popup_list_title = 2131362677;
    public static final int mv_popup_listview = 2131362678;
    public static final int mv_resolution_list = 2131362679;
    public static final int mv_splash_loading_ly = 2131362680;
    public static final int mv_splash_loading_text = 2131362681;
    public static final int mv_text_toast;
    public static final int myFavSongsFragment = 2131362683;
    public static final int my_fragment;
    public static final int name;
    public static final int nav_controller_view_tag = 2131362686;
    public static final int nav_graph = 2131362687;
    public static final int nav_graph2 = 2131362688;
    public static final int nav_host_fragment;
    public static final int nav_host_fragment_container = 2131362690;
    public static final int navigation_bar_item_icon_view = 2131362691;
    public static final int navigation_bar_item_labels_group = 2131362692;
    public static final int navigation_bar_item_large_label_view = 2131362693;
    public static final int navigation_bar_item_small_label_view = 2131362694;
    public static final int navigation_header_container = 2131362695;
    public static final int need_pay = 2131362696;
    public static final int network_error_button = 2131362697;
    public static final int network_error_retry = 2131362698;
    public static final int never = 2131362699;
    public static final int newSongPublishHostFragment;
    public static final int newSongToplistDetailFragment;
    public static final int new_song_album = 2131362702;
    public static final int new_song_container;
    public static final int new_song_host_new_album;
    public static final int new_song_host_new_song;
    public static final int new_song_host_title_back_btn;
    public static final int new_song_host_title_bar = 2131362707;
    public static final int new_song_publish_vp;
    public static final int new_song_tab;
    /**
     * nextBtn (2131362710), nextbtn (2131362716) and nextbutton (2131362717) are separate fields
     * because Java names are case-sensitive, so an id equal to one of them matches none of the
     * others. The next_ fields fall between nextBtn and nextbtn because '_' (95) lies between 'B'
     * (66) and 'b' (98).
     */
    public static final int nextBtn = 2131362710;
    public static final int next_name = 2131362711;
    public static final int next_play_icon = 2131362712;
    public static final int next_play_progress = 2131362713;
    public static final int next_song_song_mode = 2131362714;
    public static final int next_text = 2131362715;
    public static final int nextbtn = 2131362716;
    public static final int nextbutton = 2131362717;
    public static final int no_network = 2131362719;
    public static final int none = 2131362720;
    public static final int normal = 2131362721;
    public static final int noti_right_part = 2131362722;
    public static final int notif_album = 2131362723;
    /**
     * The notif_ fields mix the two styles. notif_album (2131362723), notif_control_bar
     * (2131362726) and notif_info_wrapper (2131362728) have initializers. notif_artist,
     * notif_close_button, notif_fav_btn, the four from notif_lyric_btn to notif_prev_btn, and
     * notif_track are set in the static block to 2131362724, 2131362725, 2131362727 and
     * 2131362729–2131362733.
     */
    public static final int notif_artist;
    public static final int notif_close_button;
    public static final int notif_control_bar = 2131362726;
    public static final int notif_fav_btn;
    public static final int notif_info_wrapper = 2131362728;
    public static final int notif_lyric_btn;
    public static final int notif_next_btn;
    public static final int notif_play_btn;
    public static final int notif_prev_btn;
    public static final int notif_track;
    public static final int notification_background = 2131362734;
    public static final int notification_main_column = 2131362735;
    public static final int notification_main_column_container = 2131362736;
    public static final int notification_update;
    public static final int null_text;
    public static final int off = 2131362739;
    public static final int okbut = 2131362740;
    public static final int on = 2131362741;
    public static final int onAttachStateChangeListener = 2131362742;
    public static final int onDateChanged = 2131362743;
    /**
     * one (2131362744), three (2131363176) and two (2131363234) are placed by their spelling.
     * Their values therefore do not follow the words, and two holds a larger number than three.
     */
    public static final int one = 2131362744;
    public static final int one_click_scan_btn = 2131362745;
    public static final int onlineSearchFragment;
    public static final int online_search_loading;
    public static final int online_search_smart_layout;
    public static final int open_lyric;
    public static final int operation_volume_brightness = 2131362751;
    public static final int operatorAlbumsFragment;
    public static final int operatorFoldersFragment;
    public static final int operatorMVFragment;
    public static final int operatorSongsFragment;
    public static final int option_text;
    public static final int otherSettingsFragment = 2131362758;
    public static final int other_singer_button = 2131362759;
    public static final int outline = 2131362761;
    public static final int outward = 2131362762;
    public static final int packed = 2131362763;
    public static final int pager;
    public static final int palyer_action_title = 2131362765;
    /**
     * The seven panel_ fields are blank finals set to 2131362766–2131362772, in alphabetical order
     * of their suffixes from panel_cast to panel_sound_effect.
     */
    public static final int panel_cast;
    public static final int panel_clock_set;
    public static final int panel_comment;
    public static final int panel_download;
    public static final int panel_group;
    public static final int panel_more;
    public static final int panel_sound_effect;
    public static final int parallax = 2131362773;
    public static final int parent = 2131362774;
    public static final int parentPanel = 2131362775;
    public static final int parentRelative = 2131362776;
    public static final int parent_matrix = 2131362777;
    public static final int password_toggle = 2131362778;
    public static final int path = 2131362779;
    public static final int pathRelative = 2131362780;
    public static final int pauseRl = 2131362781;
    public static final int pause_icon = 2131362782;
    public static final int pausebtn = 2131362783;
    public static final int percent = 2131362785;
    public static final int personal_radio = 2131362786;
    public static final int phoneNumberEditor = 2131362787;
    public static final int pin = 2131362788;
    public static final int playMV = 2131362789;
    public static final int playNumber;
    public static final int playOptionRl = 2131362791;
    public static final int playSeekBar = 2131362792;
    public static final int playSeekBar_new = 2131362793;
    /**
     * play_all (2131362794) and play_btn (2131362795) are blank finals. play_buttons_frameLayout
     * (2131362796) and play_cnt (2131362797) have initializers, and play_control is blank again at
     * 2131362798. play_icon jumps to 2131362801, leaving 2131362799 and 2131362800 unassigned.
     */
    public static final int play_all;
    public static final int play_btn;
    public static final int play_buttons_frameLayout = 2131362796;
    public static final int play_cnt = 2131362797;
    public static final int play_control;
    public static final int play_icon = 2131362801;
    public static final int play_seekbar = 2131362802;
    public static final int play_song_container = 2131362803;
    public static final int play_song_mode = 2131362804;
    public static final int play_state_icon = 2131362805;
    public static final int playbutton = 2131362806;
    /**
     * player_blur_album_background (2131362807) is a blank final, while player_buffering_view
     * (2131362808) and player_controller (2131362809) are not. The ten blank finals from
     * player_lyric_end_margin_guideline to player_recommend_view take 2131362810–2131362819.
     * player_right_root returns to an initializer at 2131362820.
     */
    public static final int player_blur_album_background;
    public static final int player_buffering_view = 2131362808;
    public static final int player_controller = 2131362809;
    public static final int player_lyric_end_margin_guideline;
    public static final int player_lyric_special;
    public static final int player_lyric_start_margin_guideline;
    public static final int player_magic_color_background;
    public static final int player_no_recommend_container;
    public static final int player_playlist_clear_all;
    public static final int player_popup_playlist;
    public static final int player_popup_playlist_normal_title;
    public static final int player_recommend_container;
    public static final int player_recommend_view;
    public static final int player_right_root = 2131362820;
    public static final int player_view = 2131362821;
    public static final int playlist = 2131362822;
    public static final int playlistIntroFragment;
    public static final int playlist_bottom;
    public static final int playlist_item_delete;
    public static final int playlist_top_layout;
    public static final int playlistdbutton = 2131362827;
    public static final int point_image = 2131362828;
    public static final int popMenuGridView = 2131362829;
    public static final int popMenuListView = 2131362830;
    public static final int pop_controlButton = 2131362831;
    public static final int pop_menu_icon = 2131362832;
    public static final int pop_menu_layout = 2131362833;
    public static final int pop_menu_mark = 2131362834;
    public static final int pop_menu_text = 2131362835;
    public static final int pop_menu_text_and_imags = 2131362836;
    public static final int pop_menu_text_sign = 2131362837;
    public static final int pop_title;
    public static final int pop_title2 = 2131362839;
    public static final int pop_title_bottom_line = 2131362840;
    public static final int pop_title_text_layout = 2131362841;
    public static final int popsubtitleText = 2131362842;
    public static final int poptitleText = 2131362843;
    public static final int popup_mv_lit_name = 2131362844;
    public static final int position = 2131362845;
    public static final int postLayout = 2131362846;
    public static final int preBtn = 2131362847;
    public static final int prev_song_song_mode = 2131362848;
    public static final int prevbtn = 2131362849;
    public static final int prevbutton = 2131362850;
    public static final int profile_follow_button_arrow = 2131362851;
    public static final int progress_action = 2131362852;
    public static final int progress_bar = 2131362853;
    public static final int progress_center;
    public static final int progress_circular = 2131362855;
    public static final int progress_horizontal = 2131362856;
    public static final int progress_icon = 2131362857;
    public static final int progress_title = 2131362858;
    public static final int progressshape = 2131362859;
    public static final int publish_name = 2131362860;
    public static final int purchaseAlbumsFragment = 2131362861;
    /**
     * purchaseFragment is the blank final between purchaseAlbumsFragment (2131362861) and
     * purchaseSongsFragment (2131362863), and the static block sets it to 2131362862. Its 'F' (70)
     * sorts between 'A' (65) and 'S' (83).
     */
    public static final int purchaseFragment;
    public static final int purchaseSongsFragment = 2131362863;
    public static final int qqmusicBottomBar = 2131362864;
    public static final int qqmusiclite_portal_index;
    public static final int radio = 2131362866;
    public static final int radioDetailFragment = 2131362867;
    public static final int radio_guide_confirm;
    public static final int radio_guide_favor;
    public static final int radio_guide_sick;
    public static final int radio_guide_title;
    public static final int reading_count;
    public static final int reading_count_icon;
    public static final int recentFoldersFragment = 2131362876;
    public static final int recentFragment;
    public static final int recentSongsFragment;
    public static final int recognize_start;
    public static final int recognize_tips;
    public static final int recognize_title = 2131362882;
    public static final int recognize_view;
    public static final int recommendPlaylistFragment = 2131362884;
    public static final int rectangles = 2131362885;
    /**
     * refresh_icon through refresh_view and relatedSongsDetailFragment are blank finals holding
     * 2131362886–2131362891. relatedSongsDetailFragment comes before the relative_ fields because
     * 'd' (100) precedes 'i' (105). relative_song_expand_icon resumes the initialized style at
     * 2131362892.
     */
    public static final int refresh_icon;
    public static final int refresh_result_text;
    public static final int refresh_result_text_bg;
    public static final int refresh_tv;
    public static final int refresh_view;
    public static final int relatedSongsDetailFragment;
    public static final int relative_song_expand_icon = 2131362892;
    public static final int relative_song_list = 2131362893;
    public static final int relative_song_more = 2131362894;
    public static final int relative_song_title = 2131362895;
    public static final int relative_video_list = 2131362896;
    public static final int relative_video_title = 2131362897;
    public static final int remain_input_count = 2131362898;
    public static final int repeat_mode_icon = 2131362899;
    public static final int resolution_itme_txt = 2131362900;
    public static final int resolution_list = 2131362901;
    public static final int resolution_selected = 2131362902;
    public static final int resolution_text = 2131362903;
    public static final int resolution_title = 2131362904;
    public static final int restart = 2131362905;
    public static final int restart_play = 2131362906;
    public static final int restart_text = 2131362907;
    public static final int reverse = 2131362908;
    public static final int reverseSawtooth = 2131362909;
    public static final int right = 2131362910;
    public static final int rightBottom = 2131362911;
    public static final int rightBottomCrop = 2131362912;
    public static final int rightCenter = 2131362913;
    public static final int rightCenterCrop = 2131362914;
    public static final int rightToLeft = 2131362915;
    public static final int rightTop = 2131362916;
    public static final int rightTopCrop = 2131362917;
    public static final int right_icon = 2131362918;
    public static final int right_show = 2131362919;
    public static final int right_side = 2131362920;
    public static final int rl_content = 2131362921;
    public static final int rl_other_version_title;
    public static final int rl_player_recommend_other_version;
    public static final int rly_empty_layout = 2131362924;
    public static final int root = 2131362925;
    public static final int rootView;
    public static final int rounded = 2131362927;
    public static final int row_index_key = 2131362928;
    public static final int rv_search_hot_word;
    public static final int save_non_transition_alpha = 2131362931;
    public static final int save_overlay_view = 2131362932;
    public static final int sawtooth = 2131362933;
    public static final int scale = 2131362934;
    public static final int scanFilterBatchSelectFragment;
    public static final int scanSettingFragment;
    public static final int screen = 2131362937;
    /**
     * scrollIndicatorDown is 2131362939, and screen before it is 2131362937, so 2131362938 is
     * unassigned. scrollIndicatorUp (2131362940) and scrollView (2131362941) come before
     * scroll_background (2131362942) because 'I' and 'V' sort below '_'.
     */
    public static final int scrollIndicatorDown = 2131362939;
    public static final int scrollIndicatorUp = 2131362940;
    public static final int scrollView = 2131362941;
    public static final int scroll_background;
    public static final int scroll_lyric;
    public static final int scroll_view;
    public static final int scroll_view_recommend_content;
    public static final int scrollable = 2131362946;
    public static final int search_badge = 2131362947;
    public static final int search_bar = 2131362948;
    public static final int search_box;
    public static final int search_button = 2131362950;
    public static final int search_cancel = 2131362951;
    public static final int search_close_btn = 2131362952;
    public static final int search_delete;
    public static final int search_edit = 2131362954;
    public static final int search_edit_frame = 2131362955;
    public static final int search_edit_text_clear_button;
    public static final int search_fold_unfold = 2131362957;
    public static final int search_fold_unfold_img;
    public static final int search_go_btn = 2131362959;
    public static final int search_his_list = 2131362960;
    /**
     * search_history_clear_img through search_history_list are seven blank finals holding
     * 2131362961–2131362967. They are followed by search_history_title and
     * search_history_title_ly, which have initializers at 2131362968 and 2131362969.
     */
    public static final int search_history_clear_img;
    public static final int search_history_container;
    public static final int search_history_delete_all;
    public static final int search_history_delete_finish;
    public static final int search_history_delete_layout;
    public static final int search_history_divider;
    public static final int search_history_list;
    public static final int search_history_title = 2131362968;
    public static final int search_history_title_ly = 2131362969;
    public static final int search_hot_word_vp = 2131362970;
    public static final int search_icon;
    public static final int search_item_top_shadow;
    public static final int search_key;
    public static final int search_mag_icon = 2131362974;
    public static final int search_plate = 2131362975;
    public static final int search_play_song_iv;
    public static final int search_play_song_ll = 2131362977;
    public static final int search_play_song_tv;
    public static final int search_recommend_container = 2131362979;
    public static final int search_recommend_header = 2131362980;
    public static final int search_recommend_list = 2131362981;
    public static final int search_related_list = 2131362982;
    public static final int search_smart_desc_tv = 2131362983;
    public static final int search_smart_icon;
    public static final int search_smart_image = 2131362985;
    public static final int search_src_text = 2131362986;
    public static final int search_voice_btn = 2131362987;
    public static final int seek_duration = 2131362988;
    public static final int seek_position = 2131362989;
    public static final int seek_position_seek = 2131362990;
    public static final int select_dialog_listview = 2131362991;
    public static final int select_image;
    public static final int selected = 2131362993;
    public static final int selection_type = 2131362994;
    public static final int share;
    public static final int share_btn;
    public static final int share_btn_margin = 2131362998;
    public static final int share_button = 2131362999;
    public static final int share_cnt;
    public static final int share_icon = 2131363001;
    public static final int shortcut = 2131363002;
    public static final int showCustom = 2131363003;
    public static final int showHome = 2131363004;
    public static final int showTitle = 2131363005;
    public static final int simple_switch_button = 2131363007;
    public static final int sin = 2131363008;
    /**
     * singer (2131363009) is followed by singerInfoFragment (2131363010), since 'I' (73) sorts
     * before '_' (95), and then by singer_image. Among the singer_ names, singer_info_content_tab
     * and singer_info_content_viewpager (2131363012–2131363013) and the four singer_list_title
     * fields (2131363020–2131363023) have initializers. The rest, up to
     * singer_select_tag_recyclerview (2131363031), are set in the static block.
     */
    public static final int singer;
    public static final int singerInfoFragment;
    public static final int singer_image;
    public static final int singer_info_content_tab = 2131363012;
    public static final int singer_info_content_viewpager = 2131363013;
    public static final int singer_info_fans;
    public static final int singer_info_follow;
    public static final int singer_info_image;
    public static final int singer_info_mask_image;
    public static final int singer_info_name;
    public static final int singer_list;
    public static final int singer_list_title = 2131363020;
    public static final int singer_list_title_ctr_button = 2131363021;
    public static final int singer_list_title_ctr_layout = 2131363022;
    public static final int singer_list_title_text_flag = 2131363023;
    public static final int singer_ly;
    public static final int singer_name;
    public static final int singer_name_container;
    public static final int singer_name_text_view;
    public static final int singer_photo;
    public static final int singer_select_tag_container;
    public static final int singer_select_tag_name;
    public static final int singer_select_tag_recyclerview;
    public static final int single_icon = 2131363032;
    public static final int singlemusic = 2131363033;
    public static final int singlemusic_name = 2131363034;
    public static final int slide = 2131363036;
    public static final int slider_holder;
    public static final int smart_loading_view;
    public static final int smart_musicList;
    /**
     * snackbar_action (2131363040) and snackbar_text (2131363041) are followed by software at
     * 2131363044, so 2131363042 and 2131363043 are unassigned.
     */
    public static final int snackbar_action = 2131363040;
    public static final int snackbar_text = 2131363041;
    public static final int software = 2131363044;
    public static final int songListAddFragment;
    public static final int song_bottom_line = 2131363046;
    /**
     * The six song_control_ fields from _next to _pre are blank finals set to
     * 2131363047–2131363052. song_cover (2131363053) has an initializer. song_favor starts the
     * next run of blank finals at 2131363055, leaving 2131363054 unassigned.
     */
    public static final int song_control_next;
    public static final int song_control_play;
    public static final int song_control_play_animate;
    public static final int song_control_play_list;
    public static final int song_control_play_mode;
    public static final int song_control_pre;
    public static final int song_cover = 2131363053;
    public static final int song_favor;
    public static final int song_lyric;
    public static final int song_name;
    public static final int song_name_container;
    public static final int song_name_text_view;
    public static final int song_name_wrapper;
    public static final int song_pic;
    public static final int song_pic_anim;
    public static final int song_progress_bar;
    public static final int song_quality;
    public static final int song_sick;
    public static final int song_singer;
    public static final int song_singer_wrapper;
    public static final int song_top_line = 2131363068;
    public static final int song_type_flag = 2131363069;
    public static final int song_type_text = 2131363070;
    public static final int songertime = 2131363071;
    public static final int songlibicon = 2131363072;
    public static final int songlibmusic = 2131363073;
    public static final int songlibsong = 2131363074;
    public static final int soundEffectDetailFragment;
    public static final int soundEffectHomeFragment;
    public static final int space;
    public static final int spacer = 2131363078;
    public static final int speailicon = 2131363079;
    public static final int specailmusic = 2131363080;
    public static final int special_effects_controller_view_tag = 2131363081;
    public static final int specialnumber = 2131363082;
    public static final int specialsong = 2131363083;
    public static final int specianumber = 2131363084;
    public static final int spline = 2131363085;
    public static final int split_action_bar = 2131363086;
    public static final int spread = 2131363087;
    public static final int spread_inside = 2131363088;
    public static final int square = 2131363089;
    public static final int src_atop = 2131363090;
    public static final int src_in = 2131363091;
    public static final int src_over = 2131363092;
    public static final int standard = 2131363093;
    public static final int start = 2131363094;
    public static final int startHorizontal = 2131363095;
    public static final int startInside = 2131363096;
    public static final int startToEnd = 2131363097;
    public static final int startVertical = 2131363098;
    public static final int staticLayout = 2131363099;
    public static final int staticPostLayout = 2131363100;
    public static final int status_bar_latest_event_content = 2131363101;
    public static final int status_bar_padding;
    public static final int stop = 2131363103;
    public static final int storesong = 2131363104;
    public static final int stretch = 2131363105;
    public static final int stub_container;
    public static final int submenuarrow = 2131363107;
    public static final int submit_area = 2131363108;
    public static final int subtitle;
    public static final int subtitleText = 2131363110;
    /**
     * The ralderix_ fields sit between subtitleText (2131363110) and surface_view_mv (2131363118)
     * and take 2131363111–2131363117 at that position. Here the values follow declaration order,
     * not the character order of the names, which would put 'r' before 's'.
     */
    public static final int ralderix_item_image = 2131363111;
    public static final int ralderix_item_text = 2131363112;
    public static final int ralderix_item_text_sub = 2131363113;
    public static final int ralderix_items = 2131363114;
    public static final int ralderix_switch = 2131363115;
    public static final int ralderix_switch_button = 2131363116;
    public static final int ralderix_switch_title = 2131363117;
    public static final int surface_view_mv = 2131363118;
    public static final int surface_view_mv_view_stub = 2131363119;
    public static final int surface_view_mv_view_stub_inflate = 2131363120;
    public static final int switchEnvFragment = 2131363121;
    public static final int tab;
    public static final int tabLayout;
    public static final int tabMode = 2131363124;
    public static final int tab_background;
    public static final int tab_item_num;
    public static final int tab_layout_search_result;
    /**
     * From tag_accessibility_actions to tag_window_insets_animation_callback the values run
     * without a break, 2131363128–2131363145. Every one of them has an initializer, so any of them
     * can appear as a switch case label.
     */
    public static final int tag_accessibility_actions = 2131363128;
    public static final int tag_accessibility_clickable_spans = 2131363129;
    public static final int tag_accessibility_heading = 2131363130;
    public static final int tag_accessibility_pane_title = 2131363131;
    public static final int tag_on_apply_window_listener = 2131363132;
    public static final int tag_on_receive_content_listener = 2131363133;
    public static final int tag_on_receive_content_mime_types = 2131363134;
    public static final int tag_order_item_view_holder = 2131363135;
    public static final int tag_order_rec_item_view_holder = 2131363136;
    public static final int tag_order_title_view_holder = 2131363137;
    public static final int tag_screen_reader_focusable = 2131363138;
    public static final int tag_search_key = 2131363139;
    public static final int tag_simple_board_view_holder = 2131363140;
    public static final int tag_state_description = 2131363141;
    public static final int tag_transition_group = 2131363142;
    public static final int tag_unhandled_key_event_manager = 2131363143;
    public static final int tag_unhandled_key_listeners = 2131363144;
    public static final int tag_window_insets_animation_callback = 2131363145;
    public static final int test_checkbox_android_button_tint = 2131363146;
    public static final int test_checkbox_app_button_tint = 2131363147;
    public static final int test_image = 2131363148;
    public static final int test_radiobutton_android_button_tint = 2131363149;
    public static final int test_radiobutton_app_button_tint = 2131363150;
    public static final int text;
    public static final int text2 = 2131363152;
    public static final int textSpacerNoButtons = 2131363154;
    public static final int textSpacerNoTitle = 2131363155;
    public static final int textTitleLy = 2131363157;
    public static final int textWatcher = 2131363159;
    public static final int text_banner_tips = 2131363160;
    public static final int text_comment = 2131363161;
    public static final int text_detail = 2131363162;
    public static final int text_input_end_icon = 2131363163;
    public static final int text_input_error_icon = 2131363164;
    public static final int text_input_start_icon = 2131363165;
    public static final int text_toast = 2131363166;
    public static final int textinput_counter = 2131363167;
    public static final int textinput_error = 2131363168;
    public static final int textinput_helper_text = 2131363169;
    public static final int textinput_placeholder = 2131363170;
    public static final int textinput_prefix_text = 2131363171;
    public static final int textinput_suffix_text = 2131363172;
    public static final int texture_view_mv = 2131363173;
    public static final int texture_view_mv_view_stub = 2131363174;
    public static final int texture_view_mv_view_stub_inflate = 2131363175;
    public static final int three = 2131363176;
    public static final int ticket_icon = 2131363177;
    public static final int time = 2131363178;
    /**
     * time (2131363178) is followed by timeStamp and timeTotal, blank finals set to 2131363179 and
     * 2131363180. 'S' (83) sorts before 'T' (84). tips_bottom is 2131363182, so 2131363181 is
     * unassigned.
     */
    public static final int timeStamp;
    public static final int timeTotal;
    public static final int tips_bottom = 2131363182;
    public static final int tips_layout;
    public static final int title;
    public static final int titleDividerNoCustom = 2131363185;
    public static final int titleIcon = 2131363186;
    public static final int titleMenuListView = 2131363187;
    public static final int titleText;
    public static final int title_bottom_line = 2131363189;
    public static final int title_menu_layout = 2131363190;
    public static final int title_menu_text = 2131363191;
    public static final int title_template = 2131363192;
    public static final int title_text_layout = 2131363193;
    public static final int toolbar_title;
    public static final int top = 2131363196;
    public static final int topPanel = 2131363197;
    public static final int top_back_btn = 2131363198;
    public static final int top_bar_right_tip;
    public static final int top_line = 2131363200;
    public static final int top_mask = 2131363201;
    public static final int top_search_layout = 2131363202;
    public static final int top_view_layout;
    public static final int topbar_bg;
    public static final int topline = 2131363205;
    public static final int toplist = 2131363206;
    public static final int toplistDetailFragment;
    public static final int toplist_fragment;
    public static final int toppart = 2131363209;
    public static final int touch_outside = 2131363210;
    public static final int trackname;
    public static final int transition_current_scene = 2131363214;
    public static final int transition_layout_save = 2131363215;
    public static final int transition_position = 2131363216;
    public static final int transition_scene_layoutid_cache = 2131363217;
    public static final int transition_transform = 2131363218;
    public static final int triangle = 2131363219;
    public static final int tv_bottom_btn;
    public static final int tv_button_text;
    public static final int tv_cancel;
    public static final int tv_confirm;
    public static final int tv_content;
    public static final int tv_free_listen_left_content;
    public static final int tv_free_listen_right_content;
    public static final int tv_item_title;
    public static final int tv_message;
    public static final int tv_minute;
    public static final int tv_other_version_num;
    public static final int tv_song_detail;
    public static final int tv_song_publish_time;
    public static final int tv_title;
    public static final int two = 2131363234;
    /**
     * Of the txt fields, only txtTitle (2131363238) has an initializer. txtCancel, txtNotUpdate
     * and txtOk get 2131363235–2131363237, and txtUpdate, txtUpdateInfo and txtWait get
     * 2131363239–2131363241, all from the static block.
     */
    public static final int txtCancel;
    public static final int txtNotUpdate;
    public static final int txtOk;
    public static final int txtTitle = 2131363238;
    public static final int txtUpdate;
    public static final int txtUpdateInfo;
    public static final int txtWait;
    public static final int unchecked = 2131363242;
    public static final int unicom_confirm_download_btn = 2131363243;
    public static final int unicom_data_usage_free_logo = 2131363244;
    public static final int uniform = 2131363245;
    public static final int unipay_id_LoadingTxt = 2131363246;
    public static final int unipay_id_ProgressDialog = 2131363247;
    public static final int unipay_id_WebView = 2131363248;
    public static final int unipay_id_webview_layout = 2131363249;
    public static final int unipay_progress = 2131363250;
    public static final int unlabeled = 2131363251;
    public static final int up = 2131363252;
    public static final int updateTime;
    public static final int upper = 2131363254;
    public static final int urlplayer;
    public static final int useLogo = 2131363256;
    public static final int ver_divider = 2131363258;
    public static final int vertical = 2131363259;
    /**
     * The six vertical_guideline_ suffixes sort as text, so 008, 058, 092, 6972, 942 and 9473
     * receive 2131363260–2131363265 in that order. The string 6972 comes before 942 because '6'
     * precedes '9'. The eight vertical_margin_ fields then take 2131363266–2131363273, one for
     * each digit from 1 to 8.
     */
    public static final int vertical_guideline_008;
    public static final int vertical_guideline_058;
    public static final int vertical_guideline_092;
    public static final int vertical_guideline_6972;
    public static final int vertical_guideline_942;
    public static final int vertical_guideline_9473;
    public static final int vertical_margin_1;
    public static final int vertical_margin_2;
    public static final int vertical_margin_3;
    public static final int vertical_margin_4;
    public static final int vertical_margin_5;
    public static final int vertical_margin_6;
    public static final int vertical_margin_7;
    public static final int vertical_margin_8;
    public static final int video_fragment = 2131363274;
    public static final int video_icon;
    public static final int video_title = 2131363276;
    public static final int viewPager2;
    public static final int view_banner_tips = 2131363278;
    public static final int view_line_horizontal = 2131363280;
    public static final int view_line_vertical = 2131363281;
    public static final int view_offset_helper = 2131363282;
    public static final int view_pager_search_result;
    public static final int view_tree_lifecycle_owner = 2131363284;
    public static final int view_tree_saved_state_registry_owner = 2131363285;
    public static final int view_tree_view_model_store_owner = 2131363286;
    public static final int view_vertical_divider;
    public static final int viewpager;
    public static final int viewstub_empty_view = 2131363289;
    public static final int viewstub_ip_forbidden_view = 2131363290;
    public static final int viewstub_singerinfo_view = 2131363291;
    public static final int vip_flag;
    public static final int vip_icon;
    public static final int visible = 2131363294;
    public static final int visible_removing_fragment_view_tag = 2131363295;
    public static final int volume_progress_bar = 2131363296;
    public static final int volume_progress_seek_bar_new = 2131363297;
    public static final int volumeprogressSeekBar = 2131363298;
    /**
     * The fifteen web_view_ fields from web_view_inputContainer to web_view_top_bar_action_btn are
     * blank finals set to 2131363299–2131363313. web_view_inputContainer sorts first because 'C'
     * (67) precedes '_' (95). webview_container (2131363314) comes after all of them because 'w'
     * (119) is above '_'.
     */
    public static final int web_view_inputContainer;
    public static final int web_view_input_area;
    public static final int web_view_input_area_emoji;
    public static final int web_view_input_area_song;
    public static final int web_view_input_bar;
    public static final int web_view_input_header_area;
    public static final int web_view_input_header_area_title;
    public static final int web_view_input_limit_tips;
    public static final int web_view_input_root;
    public static final int web_view_sendBtn;
    public static final int web_view_share_comment;
    public static final int web_view_share_comment_cb;
    public static final int web_view_share_comment_tv;
    public static final int web_view_top_bar_action_area;
    public static final int web_view_top_bar_action_btn;
    public static final int webview_container;
    public static final int widget_spectrum;
    public static final int withText = 2131363316;
    public static final int withinBounds = 2131363317;
    public static final int wrap = 2131363318;
    public static final int wrap_content = 2131363319;
    public static final int wrapped_composition_tag = 2131363320;
    public static final int wxloginFragment = 2131363321;
    /**
     * zero_corner_chip holds the highest value in the class, 2131363322. That is 2147483647 −
     * 2131363322 = 16120325 below Integer.MAX_VALUE, so every id in the class is a positive int.
     */
    public static final int zero_corner_chip = 2131363322;

    static {
        // Assigns every blank final exactly once; the compiler rejects the class if any is left
        // unassigned or assigned twice. Each right-hand side is a literal, so the order of these
        // statements does not change any value. They are listed in ascending value order, which
        // matches the order of the declarations.
        aboutFragment = 2131361809;
        action_icon = 2131361863;
        action_musicRadioFragment = 2131361872;
        action_sheet_bg_image = 2131361889;
        action_sheet_bottom = 2131361890;
        action_sheet_bottom_text = 2131361891;
        action_sheet_descrip_main = 2131361892;
        action_sheet_descrip_sub = 2131361893;
        action_sheet_divider = 2131361894;
        action_sheet_image = 2131361895;
        action_sheet_layout = 2131361896;
        action_sheet_list = 2131361897;
        action_sheet_magic_color = 2131361898;
        action_text = 2131361900;
        action_toplistFragment = 2131361902;
        albumDetailFragment = 2131361909;
        albumIntroFragment = 2131361911;
        album_cover = 2131361912;
        album_detail_container = 2131361917;
        album_ly = 2131361918;
        album_name = 2131361919;
        allSoundEffectFragment = 2131361923;
        app_bar_layout_search = 2131361930;
        artistalbum = 2131361932;
        author = 2131361935;
        autoCloseFragment = 2131361937;
        auto_time_close_title = 2131361941;
        back = 2131361943;
        back_arrow = 2131361944;
        background_color = 2131361948;
        badge = 2131361949;
        banner_tips_jump = 2131361950;
        bodyVG = 2131361960;
        bottomTips = 2131361962;
        bottom_control_panel = 2131361965;
        bottom_nav = 2131361968;
        btnExit = 2131361970;
        btnLock = 2131361971;
        btnNext = 2131361972;
        btnPause = 2131361973;
        btn_bind_qq = 2131361974;
        btn_bind_qq_music = 2131361975;
        btn_bind_wechat = 2131361976;
        btn_negative = 2131361977;
        btn_neutral = 2131361978;
        btn_positive = 2131361979;
        btn_solid_button = 2131361980;
        btn_start = 2131361981;
        calendar_folder_header_image1 = 2131361987;
        calendar_folder_header_image2 = 2131361988;
        calendar_folder_header_title1 = 2131361989;
        calendar_folder_header_title2 = 2131361990;
        childModeFragment = 2131362019;
        child_mode = 2131362020;
        chooseQualityFragment = 2131362029;
        click_dismiss_area = 2131362034;
        closebtn = 2131362038;
        collectbtn = 2131362041;
        colorbtn = 2131362049;
        comment_num_tv = 2131362050;
        comment_space = 2131362052;
        common_top_bar_with_search = 2131362053;
        composeView = 2131362054;
        // The language does not check that ids differ from one another. container gets 2131362059,
        // the one value between confirm_download_btn (2131362058) and container_tips_bottom
        // (2131362060). Writing a number that is already in use here would still compile without
        // complaint.
        container = 2131362059;
        controlButton = 2131362064;
        control_area = 2131362065;
        control_area_next = 2131362066;
        control_area_play = 2131362067;
        control_area_previous = 2131362068;
        cover = 2131362072;
        crtl_area = 2131362074;
        cv_daily_new_minibar = 2131362083;
        daily30Fragment = 2131362085;
        dailyNewsFragment = 2131362086;
        daily_news_error_container = 2131362087;
        daily_news_tab = 2131362088;
        daily_news_title = 2131362089;
        daily_news_viewpager = 2131362090;
        delete_button = 2131362099;
        delete_divider = 2131362100;
        delete_icon = 2131362101;
        design_bottom_sheet = 2131362104;
        desk_lyric_layout = 2131362109;
        detail_background = 2131362113;
        detail_selected_icon = 2131362114;
        dialog_auto_close_custom = 2131362116;
        dialog_sort_cancel = 2131362119;
        divider = 2131362128;
        divider_bg = 2131362129;
        divider_img = 2131362130;
        divider_line = 2131362131;
        divider_relative_song = 2131362133;
        divider_view = 2131362134;
        divider_view_bottom = 2131362135;
        divider_view_top = 2131362136;
        dlctrlpanel = 2131362137;
        dlmainpart = 2131362138;
        double_lyric = 2131362139;
        downLoadFragment = 2131362140;
        downloadHint = 2131362141;
        download_action_sheet_download = 2131362142;
        download_action_sheet_list = 2131362144;
        download_tips = 2131362147;
        dtlogo = 2131362159;
        edit_magnifier = 2131362168;
        emoji_delete_icon = 2131362171;
        emoji_fragment = 2131362172;
        emoji_tv = 2131362173;
        emoji_type_area = 2131362174;
        emoji_view_pager = 2131362175;
        emoji_view_pager_indicator = 2131362176;
        empji_grid_view = 2131362177;
        error_view = 2131362185;
        et_custom_time = 2131362186;
        et_searchbar = 2131362187;
        favor_fragment = 2131362199;
        favor_fragment_title = 2131362200;
        fl_container = 2131362213;
        fl_dialog_action_placeholder = 2131362214;
        fl_dialog_container = 2131362215;
        fl_dialog_content_placeholder = 2131362216;
        fl_mini_bar_bg = 2131362217;
        fl_search_page_content = 2131362218;
        folderEditFragment = 2131362221;
        font_set_label_center = 2131362223;
        font_set_label_left = 2131362224;
        font_set_label_right = 2131362225;
        // To give one of these fields an initializer in its declaration instead, its assignment
        // here must be removed, because a final field may be assigned only once. The field then
        // becomes a compile-time constant, and it gains or loses the properties that go with that,
        // such as use as a case label.
        font_set_layout = 2131362226;
        font_set_slider = 2131362227;
        font_set_spot_center = 2131362228;
        font_set_spot_left = 2131362229;
        font_set_spot_right = 2131362230;
        frag_bg = 2131362232;
        fragment_about_about_container = 2131362233;
        fragment_container = 2131362234;
        fragment_local_back = 2131362236;
        fragment_local_tab = 2131362237;
        fragment_local_viewpager = 2131362238;
        fragment_new_song_host_title_bar = 2131362239;
        fragment_search_result = 2131362247;
        fragment_singer_info_appbar = 2131362248;
        fragment_singer_info_blur_bg = 2131362249;
        fragment_singer_info_error = 2131362250;
        fragment_singer_info_loading = 2131362251;
        fragment_singer_info_tab = 2131362252;
        fragment_singer_info_toolbar = 2131362253;
        fragment_singer_info_viewpager = 2131362254;
        fragment_singer_song_error = 2131362255;
        fragment_singer_songs_recyclerview = 2131362256;
        fragment_stub = 2131362257;
        green_icon = 2131362269;
        grid_cancel_txt = 2131362270;
        guestFolderListFragment = 2131362274;
        guideline_first = 2131362276;
        guideline_image_left = 2131362277;
        guideline_image_right = 2131362278;
        guideline_left = 2131362279;
        guideline_right = 2131362280;
        guideline_second = 2131362281;
        header = 2131362283;
        holderFragment = 2131362291;
        home_fragment = 2131362294;
        hot = 2131362297;
        hot_container = 2131362298;
        hot_selected = 2131362299;
        hot_word_icon = 2131362301;
        hot_word_index = 2131362302;
        hot_word_root_view = 2131362303;
        hot_word_sub_icon = 2131362304;
        hot_word_sub_icon_des = 2131362305;
        hot_word_sub_icon_ll = 2131362306;
        hot_word_sub_title = 2131362307;
        hot_word_title = 2131362308;
        hybridFragment = 2131362311;
        hybrid_back = 2131362312;
        hybrid_frame = 2131362313;
        hybrid_title = 2131362314;
        hybrid_titlebar = 2131362315;
        icon = 2131362316;
        icon_first = 2131362317;
        icon_second = 2131362319;
        image = 2131362323;
        include_hot_word = 2131362331;
        indicator = 2131362332;
        input_activity_area_bg = 2131362335;
        input_header_score_star_0 = 2131362336;
        input_header_score_star_1 = 2131362337;
        input_header_score_star_2 = 2131362338;
        input_header_score_star_3 = 2131362339;
        input_header_score_star_4 = 2131362340;
        input_header_score_star_5 = 2131362341;
        input_header_score_star_full = 2131362342;
        is_playing_icon_image_view = 2131362350;
        is_song_hq_flag = 2131362351;
        item_common_tab_container = 2131362353;
        item_common_tab_indicator = 2131362354;
        item_common_tab_name = 2131362355;
        item_common_tab_red_dot = 2131362356;
        item_common_tab_sub_name = 2131362357;
        item_quality = 2131362358;
        item_selected_icon = 2131362359;
        iv_action_icon = 2131362361;
        iv_album_cover = 2131362363;
        iv_button_icon = 2131362365;
        iv_close_dialog_button = 2131362366;
        iv_dialog_header = 2131362367;
        iv_emoji_bg = 2131362368;
        iv_expand_arrow = 2131362369;
        iv_free_listen_tips_arrow = 2131362370;
        iv_recognize = 2131362371;
        iv_recognize_background = 2131362372;
        iv_scan_setting = 2131362373;
        iv_song_detail_icon = 2131362374;
        key_already_adapt = 2131362380;
        last = 2131362383;
        last_container = 2131362384;
        last_selected = 2131362385;
        layout_cover = 2131362387;
        like_btn = 2131362407;
        like_cnt = 2131362408;
        linearLayout = 2131362418;
        linearLayout2 = 2131362419;
        list_view = 2131362426;
        llSetPanel = 2131362429;
        ll_detail_info_container = 2131362430;
        ll_recommend_content = 2131362434;
        loading_banner_tips = 2131362438;
        loading_container = 2131362439;
        loading_img_toast = 2131362440;
        loading_message = 2131362441;
        loading_text = 2131362444;
        loading_text_toast = 2131362445;
        loading_view = 2131362446;
        localMusicFragment = 2131362447;
        lock_btn = 2131362449;
        logout_info = 2131362452;
        lyric = 2131362455;
        lyricTimeLabel = 2131362456;
        lyric_adjust_destop = 2131362457;
        lyric_adjust_destop_img = 2131362458;
        lyric_adjust_destop_text = 2131362459;
        lyric_adjust_next = 2131362460;
        lyric_adjust_pre = 2131362461;
        lyric_adjust_reset = 2131362462;
        lyric_adjust_search = 2131362463;
        lyric_after = 2131362464;
        lyric_before = 2131362465;
        lyric_reset = 2131362466;
        magic_album_cover_view = 2131362471;
        mainLayout = 2131362472;
        main_minibar = 2131362473;
        make_effect = 2131362474;
        mediaCollectionFragment = 2131362512;
        menu_icon1 = 2131362533;
        menu_item_icon = 2131362534;
        menu_item_name = 2131362535;
        menu_list = 2131362536;
        menu_text1 = 2131362538;
        menu_text2 = 2131362539;
        menu_text_subhead1 = 2131362540;
        minibar_circle_button = 2131362573;
        minibar_content_album = 2131362574;
        minibar_list_button = 2131362576;
        minibar_loading_anim = 2131362577;
        minibar_magic_bg = 2131362578;
        minibar_pager = 2131362581;
        minibar_play_button = 2131362585;
        minibar_time_arc = 2131362596;
        minibar_title = 2131362597;
        module_musichall_frame_list_view = 2131362599;
        more = 2131362606;
        mv_img_toast = 2131362670;
        mv_text_toast = 2131362682;
        my_fragment = 2131362684;
        name = 2131362685;
        nav_host_fragment = 2131362689;
        newSongPublishHostFragment = 2131362700;
        newSongToplistDetailFragment = 2131362701;
        // Readers load these fields when they run, so a number changed in this block is seen by
        // code compiled before the change. A changed initializer in the declarations is not seen
        // by such code until it is recompiled, because constant values are copied into the code
        // that uses them.
        new_song_container = 2131362703;
        new_song_host_new_album = 2131362704;
        new_song_host_new_song = 2131362705;
        new_song_host_title_back_btn = 2131362706;
        new_song_publish_vp = 2131362708;
        new_song_tab = 2131362709;
        notif_artist = 2131362724;
        notif_close_button = 2131362725;
        notif_fav_btn = 2131362727;
        notif_lyric_btn = 2131362729;
        notif_next_btn = 2131362730;
        notif_play_btn = 2131362731;
        notif_prev_btn = 2131362732;
        notif_track = 2131362733;
        notification_update = 2131362737;
        null_text = 2131362738;
        onlineSearchFragment = 2131362746;
        online_search_loading = 2131362748;
        online_search_smart_layout = 2131362749;
        open_lyric = 2131362750;
        operatorAlbumsFragment = 2131362752;
        operatorFoldersFragment = 2131362753;
        operatorMVFragment = 2131362754;
        operatorSongsFragment = 2131362755;
        option_text = 2131362756;
        pager = 2131362764;
        panel_cast = 2131362766;
        panel_clock_set = 2131362767;
        panel_comment = 2131362768;
        panel_download = 2131362769;
        panel_group = 2131362770;
        panel_more = 2131362771;
        panel_sound_effect = 2131362772;
        playNumber = 2131362790;
        play_all = 2131362794;
        play_btn = 2131362795;
        play_control = 2131362798;
        player_blur_album_background = 2131362807;
        player_lyric_end_margin_guideline = 2131362810;
        player_lyric_special = 2131362811;
        player_lyric_start_margin_guideline = 2131362812;
        player_magic_color_background = 2131362813;
        player_no_recommend_container = 2131362814;
        player_playlist_clear_all = 2131362815;
        player_popup_playlist = 2131362816;
        player_popup_playlist_normal_title = 2131362817;
        player_recommend_container = 2131362818;
        player_recommend_view = 2131362819;
        playlistIntroFragment = 2131362823;
        playlist_bottom = 2131362824;
        playlist_item_delete = 2131362825;
        playlist_top_layout = 2131362826;
        pop_title = 2131362838;
        progress_center = 2131362854;
        purchaseFragment = 2131362862;
        qqmusiclite_portal_index = 2131362865;
        radio_guide_confirm = 2131362868;
        radio_guide_favor = 2131362869;
        radio_guide_sick = 2131362870;
        radio_guide_title = 2131362871;
        reading_count = 2131362874;
        reading_count_icon = 2131362875;
        recentFragment = 2131362877;
        recentSongsFragment = 2131362878;
        recognize_start = 2131362880;
        recognize_tips = 2131362881;
        recognize_view = 2131362883;
        refresh_icon = 2131362886;
        refresh_result_text = 2131362887;
        refresh_result_text_bg = 2131362888;
        refresh_tv = 2131362889;
        refresh_view = 2131362890;
        relatedSongsDetailFragment = 2131362891;
        rl_other_version_title = 2131362922;
        rl_player_recommend_other_version = 2131362923;
        rootView = 2131362926;
        rv_search_hot_word = 2131362930;
        scanFilterBatchSelectFragment = 2131362935;
        scanSettingFragment = 2131362936;
        scroll_background = 2131362942;
        scroll_lyric = 2131362943;
        scroll_view = 2131362944;
        scroll_view_recommend_content = 2131362945;
        search_box = 2131362949;
        search_delete = 2131362953;
        search_edit_text_clear_button = 2131362956;
        search_fold_unfold_img = 2131362958;
        search_history_clear_img = 2131362961;
        search_history_container = 2131362962;
        search_history_delete_all = 2131362963;
        search_history_delete_finish = 2131362964;
        search_history_delete_layout = 2131362965;
        search_history_divider = 2131362966;
        search_history_list = 2131362967;
        search_icon = 2131362971;
        search_item_top_shadow = 2131362972;
        search_key = 2131362973;
        search_play_song_iv = 2131362976;
        search_play_song_tv = 2131362978;
        search_smart_icon = 2131362984;
        select_image = 2131362992;
        share = 2131362996;
        share_btn = 2131362997;
        share_cnt = 2131363000;
        singer = 2131363009;
        singerInfoFragment = 2131363010;
        singer_image = 2131363011;
        singer_info_fans = 2131363014;
        singer_info_follow = 2131363015;
        singer_info_image = 2131363016;
        singer_info_mask_image = 2131363017;
        singer_info_name = 2131363018;
        singer_list = 2131363019;
        singer_ly = 2131363024;
        singer_name = 2131363025;
        singer_name_container = 2131363026;
        singer_name_text_view = 2131363027;
        singer_photo = 2131363028;
        singer_select_tag_container = 2131363029;
        singer_select_tag_name = 2131363030;
        singer_select_tag_recyclerview = 2131363031;
        slider_holder = 2131363037;
        smart_loading_view = 2131363038;
        smart_musicList = 2131363039;
        songListAddFragment = 2131363045;
        song_control_next = 2131363047;
        song_control_play = 2131363048;
        song_control_play_animate = 2131363049;
        song_control_play_list = 2131363050;
        song_control_play_mode = 2131363051;
        song_control_pre = 2131363052;
        song_favor = 2131363055;
        song_lyric = 2131363056;
        song_name = 2131363057;
        song_name_container = 2131363058;
        song_name_text_view = 2131363059;
        song_name_wrapper = 2131363060;
        song_pic = 2131363061;
        song_pic_anim = 2131363062;
        song_progress_bar = 2131363063;
        song_quality = 2131363064;
        song_sick = 2131363065;
        song_singer = 2131363066;
        song_singer_wrapper = 2131363067;
        soundEffectDetailFragment = 2131363075;
        soundEffectHomeFragment = 2131363076;
        space = 2131363077;
        status_bar_padding = 2131363102;
        stub_container = 2131363106;
        subtitle = 2131363109;
        tab = 2131363122;
        tabLayout = 2131363123;
        tab_background = 2131363125;
        tab_item_num = 2131363126;
        tab_layout_search_result = 2131363127;
        text = 2131363151;
        timeStamp = 2131363179;
        timeTotal = 2131363180;
        tips_layout = 2131363183;
        title = 2131363184;
        titleText = 2131363188;
        toolbar_title = 2131363195;
        top_bar_right_tip = 2131363199;
        top_view_layout = 2131363203;
        topbar_bg = 2131363204;
        toplistDetailFragment = 2131363207;
        toplist_fragment = 2131363208;
        trackname = 2131363211;
        tv_bottom_btn = 2131363220;
        tv_button_text = 2131363221;
        tv_cancel = 2131363222;
        tv_confirm = 2131363223;
        tv_content = 2131363224;
        tv_free_listen_left_content = 2131363225;
        tv_free_listen_right_content = 2131363226;
        tv_item_title = 2131363227;
        tv_message = 2131363228;
        tv_minute = 2131363229;
        tv_other_version_num = 2131363230;
        tv_song_detail = 2131363231;
        tv_song_publish_time = 2131363232;
        tv_title = 2131363233;
        txtCancel = 2131363235;
        txtNotUpdate = 2131363236;
        txtOk = 2131363237;
        txtUpdate = 2131363239;
        txtUpdateInfo = 2131363240;
        txtWait = 2131363241;
        updateTime = 2131363253;
        urlplayer = 2131363255;
        vertical_guideline_008 = 2131363260;
        vertical_guideline_058 = 2131363261;
        vertical_guideline_092 = 2131363262;
        vertical_guideline_6972 = 2131363263;
        vertical_guideline_942 = 2131363264;
        vertical_guideline_9473 = 2131363265;
        vertical_margin_1 = 2131363266;
        vertical_margin_2 = 2131363267;
        vertical_margin_3 = 2131363268;
        vertical_margin_4 = 2131363269;
        vertical_margin_5 = 2131363270;
        vertical_margin_6 = 2131363271;
        vertical_margin_7 = 2131363272;
        vertical_margin_8 = 2131363273;
        video_icon = 2131363275;
        viewPager2 = 2131363277;
        view_pager_search_result = 2131363283;
        view_vertical_divider = 2131363287;
        viewpager = 2131363288;
        vip_flag = 2131363292;
        vip_icon = 2131363293;
        web_view_inputContainer = 2131363299;
        web_view_input_area = 2131363300;
        web_view_input_area_emoji = 2131363301;
        web_view_input_area_song = 2131363302;
        web_view_input_bar = 2131363303;
        web_view_input_header_area = 2131363304;
        web_view_input_header_area_title = 2131363305;
        web_view_input_limit_tips = 2131363306;
        web_view_input_root = 2131363307;
        web_view_sendBtn = 2131363308;
        web_view_share_comment = 2131363309;
        web_view_share_comment_cb = 2131363310;
        web_view_share_comment_tv = 2131363311;
        web_view_top_bar_action_area = 2131363312;
        web_view_top_bar_action_btn = 2131363313;
        webview_container = 2131363314;
        // widget_spectrum, at 2131363315, is the last and highest value set here. withText
        // (2131363316), the field declared after it, has its own initializer, and the declared run
        // continues to zero_corner_chip.
        widget_spectrum = 2131363315;
    }
}
