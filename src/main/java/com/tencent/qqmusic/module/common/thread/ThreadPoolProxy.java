package com.tencent.qqmusic.module.common.thread;

import java.util.HashMap;
import java.util.Map;

/**
 * Pools by name. A creator is registered per name; the pool is created on its first get and kept.
 */
public class ThreadPoolProxy<T> {

    public interface ThreadPoolCreator<T> {
        T create(String name);
    }

    private final Map<String, ThreadPoolCreator<T>> creators = new HashMap<>();
    private final Map<String, T> pools = new HashMap<>();

    public synchronized void creator(String name, ThreadPoolCreator<T> creator) {
        creators.put(name, creator);
    }

    public synchronized T get(String name) {
        T pool = pools.get(name);
        if (pool == null) {
            ThreadPoolCreator<T> creator = creators.get(name);
            if (creator == null) {
                return null;
            }
            pool = creator.create(name);
            pools.put(name, pool);
        }
        return pool;
    }
}
