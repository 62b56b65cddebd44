/*
 * Holds the fixed server addresses the app uses as static string constants, plus static builders
 * that derive per-item addresses from a numeric id. Callers read the constants directly or call
 * the builders. Two fields are non-final and can be reassigned at run time, and the music-hall
 * address is computed once, when the class is first initialized. Several constants are prefixes,
 * bare hosts or query strings that callers complete themselves, so their leading and trailing
 * characters matter when changing them.
 */
package com.tencent.qqmusiccommon.appconfig;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.util.QQMusicUtil;
import com.tencent.qqmusic.innovation.common.util.UtilContext;

public class UrlConfig
{
    /**
     * Ends with '?', so callers append query parameters straight after it; the debug address keeps
     * the same shape so either can be used.
     */
    public static final String CALVANIX_URL = "https://h5.calvanix.qq.com/index?";
    public static final String CALVANIX_URL_DEBUG = "https://feedback.kf0309.3g.qq.com/index?";
    public static final String BANNER_URL = "https://y.qq.com/music/photo/3gmusic/banner/banner_android.json.z";
    /**
     * Carries the scheme and a trailing slash, so a path is appended with no separator, unlike
     * TC_SPEED_DOWNLOAD_HOST.
     */
    public static final String CC_SPEED_DOWNLOAD_HOST = "http://cc.stream.qqmusic.qq.com/";
    /**
     * Has no scheme, unlike most addresses in this class.
     */
    public static final String CGI_HOST_STAT = "stat.y.qq.com/android";
    /**
     * The query is already started, so any further parameter must be joined with '&'.
     */
    public static final String CGI_LIST_URL = "http://monitor.music.qq.com/fcgi-bin/fcg_init.fcg?cmd=getAccessConf&clitype=11&fmt=json";
    public static final String CGI_PROXY_MSG_JSON = "https://y.qq.com/v3/static/msg.json.z";
    /**
     * getRecommendAppUrl returns the same address as a literal, so editing this field alone does
     * not change what that method returns.
     */
    private static final String CGI_URL_RECOMMENDAPP = "https://y.qq.com/v3/static/app_android.json.z";
    private static final String CGI_URL_RECOMMENDAPP_TEST = "https://y.qq.com/v3/static/app_android.json.z";
    public static final String LOG_OUTPUT_URL = "https://c.y.qq.com/3gmusic/fcgi-bin/fcg_loginfo_rpt.fcg";
    public static final String LOG_POST_URL = "https://c.y.qq.com/3gmusic/fcgi-bin/3g_log_rpt";
    public static final String MUSICHALL_FOCUS_URL = "https://y.qq.com/v3/static/focus/focus_v3.9.5.json.z";
    public static final String MUSIC_PHOTO_HOST = "http://y.gtimg.cn/music/photo_new/";
    public static final String MV_DOWNLOAD_TENCENT_VIDEO_APP_URL = "https://mcgi.v.qq.com/commdatav2?cmd=4&confid=472&platform=aphone";
    /**
     * Uses a custom scheme rather than http, so it is not a web address.
     */
    public static final String MV_OPEN_TENCENT_VIDEO_URL = "tenvideo2://?action=3&home_channel_code=100118";
    public static final String NEW_SONG_PUBLISH_HOST_ALBUM_URL = "https://y.qq.com/m/client/album/new_album.html";
    /**
     * PHOTO_HOST_ROOT and PIC_ALBUM_HOST hold the same prefix, as do PHOTO_NEW_HOST_ROOT and
     * MUSIC_PHOTO_HOST; the image builders below spell the prefix out themselves instead of
     * reading these fields.
     */
    public static final String PHOTO_HOST_ROOT = "http://y.gtimg.cn/music/photo/";
    public static final String PHOTO_NEW_HOST_ROOT = "http://y.gtimg.cn/music/photo_new/";
    public static final String PIC_ALBUM_HOST = "http://y.gtimg.cn/music/photo/";
    /**
     * Same address as CGI_PROXY_MSG_JSON and STATISTICS_MANAGER_URL0019.
     */
    public static final String PUSH_ACTIVITY_URL = "https://y.qq.com/v3/static/msg.json.z";
    public static final String SINGER_INFO_URL = "https://y.qq.com/m/client/singer_detail.html";
    public static final String SPLASH_URL = "https://y.qq.com/v3/static/splash_android.json.z";
    public static final String STATISTICS_CGI_FOR_STAT_DOMAIN = "fcgi-bin/imusic_tj";
    /**
     * Entries 0002 to 0011 point at index_1 through index_10, so each file number is one less than
     * the constant's suffix; several later entries repeat addresses defined elsewhere in this
     * class.
     */
    public static final String STATISTICS_MANAGER_URL0001 = "https://y.qq.com/v3/singer/json/index/singer_sort.json.z";
    public static final String STATISTICS_MANAGER_URL0002 = "https://y.qq.com/v3/singer/json/index/index_1.json.z";
    public static final String STATISTICS_MANAGER_URL0003 = "https://y.qq.com/v3/singer/json/index/index_2.json.z";
    public static final String STATISTICS_MANAGER_URL0004 = "https://y.qq.com/v3/singer/json/index/index_3.json.z";
    public static final String STATISTICS_MANAGER_URL0005 = "https://y.qq.com/v3/singer/json/index/index_4.json.z";
    public static final String STATISTICS_MANAGER_URL0006 = "https://y.qq.com/v3/singer/json/index/index_5.json.z";
    public static final String STATISTICS_MANAGER_URL0007 = "https://y.qq.com/v3/singer/json/index/index_6.json.z";
    public static final String STATISTICS_MANAGER_URL0008 = "https://y.qq.com/v3/singer/json/index/index_7.json.z";
    public static final String STATISTICS_MANAGER_URL0009 = "https://y.qq.com/v3/singer/json/index/index_8.json.z";
    public static final String STATISTICS_MANAGER_URL0010 = "https://y.qq.com/v3/singer/json/index/index_9.json.z";
    public static final String STATISTICS_MANAGER_URL0011 = "https://y.qq.com/v3/singer/json/index/index_10.json.z";
    public static final String STATISTICS_MANAGER_URL0012 = "https://y.qq.com/v3/static/recommend/recommend.json.z";
    public static final String STATISTICS_MANAGER_URL0013 = "https://y.qq.com/v3/static/focus/focus.json.z";
    public static final String STATISTICS_MANAGER_URL0014 = "https://y.qq.com/v3/static/focus/focus_v3.4.json.z";
    public static final String STATISTICS_MANAGER_URL0015 = "https://y.qq.com/v3/static/focus/focusforwin8.json.z";
    public static final String STATISTICS_MANAGER_URL0016 = "https://y.qq.com/v3/static/app.json.z";
    public static final String STATISTICS_MANAGER_URL0017 = "https://y.qq.com/v3/static/app_android.json.z";
    public static final String STATISTICS_MANAGER_URL0018 = "https://y.qq.com/v3/static/active.json.z";
    public static final String STATISTICS_MANAGER_URL0019 = "https://y.qq.com/v3/static/msg.json.z";
    public static final String STATISTICS_MANAGER_URL0020 = "https://y.qq.com/v3/static/splash.json.z";
    public static final String STATISTICS_MANAGER_URL0021 = "https://y.qq.com/v3/static/splash_android.json.z";
    /**
     * A directory prefix ending in a slash, to which a file name is appended.
     */
    public static final String STATISTICS_MANAGER_URL0022 = "http://y.gtimg.cn/music/common/upload/MUSIC_FOCUS/";
    /**
     * A bare host with no scheme or slash, unlike the other speed-download hosts.
     */
    public static final String TC_SPEED_DOWNLOAD_HOST = "mobileoc.music.tc.qq.com";
    public static final String URL_ABOUT = "https://y.qq.com/i/android/about.html";
    public static final String URL_APP_WALL = "https://hz.wcd.qq.com/resources/appwall.htm?releasePlatformId=13&appListTypeId=10020&channelId=75490&needHeader=1";
    public static final String URL_AUTODOWNLOAD_NEW_SONG = "https://y.qq.com/m/client/autodown_new_intro.html";
    public static final String URL_CLOUD = "https://y.qq.com/i/vip_cloud.html";
    public static final String URL_DOWNLOAD = "https://y.qq.com/i/vip_download.html";
    /**
     * Ends with '&', so extra parameters are appended directly.
     */
    public static final String URL_HELP = "https://kf.qq.com/touch/product/mobilemusic_app.html?platform=14&ADTAG=veda.mobilemusic.app&";
    public static final String URL_HQ_AUDITION = "https://y.qq.com/i/vipListenHQ.html";
    public static final String URL_HQ_DOWNLOAD = "https://y.qq.com/i/vipForIosHQ.html";
    /**
     * Evaluated once at class initialization; a null session id yields an empty p parameter, and
     * later changes to the session id are not reflected unless this field is reassigned.
     */
    public static String URL_MUSIC_HALL = "https://y.qq.com/pad/index.html?p=" + (QQMusicConfig.webViewSessionId == null ? "" : QQMusicConfig.webViewSessionId);
    /**
     * Not final, so other code may replace it at run time.
     */
    public static String URL_MV_HALL = "https://y.qq.com/ipad/mvrecom.html?_bid=243";
    public static final String URL_MAP_FAILED_DEFAULT_URL = "https://y.qq.com/#androidmapfailed";
    public static final String URL_MUSICHALL_ORDER = "https://y.qq.com/v3/static/recommend/recommend.json.z";
    public static final String URL_OFFLINE = "https://y.qq.com/i/vipForIosOL.html";
    public static final String URL_PRIVACY = "https://y.qq.com/m/client/intro/privacy2.html";
    public static final String URL_QPLAY_HELP = "https://y.qq.com/qplayhelp.html";
    /**
     * The host keeps its scheme but no port; the port is held separately in the next constant.
     */
    public static final String URL_SOCKET_SONG_LIST_HOST = "http://comet2.music.qq.com";
    public static final int URL_SOCKET_SONG_LIST_PORT = 80;
    /**
     * The query value is already percent-encoded (%2F is a slash), so it must not be encoded
     * again.
     */
    public static final String URL_THIRD_USER_TRANS = "https://ct.y.qq.com/dev/y.qq.com/m/lite/assets/transfer/index.html?_env=devuser%2Flocal";
    public static final String URL_UNICOM_DATAUSAGE_FREE_INFO = "https://y.qq.com/m/liuliang/index.html";
    public static final String URL_UNICOM_DATAUSAGE_FREE_INFO_FOR_UNICOM = "https://y.qq.com/m/liuliang/index.html?page=page_intro&type=1";
    public static final String URL_UNICOM_DATAUSAGE_FREE_REBIND = "https://y.qq.com/m/liuliang/index.html?page=page_verify";
    public static final String URL_VIP = "http://vip.music.qq.com";
    public static final String URL_VIP_INFO_GREEN = "https://y.qq.com/m/myvip/index.html";
    public static final String URL_WELCOME_HISTORY = "https://y.qq.com/m/image/index.html";
    public static final String WEIYUN_PLAY_URL_PREFIX = "http://share.weiyun.qq.com/share_dl.fcg";
    public static final String WS_SPEED_DOWNLOAD_HOST = "http://ws.stream.qqmusic.qq.com/";
    public static final String WS_SPEED_ISURE_HOST = "http://isure.stream.qqmusic.qq.com/";

    /**
     * The last two decimal digits of the id pick the directory: albumId 12345 gives
     * ".../album/45/describe_12345_0.json.z". A negative id gives a negative remainder in Java,
     * e.g. -123 gives directory "-23".
     */
    public static String getAlbumIntroductionUrl(long albumId)
    {
        return "https://y.qq.com/v3/static/album/" + albumId % 100L + "/describe_" + albumId + "_0.json.z";
    }

    /**
     * Same two-digit bucketing as getAlbumIntroductionUrl, but for the album_ file.
     */
    public static String getAlbumUrlDebug(long albumId)
    {
        return "https://y.qq.com/v3/static/album/" + albumId % 100L + "/album_" + albumId + "_0.json.z";
    }

    @Deprecated
    public static String getAlbumUrlHD(long albumId)
    {
        // The image getters differ only in size directory and file prefix; albumId 12345 gives
        // ".../album_500/45/500_albumpic_12345_0.jpg".
        return "http://y.gtimg.cn/music/photo/album_500/" + albumId % 100L + "/500_albumpic_" + albumId + "_0.jpg";
    }

    @Deprecated
    public static String getAlbumUrlMini(long albumId)
    {
        return "http://y.gtimg.cn/music/photo/album/" + albumId % 100L + "/150_albumpic_" + albumId + "_0.jpg";
    }

    @Deprecated
    public static String getAlbumUrlNormal(long albumId)
    {
        return "http://y.gtimg.cn/music/photo/album_300/" + albumId % 100L + "/300_albumpic_" + albumId + "_0.jpg";
    }

    public static String getRecommendAppUrl()
    {
        // Debug and release builds use the same address.
        QQMusicUtil.isDebuggable(UtilContext.getApp());
        return "https://y.qq.com/v3/static/app_android.json.z";
    }

    @Deprecated
    public static String getSingerUrlMini(long singerId)
    {
        // Buckets by the last two digits as the album getters do; singerId 678 gives
        // ".../singer/78/150_singerpic_678_0.jpg".
        return "http://y.gtimg.cn/music/photo/singer/" + singerId % 100L + "/150_singerpic_" + singerId + "_0.jpg";
    }
}
