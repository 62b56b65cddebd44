// Stand-in for the vendor common library's prioritized thread pools (a default pool and a
// single-thread pool for play control, which keeps play commands in order).
package com.tencent.qqmusic.innovation.common.util.thread;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityThreadPool {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private static volatile PriorityThreadPool defaultPool;
    private static volatile PriorityThreadPool playControlPool;
    private static final AtomicLong SEQ = new AtomicLong();

    private final ThreadPoolExecutor executor;

    private PriorityThreadPool(int threads) {
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static PriorityThreadPool getDefault() {
        if (defaultPool == null) {
            synchronized (PriorityThreadPool.class) {
                if (defaultPool == null) {
                    defaultPool = new PriorityThreadPool(4);
                }
            }
        }
        return defaultPool;
    }

    public static PriorityThreadPool getPlayControlThreadPool() {
        if (playControlPool == null) {
            synchronized (PriorityThreadPool.class) {
                if (playControlPool == null) {
                    playControlPool = new PriorityThreadPool(1);
                }
            }
        }
        return playControlPool;
    }

    public <T> Future<T> submit(ThreadPool.Job<T> job) {
        return submit(job, Priority.NORMAL);
    }

    public <T> Future<T> submit(final ThreadPool.Job<T> job, Priority priority) {
        JobCallable<T> callable = new JobCallable<>(job);
        PriorityTask<T> task = new PriorityTask<>(callable, priority == null ? Priority.NORMAL : priority);
        callable.owner = task;
        executor.execute(task);
        return task;
    }

    private static final class PriorityTask<T> extends FutureTask<T> implements Comparable<PriorityTask<?>> {
        final Priority priority;
        final long seq = SEQ.incrementAndGet();

        PriorityTask(JobCallable<T> callable, Priority priority) {
            super(callable);
            this.priority = priority;
        }

        @Override
        public int compareTo(PriorityTask<?> o) {
            int c = o.priority.compareTo(priority);
            return c != 0 ? c : Long.compare(seq, o.seq);
        }
    }

    private static final class JobCallable<T> implements java.util.concurrent.Callable<T> {
        final ThreadPool.Job<T> job;
        volatile Future<?> owner;

        JobCallable(ThreadPool.Job<T> job) {
            this.job = job;
        }

        @Override
        public T call() {
            return job.run(() -> owner != null && owner.isCancelled());
        }
    }
}
