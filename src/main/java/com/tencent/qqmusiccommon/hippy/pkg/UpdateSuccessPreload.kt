/*
 * No-argument callback that asks the HippyManager singleton to preload its instance pool.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusiccommon.hippy.HippyManager

internal object UpdateSuccessPreload : () -> Unit {
    override fun invoke() {
        HippyManager.getInstance().preloadHippyInstancePool()
    }
}
