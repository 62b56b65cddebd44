/*
 * Holds the host names for each server environment and the current host type. The host type and
 * the self-defined host are read from PlayerPreferences when the class loads. Each setter updates
 * the static field and also persists the value, so the choice survives restarts. Cgi reads the
 * host type on every getProxyUrl() call, so a change takes effect for later requests at once.
 */
package com.tencent.qqmusiccommon.appconfig.extra;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.locator.PlayerPreferences;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CgiUtil {

    @Retention(RetentionPolicy.SOURCE)
    public @interface HostType {
    }

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    public static final String HOST_NAME_NORMAL_PROXY = "c.web.example/";
    public static final String HOST_NAME_TEST = "ct.web.example/";
    public static final String HOST_NAME_DEBUG = "cd.web.example/";
    @SuppressWarnings("unused")
    public static final String HOST_MODULE_NORMAL = "u.web.example/";
    @SuppressWarnings("unused")
    public static final String HOST_MODULE_TEST = "ut.web.example/";
    @SuppressWarnings("unused")
    public static final String HOST_MODULE_DEBUG = "ud.web.example/";
    @SuppressWarnings("unused")
    public static final String HOST_UGC_UP_NORMAL = "ugcup.audio.example/";
    @SuppressWarnings("unused")
    public static final String HOST_UGC_UP_TEST = "ugcupt.audio.example/";
    @SuppressWarnings("unused")
    public static final String HOST_UGC_UP_DEBUG = "ugcupd.audio.example/";

    public static final int HOST_TYPE_NORMAL = 0;
    public static final int HOST_TYPE_TEST = 1;
    public static final int HOST_TYPE_DEBUG = 2;
    /**
     * Cgi and getProxy treat any other value as normal.
     */
    public static final int HOST_TYPE_SELFDEFINE = 3;


    /** host[:port]/ of HOST_TYPE_SELFDEFINE, e.g. "127.0.0.1:18080/". */
    private static String HOST_NAME_SELF_DEFINE = PlayerPreferences.getInstance().getSelfDefineHost();

    @HostType
    private static int sHostType = PlayerPreferences.getInstance().getHostType();
    /**
     * Not loaded from preferences here, so it stays false until setShowLogFlag is called.
     */
    private static boolean mDebug;
    private static String mProxy = null;


    @HostType
    public static int getHostType() {
        return sHostType;
    }

    public static String getProxy() {
        // Chosen from the host type on the first call and then kept; setHostType does not clear
        // it.
        if (mProxy == null) {
            switch (sHostType) {
                case HOST_TYPE_DEBUG:
                    mProxy = "audiod.proxy.audio.example";
                    break;
                case HOST_TYPE_NORMAL:
                    mProxy = "proxy.audio.example";
                    break;
                case HOST_TYPE_TEST:
                    mProxy = "audiot.proxy.audio.example";
                    break;
                default:
                    mProxy = "proxy.audio.example";
            }
        }
        return mProxy;
    }

    public static String getSelfDefineHost() {
        return HOST_NAME_SELF_DEFINE;
    }

    public static boolean isDebug() {
        return mDebug;
    }

    public static boolean isHttpUrl(String url) {
        // Null or empty input gives false; only a lowercase scheme matches.
        return !TextUtils.isEmpty(url) && (url.startsWith(HTTP) || url.startsWith(HTTPS));
    }

    public static void setHostType(@HostType int hostType) {
        MLog.i("CGIConfig", "[setHostType] " + hostType);
        sHostType = hostType;
        // Persisted under "hostType" so it can be read back when the class next loads.
        PlayerPreferences.getInstance().putInt2("hostType", sHostType);
    }

    public static void setSelfDefineHost(String host) {
        HOST_NAME_SELF_DEFINE = host;
        // Like setHostType, this updates memory and preferences together, and takes effect for the
        // next self-defined proxy URL.
        PlayerPreferences.getInstance().putString("selfdefineserver", host);
    }

    public static void setShowLogFlag(boolean debug) {
        mDebug = debug;
        PlayerPreferences.getInstance().setBoolean("userDebug", mDebug);
    }

    public static String getDebugHost() {
        return HOST_NAME_DEBUG;
    }


    public static String getNormalHost() {
        return HOST_NAME_NORMAL_PROXY;
    }

    public static String getTestHost() {
        return HOST_NAME_TEST;
    }
}
