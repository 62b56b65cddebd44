/*
 * Works out the proxy address to use for the device's current connection and returns null when no
 * proxy should be used. getProxy checks the active network first. Non-mobile networks get null,
 * and so do mobile networks whose lowercased APN name starts with one of the listed direct
 * prefixes. Otherwise it tries the context's proxy settings, then the system default, and calls
 * getProxyByApn only when neither gives a non-blank host and a positive port. getProxyByApn reads
 * the preferred-APN row and, for known APN prefixes, falls back to fixed hosts on port 80.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.net.InetSocketAddress;

public class ApnProxyManager {
    /**
     * Compared against the lowercased APN name with startsWith, so this and the other prefix
     * constants must stay lowercase to match.
     */
    private static String APN_TYPE_CMNET_ALIAS = "epc.tmobile.com";
    private static final String APN_TYPE_CMWAP = "cmwap";
    private static final String APN_TYPE_CTWAP = "ctwap";
    private static final String APN_TYPE_3GWAP = "3gwap";

    private static final String APN_TYPE_UNIWAP = "uniwap";

    private static final String APN_TYPE_CTNET = "ctnet";
    private static final String APN_TYPE_3GNET = "3gnet";
    private static final String APN_TYPE_UNINET = "uninet";

    private static final String APN_TYPE_CMNET = "cmnet";

    private static final String CMWAP_HOST = "10.0.0.172";
    private static final String CTWAP_HOST = "10.0.0.200";
    private static final String UNWAP_HOST = "10.0.0.172";
    private static final String ThreeG_WAP_HOST = "10.0.0.172";
    private static final int WAP_PORT = 80;

    private static final String PARSE_APN_KEY = "apn";
    private static final String PARSE_PORT_KEY = "port";
    private static final String PARSE_PROXY_KEY = "proxy";

    /**
     * getProxyByApn reads the proxy, port and apn columns of this row.
     */
    private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    public static InetSocketAddress getProxy(Context context) {
        // Defaults are read first so that with a null context or no active network the system
        // default proxy is still returned, provided its host is non-blank.
        String host = android.net.Proxy.getDefaultHost();
        int port = android.net.Proxy.getDefaultPort();
        InetSocketAddress proxyAddress = null;

        ConnectivityManager connectivityManager = null;
        NetworkInfo activeNetworkInfo = null;

        if (context != null) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo != null) {
                // Mobile network
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String apnName = activeNetworkInfo.getExtraInfo();
                    if (apnName != null) {
                        // Lowercasing makes every prefix check below case-insensitive.
                        apnName = apnName.toLowerCase();
                        if (apnName.startsWith(APN_TYPE_CMNET_ALIAS)
                                || apnName.startsWith(APN_TYPE_CTNET)
                                || apnName.startsWith(APN_TYPE_CMNET)
                                || apnName.startsWith(APN_TYPE_UNINET)
                                || apnName.startsWith(APN_TYPE_3GNET)) {
                            // For these APNs no proxy is used, even if proxy settings exist.
                            return null;
                        }
                    }

                    host = android.net.Proxy.getHost(context);
                    port = android.net.Proxy.getPort(context);

                    // A blank host or a non-positive port counts as unset, and the next source is
                    // tried.
                    if (host == null || host.trim().length() == 0 || port <= 0) {
                        host = android.net.Proxy.getDefaultHost();
                        port = android.net.Proxy.getDefaultPort();

                        if (host == null || host.trim().length() == 0 || port <= 0) {

                            // The APN result, which may be null, is returned as-is without passing
                            // through the checks at the end.
                            return getProxyByApn(context);
                        }
                    }

                } else {
                    // Non-mobile networks (e.g. Wi-Fi) use no proxy
                    return null;
                }
            }
        }

        // A null or blank host gives null; the address is never resolved here, so no DNS lookup
        // happens.
        if (host != null && host.trim().length() > 0) {
            proxyAddress = InetSocketAddress.createUnresolved(host, port);
        }

        return proxyAddress;
    }

    private static InetSocketAddress getProxyByApn(Context context) {
        String host;
        int port;
        String proxy;
        String apn;

        Cursor mCursor = null;
        try {
            // Only the first row of the result is read.
            mCursor = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
            if (mCursor != null) {
                mCursor.moveToFirst();
                proxy = mCursor.getString(mCursor.getColumnIndex(PARSE_PROXY_KEY));
                if (proxy != null) {
                    proxy = proxy.toLowerCase();
                }

                String port_str = mCursor.getString(mCursor.getColumnIndex(PARSE_PORT_KEY));
                // A null port column ends the lookup with null, even when a proxy host is set.
                if (port_str == null) {
                    return null;
                } else {
                    int tmpPort = 0;
                    try {
                        // An unparsable port leaves 0; for example "abc" gives port 0, which the
                        // branches below treat as no usable port.
                        tmpPort = Integer.parseInt(port_str);
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                    port = tmpPort;
                }

                apn = mCursor.getString(mCursor.getColumnIndex(PARSE_APN_KEY));
                if (apn != null) {
                    apn = apn.toLowerCase();
                }
            } else {
                return null;
            }
        } catch (Exception ex) {
            MLog.e("getProxyByApn",ex.toString());
            return null;
        } finally {
            // The cursor is closed on every path, including the early returns and caught
            // exceptions.
            if (mCursor != null) {
                mCursor.close();
            }
        }

        // For each known prefix, a missing proxy or a port of 0 or less selects that prefix's
        // fixed host on port 80. For example, apn "ctwap" with a null proxy gives CTWAP_HOST:80,
        // while a set proxy keeps the parsed port.
        if (apn != null && apn.startsWith(APN_TYPE_CTWAP)) {
            if (proxy == null || proxy.length() == 0 || port <= 0) {
                host = CTWAP_HOST;
                port = WAP_PORT;
            } else {
                host = proxy;
            }
        } else if (apn != null && apn.startsWith(APN_TYPE_CMWAP)) {
            if (proxy == null || proxy.length() == 0 || port <= 0) {
                host = CMWAP_HOST;
                port = WAP_PORT;
            } else {
                host = proxy;
            }
        } else if (apn != null && apn.startsWith(APN_TYPE_UNIWAP)) {
            if (proxy == null || proxy.length() == 0 || port <= 0) {
                host = UNWAP_HOST;
                port = WAP_PORT;
            } else {
                host = proxy;
            }
        } else if (apn != null && apn.startsWith(APN_TYPE_3GWAP)) {
            if (proxy == null || proxy.length() == 0 || port <= 0) {
                host = ThreeG_WAP_HOST;
                port = WAP_PORT;
            } else {
                host = proxy;
            }
        } else {
            // Unknown APNs get no fallback: they need both a non-blank proxy and a positive port,
            // or the result is null.
            if (proxy != null && proxy.trim().length() > 0 && port > 0) {
                host = proxy;
            } else {
                return null;
            }
        }
        try {
            // createUnresolved rejects ports above 65535, so an oversized parsed port is logged
            // and gives null.
            return InetSocketAddress.createUnresolved(host, port);
        } catch (Exception ex) {
            // e.g. a port out of range in the APN settings
            MLog.e("getProxyByApn", ex.toString());
            return null;
        }
    }
}
