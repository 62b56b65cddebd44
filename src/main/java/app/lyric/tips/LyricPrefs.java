/*
 * Holds the private preferences file "lyricpre", opened in the constructor when appContext is
 * already set; getInstance creates one instance and registers it under 13.
 */
package app.lyric.tips;

import android.content.Context;
import android.content.SharedPreferences;

import app.res.InstanceManager;

public class LyricPrefs extends InstanceManager {

    public static LyricPrefs instance;
    public static Context appContext;
    public SharedPreferences prefs;

    public LyricPrefs() {
        // If appContext is still null at construction time, prefs stays null and is not opened
        // later.
        if (prefs == null && appContext != null) {
            prefs = appContext.getSharedPreferences("lyricpre", Context.MODE_PRIVATE);
        }
    }

    public static synchronized void getInstance() {
        if (instance == null) {
            instance = new LyricPrefs();
        }
        setInstance(instance, 13);
    }
}
