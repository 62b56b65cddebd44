/*
 * Reads the MIUI version name once and caches it in sRomVersion, storing "UNKNOWN" when no
 * property yields a value.
 */
package app.util;

import android.text.TextUtils;

public class MiuiVersion {
    public static volatile String sRomVersion;

    public static String getRomVersion() {
        if (!TextUtils.isEmpty(sRomVersion)) {
            return sRomVersion;
        }
        sRomVersion = readRomVersion();
        if (TextUtils.isEmpty(sRomVersion)) {
            sRomVersion = "UNKNOWN";
        }
        return sRomVersion;
    }

    public static String readRomVersion() {
        // The system property is read only when the build property is null or empty.
        String str = RomUtil.getBuildProperty("ro.miui.ui.version.name");
        if (TextUtils.isEmpty(str)) {
            return RomUtil.getSystemProperty("ro.miui.ui.version.name");
        }
        return str;
    }

}
