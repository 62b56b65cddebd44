package com.tencent.qqmusic.innovation.network;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Multi-host retry of a CGI request: after a failure the request moves to a backup host it has
 * not tried yet. A failed response may name its server area (header "Area"); the host of that
 * area is skipped as well. Area names are the first label of the hosts in the maps below.
 */
public class CgiRetryStrategy {

    public static final Map<String, String> mUGCAreaMap = areaMap("sz.upload.media.example", "sh.upload.media.example");
    public static final Map<String, String> mNormalAreaMap = areaMap("sz.cgi6.media.example", "sh.cgi6.media.example");
    public static final Map<String, String> mModuleAreaMap = areaMap("cgi-a.music.example", "cgi-b.music.example");

    private final List<String> mHosts;
    private final Map<String, String> mAreaMap;
    private final Set<String> mFailedHosts = new HashSet<>();

    public CgiRetryStrategy(List<String> hosts, Map<String, String> areaMap) {
        mHosts = hosts == null ? new ArrayList<String>() : new ArrayList<>(hosts);
        mAreaMap = areaMap == null ? Collections.<String, String>emptyMap() : areaMap;
    }

    private static Map<String, String> areaMap(String... hosts) {
        Map<String, String> map = new HashMap<>();
        for (String host : hosts) {
            map.put(host.substring(0, host.indexOf('.')), host);
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * Marks the host of the failed url, and the host of the answering area, as tried.
     */
    public synchronized void updateRetryMap(String failedUrl, String area) {
        if (!TextUtils.isEmpty(failedUrl)) {
            String host = Uri.parse(failedUrl).getHost();
            if (host != null) {
                mFailedHosts.add(host);
            }
        }
        if (!TextUtils.isEmpty(area) && mAreaMap.containsKey(area)) {
            mFailedHosts.add(mAreaMap.get(area));
        }
    }

    /**
     * The url moved to the first backup host not tried yet, or null when every host was tried.
     */
    public synchronized String getRetryUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        for (String host : mHosts) {
            if (!mFailedHosts.contains(host)) {
                mFailedHosts.add(host);
                String authority = uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
                return uri.buildUpon().encodedAuthority(authority).build().toString();
            }
        }
        return null;
    }
}
