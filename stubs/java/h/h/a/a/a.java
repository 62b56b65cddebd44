// Stand-in for a privacy-compliance wrapper (shrunk name h.h.a.a.a, no registry serves it) that
// hands out device identifiers: here it reads them straight from the platform.
package h.h.a.a;

import android.net.wifi.WifiInfo;
import android.os.Build;

import java.net.NetworkInterface;

public class a {

    /** The device model. */
    public static String f() {
        return Build.MODEL;
    }

    /** The hardware (MAC) address of a network interface, or null. */
    public static byte[] b(NetworkInterface networkInterface) {
        try {
            return networkInterface == null ? null : networkInterface.getHardwareAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /** The MAC address that Wi-Fi reports, or null. */
    public static String e(WifiInfo wifiInfo) {
        return wifiInfo == null ? null : wifiInfo.getMacAddress();
    }
}
