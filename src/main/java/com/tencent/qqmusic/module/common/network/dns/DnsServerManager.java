/*
 * Gathers the device's DNS server addresses into one ordered, duplicate-free set. On Lollipop and
 * later, a network callback replaces the set's contents whenever link properties change.
 * getDnsServer, the only reader, fills an empty set first from the Wi-Fi DHCP lease, then from the
 * net.dns1/net.dns2 system properties. All reads and writes of the set happen while holding its
 * monitor, because the callback and callers run on different threads. The single instance is
 * created on the first get(), and that is when the callback is registered.
 */
package com.tencent.qqmusic.module.common.network.dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.os.PropertyUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DnsServerManager {
    private static final String TAG = "DnsServerManager";
    private static final String ERROR_IP = "0.0.0.0";
    private static final String BY_TAG_SYSTEM = "System";
    private static final String BY_TAG_WIFI = "Wifi";
    private static final String BY_TAG_NETWORK = "NetworkRequest";
    private static final int CONSOLE_TIMEOUT = 2000;

    private final Set<String> mDnsServer = new LinkedHashSet<>();

    public static final class InstanceHolder {
        private final static DnsServerManager INSTANCE = new DnsServerManager();

        private InstanceHolder() {
        }
    }

    public static DnsServerManager get() {
        return InstanceHolder.INSTANCE;
    }

    private DnsServerManager() {
        registerNetworkCallback();
    }

    /**
     * Takes the low byte as the first octet, matching DhcpInfo's byte order; for example
     * 0x0101A8C0 becomes 192.168.1.1.
     */
    private static String intToIPv4(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    private boolean addDns(String ip, String tag) {
        if (validateIp(ip)) {
            Log.i(TAG, "add " + ip + " by" + tag);
            mDnsServer.add(ip);
            return true;
        }
        Log.i(TAG, "error " + ip + " by " + tag);
        return false;
    }

    private void rectifyBySystem() {
        addDns(PropertyUtils.get("net.dns1", ERROR_IP, CONSOLE_TIMEOUT), BY_TAG_SYSTEM);
        addDns(PropertyUtils.get("net.dns2", ERROR_IP, CONSOLE_TIMEOUT), BY_TAG_SYSTEM);
    }

    private void rectifyByWifi() {
        Context ctx = Global.getContext();
        if (ctx == null) {
            return;
        }
        WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // DHCP data is read only while Wi-Fi is enabled; exceptions from the Wi-Fi service are
        // swallowed, leaving the set unchanged.
        if (wifi != null && wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            try {
                DhcpInfo dhcp = wifi.getDhcpInfo();
                if (dhcp != null) {
                    addDns(intToIPv4(dhcp.dns1), BY_TAG_WIFI);
                    addDns(intToIPv4(dhcp.dns2), BY_TAG_WIFI);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void registerNetworkCallback() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Global.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        // Below Lollipop no callback is registered, so the set is only ever filled by the
        // fallbacks in getDnsServer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest request = new NetworkRequest.Builder().build();
            connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    // Clears before adding so the set holds only the latest network's servers; a
                    // link that reports none leaves it empty until the next getDnsServer call.
                    synchronized (mDnsServer) {
                        mDnsServer.clear();
                        Log.i(TAG, "clear set dns");
                        for (InetAddress dns : linkProperties.getDnsServers()) {
                            addDns(dns.getHostAddress(), BY_TAG_NETWORK);
                        }
                    }
                }
            });
        }
    }

    private static boolean validateIp(String ip) {
        return !TextUtils.isEmpty(ip) && !ip.equals(ERROR_IP);
    }

    public List<String> getDnsServer() {
        synchronized (mDnsServer) {
            // Wi-Fi is tried first; the system properties are read only if Wi-Fi added nothing.
            // The caller gets a copy, so later changes to the set do not affect it.
            if (mDnsServer.isEmpty()) {
                rectifyByWifi();
            }
            if (mDnsServer.isEmpty()) {
                rectifyBySystem();
            }
            return new ArrayList<>(mDnsServer);
        }
    }
}
