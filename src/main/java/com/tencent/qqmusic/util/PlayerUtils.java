package com.tencent.qqmusic.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread helpers for player-facing UI code.
 */
public class PlayerUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private PlayerUtils() {
    }

    /**
     * Runs the task at once when called on the main thread, otherwise posts it to the main
     * thread's queue.
     */
    public static void runOnUiThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }
}
