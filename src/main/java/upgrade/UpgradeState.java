/*
 * Shared state of an app upgrade: progress, sizes, force flag, error code, version, URL and file
 * path, plus a static list of Handlers that is shared across all instances.
 */
package upgrade;

import android.os.Handler;

import app.res.InstanceManager;

import java.util.ArrayList;

public class UpgradeState extends InstanceManager{
    public static UpgradeState instance;
    public static ArrayList<Handler> handlers = new ArrayList<>();

    public int progress = 0;
    public int totalSize = 0;
    public boolean forceUpdate = false;
    public int errorCode = 0;
    public String version = "";
    public String downloadUrl = "";
    public String filePath = "";

    /**
     * Creates the state once and registers it with InstanceManager under slot 33 each time this is
     * called.
     */
    public static synchronized void getInstance() {
        if (null == instance) {
            instance = new UpgradeState();
        }
        InstanceManager.setInstance(instance, 33);
    }

}
