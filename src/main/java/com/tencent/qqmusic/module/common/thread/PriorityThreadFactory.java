package com.tencent.qqmusic.module.common.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads "name-n" and runs each at the given Linux thread priority (android.os.Process
 * scale: 0 normal, 10 background, 19 lowest).
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final String name;
    private final int priority;
    private final AtomicInteger number = new AtomicInteger();

    public PriorityThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        Thread t = new Thread(() -> {
            try {
                Process.setThreadPriority(priority);
            } catch (Throwable ignored) {
            }
            r.run();
        }, name + "-" + number.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
