/*
 * Defines the broadcast action strings, bundle keys and share-type codes that other classes use to
 * post and match intents. Most strings are built as HEAD, then a name, then
 * QQMusicConfig.APP_NAME, so the same name yields a different action for each APP_NAME value; some
 * keys leave out the prefix, the suffix or both, as noted where they appear. The static getters
 * only return fields from this class. All state is set once, when the class initializes, and
 * nothing here changes it afterwards.
 */
package com.tencent.config;

/**
 * 所在包名+播放器名+（模块类型）+（动作）
 */
public final class BroadcastAction {

	/**
	 * Common prefix for most values below. Because it is not final, none of the concatenated
	 * strings are compile-time constants: they are built when this class initializes, are not
	 * inlined into other classes, and cannot be used as switch case labels. It must stay declared
	 * above the fields that read it, since Java rejects a simple-name forward reference in a
	 * static field initializer. For example, ACTION_SEEK_CHANGED is this prefix, then
	 * "ACTION_SEEK_CHANGED", then the APP_NAME value.
	 */
	private static String HEAD = "com.tencent.qqmusiclight.";

	// 播放器退出的广播
	public static final String ACTION_SERVICE_EXIT = HEAD + "ACTION_SERVICE_EXIT" + QQMusicConfig.APP_NAME;

	// 播放器自动定时关闭的广播
	public static final String ACTION_AUTO_EXIT = HEAD + "ACTION_AUTO_EXIT" + QQMusicConfig.APP_NAME;

	/**
	 * This is a different string from ACTION_AUTO_EXIT, so a receiver filtering on one of them
	 * never gets intents sent with the other.
	 */
	public static final String ACTION_SHOW_AUTO_EXIT = HEAD + "ACTION_SHOW_AUTO_EXIT" + QQMusicConfig.APP_NAME;

	/** mv 在list page上被点击**/
	public static final String BUNDLE_KEY_MV_MID_TYPE = HEAD + "MV_PLAYER_ID";
	/**
	 * These MV bundle keys and BUNDLE_KEY_MV_MID_TYPE above carry the HEAD prefix but no APP_NAME
	 * suffix, unlike the action strings around them.
	 */
	public static final String BUNDLE_KEY_MV_PLAY_POSITION = HEAD + "MV_PLAY_POSITION";
	public static final String BUNDLE_KEY_MV_LIST = HEAD + "MV_PLAY_LIST";
	public static final String BUNDLE_KEY_MV_FOLDER_INFO = HEAD + "MV_FOLDER_INFO";
	public static final String BUNDLE_KEY_MV_INFO = HEAD + "MV_INFO";
	
	// 窗口通知service播放状态切换到指定状态的广播
	public static final String ACTION_PLAYSTATE_CHANGED = HEAD + "ACTION_META_CHANGED" + QQMusicConfig.APP_NAME; 

	/**
	 * Returns the same object as ACTION_PLAYSTATE_CHANGED, whose text carries
	 * "ACTION_META_CHANGED" rather than the field's own name; receivers match on that text.
	 */
	public static String getPlayStateChangedAction() {
		return ACTION_PLAYSTATE_CHANGED;
	}

	// 窗口onseekbarchage的广播
	public static final String ACTION_SEEK_CHANGED = HEAD + "ACTION_SEEK_CHANGED" + QQMusicConfig.APP_NAME;
	
	/**
	 * Its value comes from the same template as the play-state action above, so the two stay
	 * distinct only through the middle name.
	 */
	public static final String ACTION_PLAYLIST_CHANGED = HEAD + "ACTION_PLAYLIST_CHANGED" + QQMusicConfig.APP_NAME;

	/**
	 * Getter for ACTION_PLAYLIST_CHANGED; it returns the field and does no other work.
	 */
	public static String getPlayListChangedAction() {
		return ACTION_PLAYLIST_CHANGED;
	}
	
	public static final String ACTION_PLAYSONG_CHANGED = HEAD + "ACTION_PLAYSONG_CHANGED" + QQMusicConfig.APP_NAME;
	
	/**
	 * Getter for ACTION_PLAYSONG_CHANGED.
	 */
	public static String getPlaySongChangedAction() {
		return ACTION_PLAYSONG_CHANGED;
	}
 
	public static final String ACTION_PLAYMODE_CHANGED = HEAD + "ACTION_PLAYMODE_CHANGED" + QQMusicConfig.APP_NAME;

	/**
	 * Getter for ACTION_PLAYMODE_CHANGED.
	 */
	public static String getPlayModeChangedAction() {
		return ACTION_PLAYMODE_CHANGED;
	}

	public static final String ACTION_START_PLAYSONG = HEAD + "ACTION_START_PLAYSONG" + QQMusicConfig.APP_NAME;
	
	/**
	 * Its text begins with the text of ACTION_START_PLAYSONG's middle part but is a separate full
	 * string, so the two never match each other in an intent filter.
	 */
	public static final String ACTION_START_PLAYSONG_NAME = HEAD + "ACTION_START_PLAYSONG_NAME" + QQMusicConfig.APP_NAME;
	 
	// 电台记录
	public final static String ACTION_RADIO_HISTORY_CHANGED = HEAD + "RADIO_HISTORY_CHANGED"
			+ QQMusicConfig.APP_NAME;
	
	// 单曲电台，删除歌曲
	public final static String ACTION_SINGLE_RADIO_DELETE_SONG = HEAD + "ACTION_SINGLE_RADIO_DELETE_SONG"
						+ QQMusicConfig.APP_NAME;

	// 单曲电台，通知主页面歌曲切歌了
	public final static String ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED = HEAD + "ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED"
				+ QQMusicConfig.APP_NAME;
	// 单曲电台，通知主页面歌曲切歌了，切歌: song id
	public final static String ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED_SONG_ID = HEAD + "ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED_SONG_ID"
				+ QQMusicConfig.APP_NAME;
	// 单曲电台，通知主页面歌曲切歌了，切歌: song play time
	public final static String ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED_SONG_PLAY_TIME = HEAD + "ACTION_SINGLE_RADIO_PLAY_SONG_CHANGED_SONG_PLAY_TIME"
				+ QQMusicConfig.APP_NAME;
	
	// 当前手机存储空间不足
	public static final String ACTION_STORE_IS_FULL = HEAD + "ACTION_STORE_IS_FULL" + QQMusicConfig.APP_NAME;

	/**
	 * Getter for ACTION_STORE_IS_FULL.
	 */
	public static String getStoreIsFullAction() {
		return ACTION_STORE_IS_FULL;
	}

	// 播放器在拨打电话或是收到短信时的提示广播
	public static final String ACTION_PLAY_ERROE_TOAST = HEAD + "ACTION_PLAY_ERROE_TOAST" + QQMusicConfig.APP_NAME;

	/**
	 * Paired with ACTION_PLAY_ERROE_TOAST and built from the same template; the sender and
	 * receiver must both use these exact spellings.
	 */
	public static final String ACTION_PLAY_ERROE_TOAST_TYPE = HEAD + "ACTION_PLAY_ERROE_TOAST_TYPE" + QQMusicConfig.APP_NAME;
 
	// 2g3g 网络检查：用户选择了"允许"时播放此action
	public static final String ACTION_PLAY_FOR_CHECK_2G_ALLOW_SHOW_DIALOG = HEAD + "ACTION_PLAY_FOR_CHECK_2G_ALLOW_SHOW_DIALOG" + QQMusicConfig.APP_NAME;
	// 2g3g 网络检查：用户选择了"不允许"时播放此action
	public static final String ACTION_PLAY_FOR_CHECK_2G_NOT_ALLOW_SHOW_DIALOG = HEAD + "ACTION_PLAY_FOR_CHECK_2G_NOT_ALLOW_SHOW_DIALOG" + QQMusicConfig.APP_NAME;

	/**
	 * The CONTINUE pair mirrors the PLAY pair above, with the same allow and not-allow split and
	 * its own strings.
	 */
	public static final String ACTION_CONTINUE_FOR_CHECK_2G_ALLOW_SHOW_DIALOG = HEAD + "ACTION_CONTINUE_FOR_CHECK_2G_ALLOW_SHOW_DIALOG" + QQMusicConfig.APP_NAME;
	public static final String ACTION_CONTINUE_FOR_CHECK_2G_NOT_ALLOW_SHOW_DIALOG = HEAD + "ACTION_CONTINUE_FOR_CHECK_2G_NOT_ALLOW_SHOW_DIALOG" + QQMusicConfig.APP_NAME;
	
	// action弹出推送对话框
	public static final String ACTION_SHOW_PUSH_DIALOG = HEAD + "ACTION_SHOW_PUSH_DIALOG" + QQMusicConfig.APP_NAME;

	// 播放器控制指令 ，用于通知指令执行完成时，请求指令的窗口 ，现在有暂停，下一首，上一首，停止4个指令。
	public static final String ACTION_SERVICE_KEY_CMD = HEAD + "ACTION_SERVICE_CMD_NAME" + QQMusicConfig.APP_NAME;

	/**
	 * Returns a field declared further down. A method body may refer to a later field, and by the
	 * time outside code can call this, class initialization has already assigned every field.
	 */
	public static String getServiceKeyPlayStateAction() {
		return ACTION_SERVICE_KEY_PLAYSTATE;
	}

	/**
	 * The taskbar getters below each return one ACTION_SERVICE_*_TASKBAR field declared later in
	 * the class.
	 */
	public static String getServiceTogglePauseTaskBarAction() {
		return ACTION_SERVICE_TOGGLEPAUSE_TASKBAR;
	}

	public static String getServicePreviousTaskBarAction() {
		return ACTION_SERVICE_PREVIOUS_TASKBAR;
	}

	public static String getServiceNextTaskBarAction() {
		return ACTION_SERVICE_NEXT_TASKBAR;
	}

	public static String getServiceExitAppTaskBarAction() {
		return ACTION_SERVICE_EXITAPP_TASKBAR;
	}

	public static String getServiceCloseTaskBarAction() {
		return ACTION_SERVICE_CLOSE_TASKBAR;
	}

	/**
	 * Getter for ACTION_SERVICE_EXIT, the first action declared in the class.
	 */
	public static String getServiceExitAction() {
		return ACTION_SERVICE_EXIT;
	}

	/**
	 * Start of the service command actions; each command has its own full string, so one receiver
	 * needs a filter entry for every command it handles.
	 */
	public static final String ACTION_SERVICE_CMD_TOGGLE_PAUSE = HEAD + "ACTION_SERVICE_CMD_TOGGLE_PAUSE" + QQMusicConfig.APP_NAME;

	public static final String ACTION_SERVICE_CMD_STOP = HEAD + "ACTION_SERVICE_CMD_STOP" + QQMusicConfig.APP_NAME;

	public static final String ACTION_SERVICE_CMD_PAUSE = HEAD + "ACTION_SERVICE_CMD_PAUSE" + QQMusicConfig.APP_NAME;

	/**
	 * A separate command from ACTION_SERVICE_CMD_PAUSE; the "NO_FADING" text is the only
	 * difference in the value.
	 */
	public static final String ACTION_SERVICE_CMD_PAUSE_NO_FADING = HEAD + "ACTION_SERVICE_CMD_PAUSE_NO_FADING" + QQMusicConfig.APP_NAME;

	public static final String ACTION_SERVICE_CMD_PREVIOUS = HEAD + "ACTION_SERVICE_CMD_PREVIOUS" + QQMusicConfig.APP_NAME;

	public static final String ACTION_SERVICE_CMD_NEXT = HEAD + "ACTION_SERVICE_CMD_NEXT" + QQMusicConfig.APP_NAME;

	/**
	 * Start of the download actions; MV downloads use their own parallel strings with "MV" in the
	 * name.
	 */
	public static final String ACTION_DOWNLOAD_DOWNLOADING = HEAD + "ACTION_DOWNLOAD_DOWNLOADING" + QQMusicConfig.APP_NAME;

	public static final String ACTION_DOWNLOAD_APK = HEAD + "ACTION_DOWNLOAD_APK" + QQMusicConfig.APP_NAME;

	public static final String ACTION_DOWNLOAD_APK_FAIL = HEAD + "ACTION_DOWNLOAD_APK_FAIL" + QQMusicConfig.APP_NAME;

    public static final String ACTION_DOWNLOAD_FINISHED = HEAD + "ACTION_DOWNLOAD_FINISHED" + QQMusicConfig.APP_NAME;
    
    public static final String ACTION_OFFLINE_OVER_FINISHED = HEAD + "ACTION_OFFLINE_OVER_FINISHED" + QQMusicConfig.APP_NAME;

	public static final String ACTION_DOWNLOAD_UPDATING_PERCENT = HEAD + "ACTION_DOWNLOAD_UPDATING_PERCENT" + QQMusicConfig.APP_NAME;

	public static final String ACTION_DOWNLOAD_MV_UPDATING_PERCENT = HEAD + "ACTION_DOWNLOAD_MV_UPDATING_PERCENT" + QQMusicConfig.APP_NAME;
	
	/**
	 * Built like an action but named after task data. The same template and prefix apply as for
	 * the intent actions.
	 */
	public static final String ACTION_DOWNLOAD_TASK_NAME = HEAD + "ACTION_DOWNLOAD_TASK_NAME" + QQMusicConfig.APP_NAME;

	/**
	 * This value and the next differ only by "LAST_"; the suffix keeps them from colliding.
	 */
	public static final String ACTION_DOWNLOAD_TASK_LAST_PERCENT = HEAD + "ACTION_DOWNLOAD_TASK_LAST_PERCENT" + QQMusicConfig.APP_NAME;

	public static final String ACTION_DOWNLOAD_TASK_PERCENT = HEAD + "ACTION_DOWNLOAD_TASK_PERCENT" + QQMusicConfig.APP_NAME;

	public static final String ACTION_DOWNLOAD_APK_NAME = HEAD + "ACTION_DOWNLOAD_APK_NAME" + QQMusicConfig.APP_NAME;

	public static final String ACTION_DOWNLOAD_APK_PERCENT = HEAD + "ACTION_DOWNLOAD_APK_PERCENT" + QQMusicConfig.APP_NAME;

	public static final String ACTION_DOWNLOAD_OK_OR_NOT = HEAD + "ACTION_DOWNLOAD_OK_OR_NOT" + QQMusicConfig.APP_NAME;

	/**
	 * Same template as the other download values.
	 */
	public static final String ACTION_DOWNLOAD_NUMBER = HEAD + "ACTION_DOWNLOAD_NUMBER" + QQMusicConfig.APP_NAME;

	// 取消下载（请求队列停止）
	public static final String ACTION_DOWNLOAD_STOP = HEAD + "ACTION_DOWNLOAD_STOP" + QQMusicConfig.APP_NAME;

	// MV取消下载（请求队列停止）
	public static final String ACTION_DOWNLOAD_MV_STOP = HEAD + "ACTION_DOWNLOAD_MV_STOP" + QQMusicConfig.APP_NAME;

	// 发送一个取消某个下载的广播
	public static final String ACTION_DOWNLOAD_CANCEL = HEAD + "ACTION_DOWNLOAD_CANCEL" + QQMusicConfig.APP_NAME;

	// 发送一个取消某个MV下载的广播
	public static final String ACTION_DOWNLOAD_MV_CANCEL = HEAD + "ACTION_DOWNLOAD_MV_CANCEL" + QQMusicConfig.APP_NAME;
	
	// 正在下载MV
	public static final String ACTION_DOWNLOAD_MV_DOWNLOADING = HEAD + "ACTION_DOWNLOAD_MV_DOWNLOADING" + QQMusicConfig.APP_NAME;
	
	/**
	 * MV counterpart of ACTION_DOWNLOAD_FINISHED; the two strings differ, so song and MV
	 * completion can be told apart.
	 */
	public static final String ACTION_DOWNLOAD_MV_FINISHED = HEAD + "ACTION_DOWNLOAD_MV_FINISHED" + QQMusicConfig.APP_NAME;

	/**
	 * Same HEAD plus name plus APP_NAME template as the other actions.
	 */
	public static final String ACTION_SDCARD_STATE_CHANGED = HEAD + "ACTION_SDCARD_STATE_CHANGED" + QQMusicConfig.APP_NAME;
	
	/** 亲！已经到屏保界面了！发送这个广播通知显示桌面歌词 **/
	public static final String ACTION_NOTIFY_USER_PRESENT = HEAD + "USER_PRESENT" + QQMusicConfig.APP_NAME;

	public static final String ACTION_UPGRADE = HEAD + "ACTION_UPGRADE" + QQMusicConfig.APP_NAME;
	
	public static final String ACTION_FORBIDDEN_IP_CHANGED = HEAD + "ACTION_FORBIDDEN_IP_CHANGED" + QQMusicConfig.APP_NAME;
	
	// <-----------------桌面歌词广播
	public static final String ACTION_SERVICE_SHOW_DESKLYRIC = HEAD + "ACTION_SERVICE_SHOW_DESKLYRIC" + QQMusicConfig.APP_NAME;

	/**
	 * Start of the desktop lyric commands that follow ACTION_SERVICE_SHOW_DESKLYRIC; each uses the
	 * standard template.
	 */
	public static final String ACTION_SERVICE_CLOSE_DESKLYRIC = HEAD + "ACTION_SERVICE_CLOSE_DESKLYRIC" + QQMusicConfig.APP_NAME;

	public static final String ACTION_SERVICE_LOCK_DESKLYRIC = HEAD + "ACTION_SERVICE_LOCK_DESKLYRIC" + QQMusicConfig.APP_NAME;

	public static final String ACTION_SERVICE_UNLOCK_DESKLYRIC = HEAD + "ACTION_SERVICE_UNLOCK_DESKLYRIC" + QQMusicConfig.APP_NAME;

	/**
	 * The NOTI variants here and below have separate strings from the plain show and close lyric
	 * actions.
	 */
	public static final String ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI = HEAD + "ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI" + QQMusicConfig.APP_NAME;

	public static final String ACTION_SERVICE_NOTIFY_UNLOCK = HEAD + "ACTION_SERVICE_NOTIFY_UNLOCK" + QQMusicConfig.APP_NAME;

	public static final String ACTION_SERVICE_CLOSE_DESKLYRIC_NOTI = HEAD + "ACTION_SERVICE_CLOSE_DESKLYRIC_NOTI" + QQMusicConfig.APP_NAME;

	// 小挂件窗口更新界面
	public static final String ACTION_SERVICE_REPAINT_WIDGET = HEAD + "ACTION_SERVICE_REPAINT_WIDGET" + QQMusicConfig.APP_NAME;
	
	// 小挂件窗口暂停/播放
	public static final String ACTION_SERVICE_TOGGLEPAUSE_WIDGET = HEAD + "ACTION_SERVICE_TOGGLEPAUSE_WIDGET" + QQMusicConfig.APP_NAME;

	// 小挂件窗口上一首
	public static final String ACTION_SERVICE_PREVIOUS_WIDGET = HEAD + "ACTION_SERVICE_PREVIOUS_WIDGET" + QQMusicConfig.APP_NAME;

	// 小挂件窗口下一首
	public static final String ACTION_SERVICE_NEXT_WIDGET = HEAD + "ACTION_SERVICE_NEXT_WIDGET" + QQMusicConfig.APP_NAME;

	// 右下角托盘暂停/播放
	public static final String ACTION_SERVICE_TOGGLEPAUSE_TASKBAR = HEAD + "ACTION_SERVICE_TOGGLEPAUSE_TASKBAR" + QQMusicConfig.APP_NAME;

	// 右下角托盘上一首
	public static final String ACTION_SERVICE_PREVIOUS_TASKBAR = HEAD + "ACTION_SERVICE_PREVIOUS_TASKBAR" + QQMusicConfig.APP_NAME;

	// 右下角托盘下一首
	public static final String ACTION_SERVICE_NEXT_TASKBAR = HEAD + "ACTION_SERVICE_NEXT_TASKBAR" + QQMusicConfig.APP_NAME;

	// 右下角托盘退出程序
	public static final String ACTION_SERVICE_EXITAPP_TASKBAR = HEAD + "ACTION_SERVICE_EXITAPP_TASKBAR" + QQMusicConfig.APP_NAME;
	
	// 右下角托盘退出播放器
	public static final String ACTION_SERVICE_CLOSE_TASKBAR = HEAD + "ACTION_SERVICE_CLOSE_TASKBAR" + QQMusicConfig.APP_NAME;
	
	// 右下角托盘桌面歌词入口广播
	public static final String ACTION_SERVICE_DESKLYRIC_TASKBAR = HEAD + "ACTION_SERVICE_DESKLYRIC_TASKBAR" + QQMusicConfig.APP_NAME;

	// 暂停后 开始下一首， 进行电台下首的HTTP 统计。 
	public static final String ACTION_SERVICE_RADIO_NEXT_REPORT = HEAD + "ACTION_SERVICE_RADIO_NEXT_REPORT" + QQMusicConfig.APP_NAME;
	
	//右下角托盘专辑图片转动入口广播
	public static final String ACTION_SERVICE_ALBUM_PIC_TASKBAR = HEAD + "ACTION_SERVICE_ALBUM_PIC_TASKBAR" + QQMusicConfig.APP_NAME;
	
	//关闭仅wifi网络环境下打开此开关
	public static final String ACTION_SERVICE_CLOSE_ONLY_WIFI = HEAD + "ACTION_SERVICE_CLOSE_ONLY_WIFI" + QQMusicConfig.APP_NAME;
	
	//关闭后台，开启自动续播开关
	public static final String ACTION_SERVICE_CONTINUE_PLAY = HEAD + "ACTION_SERVICE_CONTINUE_PLAY" + QQMusicConfig.APP_NAME;
	
	//添加到我喜欢
	public static final String ACTION_SERVICE_ADD_FAVORITE_SONG = HEAD + "ACTION_SERVICE_ADD_FAVORITE_SONG" + QQMusicConfig.APP_NAME;
	
	//删除紫色心
	public static final String ACTION_SERVICE_DEL_FAVORITE_SONG = HEAD + "ACTION_SERVICE_DEL_FAVORITE_SONG" + QQMusicConfig.APP_NAME;

	// ------------------回报界面广播------------------>

	// LocalsongNum Data changed
	public static final String ACTION_LOCALSONG_NUM_CHANGED = HEAD + "ACTION_CLODY_DATA_CHANGED" + QQMusicConfig.APP_NAME;

	// 歌词下载，用于触发在线歌曲下载
	public static final String ACTION_SYNC_FINISH = HEAD + "ACTION_SYNC_FINISH" + QQMusicConfig.APP_NAME;
	
	// 向外界回报的广播.
	public static final String ACTION_SERVICE_KEY_SONGINFO = HEAD + "ACTION_SERVICE_KEY_SONGINFO" + QQMusicConfig.APP_NAME;
	
	// 向外界回报的广播，用于给主页同步播放状态
	public static final String ACTION_SERVICE_KEY_PLAYSTATE = HEAD + "ACTION_SERVICE_KEY_PLAYSTATE" + QQMusicConfig.APP_NAME;
	
	// pc同步添加歌曲时，2/3wang设置不允许使用
	public static final String ACTION_DOWNLOAD_FROM_PC_SELECT_2G_ALLOW = HEAD + "ACTION_DOWNLOAD_FROM_PC_SELECT_2G_ALLOW" + QQMusicConfig.APP_NAME;
	
	// pc同步自动添加新连接，2/3wang设置不允许使用
	public static final String ACTION_DOWNLOAD_FROM_AUTO_ADDFOLDER_SELECT_2G_ALLOW = HEAD + "ACTION_DOWNLOAD_FROM_AUTO_ADDFOLDER_SELECT_2G_ALLOW" + QQMusicConfig.APP_NAME;

	/**
	 * Has no HEAD prefix, only the name followed by APP_NAME, as does
	 * ACTION_TRAFFIC_STATISTICS_TIP below.
	 */
	public static final String ACTION_UNICOM_DATA_USAGE_REFRESH = "ACTION_UNICOM_DATA_USAGE_REFRESH" + QQMusicConfig.APP_NAME;
	
	// 流量统计 提示更多，打开流量统计界面
	public static final String ACTION_TRAFFIC_STATISTICS_TIP = "ACTION_TRAFFIC_STATISTICS_TIP" + QQMusicConfig.APP_NAME;
	
	/**
	 * These bundle keys are bare literals with neither HEAD nor APP_NAME, so their text does not
	 * depend on QQMusicConfig.
	 */
	public static final String BUNDLE_KEY_FOLDER_DISSID = "bundFolderDissId";
	public static final String BUNDLE_KEY_FOLDER_TYPE = "bundFolderType";
	/**
	 * This is a different key from BUNDLE_KEY_MV_FOLDER_INFO and BUNDLE_KEY_FOLDERINFO_TYPE, and
	 * the three are not interchangeable.
	 */
	public static final String BUNDLE_KEY_FOLDER_INFO = "bundFolderInfo";
	public static final String BUNDLE_KEY_FOLDER_DESINFO_INFO = "bundFolderDesInfo";
	public static final String BUNDLE_KEY_SONG_MANAGEMENT_TYPE = "songManagementType";
	public static final String BUNDLE_KEY_SONG_LIST_INFO = "songListInfo";
	public static final String BUNDLE_KEY_SONG_INFO = "songInfo";
	public static final String BUNDLE_KEY_SONG_ONLY = "isSingleSong";
	/**
	 * Its value is the same text as the field name.
	 */
	public static final String KEY_SONGKEY_LIST = "KEY_SONGKEY_LIST";

	/**
	 * The share keys here use the full template, so a value put under one of them can only be read
	 * with the same APP_NAME suffix.
	 */
	public static final String BUNDLE_KEY_SHARE_WEB_PIC_URL = HEAD + "BUNDLE_KEY_SHARE_WEB_PIC_URL" + QQMusicConfig.APP_NAME;
	public static final String BUNDLE_KEY_SHARE_WEB_TEXT = HEAD + "BUNDLE_KEY_SHARE_WEB_TEXT" + QQMusicConfig.APP_NAME;
	public static final String BUNDLE_KEY_SHARE_WEB_Title = HEAD + "BUNDLE_KEY_SHARE_WEB_Title" + QQMusicConfig.APP_NAME;
	public static final String BUNDLE_KEY_SHARE_WEB_SubTitle = HEAD + "BUNDLE_KEY_SHARE_WEB_SubTitle" + QQMusicConfig.APP_NAME;
	/**
	 * The text says "LISTID" without the underscore in the field name, and the rank key below uses
	 * "RankNo"; lookups go by the text.
	 */
	public static final String BUNDLE_KEY_SHARE_WEB_LIST_ID = HEAD + "BUNDLE_KEY_SHARE_WEB_LISTID" + QQMusicConfig.APP_NAME;
	public static final String BUNDLE_KEY_SHARE_WEB_SUBLIST_ID = HEAD + "BUNDLE_KEY_SHARE_WEB_SUBLISTID" + QQMusicConfig.APP_NAME;
	public static final String BUNDLE_KEY_SHARE_WEB_RANK_NO = HEAD + "BUNDLE_KEY_SHARE_WEB_RankNo" + QQMusicConfig.APP_NAME;
	public static final String BUNDLE_KEY_SHARE_WEB_Share_Url = HEAD + "BUNDLE_KEY_SHARE_WEB_Share_Url" + QQMusicConfig.APP_NAME;
	public static final String BUNDLE_KEY_SHARE_MV_INFO = HEAD + "BUNDLE_KEY_SHARE_MV_INFO" + QQMusicConfig.APP_NAME;
	/**
	 * From here to BUNDLE_KEY_SHARE_FOLDER_INFO the keys drop the HEAD prefix and keep only the
	 * name and APP_NAME.
	 */
	public static final String BUNDLE_KEY_SHARE_SONGLIST_TYPE = "BUNDLE_KEY_SHARE_TYPE" + QQMusicConfig.APP_NAME;
	public static final String BUNDLE_KEY_SHARE_WORD = "BUNDLE_KEY_SHARE_WORD" + QQMusicConfig.APP_NAME;
	public static final String BUNDLE_KEY_SHARE_DEST = "BUNDLE_KEY_SHARE_DEST" + QQMusicConfig.APP_NAME;
	public static final String BUNDLE_KEY_SHARE_FOLDER_INFO = "BUNDLE_KEY_SHARE_FOLDER_INFO" + QQMusicConfig.APP_NAME;

	/**
	 * This value differs from ACTION_SERVICE_EXIT, so an application exit and a service exit are
	 * separate broadcasts.
	 */
	public static final String ACTION_APPLICATION_EXIT = HEAD + "ACTION_APPLICATION_EXIT" + QQMusicConfig.APP_NAME;

	public static final String ACTION_2G3G_STATE_CHANGED = HEAD + "ACTION_2G3G_STATE_CHANGED" + QQMusicConfig.APP_NAME;
	
	/**
	 * Both unicom dialog actions use the full template, unlike ACTION_UNICOM_DATA_USAGE_REFRESH,
	 * which has no HEAD.
	 */
	public static final String ACTION_SHOW_UNICOM_DATA_USAGE_FREE_CONNECT_FAIL_DIALOG = HEAD + "ACTION_SHOW_UNICOM_DATA_USAGE_FREE_CONNECT_FAIL_DIALOG" + QQMusicConfig.APP_NAME;
	
	public static final String ACTION_SHOW_UNICOM_DATA_USAGE_FREE_REBIND_DIALOG = HEAD + "ACTION_SHOW_UNICOM_DATA_USAGE_FREE_REBIND_DIALOG" + QQMusicConfig.APP_NAME;

	// 定制KEY
	// 获取分享类型: rank:1 , theme:2 , album:3;
	public static final String BUNDLE_KEY_SHARETYPE = HEAD + "BUNDLE_KEY_SHARETYPE" + QQMusicConfig.APP_NAME;
	// 我的收藏编辑提交
	public static final String BUNDLE_KEY_EDIT_PAGE_TYPE = HEAD + "EDIT_PAGE_TYPE" + QQMusicConfig.APP_NAME;
	/**
	 * Its text is "FOLDER_INFO" with HEAD and APP_NAME, which makes it distinct from the
	 * "MV_FOLDER_INFO" key above, since that one has no suffix.
	 */
	public static final String BUNDLE_KEY_FOLDERINFO_TYPE = HEAD + "FOLDER_INFO" + QQMusicConfig.APP_NAME;
	public static final String BUNDLE_KEY_EIDIT_DOWN_FOLDER_TYPE = HEAD + "EDIT_DOWN_FOLDER_TYPE" + QQMusicConfig.APP_NAME;

	// 分享类型的
	public static final int SHARE_TYPE_RANK = 1;
	/**
	 * The share type codes run from 1 to 9 and carry on the rank, theme and album numbering in the
	 * comment above. Unlike the strings, they are final int literals, so they are compile-time
	 * constants that may be switch labels and are inlined into callers. A changed value only
	 * reaches classes that are recompiled.
	 */
	public static final int SHARE_TYPE_THEME = 2;
	public static final int SHARE_TYPE_ALBUM = 3;
	public static final int SHARE_TYPE_AD = 4;
	public static final int SHARE_TYPE_BILL = 5;
	public static final int SHARE_TYPE_MV = 6;
	public static final int SHARE_TYPE_LOCAL_IMAGE = 7;
	public static final int SHARE_TYPE_SOSO_SONG = 8;
	public static final int SHARE_TYPE_WEB = 9;

	// 清空当前播放列表，即播放器StopAllPlayer
	public static final String ACTION_CLEAR_PLAYLIST = HEAD + "ACTION_CLEAR_PLAYLIST" + QQMusicConfig.APP_NAME;
	// 用于边听边下启动后歌曲下载小于某个百分值时关闭边听边下
	public static final String ACTION_LISTENANDDOWNLOAD_FINISHED = HEAD + "ACTION_LISTENANDDOWNLOAD_FINISHED" + QQMusicConfig.APP_NAME;
	/**
	 * Same template as the other actions.
	 */
	public static final String ACTION_FILE_NOTEXIST_ERR_CHANGED = HEAD + "ACTION_FILE_NOTEXIST_ERR_CHANGED" + QQMusicConfig.APP_NAME;
	
	// 播放在线歌曲码率变化后发送
	public static final String ACTION_BIT_RATE_CHANGED = HEAD + "ACTION_BIT_RATE_CHANGED" + QQMusicConfig.APP_NAME;
	
	// 用于控制下载接口使用的播放器，true：使用原来的http、类框架播放器。false：使用网络地址播放器
	public static final String ACTION_USE_URL_PLAYER = HEAD + "ACTION_USE_URL_PLAYER" + QQMusicConfig.APP_NAME;
	
	/**
	 * A separate string from ACTION_PLAYLIST_CHANGED, so listeners for either one do not receive
	 * the other.
	 */
	public static final String ACTION_PLAYLIST_CHANGED_FOR_3RD_INTERFACE = HEAD + "ACTION_PLAYLIST_CHANGED_FOR_3RD_INTERFACE" + QQMusicConfig.APP_NAME;
	
	/**
	 * Same template as the other actions.
	 */
	public static final String ACTION_SKIN_CHANGED = HEAD + "ACTION_SKIN_CHANGED" + QQMusicConfig.APP_NAME;
	
	// 播放时sdcard 卸载 
	// action can not start witd QQMusicPlayer  or onBind will see this bradcast
	public static final String ACTION_SDCARD_REMOVED_FOR_PLAYER = HEAD + "ACTION_SDCARD_REMOVED_FOR_PLAYER" + QQMusicConfig.APP_NAME;
	
	/**
	 * Returned by getDeleteSongCacheAction below.
	 */
	public static final String ACTION_DELETE_SONG_CACHE = HEAD + "ACTION_DELETE_SONG_CACHE" + QQMusicConfig.APP_NAME;

	/**
	 * Getter for ACTION_DELETE_SONG_CACHE.
	 */
	public static String getDeleteSongCacheAction() {
		return ACTION_DELETE_SONG_CACHE;
	}

	/** Android Media广播 **/
	public static final String ACTION_MEDIA_BUTTON_INNER_ONKEY = HEAD+"action.MEDIA_BUTTON_INNER_ONKEY";
	/**
	 * Media button actions put "action." after HEAD and have no APP_NAME suffix.
	 */
	public static final String ACTION_MEDIA_BUTTON_INNER_MUSICMEDIA = HEAD+"action.MEDIA_BUTTON_INNER_MUSICMEDIA";
	/**
	 * Has no APP_NAME suffix, so its text is the same whatever value QQMusicConfig holds.
	 */
	public static final String ACTION_MY_FOLDER_ADD_FOLDER= HEAD +"ACTION_MY_FOLDER_ADD_FOLDER";
	
	/**
	 * Also HEAD plus a name only, with no APP_NAME suffix.
	 */
	public static final String ACTION_AUTO_CLOSE_SONG_COMPLETE = HEAD+"ACTION_AUTO_CLOSE_SONG_COMPLETE";
}
