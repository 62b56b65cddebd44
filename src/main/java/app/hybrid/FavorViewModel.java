package app.hybrid;

import android.os.HandlerThread;

import java.util.HashMap;

/**
 * Shared handler threads by name: the first request for a name starts the thread, later ones get
 * the same running thread.
 */
public final class FavorViewModel {
    private static final HashMap<String, HandlerThread> threads = new HashMap<>();

    private FavorViewModel() {
    }

    public static synchronized HandlerThread getHandlerThread(String name) {
        HandlerThread thread = threads.get(name);
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(name);
            thread.start();
            threads.put(name, thread);
        }
        return thread;
    }
}
