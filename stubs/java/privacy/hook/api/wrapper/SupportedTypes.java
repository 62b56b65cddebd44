// Stand-in for the privacy-compliance wrapper SDK (privacy.hook.api.wrapper) through which the app
// reads device identifiers, not the real SDK: no identifier is read here (null); the model name is
// the platform's.
package privacy.hook.api.wrapper;

import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

public class SupportedTypes {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLine1Number(TelephonyManager tm) {
        return null;
    }

    public static String getDeviceId(TelephonyManager tm) {
        return null;
    }

    public static String getSubscriberId(TelephonyManager tm) {
        return null;
    }

    public static byte[] getHardwareAddress(NetworkInterface networkInterface) {
        return null;
    }

    public static String getMacAddress(WifiInfo wifiInfo) {
        return null;
    }
}
