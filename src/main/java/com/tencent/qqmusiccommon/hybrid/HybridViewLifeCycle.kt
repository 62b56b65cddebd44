/*
 * Lifecycle hooks for a hybrid view; each hook does nothing by default.
 */
package com.tencent.qqmusiccommon.hybrid

interface HybridViewLifeCycle {
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
}
