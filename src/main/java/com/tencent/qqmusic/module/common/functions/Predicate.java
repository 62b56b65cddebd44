package com.tencent.qqmusic.module.common.functions;

/**
 * A test on one item.
 */
public interface Predicate<T> {
    boolean apply(T item);
}
