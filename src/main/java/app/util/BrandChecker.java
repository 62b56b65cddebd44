/*
 * Detects the device maker by case-insensitive substring search of the given keywords in the
 * combined manufacturer, brand and model text.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import app.device.DeviceInfo;

public class BrandChecker {

    public static boolean isXiaomi() {
        return matchesManufacturer("xiaomi", "redmi");
    }

    public static boolean matchesManufacturer(String... keywords) {
        String deviceText = (Build.MANUFACTURER + Build.BRAND + DeviceInfo.getPhoneModel()).toLowerCase();
        for (String keyword : keywords) {
            // Null or empty keywords are skipped, and the first hit returns true.
            if (!TextUtils.isEmpty(keyword) && deviceText.contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
