/*
 * Base for hybrid view implementations. It tracks lifecycle flags that callers can query. Start
 * and resume flags turn on in onViewStart and onViewResume, and off in onViewStop and onViewPause.
 * isDestroyed is never reset once set. onCreate and onCreateViewAsync only log. Subclasses that
 * override these methods must call super, or the flags go stale. The log lines use hashCode to
 * tell instances apart.
 */
package com.tencent.qqmusiccommon.hybrid

import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog

abstract class BaseHybridViewImpl(val root: HybridView) {
    companion object {
        const val TAG = "BaseHybridViewImpl"
    }

    /**
     * Read from root on every access, not cached.
     */
    val initialTimestamp: Long
        get() {
            return root.initializeTime
        }

    var isDestroyed: Boolean = false
        private set

    var isStart: Boolean = false
        private set

    var isResume: Boolean = false
        private set

    abstract val implView: View?

    open fun onViewStart() {
        MLog.i("$TAG#Cycle", "[onViewStart] view: ${this.hashCode()}")
        isStart = true
    }

    open fun onViewResume() {
        MLog.i("$TAG#Cycle", "[onViewResume] view: ${this.hashCode()}")
        isResume = true
    }

    open fun onViewPause() {
        MLog.i("$TAG#Cycle", "[onViewPause] view: ${this.hashCode()}")
        isResume = false
    }

    open fun onViewStop() {
        MLog.i("$TAG#Cycle", "[onViewStop] view: ${this.hashCode()}")
        isStart = false
    }

    open fun onDestroy() {
        MLog.i("$TAG#Cycle", "[onDestroy] view: ${this.hashCode()}")
        isDestroyed = true
    }

    open fun onCreate() {
        MLog.i("$TAG#Cycle", "[onCreate] view: ${this.hashCode()}")
    }

    open fun onCreateViewAsync() {
        MLog.i("$TAG#Cycle", "[onCreateViewAsync] view: ${this.hashCode()}")
    }

    abstract fun loadUrl(url: String)

    abstract fun refresh()
}
