/*
 * The engine holds one Config filled by its Builder and answers from it. Flags and the trust list
 * are read straight from the config. Session, beacon, WNS id and shared preferences are forwarded
 * to the listener, and the retry and network checks come from NetworkUtils.isConnected. build()
 * hands the builder's own Config object to the engine, not a copy, so setters called on that
 * builder later still change the engine.
 */
package com.tencent.qqmusic.innovation.network;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.util.NetworkUtils;
import com.tencent.qqmusic.innovation.network.listener.NetworkEngineListner;

import java.util.Collections;
import java.util.List;

/**
 * The settings of the network engine, built once at start-up and handed to
 * NetworkEngineManager.init. Questions about the session, beacon reports and the WNS id go to the
 * app's listener.
 */
public class NetworkEngine {

    /**
     * These fields are public and mutable. Defaults are main process true, an empty channel id and
     * an empty trust list; every other field starts false, 0 or null.
     */
    public static class Config {
        public Application application;
        public boolean isMainProcess = true;
        public boolean isSupportWns;
        public boolean isWnsLogEnable;
        public boolean isTaskCallbackInMain;
        public boolean isVerbose;
        public boolean isNeedNotification;
        public String channelId = "";
        public int wnsAppId;
        public List<String> trustCA = Collections.emptyList();
        public NetworkEngineListner listener;
    }

    private final Config config;

    private NetworkEngine(Config config) {
        this.config = config;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Config getConfig() {
        return config;
    }

    public boolean isVerbose() {
        return config.isVerbose;
    }

    public List<String> getTrustCA() {
        return config.trustCA;
    }

    /**
     * Failed requests are retried only while the device has a network.
     */
    public boolean isNeedReTry() {
        // This is the same check as isNetNormal, so the retry decision depends only on device
        // connectivity, not on the failure itself.
        return isNetNormal();
    }

    public boolean isNetNormal() {
        return NetworkUtils.isConnected();
    }

    public boolean checkSessionReady() {
        // A missing listener counts as a ready session, while reportToBeacon below treats a
        // missing listener as no reporting.
        return config.listener == null || config.listener.checkSessionReady();
    }

    public boolean reportToBeacon() {
        return config.listener != null && config.listener.reportToBeacon();
    }

    public void onWnsIdCallback(long wid) {
        if (config.listener != null) {
            config.listener.onWnsIdCallback(wid);
        }
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Returns null when no listener is set, so callers must check the result.
        return config.listener == null ? null : config.listener.getSharedPreferences(name, mode);
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder setMainProcess(boolean mainProcess) {
            config.isMainProcess = mainProcess;
            return this;
        }

        public Builder setSupportWns(boolean supportWns) {
            config.isSupportWns = supportWns;
            return this;
        }

        public Builder setWnsLogEnable(boolean enable) {
            config.isWnsLogEnable = enable;
            return this;
        }

        public Builder setTaskCallbackInMain(boolean inMain) {
            config.isTaskCallbackInMain = inMain;
            return this;
        }

        public Builder setApplication(Context context) {
            // The application context is preferred. The cast below throws ClassCastException if
            // there is none and the given context is not itself an Application.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            config.application = (Application) app;
            return this;
        }

        public Builder setChannelId(String channelId) {
            config.channelId = channelId;
            return this;
        }

        public Builder setWnsAppId(int appId) {
            config.wnsAppId = appId;
            return this;
        }

        public Builder setVerbose(boolean verbose) {
            config.isVerbose = verbose;
            return this;
        }

        public Builder setNeedNotification(boolean need) {
            config.isNeedNotification = need;
            return this;
        }

        public Builder setTrustCA(List<String> trustCA) {
            // Null becomes an empty list, so this setter never stores null. The public field
            // itself can still be assigned null directly.
            config.trustCA = trustCA == null ? Collections.<String>emptyList() : trustCA;
            return this;
        }

        public Builder setNetworkEngineListner(NetworkEngineListner listener) {
            config.listener = listener;
            return this;
        }

        public NetworkEngine build() {
            // The same Config instance is shared by every engine built from this builder.
            return new NetworkEngine(config);
        }
    }
}
