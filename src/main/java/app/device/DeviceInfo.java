package app.device;

import android.os.Build;

/**
 * Device facts sent with player requests.
 */
public class DeviceInfo {

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
