// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy.modules.javascriptmodules;

public interface EventDispatcher extends HippyJavaScriptModule {
    void receiveNativeEvent(String eventName, Object params);
}
