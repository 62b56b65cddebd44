/*
 * Keeps one boolean, "online_switch", in the preferences file "ipc_preference". A missing key
 * reads as true, so the switch is on until it is first turned off. Both setters use apply, which
 * updates memory at once and writes to disk in the background.
 */
package app.music.base;

import android.content.Context;
import android.content.SharedPreferences;

public class OnlineSwitchPrefs {
    public static void setOnlineSwitchOff(Context context) {
        getPrefs(context).edit().putBoolean("online_switch", false).apply();
    }

    // Prefers the application context; mode 4 is Context.MODE_MULTI_PROCESS
    public static SharedPreferences getPrefs(Context context) {
        SharedPreferences pref = null;
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            pref = appContext.getSharedPreferences(
                    "ipc_preference", 4);
        }

        // When the application context is null or yields no preferences, the file is opened on the
        // given context instead; name and mode match, so both paths reach the same stored switch.
        return pref != null ? pref : context.getSharedPreferences(
                "ipc_preference", 4);
    }

    public static boolean isOnlineSwitchOn(Context context) {
        return getPrefs(context).getBoolean("online_switch", true);
    }

    public static void setOnlineSwitchOn(Context context) {
        getPrefs(context).edit().putBoolean("online_switch", true).apply();
    }
}
