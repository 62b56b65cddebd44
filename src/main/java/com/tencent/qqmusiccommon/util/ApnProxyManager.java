/*
 * Works out which HTTP proxy, if any, to use on the current network, returning an unresolved
 * InetSocketAddress, or null for a direct connection. getProxy returns null on non-mobile networks
 * and on mobile APNs whose name starts with one of the direct-access prefixes; otherwise it tries
 * the context proxy settings, then the system default proxy, and finally getProxyByApn.
 * getProxyByApn reads the preferred APN row from the telephony provider and, for the listed WAP
 * APN names, falls back to a fixed carrier host on WAP_PORT when the row has no usable proxy or
 * port.
 */
package com.tencent.qqmusiccommon.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.net.InetSocketAddress;

public class ApnProxyManager {
    private static final String ThreeG_WAP_HOST = "10.0.0.172";// 3G，b服务器地址
    private static final String CTWAP_HOST = "10.0.0.200";// 电信代理服务器地址
    private static final String CMWAP_HOST = "10.0.0.172";// 移动代理服务器地址
    private static final String UNWAP_HOST = "10.0.0.172";// 联通代理服务器地址
    private static final int WAP_PORT = 80; // wap Port

    private static final String PARSE_PROXY_KEY = "proxy";
    private static final String PARSE_PORT_KEY = "port";
    private static final String PARSE_APN_KEY = "apn";

    /**
     * Content URI of the device's preferred APN row; getProxyByApn reads its proxy, port and apn
     * columns.
     */
    private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    private static String APN_TYPE_CMNET_ALIAS = "epc.tmobile.com"; // apn cmnet的别名
    private static final String APN_TYPE_CMNET = "cmnet";
    private static final String APN_TYPE_CMWAP = "cmwap";
    private static final String APN_TYPE_CTNET = "ctnet";
    private static final String APN_TYPE_CTWAP = "ctwap";
    private static final String APN_TYPE_UNINET = "uninet";
    private static final String APN_TYPE_UNIWAP = "uniwap";
    private static final String APN_TYPE_3GNET = "3gnet";
    private static final String APN_TYPE_3GWAP = "3gwap";

    public static InetSocketAddress getProxy(Context aContext) {
        // These defaults are used as they stand when there is no context or no active network; the
        // mobile branch replaces them.
        String strProxyIP = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        InetSocketAddress sockAddr = null;

        if (aContext != null) {
            ConnectivityManager cm = (ConnectivityManager) aContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                // Wi-Fi and any other non-mobile network get no proxy.
                if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                    return null;
                } else {
                    String apn = null;
                    if (info.getExtraInfo() != null) {
                        // Lower-cased so the prefix checks below match names in any case.
                        apn = info.getExtraInfo().toLowerCase();
                        // APNs starting with these prefixes connect directly, so no proxy is
                        // returned.
                        if (apn != null
                                && (apn.startsWith(APN_TYPE_CMNET_ALIAS)
                                        || apn.startsWith(APN_TYPE_CTNET)
                                        || apn.startsWith(APN_TYPE_CMNET)
                                        || apn.startsWith(APN_TYPE_UNINET) || apn
                                            .startsWith(APN_TYPE_3GNET))) {
                            return null;
                        }
                    }

                    // Fallback order is the context proxy, then the system default, then the APN
                    // table; at each step a blank host or a port of 0 or less counts as unset.
                    strProxyIP = Proxy.getHost(aContext);
                    port = Proxy.getPort(aContext);
                    if (strProxyIP == null || strProxyIP.trim().length() == 0 || port <= 0) {
                        strProxyIP = Proxy.getDefaultHost();
                        port = Proxy.getDefaultPort();
                        if (strProxyIP == null || strProxyIP.trim().length() == 0 || port <= 0) {
                            return getProxyByApn(aContext);
                        }
                    }
                }
            }
        }

        // Reached with the default or context proxy; createUnresolved does no DNS lookup, and a
        // blank or null host leaves the result null.
        if (strProxyIP != null && strProxyIP.trim().length() > 0) {
            sockAddr = InetSocketAddress.createUnresolved(strProxyIP, port);
        }

        return sockAddr;
    }

    /** 获取设置默认接入点 */
    private static InetSocketAddress getProxyByApn(Context context) {
        String proxyStr = "";
        String portStr = "";
        String apn = "";
        String strProxyIP = null;
        // Replaced once the port column is read, either by the parsed number or by 0.
        int port = WAP_PORT;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(PREFERRED_APN_URI, null, null, null, null);
            if (null == cursor) {
                return null;
            }

            // Only the first row is read; a failure while reading the row ends in the catch, which
            // logs it and returns null.
            cursor.moveToFirst();
            proxyStr = cursor.getString(cursor.getColumnIndex(PARSE_PROXY_KEY));
            if (null != proxyStr) {
                proxyStr = proxyStr.toLowerCase();
            }
            portStr = cursor.getString(cursor.getColumnIndex(PARSE_PORT_KEY));
            // A null port column is treated as no proxy, so null is returned even for WAP APNs.
            if (null == portStr) {
                return null;
            }
            try {
                port = Integer.parseInt(portStr);
            } catch (NumberFormatException e) {
                // An unparsable port becomes 0, which the branches below treat as unset: WAP APNs
                // then get their fixed host on WAP_PORT, and others get null.
                port = 0;
            }
            apn = cursor.getString(cursor.getColumnIndex(PARSE_APN_KEY));
            if (null != apn) {
                apn = apn.toLowerCase();
            }
            // Example: apn "ctwap" with an empty proxy column and port "80" has no usable proxy,
            // so CTWAP_HOST on WAP_PORT is returned; with a proxy set and port "8080", the row's
            // own proxy and port 8080 are used.
            if (apn != null && apn.startsWith(APN_TYPE_CTWAP)) {
                if (proxyStr == null || proxyStr.length() == 0
                        || Integer.valueOf(port).intValue() <= 0) {
                    strProxyIP = CTWAP_HOST;
                    port = WAP_PORT;
                } else {
                    strProxyIP = proxyStr;
                }
            } else if (apn != null && apn.startsWith(APN_TYPE_CMWAP)) {
                if (proxyStr == null || proxyStr.length() == 0
                        || Integer.valueOf(port).intValue() <= 0) {
                    strProxyIP = CMWAP_HOST;
                    port = WAP_PORT;
                } else {
                    strProxyIP = proxyStr;
                }
            } else if (apn != null && apn.startsWith(APN_TYPE_UNIWAP)) {
                if (proxyStr == null || proxyStr.length() == 0
                        || Integer.valueOf(port).intValue() <= 0) {
                    strProxyIP = UNWAP_HOST;
                    port = WAP_PORT;
                } else {
                    strProxyIP = proxyStr;
                }
            } else if (apn != null && apn.startsWith(APN_TYPE_3GWAP)) {
                if (proxyStr == null || proxyStr.length() == 0
                        || Integer.valueOf(port).intValue() <= 0) {
                    strProxyIP = ThreeG_WAP_HOST;
                    port = WAP_PORT;
                } else {
                    strProxyIP = proxyStr;
                }
            } else {
                // APNs outside the WAP list have no fixed host to fall back on, so an unusable
                // proxy gives null.
                if (proxyStr == null || proxyStr.trim().length() <= 0 || port <= 0) {
                    return null;
                } else {
                    strProxyIP = proxyStr;
                }
            }
            return InetSocketAddress.createUnresolved(strProxyIP, port);
        } catch (Exception e) {
            MLog.e("getProxyByApn", e.toString());
        } finally {
            // Runs on every path, including the early null returns inside the try.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

}
