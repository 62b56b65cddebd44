package device.hardware.info.util;

import android.os.Build;

/**
 * Device facts for reports and rom checks: the model and the phone type sent in request headers.
 */
public class SupportedTypes {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getPhoneType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
