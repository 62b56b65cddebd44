package com.tencent.qqmusic.innovation.common.util.thread;

/**
 * The job types that PriorityThreadPool runs: a Job gets a JobContext that tells it whether it was
 * cancelled.
 */
public class ThreadPool {

    public interface Job<T> {
        T run(JobContext jc);
    }

    public interface JobContext {
        boolean isCancelled();
    }
}
