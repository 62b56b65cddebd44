/*
 * Finds the device's Wi-Fi MAC address by trying up to three sources in turn until one gives a
 * non-empty string: the wlan0 network interface, two sysfs address files, and, only below API 23,
 * the WifiManager connection info. Each source catches its own errors, logs them and falls back to
 * "". validate separates a usable result from an empty one or the platform placeholder.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.file.FileUtil;

import privacy.hook.api.wrapper.SupportedTypes;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 描述：mac地址相关工具
 */
public class MacAddressUtil {
    private static final String TAG = "MacAddressUtil";

    /**
     * 从sys文件中读取MAC地址的路径
     */
    private static final String PATH_SYS_MAC_NET = "/sys/class/net/wlan0/address";             // Linux-Net
    private static final String PATH_SYS_MAC_DEVICES = "/sys/devices/virtual/net/wlan0/address";   // Linux-Devices

    /***
     * 系统预期的默认MAC值
     */
    private static final String SYS_DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * 从sys文件读取MAC地址
     */
    private static String fromFile() {
        try {
            // Files are tried in order, and the first with non-blank content that is not the
            // placeholder wins, trimmed and lower-cased, so "AA:BB:CC:DD:EE:FF\n" gives
            // "aa:bb:cc:dd:ee:ff".
            final String[] files = {
                    PATH_SYS_MAC_NET,
                    PATH_SYS_MAC_DEVICES
            };
            for (String file : files) {
                String content = FileUtil.readToStr(file);
                if (!TextUtils.isEmpty(content)) {
                    String trim = content.trim();
                    if (trim.length() != 0 && !SYS_DEFAULT_MAC.equals(trim)) {
                        return trim.toLowerCase();
                    }
                }
            }
        } catch (Throwable t) {
            CMLog.p.e(TAG, "[getByFile] failed:", t);
        }

        return "";
    }

    /**
     * 使用NetworkInterface获取MAC地址
     *
     * @return     MAC地址
     */
    private static String fromNetworkInterface() {
        try {
            Enumeration<NetworkInterface> ninterfaces = NetworkInterface.getNetworkInterfaces();
            if (ninterfaces == null) {
                return "";
            }

            while (ninterfaces.hasMoreElements()) {
                NetworkInterface nif = ninterfaces.nextElement();

                // Only the interface named wlan0 is used; if it has no hardware address the loop
                // goes on and ends with "".
                if (nif.getName().equals("wlan0")) {
                    byte[] macbytes = SupportedTypes.getHardwareAddress(nif);
                    if (macbytes == null || macbytes.length == 0) {
                        continue;
                    }

                    StringBuilder sb = new StringBuilder();
                    for (byte b : macbytes) {
                        // %02X prints a byte as its unsigned two-digit value, so -1 becomes "FF";
                        // the trailing colon is then removed, giving uppercase text, unlike the
                        // lower-cased file result.
                        sb.append(String.format("%02X:", b));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    return sb.toString();
                }
            }
        } catch (SocketException e) {
            CMLog.p.e(TAG, "[fromNetworkInterface] failed", e);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    private static String fromWifiService(Context context) {
        WifiManager wifiService = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiService != null) {
            try {
                WifiInfo wi = wifiService.getConnectionInfo();
                if (wi != null) {
                    return SupportedTypes.getMacAddress(wi);
                }
            } catch (Exception e) {
                CMLog.p.e(TAG, "[getWifiMac] failed", e);
            }
        }
        return "";
    }

    public static String get(Context context) {
        String mac = fromNetworkInterface();

        // Later sources run only while the result is still empty, so an interface address is kept
        // even if a sys file holds a different one.
        if (TextUtils.isEmpty(mac)) {
            mac = fromFile();
        }

        if (TextUtils.isEmpty(mac) && Build.VERSION.SDK_INT  < Build.VERSION_CODES.M) {
            mac = fromWifiService(context);
        }

        return mac;
    }

    /**
     * Null, empty and the placeholder fail; any other string passes without a format check.
     */
    public static boolean validate(String mac) {
        return !TextUtils.isEmpty(mac) && !SYS_DEFAULT_MAC.equals(mac);
    }
}
