package com.tencent.qqmusic.innovation.common.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Runs jobs on an executor. A job gets a context and returns its result through the future.
 */
public class ThreadPool {

    public interface Job<T> {
        T run(JobContext jc);
    }

    public interface JobContext {
    }

    protected static final JobContext JOB_CONTEXT = new JobContext() {
    };

    protected final ExecutorService mExecutor;

    public ThreadPool(ExecutorService executor) {
        this.mExecutor = executor;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public <T> Future<T> submit(final Job<T> job) {
        return mExecutor.submit(() -> job.run(JOB_CONTEXT));
    }
}
