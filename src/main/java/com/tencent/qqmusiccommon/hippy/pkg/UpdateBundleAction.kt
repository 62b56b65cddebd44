/*
 * Stateless function object that only triggers HippyBundleManager.updateBundle().
 */
package com.tencent.qqmusiccommon.hippy.pkg

object UpdateBundleAction : () -> Unit {
    override fun invoke() = HippyBundleManager.updateBundle()

}
