// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.modules.HippyModuleManager;

public interface HippyEngineContext {
    HippyModuleManager getModuleManager();

    HippyGlobalConfigs getGlobalConfigs();

    TimeMonitor getStartTimeMonitor();

    void addEngineLifecycleEventListener(HippyEngineLifecycleEventListener listener);

    void removeEngineLifecycleEventListener(HippyEngineLifecycleEventListener listener);

    void addInstanceLifecycleEventListener(HippyInstanceLifecycleEventListener listener);

    void removeInstanceLifecycleEventListener(HippyInstanceLifecycleEventListener listener);

    interface TimeMonitor {
        int getTotalTime();
    }
}
