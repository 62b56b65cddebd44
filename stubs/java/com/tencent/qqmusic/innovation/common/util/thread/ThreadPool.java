// Stand-in for the vendor common library's job thread pool: jobs run on an executor and get a
// context that tells whether they were cancelled.
package com.tencent.qqmusic.innovation.common.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool {

    public interface JobContext {
        boolean isCancelled();
    }

    public interface Job<T> {
        T run(JobContext jc);
    }

    private final ExecutorService executor;

    public ThreadPool(int threads) {
        executor = Executors.newFixedThreadPool(threads);
    }

    public <T> Future<T> submit(final Job<T> job) {
        @SuppressWarnings("unchecked")
        final Future<T>[] self = new Future[1];
        Future<T> future = executor.submit(() -> job.run(() -> self[0] != null && self[0].isCancelled()));
        self[0] = future;
        return future;
    }
}
