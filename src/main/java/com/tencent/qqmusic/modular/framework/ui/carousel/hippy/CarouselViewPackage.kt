package com.tencent.qqmusic.modular.framework.ui.carousel.hippy

import com.tencent.mtt.hippy.HippyAPIProvider
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.Provider
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase
import com.tencent.mtt.hippy.uimanager.HippyViewController

/**
 * Hippy package of the carousel view. The view controller of that component is not in this
 * source tree, so the package registers no controller, native module or JavaScript module.
 */
class CarouselViewPackage : HippyAPIProvider {
    override fun getNativeModules(context: HippyEngineContext): Map<Class<out HippyNativeModuleBase>, Provider<out HippyNativeModuleBase>>? {
        return null
    }

    override fun getJavaScriptModules(): List<Class<out HippyJavaScriptModule>>? {
        return null
    }

    override fun getControllers(): List<Class<out HippyViewController<*>>>? {
        return null
    }
}
