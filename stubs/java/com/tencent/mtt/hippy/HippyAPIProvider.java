// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import java.util.List;
import java.util.Map;

public interface HippyAPIProvider {
    Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(HippyEngineContext context);

    List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules();

    List<Class<? extends HippyViewController>> getControllers();
}
