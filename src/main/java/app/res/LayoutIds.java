/*
 * Holds layout resource ids as constants, each copied from the R.layout field of the same name
 * when the class is first initialized. The class is final and cannot be instantiated, so it is one
 * place to reach these ids. A layout id names a layout file, which becomes views through calls
 * such as LayoutInflater.inflate or setContentView. Fields follow the alphabetical order of their
 * names.
 */
package app.res;

import com.tencent.qqmusiclite.R;

/**
 * Layout resource ids, joined to the one R class.
 */
public final class LayoutIds {
    /**
     * The activity_ ids come first. Every field mirrors one R.layout entry, so if that layout
     * resource is removed, its line here stops compiling.
     */
    public static final int activity_hybrid = R.layout.activity_hybrid;
    public static final int activity_recognize = R.layout.activity_recognize;
    public static final int activity_setting = R.layout.activity_setting;
    public static final int activity_stub = R.layout.activity_stub;
    public static final int activity_video_player = R.layout.activity_video_player;
    /**
     * Action sheet layouts appear under several prefixes, such as bottom_, download_, player_,
     * quality_select_ and singer_select_, because the list is ordered by name, not by kind.
     */
    public static final int bottom_action_sheet = R.layout.bottom_action_sheet;
    public static final int card_playlist = R.layout.card_playlist;
    public static final int card_single = R.layout.card_single;
    public static final int dialog_alert_for_light = R.layout.dialog_alert_for_light;
    public static final int dialog_auto_close_custom = R.layout.dialog_auto_close_custom;
    public static final int dialog_purchase = R.layout.dialog_purchase;
    public static final int download_action_sheet = R.layout.download_action_sheet;
    public static final int emoji_grid_view_delete_item = R.layout.emoji_grid_view_delete_item;
    public static final int emoji_panel = R.layout.emoji_panel;
    public static final int emoji_panel_textview = R.layout.emoji_panel_textview;
    /**
     * The fragment_ ids run from here to fragment_video2.
     */
    public static final int fragment_all_sound_effect = R.layout.fragment_all_sound_effect;
    public static final int fragment_dialog_base = R.layout.fragment_dialog_base;
    public static final int fragment_favor = R.layout.fragment_favor;
    public static final int fragment_hybrid = R.layout.fragment_hybrid;
    public static final int fragment_recent = R.layout.fragment_recent;
    public static final int fragment_recognize = R.layout.fragment_recognize;
    public static final int fragment_recognize_result = R.layout.fragment_recognize_result;
    public static final int fragment_search_layout = R.layout.fragment_search_layout;
    public static final int fragment_search_result = R.layout.fragment_search_result;
    public static final int fragment_video2 = R.layout.fragment_video2;
    public static final int home_singles_title = R.layout.home_singles_title;
    public static final int item_common_tab = R.layout.item_common_tab;
    /**
     * The layout_ ids keep that prefix as part of the resource name itself, so
     * R.layout.layout_normal_dialog is the matching field.
     */
    public static final int layout_action_sheet_item = R.layout.layout_action_sheet_item;
    public static final int layout_new_song_pager = R.layout.layout_new_song_pager;
    public static final int layout_normal_dialog = R.layout.layout_normal_dialog;
    public static final int layout_outline_button = R.layout.layout_outline_button;
    public static final int layout_singer_sort_dialog = R.layout.layout_singer_sort_dialog;
    public static final int loading = R.layout.loading;
    public static final int logout_menu = R.layout.logout_menu;
    public static final int menu_item_singertext = R.layout.menu_item_singertext;
    public static final int menu_item_subhead = R.layout.menu_item_subhead;
    public static final int minibar_item = R.layout.minibar_item;
    public static final int mobile_download_confirm_dialog = R.layout.mobile_download_confirm_dialog;
    public static final int music_player_activity = R.layout.music_player_activity;
    public static final int online_other_item = R.layout.online_other_item;
    public static final int play_activity_info_panel = R.layout.play_activity_info_panel;
    public static final int play_song_fragment = R.layout.play_song_fragment;
    public static final int player_action_sheet = R.layout.player_action_sheet;
    /**
     * player_action_sheet_normal_menu_item is a separate layout from player_action_sheet, with its
     * own id.
     */
    public static final int player_action_sheet_normal_menu_item = R.layout.player_action_sheet_normal_menu_item;
    /**
     * The horizontal and plain lyric control panels are two distinct layouts with different ids.
     */
    public static final int player_activity_lyric_ctrl_horizontal_panel = R.layout.player_activity_lyric_ctrl_horizontal_panel;
    public static final int player_activity_lyric_ctrl_panel = R.layout.player_activity_lyric_ctrl_panel;
    public static final int player_lyric_fragment = R.layout.player_lyric_fragment;
    /**
     * The popup playlist item and its enclosing layout are separate resources.
     */
    public static final int player_popup_playlist_normal_item = R.layout.player_popup_playlist_normal_item;
    public static final int player_popup_playlist_normal_layout = R.layout.player_popup_playlist_normal_layout;
    public static final int quality_select_action_sheet = R.layout.quality_select_action_sheet;
    public static final int radio_guide_page = R.layout.radio_guide_page;
    public static final int search_fold_unfold_item = R.layout.search_fold_unfold_item;
    public static final int search_play_song_layout = R.layout.search_play_song_layout;
    public static final int shelfcard_banner = R.layout.shelfcard_banner;
    public static final int shelfcard_portal = R.layout.shelfcard_portal;
    public static final int singer_action_sheet_item = R.layout.singer_action_sheet_item;
    public static final int singer_info_sheet_item = R.layout.singer_info_sheet_item;
    public static final int singer_list_sheet = R.layout.singer_list_sheet;
    public static final int singer_select_action_sheet = R.layout.singer_select_action_sheet;
    public static final int singer_select_tag_actionsheet = R.layout.singer_select_tag_actionsheet;
    /**
     * The two toast_layout_ ids name two separate toast layouts.
     */
    public static final int toast_layout_loading = R.layout.toast_layout_loading;
    public static final int toast_layout_mv = R.layout.toast_layout_mv;
    public static final int update_dialog = R.layout.update_dialog;
    public static final int vertical_recycler_view = R.layout.vertical_recycler_view;
    public static final int video_player_relative_song_item = R.layout.video_player_relative_song_item;
    public static final int video_player_relative_video_item = R.layout.video_player_relative_video_item;
    public static final int video_player_resolution_item = R.layout.video_player_resolution_item;
    /**
     * The four view_dialog_ ids name four separate dialog body layouts.
     */
    public static final int view_dialog_bind_account_actions = R.layout.view_dialog_bind_account_actions;
    public static final int view_dialog_one_soild_button = R.layout.view_dialog_one_soild_button;
    public static final int view_dialog_three_actions = R.layout.view_dialog_three_actions;
    public static final int view_dialog_two_actions = R.layout.view_dialog_two_actions;
    /**
     * The large and mini notification layouts are separate resources with separate ids.
     */
    public static final int view_notification_player_large = R.layout.view_notification_player_large;
    public static final int view_notification_player_mini = R.layout.view_notification_player_mini;
    /**
     * In the view_player_recommend_ block, several section layouts sit next to a _list_item layout
     * with a similar stem, each with its own id.
     */
    public static final int view_player_recommend_other_version = R.layout.view_player_recommend_other_version;
    public static final int view_player_recommend_other_version_list_item = R.layout.view_player_recommend_other_version_list_item;
    public static final int view_player_recommend_refresh_view = R.layout.view_player_recommend_refresh_view;
    public static final int view_player_recommend_related_list = R.layout.view_player_recommend_related_list;
    public static final int view_player_recommend_related_lists_list_item = R.layout.view_player_recommend_related_lists_list_item;
    public static final int view_player_recommend_related_mv = R.layout.view_player_recommend_related_mv;
    public static final int view_player_recommend_related_mv_list_item = R.layout.view_player_recommend_related_mv_list_item;
    public static final int view_player_recommend_song_detail = R.layout.view_player_recommend_song_detail;
    /**
     * widget_recognize closes the list. A new layout id goes at its sorted place so the order
     * stays alphabetical.
     */
    public static final int widget_recognize = R.layout.widget_recognize;

    /**
     * The private constructor keeps the class from being instantiated; it carries only static ids.
     */
    private LayoutIds() {
    }
}
