package app.hybrid;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tencent.config.ProcessUtil;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.NetworkUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusiclite.api.GlobalContext;
import com.tencent.qqmusiclite.entity.MusicKey;
import com.tencent.qqmusiclite.push.AuthstManager;

import app.di.UseCaseProvider;

import org.json.JSONArray;
import org.json.JSONObject;

public class CookieHelper {
    private static final String TAG = "CookieHelper";

    /**
     * Domain attribute appended to every cookie written, so each cookie is scoped to this domain
     * rather than only to the exact host passed to setCookie.
     */
    private static final String defaultDomain = ".qq.com";
    /**
     * Chooses which engine's cookie store the methods use; it is read on every call, so the
     * manager for the current value is created the first time it is needed.
     */
    public boolean useX5 = false;

    // uin
    private static final String KET_PRE_FIX = "o";

    /**
     * Created lazily by ensureCookieManager only when useX5 is true; it stays null until then, or
     * if creation threw.
     */
    public com.tencent.smtt.sdk.CookieSyncManager x5SyncManager;
    public com.tencent.smtt.sdk.CookieManager x5CookieManager;

    /**
     * System counterparts of the X5 fields, created lazily only when useX5 is false.
     */
    public CookieSyncManager systemSyncManager;
    public CookieManager systemCookieManager;

    public CookieHelper(boolean useX5) {
        this.useX5 = useX5;
    }

    public static CookieHelper newInstance(boolean useX5) {
        return new CookieHelper(useX5);
    }

    public class CookieExtra {
    }

    /**
     * Creates the selected engine's manager on the first call and starts its sync manager once;
     * later calls do nothing because the null check guards the whole block. Any Throwable is
     * logged and swallowed, which leaves the fields null.
     */
    public synchronized void ensureCookieManager() {
        try {
            if (useX5) {
                if (x5CookieManager == null) {
                    x5CookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
                    x5SyncManager = com.tencent.smtt.sdk.CookieSyncManager.createInstance(UtilContext.getApp());
                    x5SyncManager.startSync();
                }
            } else {
                if (systemCookieManager == null) {
                    systemCookieManager = CookieManager.getInstance();
                    systemSyncManager = CookieSyncManager.createInstance(UtilContext.getApp());
                    systemSyncManager.startSync();
                }
            }
        } catch (Throwable tr) {
            MLog.e(TAG, "[ensureCookieManagerExist]", tr);
        }
    }

    public synchronized void setCookie(String host, String value) {
        ensureCookieManager();
        if (useX5) {
            x5CookieManager.setCookie(host, value);
        } else {
            systemCookieManager.setCookie(host, value);
        }
    }

    public synchronized void setAcceptCookies(boolean enable) {
        ensureCookieManager();
        if (useX5) {
            x5CookieManager.setAcceptCookie(enable);
        } else {
            systemCookieManager.setAcceptCookie(enable);
        }
    }

    /**
     * Persists pending writes. X5 uses its own sync manager; the system store uses
     * CookieManager.flush on API 21 and above and the older CookieSyncManager.sync below that.
     * Failures are logged, not thrown.
     */
    public synchronized void syncCookies() {
        try {
            // 同步cookie：x5内核与系统WebView分别处理
            if (useX5) {
                com.tencent.smtt.sdk.CookieSyncManager.createInstance(UtilContext.getApp()).sync();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    systemCookieManager.flush();
                } else {
                    CookieSyncManager.createInstance(UtilContext.getApp()).sync();
                }

            }
        } catch (Throwable tr) {
            MLog.e(TAG, "syncCookie", tr);
        }
    }

    public void setCookies(String url) {
        setCookiesWithExtra(url, null);
    }

    public void setCookiesWithExtra(String url, CookieExtra cookieExtra) {
        setCookiesWithAuth(url, cookieExtra,null);
    }

    /**
     * authSt may be null, and setCookies and setCookiesWithExtra pass null for both extras;
     * cookieExtra is not read here. Acceptance is enabled before any write, and sync runs last so
     * that everything written is persisted.
     */
    public void setCookiesWithAuth(String url, CookieExtra cookieExtra, AuthstManager.AuthSt authSt) {
        if (CgiUtil.isHttpUrl(url)) {
            MLog.i(TAG, "[setCookie] " + url + " x5:" + useX5);
            setAcceptCookies(true);
            setUserCookies(url, authSt);
            setDeviceInfoCookies(url);
            syncCookies();
        } else {
            MLog.d(TAG, "[setCookies][event:setCookies fail because of url invalid][data:url = " + url + "][state:return]");
        }
    }

    /**
     * 设置版本号和设备信息cookie
     *
     * @param host 需要设置cookies的url
     */
    public final void setDeviceInfoCookies(String host) {
        Uri uri1 = Uri.parse(host);
        String scheme1 = uri1.getScheme();
        String host1 = uri1.getHost();
        String uuid = "";

        // getUuid returns an empty string on failure, and guid is then written with an empty
        // value.
        uuid = getUuid();

        setCookie(scheme1 + "://" + host1, "guid=" + uuid + "; Domain=" + defaultDomain + ";");

        setCookie(scheme1 + "://" + host1, "ct=" + QQMusicConfig.getCt() + "; Domain=" + defaultDomain + ";");

        setCookie(scheme1 + "://" + host1, "cv=" + QQMusicConfig.getAppVersion() + "; Domain=" + defaultDomain + ";");

        setCookie(scheme1 + "://" + host1, "clientIP=" + NetworkUtils.getIPAddress(true) + "; Domain=" + defaultDomain + ";");

        setCookie(scheme1 + "://" + host1, "sid=" + UseCaseProvider.INSTANCE.getWxDispatcher().getSessionManager().getSession().getSid() + "; Domain=" + defaultDomain + ";");

        setCookie(scheme1 + "://" + host1, "qimei36=" + GlobalContext.INSTANCE.getQimei36() + "; Domain=" + defaultDomain + ";");
        PluginBase.onCookiesUpdated(host);
        MLog.i(TAG, "[setDeviceInfoCookies] ct=" + QQMusicConfig.getCt() + " cv=" + QQMusicConfig.getAppVersion());
    }

    /**
     * Blanks these cookies by writing them with an empty value under the same domain instead of
     * deleting them; the two clear methods below work the same way.
     */
    public final void clearSkeyCookies(String scheme, String host) {
        setCookie(scheme + "://" + host, "skey=; Domain=" + defaultDomain + ";");
        setCookie(scheme + "://" + host, "p_uin=; Domain=" + defaultDomain + ";");
    }

    public final void clearPsrfCookies(String scheme, String host) {
        setCookie(scheme + "://" + host, "psrf_qqopenid=; Domain=" + defaultDomain + ";");
        setCookie(scheme + "://" + host, "psrf_qqaccess_token=; Domain=" + defaultDomain + ";");
        setCookie(scheme + "://" + host, "psrf_access_token_expiresAt=; Domain=" + defaultDomain + ";");
    }

    public final void clearWxCookies(String scheme, String host) {
        setCookie(scheme + "://" + host, "wxuin=; Domain=" + defaultDomain + ";");
        setCookie(scheme + "://" + host, "qm_keyst=; Domain=" + defaultDomain + ";");
        setCookie(scheme + "://" + host, "p_lskey=; Domain=" + defaultDomain + ";");
        setCookie(scheme + "://" + host, "qqmusic_key=; Domain=" + defaultDomain + ";");
        setCookie(scheme + "://" + host, "wxopenid=; Domain=" + defaultDomain + ";");
        setCookie(scheme + "://" + host, "wxrefresh_token=; Domain=" + defaultDomain + ";");
    }

    /**
     * Maps the key type to a number: WX gives 2, QQ gives 1 and any other type 0. tmeLoginType in
     * setUserCookies uses the opposite numbering, with QQ as 2 and WX as 1.
     */
    public int getLoginType(MusicKey key) {
        int loginType = 0;
        if (key.getType() == MusicKey.Type.WX) {
            loginType = 2;
        } else if (key.getType() == MusicKey.Type.QQ) {
            loginType = 1;
        }
        return loginType;
    }

    /**
     * 设置用户信息cookie
     *
     * @param host 需要设置cookies的url
     */
    public final void setUserCookies(final String host, AuthstManager.AuthSt authSt) {
        // Only the main process writes account cookies; in any other process the call returns
        // without touching a cookie, and that includes the clearing branch.
        if (!ProcessUtil.inMainProcess(UtilContext.getApp())) {
            MLog.i(TAG, "[setUserCookies] not in main process:" + host);
            return;
        }
        {
            Uri uri = Uri.parse(host);
            String scheme = uri.getScheme();
            String host1 = uri.getHost();
            MusicKey key = UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().getQqMusicAccountManager().getMusicKey();
            // Needs both a music key and a logged-in state; otherwise the else branch resets the
            // login cookies and blanks the rest.
            if (key != null && UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().isLogin()) {
                MLog.i(TAG, "setUserCookies：" + key);
                String musicId = "" + (key.getMusicId());
                // For example, a music id of 12345 becomes o0000012345.
                musicId = formatUin(musicId);


                setCookie(scheme + "://" + host1, "login_type=" + getLoginType(key) + "; Domain=" + defaultDomain + ";");
                setCookie(scheme + "://" + host1, "uin=" + musicId + "; Domain=" + defaultDomain + ";");
                setCookie(scheme + "://" + host1, "tmeAppID=qqmusiclight" + "; Domain=" + defaultDomain + ";");

                // authst is first written from the music key, so it is set even when no authSt is
                // given; an authSt other than the empty sentinel then overwrites it.
                setCookie(scheme + "://" + host1, "authst=" + key.getMusicKey() + "; Domain=" + defaultDomain + ";");
                String url = scheme + "://" + host1;
                // The sentinel check compares references, so only that exact instance is skipped.
                if (authSt != null && authSt != AuthstManager.INSTANCE.getEmptyAuthst()){
                    setCookie(url, "authst=" + authSt.getAuthst() + "; Domain=" + defaultDomain + ";");
                    setCookie(url, "qm_keyst=" + authSt.getAuthst() + "; Domain=" + defaultDomain + ";");
                }

                if (key.getType() == MusicKey.Type.QQ) {
                    // The clearing has to run before the writes below. clearWxCookies blanks
                    // qm_keyst, p_lskey and qqmusic_key, and this branch then sets them again, so
                    // for QQ accounts the qm_keyst taken from authSt above is replaced by the
                    // music key.
                    clearSkeyCookies(scheme, host1);
                    clearWxCookies(scheme, host1);
                    setCookie(scheme + "://" + host1, "tmeLoginType=2; Domain=" + defaultDomain + ";");
                    setCookie(scheme + "://" + host1, "psrf_qqopenid=" + key.getOpenId() + "; Domain=" + defaultDomain + ";");
                    setCookie(scheme + "://" + host1, "psrf_qqaccess_token=" + key.getAccessToken() + "; Domain=" + defaultDomain + ";");
                    setCookie(scheme + "://" + host1, "psrf_access_token_expiresAt=" + key.getExpireTime() + "; Domain=" + defaultDomain + ";");
                    setCookie(scheme + "://" + host1, "acctype=qc; Domain=" + defaultDomain + ";");
                    setCookie(scheme + "://" + host1, "qm_keyst=" + key.getMusicKey() + "; Domain=" + defaultDomain + ";");
                    setCookie(scheme + "://" + host1, "p_lskey=" + key.getMusicKey() + "; Domain=" + defaultDomain + ";");
                    setCookie(scheme + "://" + host1, "qqmusic_key=" + key.getMusicKey() + "; Domain=" + defaultDomain + ";");
                } else if (key.getType() == MusicKey.Type.WX) {
                    setCookie(scheme + "://" + host1, "wxuin=" + musicId + "; Domain=" + defaultDomain + ";");
                    setCookie(scheme + "://" + host1, "wxopenid=" + key.getOpenId() + "; Domain=" + defaultDomain + ";");
                    setCookie(scheme + "://" + host1, "wxrefresh_token=" + key.getRefreshToken() + "; Domain=" + defaultDomain + ";");
                    setCookie(scheme + "://" + host1, "acctype=wx; Domain=" + defaultDomain + ";");
                    setCookie(scheme + "://" + host1, "tmeLoginType=1; Domain=" + defaultDomain + ";");
                    // These cleared names do not overlap with the wx cookies set just above, so
                    // any qm_keyst set from authSt is left as it is.
                    clearSkeyCookies(scheme, host1);
                    clearPsrfCookies(scheme, host1);
                }
            } else {
                MLog.i(TAG, "setUserCookies：null");
                // These three cookies are reset, and the skey, psrf and wx login cookies are
                // blanked.
                setCookie(scheme + "://" + host1, "tmeLoginType=0; Domain=" + defaultDomain + ";");
                setCookie(scheme + "://" + host1, "uin=; Domain=" + defaultDomain + ";");
                setCookie(scheme + "://" + host1, "authst=; Domain=" + defaultDomain + ";");
                clearSkeyCookies(scheme, host1);
                clearPsrfCookies(scheme, host1);
                clearWxCookies(scheme, host1);
            }
        }
    }

    /**
     * Returns the prefix plus the uin zero-padded to at least ten digits. A string that fails to
     * parse, or that parses to zero or less, gives "0". For example, "12345" gives o0000012345 and
     * "abc" gives 0.
     */
    public String formatUin(String uinStr) {
        long uin = -1;
        String uinNewStr;
        try {
            uin = Long.parseLong(uinStr);
        } catch (Exception e) {
            MLog.e(TAG, "[setCookie] " + e.toString());
        }
        if (uin > 0) {
            uinNewStr = String.format("%s%010d", KET_PRE_FIX, uin);
        } else {
            uinNewStr = "0";
        }
        return uinNewStr;
    }

    /**
     * Turns a Cookie header such as "a=1; b=; c" into a JSON array of {name, value} objects. a=1
     * gives the value 1, b= gives an empty value, and c is skipped because it has no "="; any pair
     * that splits into more than two parts is skipped too. Pairs must be separated by exactly ";
     * ". Returns null for null or empty input, and an empty array when no pair qualifies.
     */
    public static JSONArray parseCookies(String cookieStr) {
        if (TextUtils.isEmpty(cookieStr)) {
            return null;
        }
        JSONArray cookies = new JSONArray();
        String[] keyValueList = cookieStr.split("; ");
        for (String keyValueStr : keyValueList) {
            if (TextUtils.isEmpty(keyValueStr)) {
                continue;
            }
            String[] keyValueArr = keyValueStr.split("=");
            try {
                JSONObject cookie = new JSONObject();
                if (keyValueArr.length == 2) {
                    cookie.put("name", keyValueArr[0]);
                    cookie.put("value", keyValueArr[1]);
                    cookies.put(cookie);
                } else if (keyValueArr.length == 1 && keyValueStr.endsWith("=")) {
                    cookie.put("name", keyValueArr[0]);
                    cookie.put("value", "");
                    cookies.put(cookie);
                }
            } catch (Throwable tr) {
            }
        }
        return cookies;
    }

    /**
     * Never throws: any failure is logged and an empty string is returned.
     */
    public static String getUuid() {
        try {
            return Util4Phone.getUUID(UtilContext.getApp());
        } catch (Throwable tr) {
            MLog.e(TAG, "getUUID", tr);
        }
        return "";
    }

}
