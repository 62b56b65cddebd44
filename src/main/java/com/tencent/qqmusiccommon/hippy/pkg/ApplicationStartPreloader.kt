/*
 * Callable that asks HippyManager.getInstance() to preload its Hippy instance pool when invoked.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusiccommon.hippy.HippyManager

/**
 * @suppress
 */
object ApplicationStartPreloader : () -> Unit {
    override fun invoke() {
        HippyManager.getInstance().preloadHippyInstancePool()
    }
}
