// Stand-in for the vendor shared-preferences library's typed value (com.tencent.qqmusic.sharedfileaccessor.persistent), not the real library: one int stored under one key.
package com.tencent.qqmusic.sharedfileaccessor.persistent;

import android.content.SharedPreferences;

public class PersistentInt {
    private final String key;
    private final SharedPreferences preferences;

    public PersistentInt(String key, SharedPreferences preferences) {
        this.key = key;
        this.preferences = preferences;
    }

    public int get(int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void set(int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
