/*
 * Holds a flat table of named int constants in a final class with no methods or state, and callers
 * read each value by its field name. Every field is static, final and set from an int literal, so
 * Java treats it as a compile-time constant and copies the number into each class that reads it. A
 * changed value therefore reaches other classes only when they are recompiled.
 */
package app.media.task;

public final class DrawableIds2 {
	/**
	 * Every value in this class is distinct, but the declaration order does not follow the value
	 * order. For example, icon_playing (2132148252) is declared between fullscreen_f (2132148231)
	 * and ic_album (2132148233), so look entries up by name and never by their position in the
	 * file.
	 */
	public static final int browser_channel_play = 2132148224;
	public static final int delete = 2132148225;
	public static final int delete_f = 2132148226;
	public static final int dislike = 2132148227;
	public static final int dislike_f = 2132148228;
	/**
	 * play2 is 2132148304. Numerically it falls between play (2132148303) and play_anim_01
	 * (2132148305), even though it is declared near the top of the class.
	 */
	public static final int play2 = 2132148304;
	public static final int fullscreen = 2132148230;
	public static final int fullscreen_f = 2132148231;
	public static final int icon_playing = 2132148252;
	public static final int ic_album = 2132148233;
	public static final int ic_delete_all = 2132148234;
	/**
	 * ic_fav_songlist (2132148236) is declared before ic_fav (2132148235), so the two numbers run
	 * opposite to their text order.
	 */
	public static final int ic_fav_songlist = 2132148236;
	public static final int ic_fav = 2132148235;
	public static final int ic_has_mv = 2132148237;
	public static final int ic_latest_songs = 2132148238;
	public static final int ic_liked_all_gray = 2132148239;
	public static final int ic_liked_all_red = 2132148240;
	public static final int ic_motion_lyric = 2132148241;
	public static final int ic_music_radio = 2132148242;
	public static final int ic_mv = 2132148243;
	public static final int ic_photo = 2132148244;
	public static final int ic_play_all = 2132148245;
	public static final int ic_play_count = 2132148246;
	public static final int ic_purchased = 2132148247;
	public static final int phone_grey = 2132148302;
	public static final int ic_qq_logo = 2132148248;
	public static final int ic_ranking = 2132148249;
	public static final int ic_recent_play = 2132148250;
	public static final int ic_singer = 2132148251;
	public static final int svip_green = 2132148344;
	public static final int svip_grey = 2132148345;
	public static final int k2 = 2132148253;
	public static final int k_f = 2132148254;
	public static final int like = 2132148255;
	public static final int like_f = 2132148256;
	public static final int liked_f = 2132148257;
	public static final int list_repeat_f = 2132148258;
	/**
	 * loading_01 to loading_23 are consecutive with no gaps: 2132148281 minus 2132148259 is 22,
	 * which gives 23 values. So loading_n equals loading_01 + n - 1 for n from 1 to 23, and
	 * renumbering or inserting one entry would break that arithmetic for every later frame.
	 */
	public static final int loading_01 = 2132148259;
	public static final int loading_02 = 2132148260;
	public static final int loading_03 = 2132148261;
	public static final int loading_04 = 2132148262;
	public static final int loading_05 = 2132148263;
	public static final int loading_06 = 2132148264;
	public static final int loading_07 = 2132148265;
	public static final int loading_08 = 2132148266;
	public static final int loading_09 = 2132148267;
	public static final int loading_10 = 2132148268;
	public static final int loading_11 = 2132148269;
	public static final int loading_12 = 2132148270;
	public static final int loading_13 = 2132148271;
	public static final int loading_14 = 2132148272;
	public static final int loading_15 = 2132148273;
	public static final int loading_16 = 2132148274;
	public static final int loading_17 = 2132148275;
	public static final int loading_18 = 2132148276;
	public static final int loading_19 = 2132148277;
	public static final int loading_20 = 2132148278;
	public static final int loading_21 = 2132148279;
	public static final int loading_22 = 2132148280;
	public static final int loading_23 = 2132148281;
	/**
	 * single_repeat_f (2132148336) is declared among the loop entries, but its value sits between
	 * signal (2132148335) and sq_green (2132148337).
	 */
	public static final int single_repeat_f = 2132148336;
	public static final int loop = 2132148282;
	public static final int loop_f = 2132148283;
	public static final int menu = 2132148284;
	public static final int menu_f = 2132148285;
	/**
	 * mv_f_new (2132148289) is declared before the two musiconly entries (2132148287 and
	 * 2132148288), although it follows them numerically.
	 */
	public static final int mv_f_new = 2132148289;
	public static final int musiconly_music_f_new = 2132148287;
	public static final int musiconly_original_f_new = 2132148288;
	/**
	 * The eight mv_resolution entries fill 2132148290 to 2132148297 in pairs, with each plain name
	 * followed by its _new name one value higher, for example bq at 2132148292 and bq_new at
	 * 2132148293.
	 */
	public static final int mv_resolution_blueray = 2132148290;
	public static final int mv_resolution_blueray_new = 2132148291;
	public static final int mv_resolution_bq = 2132148292;
	public static final int mv_resolution_bq_new = 2132148293;
	public static final int mv_resolution_cq = 2132148294;
	public static final int mv_resolution_cq_new = 2132148295;
	public static final int mv_resolution_gq = 2132148296;
	public static final int mv_resolution_gq_new = 2132148297;
	public static final int next = 2132148299;
	public static final int pause = 2132148300;
	public static final int phone_green = 2132148301;
	public static final int play = 2132148303;
	/**
	 * play_anim_01 to play_anim_24 run without gaps from 2132148305 to 2132148328. That is a
	 * difference of 23, which gives 24 values, so play_anim_n equals play_anim_01 + n - 1 only
	 * while the run stays unbroken.
	 */
	public static final int play_anim_01 = 2132148305;
	public static final int play_anim_02 = 2132148306;
	public static final int play_anim_03 = 2132148307;
	public static final int play_anim_04 = 2132148308;
	public static final int play_anim_05 = 2132148309;
	public static final int play_anim_06 = 2132148310;
	public static final int play_anim_07 = 2132148311;
	public static final int play_anim_08 = 2132148312;
	public static final int play_anim_09 = 2132148313;
	public static final int play_anim_10 = 2132148314;
	public static final int play_anim_11 = 2132148315;
	public static final int play_anim_12 = 2132148316;
	public static final int play_anim_13 = 2132148317;
	public static final int play_anim_14 = 2132148318;
	public static final int play_anim_15 = 2132148319;
	public static final int play_anim_16 = 2132148320;
	public static final int play_anim_17 = 2132148321;
	public static final int play_anim_18 = 2132148322;
	public static final int play_anim_19 = 2132148323;
	public static final int play_anim_20 = 2132148324;
	public static final int play_anim_21 = 2132148325;
	public static final int play_anim_22 = 2132148326;
	public static final int play_anim_23 = 2132148327;
	public static final int play_anim_24 = 2132148328;
	public static final int prev = 2132148329;
	public static final int random = 2132148330;
	public static final int random_f = 2132148331;
	public static final int relative_mv_close = 2132148332;
	public static final int relative_mv_open = 2132148333;
	public static final int signal = 2132148335;
	public static final int sq_green = 2132148337;
	public static final int sq_grey = 2132148338;
	public static final int tab = 2132148346;
	public static final int util_code_provider_paths = 2132148347;
	/**
	 * x and x_f close the table with its two highest values, 2132148348 and 2132148349.
	 */
	public static final int x = 2132148348;
	public static final int x_f = 2132148349;

}
