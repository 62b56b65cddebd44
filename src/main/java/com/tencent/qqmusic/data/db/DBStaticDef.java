/*
 * Holds table names, column names, sort codes and SQL connectors for the table helpers. A class
 * such as FolderTable implements this interface and then uses the constants unqualified, as in
 * KEY_USER_UIN or AND. Many constants are named for a field while the stored column keeps a
 * generic name; for example, KEY_SONG_SINGER_ID is "longadd1". SQL must therefore use the constant
 * and never the field's label. The nested Download interface keeps the download table's names
 * apart from the song and folder keys.
 */
package com.tencent.qqmusic.data.db;

public interface DBStaticDef {
	// / 表示项目的数据库的名称
	public static final String DATABASE_FILE = "qqmusicpad";

	/**
	 * DATABASE_FOLDER_TABLE has the same value, "folders", as FolderTable.TABLE_NAME.
	 */
	public static final String SONG_TABLE = "songs";
	public static final String DATABASE_FOLDER_TABLE = "folders";
	public static final String DATABASE_FOLDER_FOLDER_TABLE = "folder_folders";
	public static final String DATABASE_FOLDER_SONG_TABLE = "song_folders";


	/**
	 * GOOGLE_SONG_ID is "_id", the name BaseColumns._ID also uses. KEY_SONG_ID is a separate
	 * column, "id".
	 */
	public static final String GOOGLE_SONG_ID = "_id";
	// / 表示歌曲ID的字段
	public static final String KEY_SONG_ID = "id";
	// / 表示歌名的字段
	public static final String KEY_SONG_NAME = "name";
	// / 表示品质的字段
	public static final String KEY_SONG_INTEGER_QUALITY = "quality";
	// / 表示mid的字段
	public static final String KEY_SONG_MID = "liveurl";
	//表示songmid的字段
	public static final String KEY_SONG_MEDIA_MID = "mediamid";
	/**
	 * The sizes for each quality have their own columns. The constants for the 320 size, the 128
	 * size and the flac size map to longadd4, longadd2 and wapliveurl, so the column name says
	 * nothing about its content.
	 */
	public static final String KEY_SONG_SIZE96 = "size96";
	public static final String KEY_SONG_SIZE48 = "size48";
	// / 表示文件路径的字段
	public static final String KEY_SONG_FILE_PATH = "file";
	/**
	 * Unlike most size keys, the hires size is stored under a descriptive name, "hiressize".
	 */
	public static final String KEY_SONG_SIZE_HIRES = "hiressize";
	// / 表示320文件大小的字段
	public static final String KEY_SONG_HQSIZE = "longadd4";
	// / 表示歌手MID的字段
	public static final String KEY_SONG_SINGER_MID = "songstring11";
	// songstring10 记录 albumMid
	public static final String KEY_SONG_ALBUM_MID = "songstring10";
	// lastmatchtime
	public static final String KEY_SONG_LAST_MATCH_TIME = "last_match_time";
	// 表示播放路径的字段
	public static final String KEY_SONG_PLAYPATH = "play_path";

	/**
	 * KEY_SONG_EQ reuses the generic column longadd3.
	 */
	public static final String KEY_SONG_EQ = "longadd3";

	// / 表示歌曲类型的字段
	public static final String KEY_SONG_TYPE = "type";
	public static final String KEY_SONG_SHOUFA_STATE = "shoufa";
	// / 表示路径的字段
	public static final String KEY_SONG_PARENT_PATH = "parentPath";
	/**
	 * The trace and flac-size columns sit between the type and singer keys. The flac size goes
	 * into "wapliveurl", not a size-named column.
	 */
	public static final String KEY_SONG_TRACE = "trace";
	public static final String KEY_SONG_SIZE_FLAC = "wapliveurl";

	// / 表示歌手ID的字段
	public static final String KEY_SONG_SINGER_ID = "longadd1";
	// / 表示专辑ID的字段
	public static final String KEY_SONG_ALBUM_ID = "longadd5";
	public static final String KEY_SONG_SIZE128 = "longadd2";
	/**
	 * KEY_ORDER_SINGER_NAME and KEY_ORDER_ALBUM_NAME map to the generic stringadd2 and stringadd1,
	 * apart from singername and albumname.
	 */
	public static final String KEY_SINGER_NAME = "singername";
	public static final String KEY_SINGER_PIC_MID = "singer_p_mid";
	public static final String KEY_ORDER_NAME = "ordername";
	// / 表示专辑名的字段
	public static final String KEY_ALBUM_NAME = "albumname";
	// / 表示演唱歌手的字段
	public static final String KEY_ORDER_SINGER_NAME = "stringadd2";
	// / 表示Album名的字段
	public static final String KEY_ORDER_ALBUM_NAME = "stringadd1";
	// / 表示版本号的字段
	public static final String KEY_SONG_VERSION = "version";
	/**
	 * The three tran keys use descriptive column names. KEY_SONG_DIR is the generic stringadd3.
	 */
	public static final String KEY_SONG_TRAN = "song_tran";
	public static final String KEY_SONG_DIR = "stringadd3";
	/**
	 * KEY_FOLDER_ALBUM_TRAN below has this same string, "album_tran".
	 */
	public static final String KEY_ALBUM_TRAN = "album_tran";
	public static final String KEY_SINGER_TRAN = "singer_tran";
	/**
	 * The song's vid and lyric offset live in wapdownloadurl and songint2.
	 */
	public static final String KEY_SONG_VID = "wapdownloadurl";
	public static final String KEY_SONG_LRC_OFFSET_TIME = "songint2";

	/**
	 * FolderTable pairs uin with folderid in its selections, for example "uin=12345 and
	 * folderid=7".
	 */
	public static final String KEY_USER_UIN = "uin";

	// 下载成功歌曲的URL
	public static final String KEY_SONG_WIFI_URL = "downloadurl";

	// 文件大小
	public static final String KEY_FILE_SIZE = "file_size";

	/**
	 * The cd, ksong and fid keys each map to a column of nearly the same name.
	 */
	public static final String KEY_SONG_BELONG_CD = "belongcd";

	public static final String KEY_SONG_KSONG_MID = "ksongmid";

	public static final String KEY_SONG_KSONG_ID = "ksongid";

	public static final String KEY_SONG_F_ID = "fid";

	// 歌曲播放是否能播放整首
	public static final String KEY_SONG_INTEGER_PAYPLAY = "pay_play";
	// 歌曲下载是否能下载整首
	public static final String KEY_SONG_INTEGER_PAYDOWNLOAD = "pay_download";
	// 歌曲是否只能按照专辑购买
	public static final String KEY_SONG_INTEGER_PAY_ALBUM = "pay_album";
	// 歌曲支付包月状态
	public static final String KEY_SONG_INTEGER_PAY_MONTH = "pay_month";
	// 歌曲支付状态
	public static final String KEY_SONG_INTEGER_PAY_STATUS = "pay_status";
	// 歌曲支付的价格
	public static final String KEY_SONG_INTEGER_PAY_PRICE = "pay_price";
	// 专辑支付的价格
	public static final String KEY_SONG_INTEGER_PAY_ALBUM_PRICE = "pay_album_price";
	// 歌曲的alert字段
	public static final String KEY_SONG_INTEGER_ALERT = "alert";
	/**
	 * KEY_SONG_TEXT_ADD2, KEY_SONG_PROTECTTIME and KEY_SONG_MSG_ID are stored in songstring13,
	 * songstring8 and songstring9.
	 */
	public static final String KEY_SONG_INTEGER_SWITCH = "switch";
	public static final String KEY_SONG_TEXT_ADD2 = "songstring13";
	public static final String KEY_SONG_PROTECTTIME = "songstring8";
	public static final String KEY_SONG_MSG_ID = "songstring9";
	/**
	 * The try size, begin and end are three separate integer-named columns, not one packed value.
	 */
	public static final String KEY_SONG_INTEGER_TRY_SIZE = "try_size";
	public static final String KEY_SONG_INTEGER_TRY_BEGIN = "try_begin";
	public static final String KEY_SONG_INTEGER_TRY_END = "try_end";

	public static final String KEY_SONG_vs0 = "vs0";
	public static final String KEY_SONG_b30s = "b30s";
	public static final String KEY_SONG_e30s = "e30s";

	/**
	 * KEY_SONG_FILE_BIT_TYPE is stored under "interval". Go by the string when writing SQL.
	 */
	public static final String KEY_SONG_FAKE_SONG_TYPE = "faketype";
	public static final String KEY_SONG_FAKE_SONG_ID = "fakesongid";
	public static final String KEY_SONG_FILE_BIT_TYPE = "interval";

	public static final String KEY_SONG_CD_INDEX = "cdindex";

	// / Action字段
	public static final String KEY_SONG_ACTION = "songint1";

	public static final String KEY_SONG_SEARCH_ID = "searchid";

	/**
	 * The three gyl_ keys share one column-name prefix.
	 */
	public static final String KEY_SONG_GUESS_YOUR_LIKE_PINGPONG = "gyl_pingpong";
	public static final String KEY_SONG_GUESS_YOUR_LIKE_REASON = "gyl_reason";
	public static final String KEY_SONG_GUESS_YOUR_LIKE_REASON_ID = "gyl_reason_id";
	
	public static final String KEY_SONG_ERR = "err";

	/**
	 * These download keys have the same strings as KEY_SONG_INTEGER_PAY_STATUS,
	 * KEY_SONG_INTEGER_PAYPLAY and KEY_SONG_INTEGER_PAYDOWNLOAD. Either name gives the same column
	 * name in whichever table is queried.
	 */
	public static final String KEY_DOWNLOAD_INTEGER_PAY_STATUS = "pay_status";
	public static final String KEY_DOWNLOAD_INTEGER_PAY_PLAY = "pay_play";
	public static final String KEY_DOWNLOAD_INTEGER_PAY_DOWNLOAD = "pay_download";

	// song过期字段
	public static final String KEY_EXPIRED_STATE = "stringadd4";

	/**
	 * The song duration is kept as text in stringadd5, next to the expiry state in stringadd4.
	 */
	public static final String KEY_STRING_SONG_DURATION = "stringadd5";

	//歌曲的原唱和翻唱
	public static final String KEY_RC_REASON = "rc_reason";
	public static final String KEY_ORIGINAL_SINGER = "original_singer";
	
	/**
	 * ///////////////////////////// 用户歌曲表字段 ////////////////////////
	 */
	public static final String KEY_ALBUM_DESCRIPTION_INFO = "songstring12";

	/**
	 * KEY_SINGLE_UIN maps to "albumUrl". Use the string as it stands in queries.
	 */
	public static final String KEY_SINGLE_UIN = "albumUrl";

	// ////////////////////////////用户文件夹字段//////////////////////
	public static final String KEY_USER_FOLDER_ID = "folderid";
	/**
	 * The generic exten columns carry the folder fields: dirtype in exten0, disstid in exten1,
	 * userqq in exten2, nickname in exten3 and picurl in exten4.
	 */
	public static final String KEY_USER_FOLDER_PICURL = "exten4";
	public static final String KEY_USER_FOLDER_USERQQ = "exten2";
	public static final String KEY_USER_FOLDER_NICKNAME = "exten3";
	public static final String KEY_USER_FOLDER_NAME = "foldername";
	public static final String KEY_USER_FOLDER_TYPE = "foldertype";
	public static final String KEY_USER_FOLDER_TIMETAG = "foldertimetag";
	public static final String KEY_USER_FOLDER_COUNT = "count";
	public static final String KEY_USER_FOLDER_POSITION = "position";
	public static final String KEY_USER_FOLDER_CRTV = "crtv";
	/**
	 * The offline state is "folderupdate". KEY_USER_FLODER_SONG_STATE, spelled as declared, is the
	 * separate "folderstate".
	 */
	public static final String KEY_USER_FOLDER_OFFLINE_STATE = "folderupdate";
	public static final String KEY_USER_FLODER_SONG_STATE = "folderstate";

	/**
	 * The auto-download state is folderint1 and the offline order is folderint2. The offline
	 * number is in userint1.
	 */
	public static final String KEY_USER_FOLDER_FOLDER_AUTODOWN_STATE = "folderint1";

	public static final String KEY_USER_FOLDER_ISSHOW = "isshow";
	public static final String KEY_USER_FOLDER_DISSTID = "exten1";
	public static final String KEY_USER_FOLDER_DIRTYPE = "exten0";
	// folderlong1 folderlong2
	public static final String KEY_USER_FOLDER_FOLDER_LONG1 = "folderlong1";
	public static final String KEY_USER_FOLDER_FOLDER_LONG2 = "folderlong2";

	public static final String KEY_USER_FOLDER_FOLDER_TEXT1 = "foldertext1";
	/**
	 * The foldertext columns hold, in order from 1 to 4: text1, the big picture, the album mid and
	 * the singer mid.
	 */
	public static final String KEY_USER_FOLDER_FOLDER_BIG_PICTURE = "foldertext2";
	public static final String KEY_USER_FOLDER_OFFLINE_NUM = "userint1";
	public static final String KEY_USER_FOLDER_OFFLINE_ORDER = "folderint2";
	public static final String KEY_USER_FOLDER_ADD_SONG_FLAG = "addsongflag";
	public static final String KEY_USER_FOLDER_ADD_FOLDER_FLAG = "addfolderflag";

	/**
	 * This is the same string as KEY_ALBUM_TRAN, "album_tran".
	 */
	public static final String KEY_FOLDER_ALBUM_TRAN = "album_tran";
	public static final String KEY_FOLDER_ALBUM_MID = "foldertext3";

	public static final String KEY_FOLDER_SINGER_MID = "foldertext4";
	public static final String KEY_FOLDER_PUBLISH_TIME = "publishtime";
	public static final String KEY_FOLDER_CD_COUNT = "cdcount";
	public static final String KEY_FOLDER_SINGER_VIP = "singervip";
	public static final String KEY_FOLDER_PRICE = "price";
	public static final String KEY_FOLDER_BUY_URL = "buy_url";
	public static final String KEY_FOLDER_SINGER_ID = "singerid";
	public static final String KEY_FOLDER_HAS_PAID = "has_paid";

	// 表示该行在用户歌曲表ID的字段
	public static final String KEY_USER_TABLE_ID = "tableid";

	public static final String KEY_USER_TABLE_POSITION = "tableposition";

	// 表示该行在用户歌曲表UIN的字段
	public static final String KEY_USER_TABLE_UIN = "tableuin";

	public static final String KEY_USER_TABLE_FOLDER_ID = "tablefolderid";

	//// ////排序方式/////////
	public static final int ORDER_BY_TIME = 1000;

	/**
	 * The sort-key codes run from 1000 to 1007, and the two directions are 1008 and 1009. All ten
	 * values are distinct.
	 */
	public static final int ORDER_BY_NAME = 1001;

	public static final int ORDER_BY_SINGER = 1002;

	public static final int ORDER_BY_PLAY_COUNT = 1003;

	public static final int ORDER_BY_ALBUM = 1004;

	public static final int ORDER_BY_PATH = 1005;

	public static final int ORDER_BY_DEFAULT = 1006;

	public static final int ORDER_BY_ITEM_COUNT = 1007;

	public static final int ORDER_POSITIVE_ORDER = 1008;

	public static final int ORDER_NEGATIVE_ORDER = 1009;

	/**
	 * Each connector carries a space on both sides, so it can sit directly between kv() fragments.
	 * For example, kv("uin", 1) + AND + kv("folderid", 2) gives "uin=1 and folderid=2".
	 */
	public static final String AND = " and ";
	public static final String OR = " or ";
	public static final String NOT = " not ";


	/**
	 * Fields of a nested interface are implicitly public static final. The interface itself is
	 * package-private and is reached as DBStaticDef.Download inside this package.
	 */
	interface Download{
		/**
		 * 下载表的结构
		 */

		// 表名
		public static final String TABLE_NAME = "download";

		/**
		 * //////////////// 下载表中的字段Key ///////////////////////
		 */

		public static final String KEY_ID = "id";

		public static final String KEY_FILENAME = "filename";

		public static final String KEY_FILEDIR = "filedir";

		public static final String KEY_FILESIZE = "size";

		/**
		 * The flac, hires and 320 sizes each have their own download column beside the plain size.
		 */
		public static final String KEY_FLACSIZE = "sizeflac";

		public static final String KEY_HIRESSIZE = "sizehires";

		public static final String KEY_HQSIZE = "size320";

		public static final String KEY_MID = "mid";

		// 记载songmid值
		public static final String KEY_MEDIA_MID = "media_mid";

		public static final String KEY_DLSTATE = "state";

		public static final String KEY_ERRORSTATE = "errorstate";

		public static final String KEY_TYPE = "type";

		public static final String KEY_URL = "url";

		/////////////////////// 下载表中的字段内容 /////////////////////

		public static final String T_KEY_QQ = "t_long_0";

		/**
		 * The T_KEY_ columns are generic slots named by type and index. The constant says which
		 * song field each slot holds; for example, the song id is in t_int_0 and the album id is
		 * in t_text_5.
		 */
		public static final String T_KEY_VIP = "t_long_1";

		public static final String T_KEY_SONGNAME = "t_text_0";

		public static final String T_KEY_SINGER = "t_text_1";

		public static final String T_KEY_ABLUM = "t_text_2";

		public static final String T_KEY_SONGID = "t_int_0";

		public static final String T_KEY_SONG_TYPE = "t_int_1";

		public static final String T_KEY_DWONLOADFILE_TYPE = "t_int_2";

		public static final String T_KEY_DIR = "t_text_3";

		public static final String T_KEY_SONGACTION = "t_text_4";

		/**
		 * The text slots run from t_text_0 to t_text_7, the int slots from t_int_0 to t_int_3, and
		 * the long slots from t_long_0 to t_long_2.
		 */
		public static final String T_KEY_VID = "t_int_3";

		public static final String T_KEY_ABLUM_ID = "t_text_5";

		public static final String T_KEY_TEXT_URL2 = "t_text_6";

		public static final String T_KEY_SINGER_ID = "t_text_7";

		public static final String T_KEY_LONG_ADD2 = "t_long_2";
	}
}
