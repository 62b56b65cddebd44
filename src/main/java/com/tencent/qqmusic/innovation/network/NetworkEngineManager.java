/*
 * Holds the process-wide network engine and its lifecycle: init stores the engine and starts
 * services once, and release stops them. startService launches the network service and asks
 * Network to bind to it. It then either starts WNS or initialises SupportedTypes, depending on the
 * engine config. Other classes read the engine, context, main-process flag, business filter and
 * mock/percent settings from one eagerly created instance. Cookies sit in a shared static map that
 * refreshCookie merges into.
 */
package com.tencent.qqmusic.innovation.network;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.http.BusinessFilter;
import com.tencent.qqmusic.innovation.network.http.IBusinessFilter;
import com.tencent.qqmusic.innovation.network.service.NetworkServiceHelper;
import com.tencent.qqmusic.innovation.network.task.AsyncTask;
import com.tencent.qqmusic.innovation.network.wns.WnsManager;

import network.support.types.SupportedTypes;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 网络引擎管理器
 */
public class NetworkEngineManager {
    private static String TAG = "NetworkEngineManager";

    private static NetworkEngineManager instance = new NetworkEngineManager();

    private NetworkEngine mNetworkEngine;
    /**
     * Starts as true and is replaced by the config's isSupportWns when startService runs.
     */
    private boolean wnsModleOn = true;
    private IBusinessFilter filter;
    /**
     * Static, so init and release share one flag across the singleton's lifetime.
     */
    private static boolean inited;
    private float percent = 0;
    private int mockState = MockState.mock_off;

    public static HashMap<String, String> sCookie = new HashMap<>();

    private NetworkEngineManager() {
        mNetworkEngine = null;
        filter = BusinessFilter.INSTANCE.getDefaultBusinessFilter();
    }

    public static NetworkEngineManager get() {
        return instance;
    }

    /**
     * 刷新Cookie
     */
    public static void refreshCookie(HashMap<String, String> cookie) {
        // Merges rather than replaces: given {a=1} against a stored {a=0, b=2}, the result is
        // {a=1, b=2}. A null or empty map changes nothing.
        if (cookie != null && !cookie.isEmpty()) {
            Iterator<String> iterator = cookie.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                sCookie.put(key, cookie.get(key));
            }
        }
    }

    private void startService() {
        // AsyncTask is set up and the service is started before the bind is requested, so that the
        // bind targets a running service.
        AsyncTask.init();
        NetworkServiceHelper.startService(mNetworkEngine.getConfig().application);
        Network.getInstance().bindNetworkService();

        // init wns
        wnsModleOn = mNetworkEngine.getConfig().isSupportWns;
        if (mNetworkEngine.getConfig().isSupportWns) {
            // 当用 WNS 的时候再使用
            WnsManager.getInstance().init(mNetworkEngine.getConfig().application);
            WnsManager.getInstance().start(mNetworkEngine.getConfig().channelId);
        } else {
            // 初始化 Supportedtypes
            SupportedTypes.init(mNetworkEngine.getConfig().application);
        }
    }

    public Context getContext() {
        // Dereferences the engine, so this may only be called after init has stored one.
        return mNetworkEngine.getConfig().application;
    }

    public NetworkEngine getEngine() {
        return mNetworkEngine;
    }

    public IBusinessFilter getFilter() {
        return filter;
    }


    /**
     * 获取 WNS 的 wid
     */
    public long getWid() {
        return WnsManager.getInstance().getWid();
    }

    /**
     * 初始化网络引擎
     */
    public synchronized void init(NetworkEngine builder) {
        MLog.i(TAG, "[init] enter.");
        // Init runs once. release resets inited but keeps mNetworkEngine, so a later init does not
        // replace the engine but starts its services again.
        if (inited) {
            return;
        }
        // The flag is set before startService, so a nested or repeated call during start-up
        // returns early.
        inited = true;
        // A builder passed when an engine is already stored is ignored.
        if (mNetworkEngine == null) {
            mNetworkEngine = builder;
        }
        startService();
        MLog.i(TAG, "[init] done.");
    }

    /**
     * 是否是 主进程
     *
     * @return true in main ui process, false in sub process
     */
    public boolean isMainProcess() {
        // With no engine, callers are treated as running in the main process.
        if (mNetworkEngine == null) return true;
        return mNetworkEngine.getConfig().isMainProcess;
    }

    /**
     * WNS 模块是否开启
     */
    public boolean isWnsModleOn() {
        return wnsModleOn;
    }

    /**
     * 释放网络服务
     */
    public void release() {
        // Needs a prior init, because the engine's config is read. The steps run in order: WNS is
        // stopped, then the service is unbound before it is stopped.
        inited = false;
        if (mNetworkEngine.getConfig().isSupportWns) {
            WnsManager.getInstance().stop();
        }
        Network.getInstance().unBindNetworkService();
        NetworkServiceHelper.stopService(mNetworkEngine.getConfig().application);
    }

    /**
     * 全局默认配置
     *
     * @param filter IBusinessFilter
     */
    public void setFilter(IBusinessFilter filter) {
        this.filter = filter;
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Stored only; the shown code does not read it apart from the getter.
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getMockState() {
        return mockState;
    }

    /**
     * Takes one of the MockState constants; mock_off, value 0, is the default.
     */
    public void setMockState(int mockState) {
        this.mockState = mockState;
    }

    /**
     * Mock 状态
     */
    public static class MockState {
        public static final int mock_off = 0;
        public static final int mock_delay = 1;
        public static final int mock_no_network = 2;
        public static final int mock_all = 3;
    }
}
