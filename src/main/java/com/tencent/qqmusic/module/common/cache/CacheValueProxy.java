package com.tencent.qqmusic.module.common.cache;

import com.tencent.qqmusic.module.common.CMLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps a value in memory and persists it. The first get() loads it from file, or generates it
 * when the stored value fails isValidate.
 */
public abstract class CacheValueProxy<T> implements ValueProxy<T> {
    private final AtomicBoolean needProxy = new AtomicBoolean(true);
    private T cache;

    public CacheValueProxy(T value) {
        this.cache = value;
    }

    @Override
    public T get() {
        // The lock-free read skips locking once loaded. The flag is cleared inside the lock only
        // after the load completes, so only one thread performs each load and others wait for it.
        if (needProxy.get()) {
            synchronized (needProxy) {
                if (needProxy.get()) {
                    T file = getFile();
                    if (isValidate(file)) {
                        CMLog.p.i("CacheValueProxy", "by cache:" + file);
                        setMemory(file);
                    } else {
                        // A generated value is kept only in memory and is not written to file.
                        T g = generate();
                        CMLog.p.i("CacheValueProxy", "by gen:" + g);
                        setMemory(g);
                    }
                    needProxy.set(false);
                }
            }
        }
        return getMemory();
    }

    /**
     * This only marks the value stale; the reload happens on the next get().
     */
    public void forceUpdate() {
        synchronized (needProxy) {
            needProxy.set(true);
        }
    }

    @Override
    public void set(T t) {
        // Invalid values are dropped, leaving both memory and file unchanged.
        if (isValidate(t)) {
            setMemory(t);
            setFile(t);
        }
    }

    /**
     * 有效性判断
     */
    public abstract boolean isValidate(T value);

    /**
     * 获取本地配置
     */
    public abstract T getFile();

    /**
     * 设置本地配置
     */
    public abstract void setFile(T t);

    /**
     * 获取内存配置
     */
    public T getMemory() {
        return cache;
    }

    /**
     * 设置内存配置
     */
    public void setMemory(T t) {
        this.cache = t;
    }

    /**
     * 生成
     */
    public abstract T generate();
}
