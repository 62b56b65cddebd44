/*
 * Registers the bridge as the single native module this provider offers to a Hippy engine. It also
 * keeps the most recently created instance so host code can reach it.
 */
package com.tencent.qqmusiccommon.hippy.bridge;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebApiHippyPackage implements HippyAPIProvider {
    public static final String TAG = "WebApiHippyPackage";
    private WebApiHippyBridge mWebApiHippyBridge;

    @Override
    public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(HippyEngineContext context) {
        Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> mNativeModules = new HashMap<>();
        /**
         * 暴露给Hippy JS 端的接口
         */
        
        mNativeModules.put(WebApiHippyBridge.class, new Provider<HippyNativeModuleBase>() {
            @Override
            public HippyNativeModuleBase get() {
                MLog.i(TAG, "[NativeModule#get] construct mWebApiHippyBridge");
                // Each call builds a new bridge and overwrites the stored one. The getter returns
                // null until Hippy first asks for the module, and the newest instance after that.
                mWebApiHippyBridge = new WebApiHippyBridge(context);
                return mWebApiHippyBridge;
            }
        });
        return mNativeModules;
    }

    @Override
    public List<Class<? extends HippyViewController>> getControllers() {
        // This provider adds no view controllers and no JavaScript modules, and returns null for
        // both.
        return null;
    }

    @Override
    public List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules() {
        return null;
    }

    public WebApiHippyBridge getWebApiHippyBridge() {
        return mWebApiHippyBridge;
    }
}
