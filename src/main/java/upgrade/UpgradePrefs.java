/*
 * Holds the private SharedPreferences file "qqmusicupgrade", opened through the static appContext,
 * which must be set before the first instance is built.
 */
package upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import app.res.InstanceManager;

public class UpgradePrefs extends InstanceManager {
    public SharedPreferences preferences;
    public static UpgradePrefs instance;
    public static Context appContext;

    public UpgradePrefs() {
        if (null == preferences) {
            preferences = appContext.getSharedPreferences("qqmusicupgrade", Context.MODE_PRIVATE);
        }
    }

    /**
     * Creates the instance on first call and registers it with InstanceManager under slot 34 on
     * every call, rather than returning it.
     */
    public static synchronized void getInstance() {
        if (null == instance) {
            instance = new UpgradePrefs();
        }
        InstanceManager.setInstance(instance, 34);
    }

}
