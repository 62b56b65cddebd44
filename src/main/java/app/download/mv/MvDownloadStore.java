/*
 * Holds one SharedPreferences file for MV downloads, opened from the static appContext, and
 * registers the single instance with InstanceManager under key 58.
 */
package app.download.mv;

import android.content.Context;
import android.content.SharedPreferences;

import app.res.InstanceManager;

public class MvDownloadStore extends InstanceManager {

    public static MvDownloadStore instance;

    public static Context appContext;
    public SharedPreferences prefs;

    public MvDownloadStore() {
        // prefs stays null on this instance if appContext is unset at the first getInstance.
        if (prefs == null) {
            if (appContext != null) {
                prefs = appContext.getSharedPreferences("qqmusicdownloadmv", 0);
            }
        }
    }

    public static synchronized void getInstance() {
        if (instance == null) {
            instance = new MvDownloadStore();
        }
        setInstance(instance, 58);
    }

}
