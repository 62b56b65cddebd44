// Stand-in for the vendor shared-preferences library's typed value (com.tencent.qqmusic.sharedfileaccessor.persistent), not the real library: one boolean stored under one key.
package com.tencent.qqmusic.sharedfileaccessor.persistent;

import android.content.SharedPreferences;

public class PersistentBoolean {
    private final String key;
    private final SharedPreferences preferences;

    public PersistentBoolean(String key, SharedPreferences preferences) {
        this.key = key;
        this.preferences = preferences;
    }

    public boolean get(boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void set(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
