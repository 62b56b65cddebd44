/*
 * Sets the fromtag query parameter of a URL to a numeric source code. The download and play
 * helpers pick the Wi-Fi or mobile-network code from ApnManager.isWifiNetWork() and delegate to
 * addFromTagForUrl.
 */
package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusiccommon.util.ApnManager;

public class UtilForFromTag {
    public static final String FROMTAG_URL = "fromtag=";
    public static final String UrlSplit = "&";
    public static final String UrlSplitHadEncode = "&amp;";
    public static final int ANDROID_SHARE_WIXI = 46;
    public static final int ANDROID_SHARE_QQ = 50;
    public static final int ANDROID_WIFI_DOWNLOAD = 59;
    public static final int ANDROID_3G_DOWNLOAD = 60;
    public static final int ANDROID_WIFI_LISTEN = 57;
    public static final int ANDROID_3G_LISTEN = 58;

    public static String addDownloadFromTag(String str) {
        return ApnManager.isWifiNetWork() ?
                addFromTagForUrl(str, ANDROID_WIFI_DOWNLOAD) :
                addFromTagForUrl(str, ANDROID_3G_DOWNLOAD);
    }

    public static String addFromTagForUrl(String str, int i) {
        return addFromTagForUrl(str, i, false);
    }

    public static String addPlayFromTag(String str) {
        return ApnManager.isWifiNetWork() ?
                addFromTagForUrl(str, ANDROID_WIFI_LISTEN) :
                addFromTagForUrl(str, ANDROID_3G_LISTEN);
    }

    /**
     * Replaces an existing fromtag value, or appends a new fromtag parameter. The escaped "&amp;"
     * separator is used when encoded is set or the URL already contains it. A null URL gives "".
     */
    public static String addFromTagForUrl(String url, int fromTag, boolean encoded) {
        if (url == null) {
            return "";
        }
        String separator = UrlSplit;
        StringBuilder sb = new StringBuilder();
        if (encoded || url.contains(UrlSplitHadEncode)) {
            separator = UrlSplitHadEncode;
        }
        // With a fromtag present, only its value is replaced. "a?x=1&fromtag=5&y=2" with tag 59
        // becomes "a?x=1&fromtag=59&y=2".
        int indexOf = url.indexOf(FROMTAG_URL);
        if (indexOf >= 0) {
            String substring = url.substring(0, indexOf);
            String substring2 = url.substring(indexOf);
            int indexOf2 = substring2.indexOf(separator);
            // Everything after the old value up to the next separator is dropped. If no separator
            // follows, the tail is empty.
            String rest = indexOf2 >= 0 ? substring2.substring(indexOf2) : "";
            sb.append(substring);
            sb.append(FROMTAG_URL);
            sb.append(fromTag);
            sb.append(rest);
        } else {
            sb.append(url);
            // With no fromtag, "a" becomes "a?fromtag=59" and "a?x=1" becomes "a?x=1&fromtag=59".
            if (!url.contains("?")) {
                sb.append("?");
            } else {
                sb.append(separator);
            }
            sb.append(FROMTAG_URL);
            sb.append(fromTag);
        }
        return sb.toString();
    }
}
