package com.tencent.qqmusic.innovation.common.util.thread;

import com.tencent.qqmusic.module.common.thread.PriorityThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Background pools shared by the app: the default pool, one for play control and one for extra
 * business work. Jobs of a higher priority leave the queue first; equal ones keep their order.
 */
public class PriorityThreadPool {

    public enum Priority { LOW, NORMAL, HIGH }

    private static volatile PriorityThreadPool sDefault;
    private static volatile PriorityThreadPool sPlayControl;
    private static volatile PriorityThreadPool sBusinessExtra;

    private static final AtomicLong SEQ = new AtomicLong();

    public final ExecutorService executor;

    public PriorityThreadPool(String name, int threads) {
        executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new PriorityThreadFactory(name, 10));
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    public static PriorityThreadPool getDefault() {
        if (sDefault == null) {
            synchronized (PriorityThreadPool.class) {
                if (sDefault == null) sDefault = new PriorityThreadPool("priority-default", 4);
            }
        }
        return sDefault;
    }

    public static PriorityThreadPool getPlayControlThreadPool() {
        if (sPlayControl == null) {
            synchronized (PriorityThreadPool.class) {
                if (sPlayControl == null) sPlayControl = new PriorityThreadPool("priority-play", 2);
            }
        }
        return sPlayControl;
    }

    public static PriorityThreadPool getBusinessExtraThreadPool() {
        if (sBusinessExtra == null) {
            synchronized (PriorityThreadPool.class) {
                if (sBusinessExtra == null) sBusinessExtra = new PriorityThreadPool("priority-business", 2);
            }
        }
        return sBusinessExtra;
    }

    public <T> Future<T> submit(ThreadPool.Job<T> job) {
        return submit(job, Priority.NORMAL);
    }

    public <T> Future<T> submit(ThreadPool.Job<T> job, Priority priority) {
        PriorityTask<T> task = new PriorityTask<>(job, priority, new Context());
        executor.execute(task);
        return task;
    }

    private static final class Context implements ThreadPool.JobContext {
        volatile Future<?> task;

        @Override
        public boolean isCancelled() {
            return task != null && task.isCancelled();
        }
    }

    private static final class PriorityTask<T> extends FutureTask<T> implements Comparable<PriorityTask<?>> {
        private final Priority priority;
        private final long seq = SEQ.getAndIncrement();

        PriorityTask(final ThreadPool.Job<T> job, Priority priority, final Context context) {
            super(new Callable<T>() {
                @Override
                public T call() {
                    return job.run(context);
                }
            });
            context.task = this;
            this.priority = priority == null ? Priority.NORMAL : priority;
        }

        @Override
        public int compareTo(PriorityTask<?> o) {
            int c = o.priority.compareTo(priority);
            return c != 0 ? c : Long.compare(seq, o.seq);
        }
    }
}
