package com.tencent.qqmusic.innovation.network.task;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler on which request callbacks run when the engine asks for callbacks in
 * main. init is called once at start-up; post works before it too.
 */
public class AsyncTask {

    private static volatile Handler sMainHandler;

    public static void init() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void postMain(Runnable runnable) {
        init();
        sMainHandler.post(runnable);
    }
}
