/*
 * Wraps each runnable in a Task carrying its priority and a sequence number shared by all pools;
 * with the fixed-size constructor the queue is a PriorityBlockingQueue that orders waiting Tasks
 * by compareTo.
 */
package com.tencent.qqmusic.module.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs runnables on its executor. With the fixed-size constructor, waiting runnables start by
 * priority (HIGH first), in call order within one priority.
 */
public class PriorityThreadPool {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private static final AtomicLong SEQ = new AtomicLong();

    private final ExecutorService executor;

    public PriorityThreadPool(String name, int threads) {
        // Core and maximum size are equal and the queue is unbounded, so the first threads
        // runnables start at once and only later ones wait and get ordered; threads run at
        // priority 10.
        this(new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new PriorityThreadFactory(name, 10)));
    }

    public PriorityThreadPool(ExecutorService executor) {
        this.executor = executor;
    }

    public void run(Runnable runnable, Priority priority) {
        // execute hands the Task itself to the queue, which needs it Comparable; submit would wrap
        // it in a FutureTask first.
        executor.execute(new Task(runnable, priority));
    }

    private static final class Task implements Runnable, Comparable<Task> {
        final Runnable runnable;
        final Priority priority;
        final long seq = SEQ.getAndIncrement();

        Task(Runnable runnable, Priority priority) {
            this.runnable = runnable;
            // A null priority counts as NORMAL.
            this.priority = priority == null ? Priority.NORMAL : priority;
        }

        @Override
        public void run() {
            runnable.run();
        }

        @Override
        public int compareTo(Task o) {
            // The operands are swapped so higher priorities come first: HIGH against LOW gives
            // LOW.compareTo(HIGH) = -2, so HIGH runs first; equal priorities fall back to seq,
            // oldest first.
            int c = o.priority.compareTo(priority);
            return c != 0 ? c : Long.compare(seq, o.seq);
        }
    }
}
