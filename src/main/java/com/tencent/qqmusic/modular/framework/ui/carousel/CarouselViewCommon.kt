/*
 * Process-wide carousel settings: a log proxy, a debug switch and a shared image loader. Each log
 * helper writes under TAG only when enableDebugLog is true and logProxy is set. Otherwise the
 * message is dropped.
 */
package com.tencent.qqmusic.modular.framework.ui.carousel

import com.tencent.mtt.hippy.adapter.image.HippyImageLoader
import com.tencent.qqmusic.component.log.Logger

object CarouselViewCommon {
    const val TAG = "CarouselView"
    var logProxy: Logger.LogProxy? = null
    var enableDebugLog: Boolean = false
    var commonImageLoaderAdapter: HippyImageLoader? = null

    @JvmStatic
    fun logI(message: String) {
        if (enableDebugLog) {
            logProxy?.i(TAG, message)
        }
    }

    @JvmStatic
    fun logD(message: String) {
        if (enableDebugLog) {
            logProxy?.d(TAG, message)
        }
    }

    @JvmStatic
    fun logE(message: String) {
        if (enableDebugLog) {
            logProxy?.e(TAG, message)
        }
    }
}
