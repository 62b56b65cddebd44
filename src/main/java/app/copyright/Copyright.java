package app.copyright;

import app.res.InstanceManager;

/**
 * The copyright slot of the instance registry (type 7): created once and registered so that
 * InstanceManager.getInstance(7) finds it.
 */
public class Copyright extends InstanceManager {

    private static Copyright instance;

    public static synchronized void getInstance() {
        if (instance == null) {
            instance = new Copyright();
        }
        setInstance(instance, InstanceManager.INSTANCE_COPYRIGHT);
    }
}
