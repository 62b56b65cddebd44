package com.tencent.qqmusic.module.common.flow;

import com.tencent.qqmusic.module.common.functions.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe list helpers: a null list counts as empty.
 */
public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * True when at least one item passes the predicate.
     */
    public static <T> boolean any(Collection<T> list, Predicate<T> predicate) {
        if (list == null) {
            return false;
        }
        for (T item : list) {
            if (predicate.apply(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The items that pass the predicate, in list order; an empty list for a null list.
     */
    public static <T> List<T> where(Collection<T> list, Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T item : list) {
            if (predicate.apply(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
