// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
// create() refuses, so the app takes its own engine-error path (downgrade to the web page).
package com.tencent.mtt.hippy;

import android.content.Context;

import com.tencent.mtt.hippy.adapter.HippyLogAdapter;
import com.tencent.mtt.hippy.adapter.HippyViewMonitorAdapter;
import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.hippy.common.HippyMap;

import java.util.List;

public abstract class HippyEngine {

    /**
     * The params are never read, so no field is checked; the real SDK validates them and returns a
     * working engine.
     */
    public static HippyEngine create(EngineInitParams params) {
        throw new IllegalStateException("Hippy engine is not available in this build");
    }

    public abstract void initEngine(EngineListener listener);

    public abstract HippyEngineContext getEngineContext();

    public abstract void addEngineExceptionHandlerAdapter(HippyExceptionHandlerAdapter adapter);

    public abstract void removeEngineExceptionHandlerAdapter(HippyExceptionHandlerAdapter adapter);

    public abstract void setExternalModuleListener(ModuleListener listener);

    public abstract HippyRootView loadModule(ModuleLoadParams params);

    public abstract HippyRootView loadModule(ModuleLoadParams params, ModuleListener listener);

    public abstract void destroyModule(HippyRootView rootView);

    public abstract void destroyEngine();

    public abstract void onEnginePause();

    public abstract void onEngineResume();

    public interface EngineListener {
        void onInitialized(int statusCode, String msg);
    }

    public interface ModuleListener {
        void onLoadCompleted(int statusCode, String msg, HippyRootView rootView);
    }

    public static class EngineInitParams {
        public Context context;
        public boolean debugMode;
        public boolean enableLog;
        public HippyImageLoader imageLoader;
        public HippyViewMonitorAdapter viewMonitorAdapter;
        public HippyLogAdapter logAdapter;
        public String coreJSAssetsPath;
        public String coreJSFilePath;
        public List<HippyAPIProvider> providers;
    }

    public static class ModuleLoadParams {
        public Context context;
        public String componentName;
        public String jsAssetsPath;
        public String jsFilePath;
        public String jsRawString;
        public HippyMap jsParams;
    }
}
