/*
 * Keeps the app's settings, counters and one-time flags in a single shared-preferences file named
 * "qqmusiclite", reached through a lazily created singleton. programStart must run first to supply
 * the static context. After that, getInstance creates the instance if needed, reopens the file on
 * every call and calls lock() before returning. Nearly every accessor works on the static
 * mPreferences inherited from MusicCommonPreference and returns a fixed fallback when it is null,
 * and many call unLock() after reading or writing. Writes mostly go through apply() and a few
 * through commit(). Music-hall focus items are spread over indexed keys that getFocusList reads
 * back in order until the first missing id.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.musichall.MusicHallFocus;
import com.tencent.qqmusiclite.push.AuthstManager;

import app.di.UseCaseProvider;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * All state here is static: mContext, mPreferences and isLocked come from MusicCommonPreference
 * and are shared by every caller of getInstance. This class adds the key names, the instance slot
 * and the typed accessors.
 */
public class MusicPreferences extends MusicCommonPreference {
    /**
     * Public so other code can name the same stored entry; getAllocateConfig and setAllocateConfig
     * use it as their key.
     */
    public static final String ALLOCATECONFIG = "allocate_config";

    /**
     * Download-quality levels stored under "preferedDownloadType". getPreferedDownloadType and
     * setPreferedDownloadType treat DOWNLOAD_NORMAL_PREFERED and DOWNLOAD_HIRES_PREFERED as the
     * inclusive bounds, 1 to 4 with these values. The fields are public and not final, so
     * reassigning one changes the accepted range at run time.
     */
    public static int DOWNLOAD_HIRES_PREFERED = 4;
    public static int DOWNLOAD_HQ_PREFERED = 2;
    public static int DOWNLOAD_NORMAL_PREFERED = 1;
    public static int DOWNLOAD_SQ_PREFERED = 3;
    /**
     * Each key's string value is what is saved in the file, so changing a value makes data stored
     * under the old string unreadable. Many methods repeat these strings as literals instead of
     * using the constant, so such a change has to be made at every use.
     */
    private static final String KEY_ALBUM_TIP_NUM = "albumTips";
    private static final String KEY_APP_MODE = "KEY_APP_MODE";
    private static final String KEY_AUTO_CLOSE_AFTER_FISISH_SONG = "KEY_AUTO_CLOSE_AFTER_FISISH_SONG";
    private static final String KEY_AUTO_CLOSE_AFTER_FISISH_SONG_TIME = "KEY_AUTO_CLOSE_AFTER_FISISH_SONG_TIME";
    private static final String KEY_AUTO_CLOSE_TIMESTAMP = "KEY_AUTO_CLOSE_TIMESTAMP";
    private static final String KEY_BEGINNER_GUIDE_CLICKED = "beginnerGuideClicked";
    private static final String KEY_BIG_DATA_STORAGE_PATH = "KEY_BIG_DATA_STORAGE_PATH";
    private static final String KEY_BLOCK_CONFIG_HASH = "KEY_BLOCK_CONFIG_HASH";
    private static final String KEY_CACHED_SCENE = "KEY_CACHED_SCENE";
    private static final String KEY_CAN_USE_MOBILE_NETWORK_DOWNLOAD = "KEY_CAN_USE_MOBILE_NETWORK_DOWNLOAD";
    private static final String KEY_CAN_USE_MOBILE_NETWORK_PLAY = "KEY_CAN_USE_MOBILE_NETWORK_PLAY";
    private static final String KEY_CAN_USE_MOBILE_NETWORK_VIDEO = "KEY_CAN_USE_MOBILE_NETWORK_VIDEO";
    private static final String KEY_CGI_ENV = "KEY_CGI_ENV";
    private static final String KEY_COPYRIGHT_128_DOWN_FLAG = "281OK";
    private static final String KEY_COPYRIGHT_320_DOWN_FLAG = "203OK";
    private static final String KEY_COPYRIGHT_AUTO_DOWN_FLAG = "autoddd";
    private static final String KEY_COPYRIGHT_LIMIT_MST_FLAG = "copylimitmsg";
    private static final String KEY_COPYRIGHT_SHOWN_FLAG = "copyrightDialog";
    private static final String KEY_COPYRIGHT_SOSO_DOWN_FLAG = "SOSOOK";
    /**
     * Public crash keys. getKeyCrashMessage and setKeyCrashMessage spell "crash_message" as a
     * literal rather than using this constant.
     */
    public static final String KEY_CRASH_MESSAGE = "crash_message";
    private static final String KEY_CRASH_VERSION = "crash_version";
    private static final String KEY_DAUREPORT_DOWN_TIMESTAMP = "KEY_DAUREPORT_DOWN_TIMESTAMP";
    private static final String KEY_DAUREPORT_PLAY_TIMESTAMP = "KEY_DAUREPORT_PLAY_TIMESTAMP";
    private static final String KEY_DAUREPORT_TEMP_REPORT_DATA = "KEY_DAUREPORT_TEMP_REPORT_DATA";
    private static final String KEY_DESKTOP_LYRIC_X = "desktoplyricX";
    private static final String KEY_DESKTOP_LYRIC_Y = "desktoplyricY";
    private static final String KEY_DIAGNOSIS_DEBUG = "key_diagnosis_debug";
    private static final String KEY_DOWNLOAD_ENABLED_MOBILE_NET = "downloadEnabledInMobileNetwork";
    private static final String KEY_DT_COLOR = "desklyriccolor";
    private static final String KEY_DT_END_COLOR = "desklyricendcolor";
    private static final String KEY_DT_OTHER_COLOR = "desklyricothercolor";
    private static final String KEY_DT_TEXT_SIZE = "desklyrictextsize";
    private static final String KEY_DUJIA_CTRL = "key_dujia_ctrl";
    public static final String KEY_FAST_SCAN_LAST_REPORT_TIME = "KEY_FAST_SCAN_LAST_REPORT_TIME";
    private static final String KEY_FIRST_OPEN_DT = "KEY_FIRST_OPEN_DT";
    private static final String KEY_FIRST_SWITCH_MUSIC_MODE = "muisicModeSwitchFlag";
    private static final String KEY_HQ_DL_NUM = "hqdownload";
    private static final String KEY_IP_FORBIDDEN_RECOMMEND_TITLE = "KEY_IP_FORBIDDEN_RECOMMEND_TITLE";
    private static final String KEY_IP_FORBIDDEN_RECOMMEND_URL = "KEY_IP_FORBIDDEN_RECOMMEND_URL";
    private static final String KEY_ISVIP_FOR_SPLASH = "KeyIsVipForSplash";
    public static final String KEY_IS_CRASH = "is_crash";
    private static final String KEY_LASTPLAY_NUM = "lastplaynum";
    private static final String KEY_LASTPLAY_SECOND = "lastplaysecond";
    private static final String KEY_LAST_OLA_REPORT = "KEY_LAST_OLA_REPORT";
    private static final String KEY_LAST_UPDATE_SWITCH_TIME = "key_last_update_switch_time";
    private static final String KEY_LAST_USER_DATA_TRANS_BTN_DATE = "KEY_LAST_USER_DATA_TRANS_BTN_DATE";
    private static final String KEY_LAST_USER_DATA_TRANS_BTN_TIMES = "KEY_LAST_USER_DATA_TRANS_BTN_TIMES";
    private static final String KEY_LAST_USER_DATA_TRANS_DIALOG_DATE = "KEY_LAST_USER_DATA_TRANS_DIALOG_DATE";
    private static final String KEY_LAST_USER_DATA_TRANS_DIALOG_TIMES = "KEY_LAST_USER_DATA_TRANS_DIALOG_TIMES";
    private static final String KEY_LAST_VIP_STATUS = "key_last_vip_status";
    private static final String KEY_LAST_WID_UIN = "KEY_LAST_WID_UIN";
    private static final String KEY_LIKE_CLICK_NUM = "likeClick";
    private static final String KEY_LOCAL_MUSIC_TAB_ID = "KEY_LOCAL_MUSIC_TAB_ID";
    /**
     * Joined with a uin by setLoginTypeByUin, e.g. "LOGIN_TYPE_PREFIX_" + "12345".
     * getLoginTypeByUin never reads keys with this prefix.
     */
    private static final String KEY_LOGIN_TYPE_PREFIX = "LOGIN_TYPE_PREFIX_";
    private static final String KEY_LOOPER_MONITOR_COLLECT_STACK_TRACE = "collect_stack";
    private static final String KEY_LOOPER_MONITOR_MONITOR_THREAD = "monitor_thread";
    private static final String KEY_LOOPER_MONITOR_MONITOR_THREAD_TIME = "monitor_loop_time";
    private static final String KEY_MINI_BAR_NEW_GUIDE_HAS_SHOW = "KEY_MINI_BAR_NEW_GUIDE_HAS_SHOW";
    private static final String KEY_MLOG_OUTPUT_MODE = "KEY_MLOG_OUTPUT_MODE";
    private static final String KEY_MUSIC_HALL_DATA_READ = "music_hall_data_read";
    private static final String KEY_MY_MUSIC_MODE = "myMusicMode";
    private static final String KEY_NETWORK_MONITOR = "KEY_NETWORK_MONITOR";
    private static final String KEY_NEW_DOWNLOAD_MV_NUM = "KEY_NEW_DOWNLOAD_MV_NUM";
    private static final String KEY_NEW_DOWNLOAD_SONG_NUM = "KEY_NEW_DOWNLOAD_SONG_NUM";
    /**
     * The stored key string lacks the NEW_ part of the constant's name; both the getter and the
     * setter go through the constant, so they stay consistent.
     */
    private static final String KEY_NEW_RECENTLY_PLAYLIST_SONGS_NUM = "KEY_RECENTLY_PLAYLIST_SONGS_NUM";
    private static final String KEY_OPENUDID2 = "openudid2";
    private static final String KEY_OPEN_LEAK_CANARY = "KEY_OPEN_LEAK_CANARY";
    private static final String KEY_ORDER_MUSICHALL = "order.musichall";
    private static final String KEY_POPMENU_TIP_NUM = "popmenuTips";
    private static final String KEY_PREFERED_DOWNLOAD_TYPE = "preferedDownloadType";
    private static final String KEY_RADIO_GUIDE_SHOW = "KEY_RADIO_GUIDE_SHOW";
    private static final String KEY_REPORT_NOW = "KEY_REPORT_NOW";
    private static final String KEY_RUN_HIPPY_APP_DIALOG_LAST_COMMENT_ENTRY = "KEY_RUN_HIPPY_APP_DIALOG_LAST_COMMENT_ENTRY";
    private static final String KEY_RUN_HIPPY_APP_DIALOG_LAST_ENTRY = "KEY_RUN_HIPPY_APP_DIALOG_LAST_ENTRY";
    private static final String KEY_RUN_HIPPY_APP_DIALOG_LAST_URL = "KEY_RUN_HIPPY_APP_DIALOG_LAST_URL";
    private static final String KEY_SCENE_ACTIVATED_HISTORY = "KEY_SCENE_ACTIVATED_HISTORY";
    private static final String KEY_SETTING_DOWNLOAD_PATH_FOR_CACHE = "cachedirforhighsdk";
    private static final String KEY_SHARE_CHOSE_QZONE = "choseQzone";
    private static final String KEY_SHARE_CHOSE_SINA_WB = "choseSinaWB";
    private static final String KEY_SHARE_CHOSE_TX_WB = "choseTXWB";
    private static final String KEY_SHOW_CGI_HISTORY = "KEY_SHOW_CGI_HISTORY";
    private static final String KEY_SILENT_DOWNLOAD_APK_DESC = "KEY_SILENT_DOWNLOAD_APK_DESC";
    private static final String KEY_SLIDE_TIP_NUM = "slideTips";
    private static final String KEY_STORAGE_TOTAL_SIZE = "KEY_STORAGE_TOTAL_SIZE";
    private static final String KEY_THEME_COLOR = "KEY_THEME_COLOR";
    private static final String KEY_UIN_AUTHST_EXPIRED_TIME_PREFIX = "AUTHST_EXPIRED_PREFIX_";
    /**
     * One authst string per uin is stored under this prefix followed by the uin text;
     * getLoginTypeByUin parses that string as JSON.
     */
    private static final String KEY_UIN_AUTHST_PREFIX = "AUTHST_PREFIX_";
    private static final String KEY_UNSUB_TIP_NUM = "unsubTips";
    private static final String KEY_UNVIP_DOWNLOAD_TIP_NUM = "unvipdownloadtimes";
    private static final String KEY_UNVIP_FOLDER_TIP_AUDODONGLOAD = "KEY_UNVIP_FOLDER_TIP_AUDODONGLOAD";
    private static final String KEY_UNVIP_FOLDER_TIP_AUDOWNGLOADON_SWITCH_ON = "KEY_UNVIP_FOLDER_TIP_AUDOWNGLOADON_SWITCH_ON";
    private static final String KEY_USER_SPACE_SEND_TIME = "userspacesendtime";
    private static final String KEY_USE_IJKPLAYER = "KEY_USE_IJKPLAYER";
    private static final String KEY_USE_MOBILE_NETWORK_DOWNLOAD_TIPS = "KEY_USE_MOBILE_NETWORK_DOWNLOAD_TIPS";
    private static final String KEY_USE_MOBILE_NETWORK_PLAY_TIPS = "KEY_USE_MOBILE_NETWORK_PLAY_TIPS";
    private static final String KEY_USE_URL_PLAYER = "useUrlPlayer";
    private static final String KEY_VIDEO_RESOLUTION = "KEY_VIDEO_RESOLUTION";
    private static final String KEY_VIP_ADVERTISEMENT_LOGIN = "VipAdvertisementLogin";
    private static final String KEY_VIP_ADVERTISEMENT_SESSION = "VipAdvertisementSession";
    private static final String KEY_VIP_LASTPLAY_NUM = "lastplvzlaynum";
    private static final String KEY_VIP_OVER_TIME_TIP_INDEX = "VipOverTimeTipIndex";
    private static final String KEY_WEBVIEW_WHITE_LIST = "webviewWhiteList";
    private static final String LAST_CLICK_OVER_TIME_CLOSE_ADVERT = "LastClickOverAdvert";
    private static final String LAST_CLICK_OVER_TIME_TIP_KEY = "LastClickOverTimeTipKey";
    private static final String TAG = "MusicPreferences";
    /**
     * Public keys other code can address directly. TIMESTAMP holds the allocate timestamp string,
     * and UUID, WNS_WID and WNS_WID_REGISTERED back the matching getters and setters below.
     */
    public static final String TIMESTAMP = "timestamp";
    public static final String UUID = "UUID";
    public static final String WNS_WID = "WNS_WID";
    public static final String WNS_WID_REGISTERED = "wns_wid_registered";
    /**
     * Built on first use in getInstance and set back to null by programStart, so the first
     * getInstance after a restart creates a new object.
     */
    private static MusicPreferences mInstance;
    private static int sleepTime;

    /**
     * Public instance constants naming sort, view and first-run keys. The accessors below spell
     * the same strings as literals rather than reading these fields.
     */
    public final String KEY_MY_FAVOR_MUSIC_SORT = "KEY.MY.FAVOR.MUSIC.SORT";
    public final String KEY_FIRST_LOGIN_UPDATA35 = "KEY.FIRST.LOGIN.UPDATA35";
    public final String KEY_LOCAL_MUSIC_SORT = "KEY.LOCAL.MUSIC.SORTED";
    public final String KEY_LOCAL_MUSIC_VIEW_BY = "KEY.LOCAL.MUSIC.VIEW.BY";
    public final String KEY_RECENT_SONGS_SORT = "KEY.RECENT.SONGS.SORT";
    public final String KEY_FAV_SONGS_SORT = "KEY.FAV.SONGS.SORT";
    public final String KEY_PURCHASE_SONGS_SORT = "KEY.PURCHASE.SONGS.SORT";
    public final String KEY_LOCAL_SINGER_SORT = "KEY.LOCAL.SINGER.SORTED";
    public final String KEY_LOCAL_ALBUM_SORT = "KEY.LOCAL.ALBUM.SORTED";
    public final String KEY_FIRST_INIT_SCANNERDB = "KEY.FIRST.INIT.SCANNERDB";
    /**
     * Keys for the previous QQ login number, the current channel id and the origid. getPreLoginQq,
     * getCurrentChid, getOrigid and their setters repeat these strings as literals.
     */
    private final String QQPRENUMBER = "QQPREVIONNUMBER";
    private final String QQMUSI_CCURRENT_CHID = "QQMUSIC_CURRENT_CHID";
    private final String QQMUSI_ORIGID = "QQMUSIC_ORIGID";

    /**
     * Private, so instances come only from getInstance.
     */
    private MusicPreferences() {
    }

    /**
     * Removes "focus_key_0_FocusId", "focus_key_1_FocusId" and so on until it reaches an index
     * whose id is missing or -1. Title, URL, type and MV fields at those indices stay in the file.
     * Because getFocusList stops at the first missing id, removing the ids is enough to make it
     * return an empty list. Example: ids stored at 0 and 1 are both removed, and the loop stops at
     * 2.
     */
    private void clearFocus() {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            int i = 0;
            // The loop reads from mPreferences while the removals sit in the not yet applied
            // editor, so each test sees the old value and the loop advances exactly once per
            // stored id.
            while (mPreferences.getLong("focus_key_" + i + "_FocusId", -1) != -1) {
                edit.remove("focus_key_" + i + "_FocusId");
                i++;
            }
            // All removals reach the file together in one apply() after the loop.
            edit.apply();
            unLock();
        }
    }

    /**
     * Synchronized on the class, so only one thread at a time can create the instance or reopen
     * the file. Without a context from programStart, mPreferences is not reassigned and lock() is
     * not called, and the null-checked accessors then return their fallbacks.
     */
    public static synchronized MusicPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new MusicPreferences();
        }
        // The preferences are reopened on every call; mode 4 is MODE_MULTI_PROCESS.
        if (mContext != null) {
            // lock() runs on every call that has a context. Many accessors below call unLock()
            // once their read or write is done; the ones that skip it leave the flag as lock() set
            // it.
            lock();
            mPreferences = mContext.getSharedPreferences("qqmusiclite", 4);
        }
        return mInstance;
    }

    /**
     * Returns the inherited isLocked flag, which programStart resets to false.
     */
    public static boolean isPreferenceLocked() {
        return isLocked;
    }

    /**
     * Must run before getInstance can open the file. Clearing mInstance makes the next getInstance
     * build a new object, and isLocked starts again at false.
     */
    public static void programStart(Context context) {
        mInstance = null;
        mContext = context;
        isLocked = false;
    }

    /**
     * Writes false to the key that isInitScannerDB reads with a default of true. After this call
     * isInitScannerDB returns false while the file is open.
     */
    public void CancelInitScannerDB() {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean("KEY.FIRST.INIT.SCANNERDB", false);
            edit.apply();
            unLock();
        }
    }

    /**
     * Writes false to the key that isSyncOldVersionUserFolder reads with a default of true, so it
     * returns false from then on.
     */
    public void CancelSyncOldVersionUserFolder() {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean("KEY.FIRST.LOGIN.UPDATA35", false);
            edit.apply();
            unLock();
        }
    }

    /**
     * Reads the count through getHQdlNum, which gives 0 when it is absent, then writes it plus
     * one, e.g. 0 becomes 1 and 4 becomes 5. The read and the write are separate steps. At
     * Integer.MAX_VALUE the sum wraps to Integer.MIN_VALUE. getHQdlNum already calls unLock(), so
     * unLock() runs twice per increment.
     */
    public void addHQdlNum() {
        if (mPreferences != null) {
            int hQdlNum = getHQdlNum();
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt("hqdownload", hQdlNum + 1);
            edit.apply();
            unLock();
        }
    }

    /**
     * Same read-then-add-one pattern as addHQdlNum, on the "likeClick" counter, which
     * getLikeClickNum starts at 0.
     */
    public void addLikeClickNum() {
        if (mPreferences != null) {
            int likeClickNum = getLikeClickNum();
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt("likeClick", likeClickNum + 1);
            edit.apply();
            unLock();
        }
    }

    /**
     * Increments the "unsubTips" counter. setMemperUnsubTipCount can overwrite it with any value,
     * including a reset to 0.
     */
    public void addMemperUnsubTipCount() {
        if (mPreferences != null) {
            int memperUnsubTipCountNum = getMemperUnsubTipCountNum();
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt("unsubTips", memperUnsubTipCountNum + 1);
            edit.apply();
            unLock();
        }
    }

    /**
     * Adds one to the "order.musichall" counter, read through getOrderMusichall with 0 as the
     * starting point.
     */
    public void addOrderMusichall() {
        if (mPreferences != null) {
            int orderMusichall = getOrderMusichall();
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt("order.musichall", orderMusichall + 1);
            edit.apply();
            unLock();
        }
    }

    /**
     * Adds one to the "popmenuTips" counter; getPopmenuTipNum returns 0 before the first call.
     */
    public void addPopmenuTipNum() {
        if (mPreferences != null) {
            int popmenuTipNum = getPopmenuTipNum();
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt("popmenuTips", popmenuTipNum + 1);
            edit.apply();
            unLock();
        }
    }

    /**
     * Adds one to the "slideTips" counter, starting from 0 when nothing is stored.
     */
    public void addSlideTipNum() {
        if (mPreferences != null) {
            int slideTipNum = getSlideTipNum();
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt("slideTips", slideTipNum + 1);
            edit.apply();
            unLock();
        }
    }

    /**
     * Returns false until setNetworkMonitor stores true, and also false when the file is not open.
     */
    public boolean allowNetworkMonitor() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean("KEY_NETWORK_MONITOR", false);
        }
        return false;
    }

    /**
     * Reads without calling unLock(). It stays false until setCanUseMobileNetworkDownload stores a
     * value.
     */
    public boolean canUseMobileNetworkDownload() {
        if (mPreferences != null) {
            return mPreferences.getBoolean("KEY_CAN_USE_MOBILE_NETWORK_DOWNLOAD", false);
        }
        return false;
    }

    /**
     * Same as the download check, for playback, set through setCanUseMobileNetworkPlay.
     */
    public boolean canUseMobileNetworkPlay() {
        if (mPreferences != null) {
            return mPreferences.getBoolean("KEY_CAN_USE_MOBILE_NETWORK_PLAY", false);
        }
        return false;
    }

    /**
     * Video variant of the mobile-network checks; false by default and when the file is not open.
     */
    public boolean canUseMobileNetworkVideo() {
        if (mPreferences != null) {
            return mPreferences.getBoolean("KEY_CAN_USE_MOBILE_NETWORK_VIDEO", false);
        }
        return false;
    }

    public boolean get128CanDownLoad() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_COPYRIGHT_128_DOWN_FLAG, true);
        }
        return false;
    }

    /**
     * Defaults to false both when the key is missing and when the file is not open;
     * set128CandownLoad and set320CandownLoad write independent keys.
     */
    public boolean get320CanDownLoad() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_COPYRIGHT_320_DOWN_FLAG, false);
        }
        return false;
    }

    /**
     * Returns "" both for a missing config and for an unopened file, so the two cases cannot be
     * told apart here.
     */
    public String getAllocateConfig() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString(ALLOCATECONFIG, "");
        }
        return "";
    }

    /**
     * A missing key gives "0" but an unopened file gives "", so a caller parsing this as a number
     * has to handle the empty string as well.
     */
    public String getAllocateTimestamp() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString(TIMESTAMP, "0");
        }
        return "";
    }

    /**
     * -1 covers both "no mode stored" and "file not open".
     */
    public int getAppMode() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_APP_MODE, -1);
        }
        return -1;
    }

    /**
     * Looks up "AUTHST_PREFIX_" plus the uin. A null uin becomes the key "AUTHST_PREFIX_null"
     * through string concatenation. Returns "" when nothing is stored or the file is not open, and
     * does not call unLock().
     */
    public String getAuthstByUin(String str) {
        if (mPreferences != null) {
            return mPreferences.getString(KEY_UIN_AUTHST_PREFIX + str, "");
        }
        return "";
    }

    /**
     * Read as an int under KEY_AUTO_CLOSE_TIMESTAMP and written by setAutoCloseTime; 0 when unset.
     */
    public int getAutoCloseTime() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_AUTO_CLOSE_TIMESTAMP, 0);
        }
        return 0;
    }

    /**
     * Defaults to false; setAutoDownLoad writes the same "autoddd" key.
     */
    public boolean getAutoDownLoad() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_COPYRIGHT_AUTO_DOWN_FLAG, false);
        }
        return false;
    }

    /**
     * False until setBeginnerGuideClicked runs. No method here writes false back.
     */
    public boolean getBeginnerGuideClicked() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_BEGINNER_GUIDE_CLICKED, false);
        }
        return false;
    }

    /**
     * "" when no path has been stored or the file is not open.
     */
    public String getBigDataStoragePath() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString(KEY_BIG_DATA_STORAGE_PATH, "");
        }
        return "";
    }

    /**
     * There is no null check, so calling this before the file is opened throws
     * NullPointerException. When open with no hash stored, it returns "1".
     */
    public String getBlockConfigHash() {
        return mPreferences.getString(KEY_BLOCK_CONFIG_HASH, "1");
    }

    /**
     * No null check either. A missing value gives 1, which is also the lowest value setCgiEnv
     * accepts.
     */
    public int getCgiEnv() {
        return mPreferences.getInt(KEY_CGI_ENV, 1);
    }

    /**
     * "" when the file is open and no message is stored, but null when the file is not open.
     */
    public String getCopyMsg() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString(KEY_COPYRIGHT_LIMIT_MST_FLAG, "");
        }
        return null;
    }

    /**
     * Returns null both for a missing channel id and for an unopened file.
     */
    public String getCurrentChid() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString("QQMUSIC_CURRENT_CHID", null);
        }
        return null;
    }

    /**
     * The temporary report data is kept as one string and returned whole, "" when none is stored.
     */
    public String getDAUReportData() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString("KEY_DAUREPORT_TEMP_REPORT_DATA", "");
        }
        return "";
    }

    /**
     * 0 means no download timestamp has been stored; setDAUReportDownloadTimeStamp writes it.
     */
    public long getDAUReportDownloadTimeStamp() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getLong("KEY_DAUREPORT_DOWN_TIMESTAMP", 0);
        }
        return 0L;
    }

    /**
     * Play counterpart of the download timestamp, also 0 when unset.
     */
    public long getDAUReportPlayTimeStamp() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getLong("KEY_DAUREPORT_PLAY_TIMESTAMP", 0);
        }
        return 0L;
    }

    /**
     * Returns the same default colour int whether the key is missing or the file is closed, so
     * callers always get a usable colour.
     */
    public int getDTColor() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_DT_COLOR, -11933285);
        }
        return -11933285;
    }

    /**
     * Same pattern as getDTColor, with its own default for the end colour.
     */
    public int getDTEndColor() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_DT_END_COLOR, -12920711);
        }
        return -12920711;
    }

    /**
     * Another colour int; it falls back to -1 in both the missing-key and the closed-file case.
     */
    public int getDTOtherColor() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_DT_OTHER_COLOR, -1);
        }
        return -1;
    }

    /**
     * The text size falls back to 19 in both cases; setDTTextSize stores any int without a range
     * check.
     */
    public int getDTTextSize() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_DT_TEXT_SIZE, 19);
        }
        return 19;
    }

    /**
     * The caller chooses the fallback, used both when no X is stored and when the file is closed,
     * whereas getDesktopLyricY always falls back to 0.
     */
    public int getDesktopLyricX(int i) {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_DESKTOP_LYRIC_X, i);
        }
        return i;
    }

    public int getDesktopLyricY() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_DESKTOP_LYRIC_Y, 0);
        }
        return 0;
    }

    /**
     * "" by default; setDiagnosisDebug stores any string.
     */
    public String getDiagnosisDebug() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString(KEY_DIAGNOSIS_DEBUG, "");
        }
        return "";
    }

    /**
     * This list and the local, purchase, recent and my-favour sorts all default to 1000. None of
     * them calls unLock().
     */
    public int getFavSongsSort() {
        if (mPreferences != null) {
            return mPreferences.getInt("KEY.FAV.SONGS.SORT", 1000);
        }
        return 1000;
    }

    /**
     * Rebuilds the list from keys "focus_key_<i>_<field>", starting at index 0 and stopping at the
     * first index whose _FocusId is missing or -1. A gap therefore ends the list: ids at 0, 1 and
     * 3 give two items. Returns null when the file is not open and an empty list when it is open
     * but holds no entries. Only the "focus_key" prefix is read, so entries setFocusList writes
     * under another prefix do not show up here.
     */
    public ArrayList<MusicHallFocus> getFocusList() {
        ArrayList<MusicHallFocus> arrayList = new ArrayList<>();
        if (mPreferences != null) {
            int i = 0;
            while (mPreferences.getLong("focus_key_" + i + "_FocusId", -1) != -1) {
                MusicHallFocus musicHallFocus = new MusicHallFocus();
                // The id is read twice, once in the loop test and once here. Both reads see the
                // same stored value because nothing writes in between.
                musicHallFocus.setFocusID(mPreferences.getLong("focus_key_" + i + "_FocusId", -1));
                musicHallFocus.setTitle(mPreferences.getString("focus_key_" + i + "_FocusTitle", ""));
                musicHallFocus.setPicUrl(mPreferences.getString("focus_key_" + i + "_PicUrl", ""));
                musicHallFocus.setSmallPicUrl(mPreferences.getString("focus_key_" + i + "_SmallPicUrl", ""));
                musicHallFocus.setType(mPreferences.getInt("focus_key_" + i + "_FocusType", -1));
                musicHallFocus.setID(mPreferences.getLong("focus_key_" + i + "_Id", -1));
                musicHallFocus.setJmpUrl(mPreferences.getString("focus_key_" + i + "_FocusJumpUrl", ""));
                // Focus type 10012 also stores MV details
                if (mPreferences.getInt("focus_key_" + i + "_FocusType", -1) == 10012) {
                    musicHallFocus.setMvId(mPreferences.getString("focus_key_" + i + "_FocusVid", ""));
                    musicHallFocus.setMvTitle(mPreferences.getString("focus_key_" + i + "_FocusMvTitle", ""));
                    musicHallFocus.setMvSinger(mPreferences.getString("focus_key_" + i + "_FocusMvSinger", ""));
                }
                // Items are added in index order, so the list order matches the order setFocusList
                // wrote them in.
                arrayList.add(musicHallFocus);
                i++;
            }
            // unLock() runs once after the whole list is read, not once per item.
            unLock();
            return arrayList;
        }
        return null;
    }

    /**
     * addHQdlNum calls this getter, so that path triggers this unLock() before its own.
     */
    public int getHQdlNum() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt("hqdownload", 0);
        }
        return 0;
    }

    /**
     * Returns a boxed Boolean. Both paths produce a value, so the result is never null. No
     * unLock() is called.
     */
    public Boolean getHasShownRadioGuide() {
        if (mPreferences != null) {
            return mPreferences.getBoolean("KEY_RADIO_GUIDE_SHOW", false);
        }
        return false;
    }

    /**
     * The three Hippy debug values are read without unLock() and fall back to "" whether unset or
     * closed; their setters write with commit().
     */
    public String getHippyLastCommentEntry() {
        return mPreferences != null ? mPreferences.getString("KEY_RUN_HIPPY_APP_DIALOG_LAST_COMMENT_ENTRY", "") : "";
    }

    public String getHippyLastDebugEntry() {
        return mPreferences != null ? mPreferences.getString("KEY_RUN_HIPPY_APP_DIALOG_LAST_ENTRY", "") : "";
    }

    public String getHippyLastDebugUrl() {
        return mPreferences != null ? mPreferences.getString("KEY_RUN_HIPPY_APP_DIALOG_LAST_URL", "") : "";
    }

    /**
     * "" when open with no title stored, null when the file is not open.
     */
    public String getIPForbiddenRecommendTitle() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString(KEY_IP_FORBIDDEN_RECOMMEND_TITLE, "");
        }
        return null;
    }

    /**
     * Same open-versus-closed split as the title: "" or null.
     */
    public String getIPForbiddenRecommendUrl() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString(KEY_IP_FORBIDDEN_RECOMMEND_URL, "");
        }
        return null;
    }

    /**
     * Read without unLock(); false unless setIsCrash stored true.
     */
    public boolean getIsCrash() {
        if (mPreferences != null) {
            return mPreferences.getBoolean(KEY_IS_CRASH, false);
        }
        return false;
    }

    /**
     * False until setIsFirstOpenDesktopLyricsFlag stores a value.
     */
    public boolean getIsFirstOpenDesktopLyricsFlag() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_FIRST_OPEN_DT, false);
        }
        return false;
    }

    /**
     * Looper-monitor switch; off (false) by default and when the file is not open.
     */
    public boolean getIsOpenCollectStackTraceFunction() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_LOOPER_MONITOR_COLLECT_STACK_TRACE, false);
        }
        return false;
    }

    /**
     * Second looper-monitor switch, with the same false default. Its timeout comes from
     * getLoopTimeoutTime.
     */
    public boolean getIsOpenMonitorThreadFunction() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_LOOPER_MONITOR_MONITOR_THREAD, false);
        }
        return false;
    }

    public boolean getIsVipForSplash() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_ISVIP_FOR_SPLASH, false);
        }
        return false;
    }

    /**
     * Uses the literal "crash_message", the same string as KEY_CRASH_MESSAGE. No unLock() is
     * called.
     */
    public String getKeyCrashMessage() {
        if (mPreferences != null) {
            return mPreferences.getString("crash_message", "");
        }
        return "";
    }

    /**
     * "" when no crash version has been recorded.
     */
    public String getKeyCrashVersion() {
        if (mPreferences != null) {
            return mPreferences.getString(KEY_CRASH_VERSION, "");
        }
        return "";
    }

    /**
     * The button and the dialog each keep a date and a count under separate keys. Every one of the
     * four getters returns 0 when unset.
     */
    public long getKeyLastUserDataTransBtnDate() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getLong(KEY_LAST_USER_DATA_TRANS_BTN_DATE, 0);
        }
        return 0L;
    }

    public int getKeyLastUserDataTransBtnTimes() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_LAST_USER_DATA_TRANS_BTN_TIMES, 0);
        }
        return 0;
    }

    public long getKeyLastUserDataTransDialogDate() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getLong(KEY_LAST_USER_DATA_TRANS_DIALOG_DATE, 0);
        }
        return 0L;
    }

    public int getKeyLastUserDataTransDialogTimes() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_LAST_USER_DATA_TRANS_DIALOG_TIMES, 0);
        }
        return 0;
    }

    /**
     * A long value, 0 until setLastClickOverTimeCloseAdvert stores one.
     */
    public long getLastClickOverTimeCloseAdvert() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getLong("LastClickOverAdvert", 0);
        }
        return 0L;
    }

    /**
     * A long value under "LastClickOverTimeTipKey", 0 when unset.
     */
    public long getLastClickOverTimeTip() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getLong("LastClickOverTimeTipKey", 0);
        }
        return 0L;
    }

    /**
     * 0 when the value was never set, but -1 when the file is not open, so -1 marks only the
     * unopened case.
     */
    public long getLastUpdateSwitchTime() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getLong("key_last_update_switch_time", 0L);
        }
        return -1L;
    }

    /**
     * -1 both when no status is stored and when the file is closed.
     */
    public int getLastVipStatus() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_LAST_VIP_STATUS, -1);
        }
        return -1;
    }

    /**
     * Read without unLock(); "" by default. setLastWidUin writes it with commit().
     */
    public String getLastWidUin() {
        return mPreferences != null ? mPreferences.getString("KEY_LAST_WID_UIN", "") : "";
    }

    /**
     * Returns 60 when the file is open but the key is unset, yet 0 when the file is not open.
     */
    public int getLatestPlayNum() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_LASTPLAY_NUM, 60);
        }
        return 0;
    }

    /**
     * Same split as getLatestPlayNum: 10 for an unset key, 0 for a closed file.
     */
    public int getLatestPlaySecond() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_LASTPLAY_SECOND, 10);
        }
        return 0;
    }

    /**
     * Feeds addLikeClickNum; 0 when nothing is stored.
     */
    public int getLikeClickNum() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt("likeClick", 0);
        }
        return 0;
    }

    /**
     * The album and singer sort settings are booleans, unlike the int sort values used for song
     * lists.
     */
    public boolean getLocalAlbumSort() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean("KEY.LOCAL.ALBUM.SORTED", false);
        }
        return false;
    }

    /**
     * Shares the 1000 default with the other song-list sorts and skips unLock().
     */
    public int getLocalMusicSort() {
        if (mPreferences != null) {
            return mPreferences.getInt("KEY.LOCAL.MUSIC.SORTED", 1000);
        }
        return 1000;
    }

    /**
     * 0 when unset or closed; setLocalMusicTabId writes it with commit().
     */
    public int getLocalMusicTabId() {
        if (mPreferences != null) {
            return mPreferences.getInt(KEY_LOCAL_MUSIC_TAB_ID, 0);
        }
        return 0;
    }

    /**
     * 0 when unset or closed; setLocalMusicViewBy writes it with apply().
     */
    public int getLocalMusicViewBy() {
        if (mPreferences != null) {
            return mPreferences.getInt("KEY.LOCAL.MUSIC.VIEW.BY", 0);
        }
        return 0;
    }

    public boolean getLocalSingerSort() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean("KEY.LOCAL.SINGER.SORTED", false);
        }
        return false;
    }

    /**
     * Derives the type by parsing the uin's stored authst string as JSON into
     * AuthstManager.AuthSt, using the Gson instance from UseCaseProvider, and returns its
     * getLoginType(). A missing or empty authst, including the closed-file case, gives 0. Any
     * exception in the lookup or parse chain, such as malformed JSON, is caught and also gives 0.
     */
    public int getLoginTypeByUin(String str) {
        String authstByUin = getAuthstByUin(str);
        // A null or empty authst returns 0 before any JSON parsing is attempted.
        if (authstByUin == null || authstByUin.isEmpty()) {
            return 0;
        }
        try {
            return UseCaseProvider.INSTANCE.getWxDispatcher().getGson().fromJson(authstByUin, AuthstManager.AuthSt.class).getLoginType();
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Generic long read for any key. The caller's default comes back both when the key is absent
     * and when the file is closed. No unLock() is called.
     */
    public long getLong(String str, long j) {
        return mPreferences != null ? mPreferences.getLong(str, j) : j;
    }

    /**
     * 500 when the file is open but nothing is stored, -1 when it is closed.
     */
    public int getLoopTimeoutTime() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_LOOPER_MONITOR_MONITOR_THREAD_TIME, 500);
        }
        return -1;
    }

    /**
     * False by default; setMLogMode stores the switch.
     */
    public boolean getMLogMode() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_MLOG_OUTPUT_MODE, false);
        }
        return false;
    }

    /**
     * Read by addMemperUnsubTipCount before it increments.
     */
    public int getMemperUnsubTipCountNum() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt("unsubTips", 0);
        }
        return 0;
    }

    /**
     * Defaults to false. This key is separate from the one canUseMobileNetworkDownload reads.
     */
    public boolean getMobileNetDownloadEnabled() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_DOWNLOAD_ENABLED_MOBILE_NET, false);
        }
        return false;
    }

    /**
     * Three outcomes: 1 after setMusicHallDataRead, -1 when the file is open but the value was
     * never set, and 0 when the file is not open.
     */
    public int getMusicHallDataRead() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_MUSIC_HALL_DATA_READ, -1);
        }
        return 0;
    }

    /**
     * Same 1000 default as the other sort getters, with no unLock().
     */
    public int getMyFavorMusicSort() {
        if (mPreferences != null) {
            return mPreferences.getInt("KEY.MY.FAVOR.MUSIC.SORT", 1000);
        }
        return 1000;
    }

    /**
     * Count of new MV download tasks, 0 by default; setNewMvNum_DownLoadTask stores it as given.
     */
    public int getNewMVNum_DownLoadTask() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_NEW_DOWNLOAD_MV_NUM, 0);
        }
        return 0;
    }

    /**
     * Count of new song download tasks, 0 by default.
     */
    public int getNewNum_DownLoadTask() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_NEW_DOWNLOAD_SONG_NUM, 0);
        }
        return 0;
    }

    /**
     * Count of new recently played songs. It is stored under "KEY_RECENTLY_PLAYLIST_SONGS_NUM" and
     * is 0 when unset.
     */
    public int getNewNum_RecentlyPlaylist() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_NEW_RECENTLY_PLAYLIST_SONGS_NUM, 0);
        }
        return 0;
    }

    /**
     * Returns the day of the year setOlaReportDate stored, 1 to 366, or -1 when never set or
     * closed.
     */
    public int getOlaReportDate() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_LAST_OLA_REPORT, -1);
        }
        return -1;
    }

    /**
     * "" when no value has been stored or the file is closed.
     */
    public String getOpenUdid2() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString("openudid2", "");
        }
        return "";
    }

    /**
     * Counter read by addOrderMusichall; 0 when unset.
     */
    public int getOrderMusichall() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt("order.musichall", 0);
        }
        return 0;
    }

    /**
     * null both when nothing is stored and when the file is closed.
     */
    public String getOrigid() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString("QQMUSIC_ORIGID", null);
        }
        return null;
    }

    /**
     * Feeds addPopmenuTipNum; 0 before the first increment.
     */
    public int getPopmenuTipNum() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt("popmenuTips", 0);
        }
        return 0;
    }

    /**
     * The previous QQ login number as a long, 0 when none is stored.
     */
    public long getPreLoginQq() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getLong("QQPREVIONNUMBER", 0L);
        }
        return 0L;
    }

    /**
     * Defaults to DOWNLOAD_HQ_PREFERED (2) when nothing is stored. Example: a stored 7 fails the
     * 1..4 range, so 2 is written back through setPreferedDownloadType and 2 is returned, while a
     * stored 3 is returned unchanged. The write-back calls unLock() a second time.
     */
    public int getPreferedDownloadType() {
        if (mPreferences != null) {
            unLock();
            int i = mPreferences.getInt("preferedDownloadType", DOWNLOAD_HQ_PREFERED);
            // Out-of-range values are reset to the HQ default
            if (i < DOWNLOAD_NORMAL_PREFERED || i > DOWNLOAD_HIRES_PREFERED) {
                setPreferedDownloadType(DOWNLOAD_HQ_PREFERED);
                return DOWNLOAD_HQ_PREFERED;
            }
            return i;
        }
        return DOWNLOAD_HQ_PREFERED;
    }

    /**
     * 1000 default, no unLock(), like the other song-list sorts.
     */
    public int getPurchaseSongsSort() {
        if (mPreferences != null) {
            return mPreferences.getInt("KEY.PURCHASE.SONGS.SORT", 1000);
        }
        return 1000;
    }

    /**
     * 1000 default for the recent-songs sort.
     */
    public int getRecentSongsSort() {
        if (mPreferences != null) {
            return mPreferences.getInt("KEY.RECENT.SONGS.SORT", 1000);
        }
        return 1000;
    }

    /**
     * Cached scene as an int, 0 when unset.
     */
    public int getSceneCache() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt("KEY_CACHED_SCENE", 0);
        }
        return 0;
    }

    /**
     * Scene history as one string, "" when unset.
     */
    public String getSceneHistory() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString(KEY_SCENE_ACTIVATED_HISTORY, "");
        }
        return "";
    }

    /**
     * The three share-target flags default to true when the key is missing but return false when
     * the file is closed.
     */
    public boolean getShareQzoneFlag() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_SHARE_CHOSE_QZONE, true);
        }
        return false;
    }

    public boolean getShareSinaWbFlag() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_SHARE_CHOSE_SINA_WB, true);
        }
        return false;
    }

    public boolean getShareTxWbFlag() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_SHARE_CHOSE_TX_WB, true);
        }
        return false;
    }

    /**
     * Returns true until setShowSettingDownloadPathCacheDialog, which takes no argument, stores
     * false.
     */
    public boolean getShowSettingDownloadPathCacheDialog() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_SETTING_DOWNLOAD_PATH_FOR_CACHE, true);
        }
        return false;
    }

    /**
     * Feeds addSlideTipNum; 0 when unset.
     */
    public int getSlideTipNum() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt("slideTips", 0);
        }
        return 0;
    }

    /**
     * False by default; set through setSosoCandownLoad.
     */
    public boolean getSosoCanDownLoad() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_COPYRIGHT_SOSO_DOWN_FLAG, false);
        }
        return false;
    }

    /**
     * -1 both when no size is stored and when the file is closed, so -1 means unknown. No unLock()
     * is called.
     */
    public long getStorageTotalSize() {
        if (mPreferences != null) {
            return mPreferences.getLong("KEY_STORAGE_TOTAL_SIZE", -1L);
        }
        return -1L;
    }

    /**
     * "" when no UUID is stored or the file is closed; setUUID writes without unLock().
     */
    public String getUUID() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString("UUID", "");
        }
        return "";
    }

    /**
     * Long value under "userspacesendtime", 0 when unset.
     */
    public long getUserSpaceSendTime() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getLong(KEY_USER_SPACE_SEND_TIME, 0);
        }
        return 0L;
    }

    /**
     * 0 when unset. Unlike getLatestPlayNum, there is no separate default for an open file.
     */
    public int getVIPLatestPlayNum() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_VIP_LASTPLAY_NUM, 0);
        }
        return 0;
    }

    /**
     * Returns "shd" when the key is unset but "" when the file is not open. No unLock() is called.
     */
    public String getVideoResolution() {
        if (mPreferences != null) {
            return mPreferences.getString(KEY_VIDEO_RESOLUTION, "shd");
        }
        return "";
    }

    /**
     * The login and session advertisement strings are stored separately; each is "" when unset.
     */
    public String getVipAdvertisement4Login() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString(KEY_VIP_ADVERTISEMENT_LOGIN, "");
        }
        return "";
    }

    public String getVipAdvertisement4Session() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getString(KEY_VIP_ADVERTISEMENT_SESSION, "");
        }
        return "";
    }

    /**
     * The tip index is kept as a long and is 0 until setVipOverTimeTipIndex stores one.
     */
    public long getVipOverTimeTipIndex() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getLong(KEY_VIP_OVER_TIME_TIP_INDEX, 0);
        }
        return 0L;
    }

    /**
     * False until setWidRegistered stores true.
     */
    public boolean getWidRegistered() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(WNS_WID_REGISTERED, false);
        }
        return false;
    }

    /**
     * 0 when no wid is stored but -1 when the file is not open.
     */
    public long getWnsWid() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getLong(WNS_WID, 0L);
        }
        return -1L;
    }

    /**
     * Reads the key setMinibarGuideShown writes through the inherited setBoolean; false by
     * default, with no unLock().
     */
    public boolean hasMinibarGuideShown() {
        if (mPreferences != null) {
            return mPreferences.getBoolean(KEY_MINI_BAR_NEW_GUIDE_HAS_SHOW, false);
        }
        return false;
    }

    /**
     * Reads "myMusicMode", the key setMusicMode writes. This is a different key from the
     * "muisicModeSwitchFlag" that isMyMusicModeSwitched reads.
     */
    public boolean isAllMusicMode() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean("myMusicMode", false);
        }
        return false;
    }

    /**
     * False unless setIsAutoCloseAfterFinishSong stored true.
     */
    public boolean isAutoCloseAfterFinishSong() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_AUTO_CLOSE_AFTER_FISISH_SONG, false);
        }
        return false;
    }

    /**
     * Returns true until setAutoDownTipsUnshown stores false; no method in this class stores true
     * again.
     */
    public boolean isAutoDownTipsShown() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_UNVIP_FOLDER_TIP_AUDODONGLOAD, true);
        }
        return false;
    }

    /**
     * Returns true until setAutoDownSwitchOnUnshown stores false.
     */
    public boolean isAutoDownTipsSwitchOnShown() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_UNVIP_FOLDER_TIP_AUDOWNGLOADON_SWITCH_ON, true);
        }
        return false;
    }

    /**
     * False until setCopyrightDiglogShown stores true.
     */
    public boolean isCopyrightDiglogShown() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean("copyrightDialog", false);
        }
        return false;
    }

    /**
     * True while the key is unset and false after CancelInitScannerDB. It is also false when the
     * file is closed.
     */
    public boolean isInitScannerDB() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean("KEY.FIRST.INIT.SCANNERDB", true);
        }
        return false;
    }

    /**
     * False until setMyMusicModeSwitched stores true.
     */
    public boolean isMyMusicModeSwitched() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean("muisicModeSwitchFlag", false);
        }
        return false;
    }

    /**
     * True until CancelSyncOldVersionUserFolder writes false. It also returns false when the file
     * is closed.
     */
    public boolean isSyncOldVersionUserFolder() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean("KEY.FIRST.LOGIN.UPDATA35", true);
        }
        return false;
    }

    /**
     * Reads the "unvipdownloadtimes" key as a boolean; setUnVipDownloadTipsShown, the only writer
     * in this class, stores true.
     */
    public boolean isUnVipDownloadTipsShown() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean("unvipdownloadtimes", false);
        }
        return false;
    }

    /**
     * Unlike the other flags, this returns true even when the file is not open.
     */
    public boolean isUseIjkplayer() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean("KEY_USE_IJKPLAYER", true);
        }
        return true;
    }

    /**
     * Read without unLock(); false until setUseMobileNetworkDownloadTipsShown stores a value.
     */
    public boolean isUseMobileNetworkDownloadTipsShown() {
        if (mPreferences != null) {
            return mPreferences.getBoolean(KEY_USE_MOBILE_NETWORK_DOWNLOAD_TIPS, false);
        }
        return false;
    }

    /**
     * Playback counterpart of the download-tips flag, also false by default.
     */
    public boolean isUseMobileNetworkPlayTipsShown() {
        if (mPreferences != null) {
            return mPreferences.getBoolean(KEY_USE_MOBILE_NETWORK_PLAY_TIPS, false);
        }
        return false;
    }

    /**
     * False by default; setDujiaCtrl stores the switch.
     */
    public boolean needCtrlDujia() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_DUJIA_CTRL, false);
        }
        return false;
    }

    /**
     * False by default, so the switch stays off until setKeyOpenLeakCanary stores true.
     */
    public boolean openLeakCanary() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_OPEN_LEAK_CANARY, false);
        }
        return false;
    }

    /**
     * commit() writes synchronously on the calling thread. Its boolean result is ignored, and no
     * unLock() follows.
     */
    public void putHippyLastCommentEntry(String str) {
        if (mPreferences != null) {
            mPreferences.edit().putString("KEY_RUN_HIPPY_APP_DIALOG_LAST_COMMENT_ENTRY", str).commit();
        }
    }

    /**
     * Synchronous commit() of the last Hippy entry, read back by getHippyLastDebugEntry.
     */
    public void putHippyLastDebugEntry(String str) {
        if (mPreferences != null) {
            mPreferences.edit().putString("KEY_RUN_HIPPY_APP_DIALOG_LAST_ENTRY", str).commit();
        }
    }

    /**
     * Synchronous commit() of the last Hippy URL, read back by getHippyLastDebugUrl.
     */
    public void putHippyLastDebugUrl(String str) {
        if (mPreferences != null) {
            mPreferences.edit().putString("KEY_RUN_HIPPY_APP_DIALOG_LAST_URL", str).commit();
        }
    }

    /**
     * Generic long write paired with getLong. It uses apply() and does not call unLock().
     */
    public void putLong(String str, long j) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putLong(str, j);
            edit.apply();
        }
    }

    /**
     * False by default; setReportNow stores the flag.
     */
    public boolean reportNow() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean("KEY_REPORT_NOW", false);
        }
        return false;
    }

    /**
     * Writes the flag get128CanDownLoad reads. Passing false overrides that getter's default of
     * true.
     */
    public void set128CandownLoad(boolean canDownload) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_COPYRIGHT_128_DOWN_FLAG, canDownload);
            edit.apply();
            unLock();
        }
    }

    /**
     * Writes the flag get320CanDownLoad reads.
     */
    public void set320CandownLoad(boolean canDownload) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_COPYRIGHT_320_DOWN_FLAG, canDownload);
            edit.apply();
            unLock();
        }
    }

    /**
     * No unLock() follows this write, unlike many setters here.
     */
    public void setAllocateConfig(String allocateConfig) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(ALLOCATECONFIG, allocateConfig);
            edit.apply();
        }
    }

    /**
     * Stored as a string. getAllocateTimestamp falls back to "0" only when the key is missing.
     */
    public void setAllocateTimestamp(String allocateTimestamp) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(TIMESTAMP, allocateTimestamp);
            edit.apply();
        }
    }

    /**
     * Stores the mode returned by getAppMode; any int is accepted, including -1.
     */
    public void setAppMode(int appMode) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_APP_MODE, appMode);
            edit.apply();
            unLock();
        }
    }

    /**
     * Writes the per-uin authst with commit(), so getAuthstByUin and getLoginTypeByUin see it as
     * soon as this returns. A null authst removes the key.
     */
    public void setAuthstByUin(String uin, String authst) {
        if (mPreferences != null) {
            mPreferences.edit().putString(KEY_UIN_AUTHST_PREFIX + uin, authst).commit();
        }
    }

    /**
     * The stored finish-song auto-close setting, or -1 (off) when none is stored or the file is not
     * open.
     */
    public int getAutoCloseAfterFinishSongTime() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getInt(KEY_AUTO_CLOSE_AFTER_FISISH_SONG_TIME, -1);
        }
        return -1;
    }

    /**
     * Both sides of the SDK check do the same apply() write, so the stored value does not depend
     * on the platform version. No unLock() is called.
     */
    public void setAutoCloseAfterFinishSongTime(int autoCloseAfterFinishSongTime) {
        if (mPreferences != null) {
            if (Build.VERSION.SDK_INT >= 9) {
                mPreferences.edit().putInt(KEY_AUTO_CLOSE_AFTER_FISISH_SONG_TIME, autoCloseAfterFinishSongTime).apply();
            } else {
                mPreferences.edit().putInt(KEY_AUTO_CLOSE_AFTER_FISISH_SONG_TIME, autoCloseAfterFinishSongTime).apply();
            }
        }
    }

    /**
     * Written with apply() and no unLock(); getAutoCloseTime reads it back with 0 as its default.
     */
    public void setAutoCloseTime(int autoCloseTime) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_AUTO_CLOSE_TIMESTAMP, autoCloseTime);
            edit.apply();
        }
    }

    /**
     * Writes the flag getAutoDownLoad reads.
     */
    public void setAutoDownLoad(boolean autoDownload) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_COPYRIGHT_AUTO_DOWN_FLAG, autoDownload);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores false under the key isAutoDownTipsSwitchOnShown reads with a default of true.
     */
    public void setAutoDownSwitchOnUnshown() {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_UNVIP_FOLDER_TIP_AUDOWNGLOADON_SWITCH_ON, false);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores false under the key isAutoDownTipsShown reads with a default of true.
     */
    public void setAutoDownTipsUnshown() {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_UNVIP_FOLDER_TIP_AUDODONGLOAD, false);
            edit.apply();
            unLock();
        }
    }

    /**
     * One-way: this class only ever writes true here.
     */
    public void setBeginnerGuideClicked() {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_BEGINNER_GUIDE_CLICKED, true);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores any string, including one getBigDataStoragePath cannot tell apart from its ""
     * default.
     */
    public void setBigDataStoragePath(String bigDataStoragePath) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(KEY_BIG_DATA_STORAGE_PATH, bigDataStoragePath);
            edit.apply();
            unLock();
        }
    }

    /**
     * Null-checked, unlike getBlockConfigHash.
     */
    public void setBlockConfigHash(String blockConfigHash) {
        if (mPreferences != null) {
            mPreferences.edit().putString(KEY_BLOCK_CONFIG_HASH, blockConfigHash).apply();
        }
    }

    /**
     * The three mobile-network setters write with apply() and do not call unLock().
     */
    public void setCanUseMobileNetworkDownload(boolean canUse) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean("KEY_CAN_USE_MOBILE_NETWORK_DOWNLOAD", canUse);
            edit.apply();
        }
    }

    public void setCanUseMobileNetworkPlay(boolean canUse) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean("KEY_CAN_USE_MOBILE_NETWORK_PLAY", canUse);
            edit.apply();
        }
    }

    public void setCanUseMobileNetworkVideo(boolean canUse) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean("KEY_CAN_USE_MOBILE_NETWORK_VIDEO", canUse);
            edit.apply();
        }
    }

    /**
     * Only 1 to 4 are stored (4: the self-defined host); 0, 5 and up and negative values return
     * without writing. Unlike most
     * setters here there is no null check, so this throws NullPointerException if the file has not
     * been opened.
     */
    public void setCgiEnv(int cgiEnv) {
        if (cgiEnv <= 0 || cgiEnv > 4) {
            return;
        }
        mPreferences.edit().putInt(KEY_CGI_ENV, cgiEnv).apply();
    }

    /**
     * Exceptions from the edit are caught and logged through MLog.e under the class tag instead of
     * reaching the caller.
     */
    public void setCopyrightDiglogShown() {
        try {
            if (mPreferences != null) {
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putBoolean("copyrightDialog", true);
                edit.apply();
                unLock();
            }
        } catch (Exception e) {
            MLog.e("MusicPreferences", e);
        }
    }

    /**
     * Writes the message getCopyMsg returns.
     */
    public void setCoypMsg(String coypMsg) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(KEY_COPYRIGHT_LIMIT_MST_FLAG, coypMsg);
            edit.apply();
            unLock();
        }
    }

    /**
     * Any exception is discarded without a log entry.
     */
    public void setCurrentChid(String currentChid) {
        try {
            if (mPreferences != null) {
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putString("QQMUSIC_CURRENT_CHID", currentChid);
                edit.apply();
                unLock();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Writes KEY_THEME_COLOR. This class has no getter for that key.
     */
    public void setCurrentThemeColor(int currentThemeColor) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt("KEY_THEME_COLOR", currentThemeColor);
            edit.apply();
        }
    }

    /**
     * Overwrites the whole temporary report string in one write.
     */
    public void setDAUReportData(String dauReportData) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString("KEY_DAUREPORT_TEMP_REPORT_DATA", dauReportData);
            edit.apply();
            unLock();
        }
    }

    /**
     * Written with apply(), then unLock(); getDAUReportDownloadTimeStamp reads it with 0 as
     * default.
     */
    public void setDAUReportDownloadTimeStamp(long dauReportDownloadTimeStamp) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putLong("KEY_DAUREPORT_DOWN_TIMESTAMP", dauReportDownloadTimeStamp);
            edit.apply();
            unLock();
        }
    }

    /**
     * Play counterpart of the download timestamp setter.
     */
    public void setDAUReportPlayTimeStamp(long dauReportPlayTimeStamp) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putLong("KEY_DAUREPORT_PLAY_TIMESTAMP", dauReportPlayTimeStamp);
            edit.apply();
            unLock();
        }
    }

    /**
     * The desktop-lyric colour and size setters store any int without a range check and log
     * exceptions through MLog.e.
     */
    public void setDTColor(int dtColor) {
        try {
            if (mPreferences != null) {
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putInt(KEY_DT_COLOR, dtColor);
                edit.apply();
                unLock();
            }
        } catch (Exception e) {
            MLog.e("MusicPreferences", e);
        }
    }

    public void setDTEndColor(int dtEndColor) {
        try {
            if (mPreferences != null) {
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putInt(KEY_DT_END_COLOR, dtEndColor);
                edit.apply();
                unLock();
            }
        } catch (Exception e) {
            MLog.e("MusicPreferences", e);
        }
    }

    public void setDTOtherColor(int dtOtherColor) {
        try {
            if (mPreferences != null) {
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putInt(KEY_DT_OTHER_COLOR, dtOtherColor);
                edit.apply();
                unLock();
            }
        } catch (Exception e) {
            MLog.e("MusicPreferences", e);
        }
    }

    public void setDTTextSize(int dtTextSize) {
        try {
            if (mPreferences != null) {
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putInt(KEY_DT_TEXT_SIZE, dtTextSize);
                edit.apply();
                unLock();
            }
        } catch (Exception e) {
            MLog.e("MusicPreferences", e);
        }
    }

    /**
     * Stores the X position that getDesktopLyricX returns in place of the caller's fallback.
     */
    public void setDesktopLyricX(int desktopLyricX) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_DESKTOP_LYRIC_X, desktopLyricX);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores the Y position; getDesktopLyricY falls back to 0 when this has never run.
     */
    public void setDesktopLyricY(int desktopLyricY) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_DESKTOP_LYRIC_Y, desktopLyricY);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores any string as the diagnosis debug value.
     */
    public void setDiagnosisDebug(String diagnosisDebug) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(KEY_DIAGNOSIS_DEBUG, diagnosisDebug);
            edit.apply();
            unLock();
        }
    }

    /**
     * Writes the flag needCtrlDujia reads.
     */
    public void setDujiaCtrl(boolean dujiaCtrl) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_DUJIA_CTRL, dujiaCtrl);
            edit.apply();
            unLock();
        }
    }

    /**
     * apply() without unLock(), like the other song-list sort setters.
     */
    public void setFavSongsSort(int favSongsSort) {
        if (mPreferences != null) {
            mPreferences.edit().putInt("KEY.FAV.SONGS.SORT", favSongsSort).apply();
        }
    }

    /**
     * Replaces the stored focus list. clearFocus first removes the old "focus_key_<i>_FocusId"
     * entries in its own apply(). Then each item is written under str + "_" + i + field, with i
     * counting from 0. When the file is not open both steps do nothing. A null list throws
     * NullPointerException at size(). With str equal to "focus_key", getFocusList reads the items
     * back in the same order.
     */
    public void setFocusList(String str, ArrayList<MusicHallFocus> arrayList) {
        clearFocus();
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            for (int i = 0; i < arrayList.size(); i++) {
                edit.putLong(str + "_" + i + "_FocusId", arrayList.get(i).getFocusID());
                edit.putString(str + "_" + i + "_FocusTitle", arrayList.get(i).getTitle());
                edit.putString(str + "_" + i + "_PicUrl", arrayList.get(i).getPicurl());
                edit.putString(str + "_" + i + "_SmallPicUrl", arrayList.get(i).getSmallPicUrl());
                edit.putInt(str + "_" + i + "_FocusType", arrayList.get(i).getType());
                edit.putLong(str + "_" + i + "_Id", arrayList.get(i).getID());
                edit.putString(str + "_" + i + "_FocusJumpUrl", arrayList.get(i).getJmpUrl());
                // The three MV fields are written only for this type, and getFocusList reads them
                // only for the same type, so the two type checks have to match.
                if (arrayList.get(i).getType() == 10012) {
                    edit.putString(str + "_" + i + "_FocusMvTitle", arrayList.get(i).getMvTitle());
                    edit.putString(str + "_" + i + "_FocusVid", arrayList.get(i).getMvId());
                    edit.putString(str + "_" + i + "_FocusMvSinger", arrayList.get(i).getMvStinger());
                }
            }
            // A single apply() writes all items together.
            edit.apply();
            unLock();
        }
    }

    /**
     * One-way and synchronous: commit() stores true, and getHasShownRadioGuide reads it without
     * unLock().
     */
    public void setHasShownRadioGuide() {
        if (mPreferences != null) {
            mPreferences.edit().putBoolean("KEY_RADIO_GUIDE_SHOW", true).commit();
        }
    }

    /**
     * The two IP-forbidden setters use commit(), so the value is on disk before unLock() runs.
     */
    public void setIPForbiddenRecommendTitle(String ipForbiddenRecommendTitle) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(KEY_IP_FORBIDDEN_RECOMMEND_TITLE, ipForbiddenRecommendTitle);
            edit.commit();
            unLock();
        }
    }

    public void setIPForbiddenRecommendUrl(String ipForbiddenRecommendUrl) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(KEY_IP_FORBIDDEN_RECOMMEND_URL, ipForbiddenRecommendUrl);
            edit.commit();
            unLock();
        }
    }

    /**
     * Written without unLock(); isAutoCloseAfterFinishSong reads it back.
     */
    public void setIsAutoCloseAfterFinishSong(boolean autoClose) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_AUTO_CLOSE_AFTER_FISISH_SONG, autoClose);
            edit.apply();
        }
    }

    /**
     * Written without unLock(); getIsCrash reads it with a default of false.
     */
    public void setIsCrash(boolean isCrash) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_IS_CRASH, isCrash);
            edit.apply();
        }
    }

    /**
     * Stores whatever flag the caller passes, true or false.
     */
    public void setIsFirstOpenDesktopLyricsFlag(boolean isFirstOpen) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_FIRST_OPEN_DT, isFirstOpen);
            edit.apply();
            unLock();
        }
    }

    /**
     * The two looper-monitor setters write with apply() and skip unLock().
     */
    public void setIsOpenCollectStackTraceFunction(boolean isOpen) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_LOOPER_MONITOR_COLLECT_STACK_TRACE, isOpen);
            edit.apply();
        }
    }

    public void setIsOpenMonitorThreadFunction(boolean isOpen) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_LOOPER_MONITOR_MONITOR_THREAD, isOpen);
            edit.apply();
        }
    }

    /**
     * Writes the flag getIsVipForSplash reads.
     */
    public void setIsVipForSplash(boolean isVip) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_ISVIP_FOR_SPLASH, isVip);
            edit.apply();
            unLock();
        }
    }

    /**
     * The crash message and version setters use apply() and skip unLock().
     */
    public void setKeyCrashMessage(String crashMessage) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString("crash_message", crashMessage);
            edit.apply();
        }
    }

    public void setKeyCrashVersion(String crashVersion) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(KEY_CRASH_VERSION, crashVersion);
            edit.apply();
        }
    }

    /**
     * The four user-data-transfer setters each write one value with apply() and then unLock();
     * each getter returns 0 when its key has never been written.
     */
    public void setKeyLastUserDataTransBtnDate(long lastUserDataTransBtnDate) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putLong(KEY_LAST_USER_DATA_TRANS_BTN_DATE, lastUserDataTransBtnDate);
            edit.apply();
            unLock();
        }
    }

    public void setKeyLastUserDataTransBtnTimes(int lastUserDataTransBtnTimes) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_LAST_USER_DATA_TRANS_BTN_TIMES, lastUserDataTransBtnTimes);
            edit.apply();
            unLock();
        }
    }

    public void setKeyLastUserDataTransDialogDate(long lastUserDataTransDialogDate) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putLong(KEY_LAST_USER_DATA_TRANS_DIALOG_DATE, lastUserDataTransDialogDate);
            edit.apply();
            unLock();
        }
    }

    public void setKeyLastUserDataTransDialogTimes(int lastUserDataTransDialogTimes) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_LAST_USER_DATA_TRANS_DIALOG_TIMES, lastUserDataTransDialogTimes);
            edit.apply();
            unLock();
        }
    }

    /**
     * Writes the flag openLeakCanary reads.
     */
    public void setKeyOpenLeakCanary(boolean open) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_OPEN_LEAK_CANARY, open);
            edit.apply();
            unLock();
        }
    }

    /**
     * Writes the flag showCgiHistory reads.
     */
    public void setKeyShowCgiHistory(boolean show) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_SHOW_CGI_HISTORY, show);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores the long that getLastClickOverTimeCloseAdvert returns.
     */
    public void setLastClickOverTimeCloseAdvert(long lastClickOverTimeCloseAdvert) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putLong("LastClickOverAdvert", lastClickOverTimeCloseAdvert);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores the long that getLastClickOverTimeTip returns.
     */
    public void setLastClickOverTimeTip(long lastClickOverTimeTip) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putLong("LastClickOverTimeTipKey", lastClickOverTimeTip);
            edit.apply();
            unLock();
        }
    }

    /**
     * No unLock() here. getLastUpdateSwitchTime returns 0 until this runs.
     */
    public void setLastUpdateSwitchTime(long lastUpdateSwitchTime) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putLong("key_last_update_switch_time", lastUpdateSwitchTime);
            edit.apply();
        }
    }

    /**
     * Stores the status getLastVipStatus returns; nothing limits the int range.
     */
    public void setLastVipStatus(int lastVipStatus) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_LAST_VIP_STATUS, lastVipStatus);
            edit.apply();
        }
    }

    /**
     * Synchronous commit(); getLastWidUin reads it without unLock().
     */
    public void setLastWidUin(String lastWidUin) {
        if (mPreferences != null) {
            mPreferences.edit().putString("KEY_LAST_WID_UIN", lastWidUin).commit();
        }
    }

    /**
     * Overrides the default of 60 that getLatestPlayNum uses when the key is unset.
     */
    public void setLatestPlayNum(int latestPlayNum) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_LASTPLAY_NUM, latestPlayNum);
            edit.apply();
            unLock();
        }
    }

    /**
     * Overrides the default of 10 that getLatestPlaySecond uses when the key is unset.
     */
    public void setLatestPlaySecond(int latestPlaySecond) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_LASTPLAY_SECOND, latestPlaySecond);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores the album sort as a boolean and then calls unLock().
     */
    public void setLocalAlbumSort(boolean sorted) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean("KEY.LOCAL.ALBUM.SORTED", sorted);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stored with apply() and no unLock(); getLocalMusicSort falls back to 1000 until this runs.
     */
    public void setLocalMusicSort(int localMusicSort) {
        if (mPreferences != null) {
            mPreferences.edit().putInt("KEY.LOCAL.MUSIC.SORTED", localMusicSort).apply();
        }
    }

    /**
     * Unlike the neighbouring sort setters, this uses commit().
     */
    public void setLocalMusicTabId(int localMusicTabId) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(KEY_LOCAL_MUSIC_TAB_ID, localMusicTabId).commit();
        }
    }

    public void setLocalMusicViewBy(int localMusicViewBy) {
        if (mPreferences != null) {
            mPreferences.edit().putInt("KEY.LOCAL.MUSIC.VIEW.BY", localMusicViewBy).apply();
        }
    }

    /**
     * Stores the singer sort as a boolean and then calls unLock().
     */
    public void setLocalSingerSort(boolean sorted) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean("KEY.LOCAL.SINGER.SORTED", sorted);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores the type under "LOGIN_TYPE_PREFIX_" + uin with commit(). getLoginTypeByUin parses the
     * authst JSON instead, so this stored value is not what that getter returns.
     */
    public void setLoginTypeByUin(String str, int i) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(KEY_LOGIN_TYPE_PREFIX + str, i).commit();
        }
    }

    /**
     * Overrides the default of 500 that getLoopTimeoutTime uses when nothing is stored.
     */
    public void setLoopTimeoutTime(int loopTimeoutTime) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_LOOPER_MONITOR_MONITOR_THREAD_TIME, loopTimeoutTime);
            edit.apply();
        }
    }

    /**
     * Writes the switch getMLogMode reads.
     */
    public void setMLogMode(boolean enabled) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_MLOG_OUTPUT_MODE, enabled);
            edit.apply();
            unLock();
        }
    }

    /**
     * Overwrites the counter that addMemperUnsubTipCount increments, e.g. passing 0 restarts it.
     */
    public void setMemperUnsubTipCount(int memperUnsubTipCount) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt("unsubTips", memperUnsubTipCount);
            edit.apply();
            unLock();
        }
    }

    /**
     * Goes through getInstance(), which reopens the file and calls lock() before the inherited
     * setBoolean runs.
     */
    public void setMinibarGuideShown(boolean shown) {
        getInstance().setBoolean(KEY_MINI_BAR_NEW_GUIDE_HAS_SHOW, shown);
    }

    /**
     * Writes "downloadEnabledInMobileNetwork", a separate key from the one
     * setCanUseMobileNetworkDownload writes.
     */
    public void setMobileNetDownloadEnabled(boolean enabled) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_DOWNLOAD_ENABLED_MOBILE_NET, enabled);
            edit.apply();
            unLock();
        }
    }

    /**
     * Always writes 1; getMusicHallDataRead documents what -1 and 0 mean.
     */
    public void setMusicHallDataRead() {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_MUSIC_HALL_DATA_READ, 1);
            edit.apply();
            unLock();
        }
    }

    /**
     * Writes the "myMusicMode" flag that isAllMusicMode reads. Exceptions are logged through
     * MLog.e.
     */
    public void setMusicMode(boolean musicMode) {
        try {
            if (mPreferences != null) {
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putBoolean("myMusicMode", musicMode);
                edit.apply();
                unLock();
            }
        } catch (Exception e) {
            MLog.e("MusicPreferences", e);
        }
    }

    /**
     * Copies mPreferences into a local before the null check. Both SDK branches do the same
     * apply() write.
     */
    public void setMyFavorMusicSort(int myFavorMusicSort) {
        SharedPreferences sharedPreferences = mPreferences;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (Build.VERSION.SDK_INT < 9) {
                edit.putInt("KEY.MY.FAVOR.MUSIC.SORT", myFavorMusicSort).apply();
            } else {
                edit.putInt("KEY.MY.FAVOR.MUSIC.SORT", myFavorMusicSort).apply();
            }
        }
    }

    /**
     * Writes the "muisicModeSwitchFlag" key that isMyMusicModeSwitched reads.
     */
    public void setMyMusicModeSwitched(boolean switched) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean("muisicModeSwitchFlag", switched);
            edit.apply();
            unLock();
        }
    }

    /**
     * Writes the switch allowNetworkMonitor reads.
     */
    public void setNetworkMonitor(boolean enabled) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean("KEY_NETWORK_MONITOR", enabled);
            edit.apply();
            unLock();
        }
    }

    /**
     * The new-task and recently-played counters are stored as given, with no range check.
     */
    public void setNewMvNum_DownLoadTask(int i) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_NEW_DOWNLOAD_MV_NUM, i);
            edit.apply();
            unLock();
        }
    }

    public void setNewNum_DownLoadTask(int i) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_NEW_DOWNLOAD_SONG_NUM, i);
            edit.apply();
            unLock();
        }
    }

    public void setNewNum_RecentlyPlaylist(int i) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_NEW_RECENTLY_PLAYLIST_SONGS_NUM, i);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores today's Calendar.DAY_OF_YEAR (field constant 6) in the default time zone, e.g. 32 for
     * 1 February. The year is not stored, so the same day in another year yields the same number.
     */
    public void setOlaReportDate() {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_LAST_OLA_REPORT, Calendar.getInstance().get(6));
            edit.apply();
            unLock();
        }
    }

    /**
     * No unLock() follows this write.
     */
    public void setOpenUdid2(String openUdid2) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString("openudid2", openUdid2);
            edit.apply();
        }
    }

    /**
     * Any exception is discarded without a log entry, as in setCurrentChid.
     */
    public void setOrigid(String origid) {
        try {
            if (mPreferences != null) {
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putString("QQMUSIC_ORIGID", origid);
                edit.apply();
                unLock();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Stores the QQ number that getPreLoginQq returns; exceptions are discarded.
     */
    public void setPreLoginQQ(long preLoginQQ) {
        try {
            if (mPreferences != null) {
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putLong("QQPREVIONNUMBER", preLoginQQ);
                edit.apply();
                unLock();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Values outside DOWNLOAD_NORMAL_PREFERED..DOWNLOAD_HIRES_PREFERED are dropped without a write
     * or a log entry, e.g. passing 5 keeps the old value. The range test is part of the same
     * condition as the null check.
     */
    public void setPreferedDownloadType(int preferedDownloadType) {
        try {
            if (mPreferences != null && preferedDownloadType >= DOWNLOAD_NORMAL_PREFERED && preferedDownloadType <= DOWNLOAD_HIRES_PREFERED) {
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putInt(KEY_PREFERED_DOWNLOAD_TYPE, preferedDownloadType);
                edit.apply();
                unLock();
            }
        } catch (Exception e) {
            MLog.e("MusicPreferences", e);
        }
    }

    /**
     * apply() without unLock(), matching the other sort setters.
     */
    public void setPurchaseSongsSort(int purchaseSongsSort) {
        if (mPreferences != null) {
            mPreferences.edit().putInt("KEY.PURCHASE.SONGS.SORT", purchaseSongsSort).apply();
        }
    }

    public void setRecentSongsSort(int recentSongsSort) {
        if (mPreferences != null) {
            mPreferences.edit().putInt("KEY.RECENT.SONGS.SORT", recentSongsSort).apply();
        }
    }

    /**
     * Writes the flag reportNow reads.
     */
    public void setReportNow(boolean reportNow) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean("KEY_REPORT_NOW", reportNow);
            edit.apply();
            unLock();
        }
    }

    /**
     * Uses a chained apply() and then unLock().
     */
    public void setSceneCache(int sceneCache) {
        if (mPreferences != null) {
            mPreferences.edit().putInt("KEY_CACHED_SCENE", sceneCache).apply();
            unLock();
        }
    }

    /**
     * Replaces the whole history string in one write.
     */
    public void setSceneHistory(String sceneHistory) {
        if (mPreferences != null) {
            mPreferences.edit().putString(KEY_SCENE_ACTIVATED_HISTORY, sceneHistory).apply();
            unLock();
        }
    }

    /**
     * The three share-target setters store the choice. Storing false overrides their getters'
     * default of true.
     */
    public void setShareQzoneFlag(boolean chosen) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_SHARE_CHOSE_QZONE, chosen);
            edit.apply();
            unLock();
        }
    }

    public void setShareSinaWbFlag(boolean chosen) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_SHARE_CHOSE_SINA_WB, chosen);
            edit.apply();
            unLock();
        }
    }

    public void setShareTxWbFlag(boolean chosen) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_SHARE_CHOSE_TX_WB, chosen);
            edit.apply();
            unLock();
        }
    }

    /**
     * Takes no argument and always stores false, the opposite of the getter's default of true.
     */
    public void setShowSettingDownloadPathCacheDialog() {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_SETTING_DOWNLOAD_PATH_FOR_CACHE, false);
            edit.apply();
            unLock();
        }
    }

    /**
     * Writes the flag getSosoCanDownLoad reads.
     */
    public void setSosoCandownLoad(boolean canDownload) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_COPYRIGHT_SOSO_DOWN_FLAG, canDownload);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores the size that getStorageTotalSize returns in place of -1.
     */
    public void setStorageTotalSize(long storageTotalSize) {
        if (mPreferences != null) {
            mPreferences.edit().putLong("KEY_STORAGE_TOTAL_SIZE", storageTotalSize).apply();
        }
    }

    /**
     * No unLock() follows this write.
     */
    public void setUUID(String uuid) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString("UUID", uuid);
            edit.apply();
        }
    }

    /**
     * One-way: only true is written.
     */
    public void setUnVipDownloadTipsShown() {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean("unvipdownloadtimes", true);
            edit.apply();
            unLock();
        }
    }

    /**
     * Storing false is the only way isUseIjkplayer returns false while the file is open.
     */
    public void setUseIjkplayer(boolean useIjkplayer) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean("KEY_USE_IJKPLAYER", useIjkplayer);
            edit.apply();
            unLock();
        }
    }

    /**
     * The two mobile-network tip setters write with apply() and skip unLock().
     */
    public void setUseMobileNetworkDownloadTipsShown(boolean shown) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_USE_MOBILE_NETWORK_DOWNLOAD_TIPS, shown);
            edit.apply();
        }
    }

    public void setUseMobileNetworkPlayTipsShown(boolean shown) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_USE_MOBILE_NETWORK_PLAY_TIPS, shown);
            edit.apply();
        }
    }

    /**
     * Only ever stores true. whetherUseUrlPlayer reads the same key with a default of false.
     */
    public void setUseUrlPlayer() {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(KEY_USE_URL_PLAYER, true);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores the long that getUserSpaceSendTime returns.
     */
    public void setUserSpaceSendTime(long userSpaceSendTime) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putLong(KEY_USER_SPACE_SEND_TIME, userSpaceSendTime);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores the count that getVIPLatestPlayNum returns.
     */
    public void setVIPLatestPlayNum(int vipLatestPlayNum) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_VIP_LASTPLAY_NUM, vipLatestPlayNum);
            edit.apply();
            unLock();
        }
    }

    /**
     * Any string is accepted. getVideoResolution falls back to "shd" only while this key is unset.
     */
    public void setVideoResolution(String videoResolution) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(KEY_VIDEO_RESOLUTION, videoResolution);
            edit.apply();
        }
    }

    /**
     * The login and session advertisement setters each write one string and then call unLock().
     */
    public void setVipAdvertisement4Login(String vipAdvertisement4Login) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(KEY_VIP_ADVERTISEMENT_LOGIN, vipAdvertisement4Login);
            edit.apply();
            unLock();
        }
    }

    public void setVipAdvertisement4Session(String vipAdvertisement4Session) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(KEY_VIP_ADVERTISEMENT_SESSION, vipAdvertisement4Session);
            edit.apply();
            unLock();
        }
    }

    /**
     * Stores the long that getVipOverTimeTipIndex returns.
     */
    public void setVipOverTimeTipIndex(long vipOverTimeTipIndex) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putLong(KEY_VIP_OVER_TIME_TIP_INDEX, vipOverTimeTipIndex);
            edit.apply();
            unLock();
        }
    }

    /**
     * Writes the flag getWidRegistered reads.
     */
    public void setWidRegistered(boolean registered) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putBoolean(WNS_WID_REGISTERED, registered);
            edit.apply();
            unLock();
        }
    }

    /**
     * No unLock() follows this write. getWnsWid returns 0 until a value is stored.
     */
    public void setWnsWid(long wnsWid) {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putLong(WNS_WID, wnsWid);
            edit.apply();
        }
    }

    /**
     * False until setKeyShowCgiHistory stores true.
     */
    public boolean showCgiHistory() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean(KEY_SHOW_CGI_HISTORY, false);
        }
        return false;
    }

    /**
     * Reads "useUrlPlayer", the key setUseUrlPlayer sets to true; false until then.
     */
    public boolean whetherUseUrlPlayer() {
        if (mPreferences != null) {
            unLock();
            return mPreferences.getBoolean("useUrlPlayer", false);
        }
        return false;
    }
}
