/*
 * Reads named SharedPreferences files, returning null, false or an empty string when the context,
 * name or key is missing, instead of throwing.
 */
package app.plugin.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class WebViewPrefs {

    private static final String PREF_PREFIX = "web_view_share_preference";
    
    public static SharedPreferences getPreferences(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        // The file name is the fixed prefix plus the lowercased name, so "Foo" and "foo" share one
        // file; mode 0 is MODE_PRIVATE.
        return context.getSharedPreferences(PREF_PREFIX + name.toLowerCase(), 0);
    }

    public static boolean hasPreference(Context context, String name, String key) {
        SharedPreferences preferences = getPreferences(context, name);
        return preferences != null && preferences.contains(key);
    }

    public static String getPreferenceString(Context context, String name, String key) {
        SharedPreferences preferences = getPreferences(context, name);
        return (preferences == null || TextUtils.isEmpty(key)) ? "" : preferences.getString(key, "");
    }

}
