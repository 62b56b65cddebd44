// Stand-in for the vendor common library's native-library loader (com.tencent.qqmusic.innovation.common.util.soloader), not the real library: nothing is downloaded; a library loads only when the platform finds it (System.loadLibrary), and success is told to the registered callbacks.
package com.tencent.qqmusic.innovation.common.util.soloader;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public class SoLibraryManager {

    public interface ILoadSoCallback {
        void loadSoSuccess(String libName);
    }

    private static final CopyOnWriteArrayList<ILoadSoCallback> callbacks = new CopyOnWriteArrayList<>();
    private static SoloaderListener listener;

    public static void init(Context context, SoloaderListener soloaderListener) {
        listener = soloaderListener;
    }

    public static void addLoadSoCallback(ILoadSoCallback callback) {
        callbacks.add(callback);
    }

    public static void removeLoadSoCallback(ILoadSoCallback callback) {
        callbacks.remove(callback);
    }

    /** No downloaded copy here: null, so callers fall back to the platform's own library path. */
    public static String ensureLibrary(String libName) {
        return null;
    }

    /** Loads the library through the platform; false when it is not there. */
    public static boolean loadAndDownloadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable e) {
            return false;
        }
        for (ILoadSoCallback callback : callbacks) {
            callback.loadSoSuccess(libName);
        }
        return true;
    }
}
