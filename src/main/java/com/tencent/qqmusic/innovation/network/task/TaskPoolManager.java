package com.tencent.qqmusic.innovation.network.task;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs request tasks on a small pool and keeps each running task under its index until it ends,
 * so that it can be cancelled.
 */
public class TaskPoolManager {

    private static final String TAG = "TaskPoolManager";
    private static final TaskPoolManager sInstance = new TaskPoolManager();

    private final AtomicInteger mIndex = new AtomicInteger(0);
    private final Map<Integer, Future<?>> mTasks = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "network-task");
        t.setDaemon(true);
        return t;
    });

    public static TaskPoolManager getInstance() {
        return sInstance;
    }

    public int nextIndex() {
        return mIndex.incrementAndGet();
    }

    public void submit(final int index, final Runnable task) {
        synchronized (mTasks) {
            mTasks.put(index, mExecutor.submit(() -> {
                try {
                    task.run();
                } finally {
                    mTasks.remove(index);
                }
            }));
        }
    }

    public boolean isCancelled(int index) {
        Future<?> future = mTasks.get(index);
        return future != null && future.isCancelled();
    }

    public void cancel(int index) {
        Future<?> future;
        synchronized (mTasks) {
            future = mTasks.remove(index);
        }
        if (future != null) {
            MLog.i(TAG, "cancel task " + index);
            future.cancel(true);
        }
    }
}
