package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state of the device. The state is read from ConnectivityManager and kept; a call with
 * refresh set (or fetchAllStatus, which the network-change listener calls) reads it again. With no
 * application context every check answers "not connected".
 */
public class NetworkUtils {

    public enum NetworkType {
        NETWORK_NO(0), NETWORK_WIFI(1), NETWORK_MOBILE(2), NETWORK_ETHERNET(3), NETWORK_UNKNOWN(4);

        public final int type;

        NetworkType(int type) {
            this.type = type;
        }
    }

    private static volatile boolean sFetched;
    private static volatile boolean sConnected;
    private static volatile NetworkType sType = NetworkType.NETWORK_NO;

    public static synchronized void fetchAllStatus(boolean refresh) {
        if (sFetched && !refresh) {
            return;
        }
        sFetched = true;
        sConnected = false;
        sType = NetworkType.NETWORK_NO;
        Context context = UtilContext.getApp();
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return;
        }
        sConnected = true;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                sType = NetworkType.NETWORK_WIFI;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                sType = NetworkType.NETWORK_MOBILE;
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                sType = NetworkType.NETWORK_ETHERNET;
                break;
            default:
                sType = NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static boolean isConnected() {
        return isConnected(false);
    }

    public static boolean isConnected(boolean refresh) {
        fetchAllStatus(refresh);
        return sConnected;
    }

    public static boolean isWifiConnected() {
        return isWifiConnected(false);
    }

    public static boolean isWifiConnected(boolean refresh) {
        fetchAllStatus(refresh);
        return sConnected && sType == NetworkType.NETWORK_WIFI;
    }

    public static boolean isWifiAvailable() {
        return isWifiConnected(true);
    }

    public static boolean isMobileData(boolean refresh) {
        fetchAllStatus(refresh);
        return sConnected && sType == NetworkType.NETWORK_MOBILE;
    }

    public static NetworkType getNetworkType() {
        return getNetworkType(false);
    }

    public static NetworkType getNetworkType(boolean refresh) {
        fetchAllStatus(refresh);
        return sType;
    }

    /**
     * The first non-loopback address of an interface that is up, IPv4 or (useIPv4 false) IPv6;
     * "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean v4 = address instanceof Inet4Address;
                    if (useIPv4 == v4) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
