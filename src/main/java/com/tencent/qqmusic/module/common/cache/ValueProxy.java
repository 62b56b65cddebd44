package com.tencent.qqmusic.module.common.cache;

/**
 * A value kept somewhere else (memory, preferences), read and written through this handle.
 */
public interface ValueProxy<T> {
    T get();

    void set(T t);
}
