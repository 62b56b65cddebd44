/*
 * Hands out increasing task indices, runs tasks on four daemon threads and keeps each future in
 * mTasks under its index until the task body ends. cancel and a task's start both lock mTasks: a
 * task cancelled before it starts is removed and skips its body, while one already started stays
 * mapped as cancelled, which is how TaskManager knows to drop its callbacks.
 */
package com.tencent.qqmusic.innovation.network.task;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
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
    // Indices whose task body has begun; guarded by mTasks.
    private final Set<Integer> mStarted = new HashSet<>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "network-task");
        t.setDaemon(true);
        return t;
    });

    public static TaskPoolManager getInstance() {
        return sInstance;
    }

    public int nextIndex() {
        // Indices start at 1 and grow by one per call.
        return mIndex.incrementAndGet();
    }

    public void submit(final int index, final Runnable task) {
        // The put happens under the lock the task takes first, so a worker that starts at once
        // still waits until its own future is in the map.
        synchronized (mTasks) {
            mTasks.put(index, mExecutor.submit(() -> {
                synchronized (mTasks) {
                    // A missing entry means cancel removed it before start, so the body is
                    // skipped.
                    if (!mTasks.containsKey(index)) {
                        return;
                    }
                    mStarted.add(index);
                }
                try {
                    task.run();
                } finally {
                    synchronized (mTasks) {
                        mTasks.remove(index);
                        mStarted.remove(index);
                    }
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
            future = mTasks.get(index);
            // A started task keeps its entry, so isCancelled reports true for it until its finally
            // block removes it.
            if (future != null && !mStarted.contains(index)) {
                mTasks.remove(index);
            }
        }
        if (future != null) {
            MLog.i(TAG, "cancel task " + index);
            // Passing true interrupts a running worker; TaskManager checks the interrupt between
            // attempts.
            future.cancel(true);
        }
    }
}
