/*
 * Process-wide static settings: channel ids, page URLs, log file names, the platform code and
 * several app version numbers. programStart is meant to run at startup. It reads the device UUID,
 * turns the version string into config_app_version_number, sets the gray flag from the package
 * versionCode and then fills config_app_version_number_for_light. Before it runs, the version
 * getters return the hard-coded starting values and isGrayVersion returns false. getCt returns 11
 * outright, so the pad, TV and car checks all return false.
 */
package com.tencent.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.QQMusicUtil;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiccommon.util.Util4Phone;

import java.util.ArrayList;
import java.util.List;

public final class QQMusicConfig {

    private static final String TAG = "QQMusicConfig";

    private static final boolean performance_statics = false;

    public static String APP_NAME;
    public static boolean fisrtReleaseForYingyongbao = false;
    public static String SAMSUMG_CHANNEL_ID = "10000470";
    public static String YYB_CHANNEL_ID = "72280";
    public static String SHARP_INSTALL_CHANNEL_ID = "10009429";
    public static final int mCt = 11;//平台参数
    public static String UUID;

    public static String  webViewSessionId;
    /**
     * Built once at class load, while webViewSessionId is still null, so the URL ends with an
     * empty "p="; assigning webViewSessionId later does not change this string.
     */
    public static String  URL_MUSIC_HALL = "https://music.example/pad/index.html?p=" + (webViewSessionId == null ? "" : webViewSessionId);
    public static String URL_MV_HALL = "https://music.example/ipad/mvrecom.html?_bid=243";

    //日志生成路径
    public static final String LOG_NAME = "qqmusiclite.log";
    public static final String LOG_ERROR_NAME = "error.log";
    public static final String LOG_WATER_NAME = "water.log";
    public static final String LOG_METHOD_TRACE_NAME = "trace.log";
    public static final String LOG_PAY = "pplaay.log";

    public static final String LOG_NAME_PLAYER = "qqmusic_player.log";

    public static final String CHANNEL_ID_PLAYER = "10000";

    public static final String OpenAPIAppID = "YOUR_OPENAPI_APP_ID";

    public static final boolean isShowHighPoint = true;
    public static int config_app_version_number_for_light = 1001000;

    public static final List<String> TrustCA = new ArrayList<String>();

    /**
     * Cache for getMobileOS; null means it has not been built yet.
     */
    private static String os = null;
    /**
     * Replaced by programStart.
     */
    public static int config_app_version_number = 4120104;
    public static int ralderix_config_version_number = 10130008;

    static {
        APP_NAME = ".qqmusiclite";
        // Overwrites the line above, so APP_NAME ends up as ".qqmusiclight".
        APP_NAME = ".qqmusiclight";
    }

    public static boolean isGrayVersion() {
        return isGray;
    }

    public static final String WEB_PAGE_TITLE_DOWNLOAD = "音乐下载";
    public static final String WEB_PAGE_TITLE_HQ_DOWNLOAD = "高品质下载";
    public static final String WEB_PAGE_TITLE_AUTO_DOWNLOAD = "自动下载";
    public static final String WEB_PAGE_TITLE_LARGE_CLOUD_SPACE = "超大云歌单空间";
    public static final String WEB_PAGE_TITLE_HQ_AUDITION = "高品质试听";

    public static int getCt() {
        return 11;
    }

    private static boolean isGray = false;















    /**
     * Packs a two- or three-part version into one int. The first part goes in as is, then each
     * later part goes in as a "0" separator followed by the part padded to two digits. For "1.3.6"
     * the pieces are "1"+"0", "03"+"0" and "06", giving 1003006. A part count outside 2..3 or a
     * part above 99 throws the shared RuntimeException, and a non-numeric part throws
     * NumberFormatException from parseInt.
     */
    private static void calculateAppVersionForLight() {
        String versionName = "1.3.6";
        String[] splitArr = versionName.split("\\.");
        // Built up front but thrown only on a bad format.
        RuntimeException exception = new RuntimeException("版本字符串格式不规范");
        int splitLength = splitArr.length;
        if (splitLength > 3 || splitLength < 2)
            throw exception;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < splitLength; i++) {
            int temp = Integer.parseInt(splitArr[i]);
            if (temp > 99) {
                throw exception;
            }
            if (i > 0 && temp < 10) {
                sb.append("0");
            }
            sb.append(temp);
            if (i != splitLength - 1)
                sb.append("0");
        }
        config_app_version_number_for_light = Integer.parseInt(sb.toString());
        MLog.i(TAG, "config_app_version_number_for_light=" + config_app_version_number_for_light);
    }

    public static int getAppVersion() {
        return config_app_version_number_for_light;
    }

    /**
     * Returns 0 when the package manager cannot find this package, which also keeps programStart's
     * gray check false.
     */
    public static int getVersionCode() {
        Context context = UtilContext.getApp();
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Built once and cached in os: "android", plus a space and the OS version when that version is
     * non-empty.
     */
    public static String getMobileOS() {
        if (os == null) {
            os = "android";
            String version = Util4Phone.getDeviceOSVersion();
            if (version != null && version.length() > 0) {
                os += " " + version;
            }

        }
        return os;
    }

    public static boolean isPadPlatform() {
        return getCt() == 3;
    }

    public static boolean isTvPlatform() {
        return getCt() == 2;
    }

    public static boolean isCarPlatform() {
        return getCt() == 26;
    }

    /**
     * Falls back to "android" when the device type is null or empty.
     */
    public static String getMobileType() {
        String tmp = Util4Phone.getDeviceType();
        if (tmp == null || tmp.length() == 0) {
            return "android";
        }
        return tmp;
    }

    public static int getAppVersionLite() {
        return config_app_version_number;
    }

    /**
     * @return 获取 "QQMusic 版本号(android 版本)" 格式的useragent。android版本是动态获取的。
     */
    public static String getMobileUserAgent() {
        // The number here is the light version from getAppVersion, not config_app_version_number.
        return "QQMusic" + " " + getAppVersion() + "(" + getMobileOS() + ")";
    }

    public static boolean isDebug() {
        return QQMusicUtil.isDebuggable(UtilContext.getApp());
    }

    public static boolean isPerformanceStaticsOpen() {
        return performance_statics;
    }

    /**
     * Gives each dot-separated part two decimal digits, starting at the millions, then adds
     * 20000000. For example, "1.3.6" becomes 1000000 + 30000 + 600 + 20000000 = 21030600. Math.pow
     * yields doubles, and each compound += casts the sum back to int.
     */
    public static void programStart(Context ctx) {
        UUID = Util4Phone.getUUID(ctx);
        String versionName = "1.3.6";

        // The -SNAPSHOT suffix is removed first so that parseInt does not fail on the last part.
        versionName = versionName.replace("-SNAPSHOT", "");
        String[] splitArr = versionName.split("\\.");
        config_app_version_number = 0;
        for (int i = 0; i < splitArr.length; i++) {
            config_app_version_number += Integer.parseInt(splitArr[i]) * Math.pow(10, 6 - i * 2);
        }
        config_app_version_number += Math.pow(10, 7) * 2;

        // Gray only for the single versionCode 120023; any other code, including the 0 returned on
        // a lookup failure, clears the flag.
        if (getVersionCode() == 120023) {
            isGray = true;
        } else {
            isGray = false;
        }

        // Runs last and computes config_app_version_number_for_light from its own fixed version
        // string, independent of the loop above.
        calculateAppVersionForLight();
    }
}
