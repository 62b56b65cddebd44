// Stand-in for the vendor shared-preferences library's typed value (com.tencent.qqmusic.sharedfileaccessor.persistent), not the real library: one String stored under one key.
package com.tencent.qqmusic.sharedfileaccessor.persistent;

import android.content.SharedPreferences;

public class PersistentString {
    private final String key;
    private final SharedPreferences preferences;

    public PersistentString(String key, SharedPreferences preferences) {
        this.key = key;
        this.preferences = preferences;
    }

    public String get(String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void set(String value) {
        preferences.edit().putString(key, value).apply();
    }
}
