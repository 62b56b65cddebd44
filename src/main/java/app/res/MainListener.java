/*
 * Fans player progress callbacks out to ProgressListener objects. One
 * MusicProgressChangedInterface is registered with MusicPlayerHelper, only while the player
 * service is open and, unless forced, only once. Each progressChanged call runs onProgress on
 * every listener under lock, logging and skipping any that throws.
 */
package app.res;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicProgressChangedInterface;

import app.player.ipc.PlayerServiceHelper;

import java.util.ArrayList;

public class MainListener extends InstanceManager {

    private static final String TAG = "MainListener";

    public final Object lock = new Object();
    public ArrayList<ProgressListener> listeners = new ArrayList<ProgressListener>();
    public MusicProgressChangedInterface progressCallback;
    public boolean registered = false;
    public static MainListener instance;
    
    /**
     * Creates the object on the first call and re-registers the same object under
     * INSTANCE_MAINLISTENER on every call. Since it returns nothing, callers reach the object
     * through InstanceManager.getInstance or the instance field.
     */
    public synchronized static void getInstance() {
        if (instance == null) {
            instance = new MainListener();
        }
        setInstance(instance, INSTANCE_MAINLISTENER);
    }

    public MainListener() {

        progressCallback = new MusicProgressChangedInterface() {

            @Override
            public void progressChanged(long cur, long duration, long buffered, long plugin) {
                synchronized (lock) {
                    // size() is re-read each pass, so a listener added from inside onProgress on
                    // this thread, where the lock is re-entered, is called in the same round.
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onProgress();
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                    }
                }
            }


        };
    }

    public void addListener(ProgressListener l) {
        // Registration is retried on every add. If the service was closed on earlier adds, a later
        // add picks it up.
        registerProgressListener(false);
        synchronized (lock) {
            // Null listeners and listeners already in the list, compared by equals, are ignored.
            if (l != null && !listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public void registerProgressListener(boolean force) {
        if (registered && !force) {
            return;
        }
        if (!PlayerServiceHelper.isPlayerServiceOpen()) {
            // With the service closed, registered stays false, so the next call tries again.
            return;
        }
        try {
            MusicPlayerHelper.getInstance().registerProgressChangedInterface(progressCallback);
            // Set only after the registration call returns without throwing. A failure leaves it
            // false so a later call retries.
            registered = true;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public static interface ProgressListener {
        public abstract void onProgress();
    }
}
