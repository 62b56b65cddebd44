/*
 * Integer ids for string resources, named for counts and labels in song, folder, album, MV and
 * download lists, plus one badge content description. They are plain int constants, so getting the
 * text still needs a Resources lookup such as Context.getString.
 */
package app.res;

public final class StringResourceIds {
    public static final int mtrl_badge_content_description = 2131820544;

    public static final int qq_music_song_item_subtitle = 2131820552;
    public static final int qq_music_list_select_count = 2131820550;
    public static final int qq_music_all_songs_count = 2131820547;
    public static final int qq_music_mv_count = 2131820551;
    public static final int qq_music_folder_count = 2131820549;
    public static final int qq_music_album_count = 2131820546;
    public static final int qq_music_digital_album_count = 2131820548;
    public static final int profile_folder_song_num_title = 2131820545;
    public static final int qqmusic_download_songs_paused = 2131820553;
    public static final int qqmusic_downloading_songs_count = 2131820554;
}
