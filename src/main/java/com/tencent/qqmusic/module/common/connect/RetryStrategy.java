package com.tencent.qqmusic.module.common.connect;

/**
 * How a failed request is sent again: at most maxRetryCount more times.
 */
public class RetryStrategy {
    public final int maxRetryCount;

    public RetryStrategy(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    /** The default: a failed request is not sent again. */
    public static RetryStrategy def() {
        return new RetryStrategy(0);
    }
}
