/*
 * Keeps a time-ordered history of ITimeData entries and trims old ones. put appends an entry,
 * makes it current, then evicts from the head each entry older than interval milliseconds, calling
 * onEliminate on it.
 */
package com.tencent.qqmusic.module.common.network.base;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TimeCache<T extends TimeCache.ITimeData> {
    private final LinkedList<T> list = new LinkedList<>();
    private T current;
    /**
     * Negative means no eviction, so refresh returns at once and the list only grows.
     */
    private long interval = -1L;

    private void refresh() {
        if (interval < 0) {
            return;
        }
        long now = System.currentTimeMillis();
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            T data = it.next();
            // Stops at the first fresh entry, so eviction relies on entries being put in ascending
            // time order; with interval 5000, an entry stamped 6000 ms ago is removed.
            if (now - data.getTime() > interval) {
                it.remove();
                data.onEliminate();
            } else {
                break;
            }
        }
    }

    public T current() {
        return current;
    }

    public List<T> data() {
        return new LinkedList<>(list);
    }

    public void put(T data) {
        list.addLast(data);
        // Set before refresh runs, so current still returns this entry even if its own time makes
        // refresh evict it.
        current = data;
        refresh();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public interface ITimeData {
        long getTime();

        void onEliminate();
    }
}
