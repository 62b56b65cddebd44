/*
 * A PriorityBlockingQueue orders waiting jobs. Each submit wraps the job in a PriorityTask, which
 * compares by priority and then by a sequence number shared by all pools. The three shared pools
 * are created lazily with double-checked locking on the class. Only jobs that are still waiting
 * get reordered: a job already running is never interrupted by a higher one.
 */
package com.tencent.qqmusic.innovation.common.util.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread pool whose waiting jobs run by priority (HIGH first), in submit order within one
 * priority. Three shared pools: default, play control and business extra.
 */
public class PriorityThreadPool extends ThreadPool {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    /**
     * Shared by all pools. It breaks priority ties, so tasks of equal priority run in the order
     * they were created.
     */
    private static final AtomicLong SEQ = new AtomicLong();

    private static volatile PriorityThreadPool sDefault;
    private static volatile PriorityThreadPool sPlayControl;
    private static volatile PriorityThreadPool sBusinessExtra;

    public PriorityThreadPool(String name, int threads) {
        // Core and maximum size are equal and the queue is unbounded, so jobs wait in the queue
        // instead of adding threads.
        super(new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), factory(name)));
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        // Threads are named name-1, name-2 and so on. They are daemon threads, so they do not keep
        // the process's JVM alive.
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public static PriorityThreadPool getDefault() {
        // The volatile field plus the second check inside the lock give one instance even when
        // threads race on the first call.
        if (sDefault == null) {
            synchronized (PriorityThreadPool.class) {
                if (sDefault == null) sDefault = new PriorityThreadPool("default-pool", 4);
            }
        }
        return sDefault;
    }

    public static PriorityThreadPool getPlayControlThreadPool() {
        if (sPlayControl == null) {
            synchronized (PriorityThreadPool.class) {
                // With a single thread, play-control jobs run one at a time, picked by priority.
                if (sPlayControl == null) sPlayControl = new PriorityThreadPool("play-control-pool", 1);
            }
        }
        return sPlayControl;
    }

    public static PriorityThreadPool getBusinessExtraThreadPool() {
        if (sBusinessExtra == null) {
            synchronized (PriorityThreadPool.class) {
                if (sBusinessExtra == null) sBusinessExtra = new PriorityThreadPool("business-extra-pool", 2);
            }
        }
        return sBusinessExtra;
    }

    @Override
    public <T> Future<T> submit(Job<T> job) {
        return submit(job, Priority.NORMAL);
    }

    public <T> Future<T> submit(final Job<T> job, Priority priority) {
        // The job is wrapped here and passed to execute rather than to executor.submit. submit
        // would wrap it in a plain FutureTask, which is not Comparable, and the
        // PriorityBlockingQueue could not order it.
        PriorityTask<T> task = new PriorityTask<>(() -> job.run(JOB_CONTEXT), priority);
        mExecutor.execute(task);
        return task;
    }

    private static final class PriorityTask<T> extends FutureTask<T> implements Comparable<PriorityTask<?>> {
        final Priority priority;
        final long seq = SEQ.getAndIncrement();

        PriorityTask(Callable<T> callable, Priority priority) {
            super(callable);
            // A null priority is treated as NORMAL.
            this.priority = priority == null ? Priority.NORMAL : priority;
        }

        @Override
        public int compareTo(PriorityTask<?> o) {
            // The arguments are reversed so the larger ordinal sorts first: HIGH against LOW gives
            // a negative value. Equal priorities fall back to seq, so the task with seq 3 runs
            // before the one with seq 7.
            int c = o.priority.compareTo(priority);
            return c != 0 ? c : Long.compare(seq, o.seq);
        }
    }
}
