package com.tencent.qqmusic.innovation.network.request;

/**
 * A request the task pool can order: a higher priority runs first.
 */
public interface IRequest {
    int getPriority();
}
