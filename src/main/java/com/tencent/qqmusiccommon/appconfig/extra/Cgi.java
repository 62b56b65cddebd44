/*
 * Describes one CGI endpoint as an optional WNS address plus a proxy address, both given without a
 * scheme and prefixed on construction. getProxyUrl rewrites the proxy address's host according to
 * the host type held by CgiUtil. It picks the module, UGC or general prefix by URL, or routes
 * everything to the self-defined host over http. The fields are final, so one instance can be
 * shared and written to a Parcel.
 */
package com.tencent.qqmusiccommon.appconfig.extra;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;

public final class Cgi implements Parcelable {
    private static final String TAG = "Cgi";
    private static final String IMUSIC_TJ = "imusic_tj";
    private final String mWnsUrl;
    private final String mProxyUrl;
    private final boolean mIsSupportWns;
    private final boolean mIsNeedSwitchHost;

    /**
     * Both URLs must be non-empty and scheme-less. The WNS URL is checked only when WNS is
     * supported, and a bad value throws AssertionError.
     */
    public Cgi(String wnsUrl, String proxyUrl, boolean isSupportWns, boolean isNeedSwitchHost) {
        if (isErrorUrl(proxyUrl)) {
            throw new AssertionError("cgi can't be empty or start with protocol, url=" + proxyUrl);
        } else if (isSupportWns && isErrorUrl(wnsUrl)) {
            throw new AssertionError("wns cgi can't be empty or start with protocol, url=" + wnsUrl);
        }
        this.mWnsUrl = "http://" + wnsUrl;
        if (!CgiUtil.isHttpUrl(proxyUrl)) {
            this.mProxyUrl = "https://" + proxyUrl;
        } else {
            this.mProxyUrl = proxyUrl;
        }
        this.mIsSupportWns = isSupportWns;
        this.mIsNeedSwitchHost = isNeedSwitchHost;
    }

    /**
     * 按当前的 hostType 获取代理 url
     *
     * @return url
     */
    public String getProxyUrl() {
        return getProxyUrl(CgiUtil.getHostType());
    }

    public String getWnsUrl() {
        if (mIsSupportWns) {
            MLog.d(TAG, String.format("[get wns cgi][url: %s]", mWnsUrl));
            return mWnsUrl;
        } else {
            MLog.w(TAG, String.format("[get wns url][unsupported wns][proxy url: %s]", mProxyUrl));
            // Returns an empty string, not null, so callers must test for emptiness.
            return "";
        }
    }

    @Override
    public String toString() {
        // Goes through both getters, so each toString call also writes their log lines.
        return String.format("{wnsUrl=%s, httpUrl=%s}", getWnsUrl(), getProxyUrl());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mWnsUrl);
        dest.writeString(mProxyUrl);
        dest.writeInt(mIsSupportWns ? 1 : 0);
        dest.writeInt(mIsNeedSwitchHost ? 1 : 0);
    }

    public static final Parcelable.Creator<Cgi> CREATOR = new Parcelable.Creator<Cgi>() {
        public Cgi createFromParcel(Parcel in) {
            return new Cgi(in);
        }

        public Cgi[] newArray(int size) {
            return new Cgi[size];
        }
    };



    private static String getModuleUrlPrefix(int hostType) {
        switch (hostType) {
            case CgiUtil.HOST_TYPE_DEBUG:
                return CgiUtil.HOST_MODULE_DEBUG;
            case CgiUtil.HOST_TYPE_TEST:
                return CgiUtil.HOST_MODULE_TEST;
            case CgiUtil.HOST_TYPE_NORMAL:
            // Any other type falls back to the normal prefix (HOST_TYPE_SELFDEFINE never gets here).
            default:
                return CgiUtil.HOST_MODULE_NORMAL;
        }
    }

    /**
     * Chooses the UGC upload host for the host type, defaulting to the normal one.
     */
    private static String getUGCUrlPrefix(int hostType) {
        switch (hostType) {
            case CgiUtil.HOST_TYPE_DEBUG:
                return CgiUtil.HOST_UGC_UP_DEBUG;
            case CgiUtil.HOST_TYPE_TEST:
                return CgiUtil.HOST_UGC_UP_TEST;
            case CgiUtil.HOST_TYPE_NORMAL:
            default:
                return CgiUtil.HOST_UGC_UP_NORMAL;
        }
    }

    private static String getUrlPrefix(int hostType) {
        switch (hostType) {
            case CgiUtil.HOST_TYPE_DEBUG:
                return CgiUtil.getDebugHost();
            case CgiUtil.HOST_TYPE_TEST:
                return CgiUtil.getTestHost();
            case CgiUtil.HOST_TYPE_NORMAL:
            default:
                return CgiUtil.getNormalHost();
        }
    }

    private static boolean isErrorUrl(String url) {
        return TextUtils.isEmpty(url) || CgiUtil.isHttpUrl(url);
    }

    /**
     * Cgi does not override equals, so this is an identity check against the shared module CGI
     * constant.
     */
    private boolean isModuleCgi() {
        return equals(QQMusicCGIConfig.CGI_MODULE_REQUEST);
    }

    private String switchHost(String url, String newPrefix) {
        return switchHost(url, newPrefix, 0);
    }

    private String switchHost(String url, String newPrefix, int offset) {
        if (!newPrefix.endsWith("/")) {
            throw new AssertionError("[newPrefix must and end with '/']");
        }
        //先截取出http/ 或者https/
        final String subStr;
        if (url.startsWith("https")) {
            subStr = CgiUtil.HTTPS;
        } else {
            subStr = CgiUtil.HTTP;
        }
        String path = url.replace(subStr, "");
        int index = path.indexOf('/', offset);
        if (index > 0) {
            //切换为新的域名
            return subStr + newPrefix + path.substring(index + 1);
        } else {
            MLog.e(TAG, String.format("[can't found path for cgi: %s][return prefix: %s]", url, newPrefix));
            return subStr + newPrefix;
        }
    }

    /**
     * 正式环境或无需切换域名时直接返回 mProxyUrl，否则按 hostType 切换域名
     *
     * @return url
     */
    public String getProxyUrl(@CgiUtil.HostType int hostType) {
        String url;
        // The self-defined host (a stand-in service) takes every cgi, whatever its own host, over
        // plain http.
        if (hostType == CgiUtil.HOST_TYPE_SELFDEFINE) {
            url = switchHost(mProxyUrl.replaceFirst("^https://", CgiUtil.HTTP), CgiUtil.getSelfDefineHost());
            MLog.d(TAG, String.format("[get proxy cgi][url: %s]", url));
            return url;
        }
        // Module CGIs are switched for every host type, including normal, and ignore
        // mIsNeedSwitchHost.
        if (isModuleCgi()) {
            url = switchHost(mProxyUrl, getModuleUrlPrefix(hostType));
        } else {
            final String urlPrefix = getUrlPrefix(hostType);
            // On the normal host, or when switching is off, the address stays exactly as
            // constructed.
            if (hostType == CgiUtil.HOST_TYPE_NORMAL || !mIsNeedSwitchHost) {
                url = mProxyUrl;
            } else {
                if (mProxyUrl.contains("stat.web.example/android")) {
                    // Searching from position 21 ignores any slash in the first 21 characters of
                    // the scheme-less URL, so those characters are replaced together with the
                    // host.
                    url = switchHost(mProxyUrl, urlPrefix + "stat/", 21);
                } else if ("https://web.example/v3/static/msg.json.z".equals(mProxyUrl)) {
                    url = switchHost(mProxyUrl, urlPrefix + "yqq/");
                } else if (mProxyUrl.endsWith("json.z")) {
                    url = mProxyUrl;
                } else if (mProxyUrl.contains("ugcup.audio.example/")) {
                    url = switchHost(mProxyUrl, getUGCUrlPrefix(hostType));
                } else {
                    url = switchHost(mProxyUrl, urlPrefix);
                }

            }

        }

        MLog.d(TAG, String.format("[get proxy cgi][url: %s]", url));
        return url;
    }


    /**
     * Supports WNS and allows host switching.
     */
    public Cgi(String wnsUrl, String proxyUrl) {
        this(wnsUrl, proxyUrl, true, true);
    }

    public Cgi(String proxyUrl) {
        this(proxyUrl, true);
    }

    /**
     * 不支持wns协议的cgi
     *
     * @param proxyUrl 代理Cgi
     */
    public Cgi(String proxyUrl, boolean isNeedSwitchHost) {
        // Passes an empty WNS URL, which is allowed because WNS support is off.
        this("", proxyUrl, false, isNeedSwitchHost);
    }

    public Cgi(Parcel in) {
        mWnsUrl = in.readString();
        mProxyUrl = in.readString();
        mIsSupportWns = in.readByte() != 0;
        mIsNeedSwitchHost = in.readByte() != 0;
    }
}
