/*
 * Registers five nested-scrolling view controllers with a Hippy engine and adds no native or
 * JavaScript modules. Both module lookups return null, and getControllers is the only method that
 * supplies anything. The engine helper passes an instance of this class in its providers list when
 * it builds an engine.
 */
package com.tencent.qqmusiccommon.hippy.apiproviders

import com.tencent.mtt.hippy.HippyAPIProvider
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.Provider
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase
import com.tencent.mtt.hippy.uimanager.HippyViewController
import com.tencent.tgclub.nestedviewpager.NestedBodyViewController
import com.tencent.tgclub.nestedviewpager.NestedHeaderViewController
import com.tencent.tgclub.nestedviewpager.NestedRefreshWrapperController
import com.tencent.tgclub.nestedviewpager.NestedScrollViewController
import com.tencent.tgclub.nestedviewpager.NestedViewPagerItemController

class NestedViewPagerProvider : HippyAPIProvider {

    /**
     * Returns null, so this provider adds no native modules, and the context argument goes unused.
     */
    override fun getNativeModules(context: HippyEngineContext): Map<Class<out HippyNativeModuleBase>, Provider<out HippyNativeModuleBase>>? {
        return null
    }

    override fun getJavaScriptModules(): List<Class<out HippyJavaScriptModule>>? {
        return null
    }

    /**
     * Builds a new list on each call holding the five controller classes for the nested scroll,
     * header, body, pager item and refresh wrapper views.
     */
    override fun getControllers(): List<Class<out HippyViewController<*>>> {
        val list = ArrayList<Class<out HippyViewController<*>>>()
        list.add(NestedScrollViewController::class.java)
        list.add(NestedHeaderViewController::class.java)
        list.add(NestedBodyViewController::class.java)
        list.add(NestedViewPagerItemController::class.java)
        list.add(NestedRefreshWrapperController::class.java)
        return list
    }
}
