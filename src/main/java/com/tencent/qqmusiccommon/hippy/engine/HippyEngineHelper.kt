/*
 * Creates configured Hippy engines and points module load parameters at a bundle's JS files. build
 * fills EngineInitParams with the app context, image loading, view monitoring, logging and five
 * API providers. Outside debug mode it also takes the core JS from the common bundle instance.
 * injectModuleBundleLoader copies one bundle instance's file and asset paths into ModuleLoadParams
 * before that module loads.
 */
package com.tencent.qqmusiccommon.hippy.engine

import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.svg.SvgPackage
import com.tencent.qqmusic.hippy.contrib.rapidlistview.RapidListViewPackage
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.modular.framework.ui.carousel.hippy.CarouselViewPackage
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil
import com.tencent.qqmusiccommon.hippy.adapter.ImageLoaderAdapter
import com.tencent.qqmusiccommon.hippy.adapter.LocalHippyLogAdapter
import com.tencent.qqmusiccommon.hippy.adapter.XpmHippyViewMonitorAdapter
import com.tencent.qqmusiccommon.hippy.apiproviders.NestedViewPagerProvider
import com.tencent.qqmusiccommon.hippy.bridge.WebApiHippyPackage
import com.tencent.qqmusiccommon.hippy.pkg.HippyBundleManager
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest

object HippyEngineHelper {

    const val TAG = "HippyEngineHelper"

    /**
     * The default commonInstance is resolved on each call that omits it. In debug mode it is still
     * resolved and its md5 logged, but its paths go unused.
     */
    fun build(
        debugMode: Boolean = false,
        commonInstance: HippyBundleManifest.Instance = HippyBundleManager.findAvailableCommonInstanceWithDowngrade()
    ): HippyEngine {
        MLog.i(TAG, "HippyEngine.create ${commonInstance.md5} ")
        val engineBuilder = HippyEngine.EngineInitParams().apply {
            context = UtilContext.getApp()
            this.debugMode = debugMode
            // 图片加载器
            imageLoader = ImageLoaderAdapter()
            viewMonitorAdapter = XpmHippyViewMonitorAdapter()
            // 封装的日志实现
            logAdapter = LocalHippyLogAdapter(debugMode)
            // For example, build(debugMode = true) leaves both core JS paths null, so the core
            // bundle is not taken from commonInstance.
            coreJSAssetsPath = if (!debugMode) commonInstance.jSAssetsPath else null
            coreJSFilePath = if (!debugMode) commonInstance.jSFilePath else null
            providers = arrayListOf(
                WebApiHippyPackage(),
                SvgPackage(), // SVG
                CarouselViewPackage(),
                RapidListViewPackage(),
                NestedViewPagerProvider()
            )
            // Logging is on when either the CGI debug flag or debugMode is true.
            enableLog = CgiUtil.isDebug() || debugMode
        }
        return HippyEngine.create(engineBuilder)
    }

    fun injectModuleBundleLoader(
        instance: HippyBundleManifest.Instance,
        params: HippyEngine.ModuleLoadParams
    ) {
        // Replaces any paths already set on params with the instance's file path and asset path.
        params.jsFilePath = instance.jSFilePath
        params.jsAssetsPath = instance.jSAssetsPath
    }
}
