/*
 * Holds process-wide shared state: two named thread pools and the application context. The static
 * block registers a creator for each pool name on a single ThreadPoolProxy as soon as the class
 * loads, before bg() or cache() can ask for a pool by that name. The application context stays
 * null until setContext is called.
 */
package com.tencent.qqmusic.module.common;

import android.content.Context;

import com.tencent.qqmusic.module.common.thread.PriorityThreadFactory;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.module.common.thread.ThreadPoolProxy;

import java.util.concurrent.Executors;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Global {
    public static final String TP_COMMON = "cm-bg";
    public static final String TP_CACHE = "cm-cache";
    public static final ThreadPoolProxy<PriorityThreadPool> threadPools = new ThreadPoolProxy<>();

    static {
        //普通线程
        threadPools.creator(TP_COMMON, new ThreadPoolProxy.ThreadPoolCreator<PriorityThreadPool>() {
            @Override
            public PriorityThreadPool create(String name) {
                // The common pool is a PriorityThreadPool built from its name and the value 1.
                return new PriorityThreadPool(name, 1);
            }
        });
        //缓存线程
        threadPools.creator(TP_CACHE, new ThreadPoolProxy.ThreadPoolCreator<PriorityThreadPool>() {
            @Override
            public PriorityThreadPool create(String name) {
                // The cache pool wraps a cached thread pool, which starts threads as needed, and
                // its factory gives each thread the name and priority 19.
                return new PriorityThreadPool(Executors.newCachedThreadPool(new PriorityThreadFactory(name, 19)));
            }
        });
    }

    private static Context sAppContext;

    public static PriorityThreadPool bg() {
        return threadPools.get(TP_COMMON);
    }

    public static PriorityThreadPool cache() {
        return threadPools.get(TP_CACHE);
    }

    public static Context getContext() {
        return sAppContext;
    }

    public static void setContext(Context context) {
        sAppContext = context;
    }
}
