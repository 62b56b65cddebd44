package app.audio.loader;

import app.locator.InstanceManager;

/**
 * The player process's media loader slot (instance type 19): created once and registered so that
 * InstanceManager.getInstance(19) finds it.
 */
public class MediaLoader extends InstanceManager {

    private static MediaLoader instance;

    public static synchronized void initInstance() {
        if (instance == null) {
            instance = new MediaLoader();
        }
        setInstance(instance, 19);
    }
}
