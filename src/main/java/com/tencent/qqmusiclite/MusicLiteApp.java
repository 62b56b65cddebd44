/*
 * Application subclass that publishes itself through a static field as soon as it is constructed.
 * onCreate sets up the global contexts and the intent queue unconditionally. The rest of startup
 * lives in init, which runs only after a privacy grant time has been recorded. init builds the
 * SettingsPlugin and registers the default plugin. Then, depending on the process, it either
 * starts the SDK or creates the intent queue's dispatcher.
 */
package com.tencent.qqmusiclite;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.tencent.config.ChannelConfig;
import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusiclite.api.GlobalContext;
import com.tencent.qqmusiclite.api.QQMusicSDK;

import app.singleton.NoOp;
import app.plugin.DefaultPlugin;
import app.plugin.IntentQueue;
import app.plugin.SettingsPlugin;
import app.ui.theme.PrivacyPolicyPrefs;
import core.plugin.app.api.registry.PluginRegistry;

public class MusicLiteApp extends Application {

    /**
     * Assigned in the constructor, so get() returns this object even before onCreate runs.
     */
    public static MusicLiteApp instance;

    public static MusicLiteApp get() {
        return instance;
    }

    public SettingsPlugin clientContext;

    public MusicLiteApp() {
        instance = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("MusicLiteApp", "attachBaseContext");
    }

    public IntentQueue musicClientManager;

    public IntentQueue getMusicClientManager() {
        return musicClientManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the privacy check, so getMusicClientManager returns a queue after
        // onCreate even when init is deferred.
        musicClientManager = new IntentQueue();
        GlobalContext.context = this;
        // The splash screen's dialog and init's ChannelConfig/ProcessUtil read UtilContext.getApp(),
        // which QQMusicSDK.onCreate would set only later.
        UtilContext.init(this);
        // Without a recorded grant time above 0, init is skipped here; being public, it can be run
        // later.
        if (PrivacyPolicyPrefs.instance.getLastPrivacyGrantTime() > 0) {
            init();
        }
    }

    public void init() {
        NoOp.noop();
        ConfigPreferences.programStart(this);
        String channelId = ChannelConfig.getChannelId();
        ConfigPreferences.getInstance().setOrigid(channelId);
        Log.d("MusicLiteApp", "onCreate over , channelId = " + channelId);
        // clientContext must exist before the process check and both startup branches, since each
        // one takes it as an argument.
        clientContext = new SettingsPlugin(this);
        PluginRegistry.getInstance().register(new DefaultPlugin());
        // The player process starts the SDK directly; every other process creates the dispatcher
        // of musicClientManager with the same context.
        if (ProcessUtil.inPlayerProcess(clientContext)) {
            QQMusicSDK.INSTANCE.onCreate(clientContext, true);
        } else {
            musicClientManager.getDispatcher().create(clientContext);
        }
    }
}
