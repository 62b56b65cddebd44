// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy.modules;

import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

public interface HippyModuleManager {
    <T extends HippyNativeModuleBase> T getNativeModule(Class<T> cls);

    <T extends HippyJavaScriptModule> T getJavaScriptModule(Class<T> cls);
}
