// Stand-in for the vendor player library's decoder-thread executor hook.
package com.tencent.qqmusic.mediaplayer;

public interface QMThreadExecutor {
    void execute(Runnable command, Thread.UncaughtExceptionHandler handler);
}
