package com.tencent.qqmusic.module.common.functions;

/**
 * A function of one argument.
 */
public interface Func1<T, R> {
    R call(T t);
}
