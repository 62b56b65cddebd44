package com.tencent.mtt.svg

import com.tencent.mtt.hippy.HippyAPIProvider
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.Provider
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase
import com.tencent.mtt.hippy.uimanager.HippyViewController

/**
 * Hippy package of the SVG drawing views. Of their controllers only the text one is in this source
 * tree, and it depends on view classes that are not, so the package registers no controller,
 * native module or JavaScript module.
 */
class SvgPackage : HippyAPIProvider {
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
