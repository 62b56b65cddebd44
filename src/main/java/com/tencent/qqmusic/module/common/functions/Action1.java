package com.tencent.qqmusic.module.common.functions;

/**
 * An action on one argument.
 */
public interface Action1<T> {
    void call(T t);
}
