/*
 * Holds the process-wide isX5WebViewForbidden flag, which only code in this module can set and
 * which WebViewInstancePool checks before preloading.
 */
package com.tencent.qqmusiccommon.hybrid.pool

import android.content.Context

// WebView 加速器
object WebBoost {

    private const val TAG = "WebBoost"

    @Volatile
    private var hasPreloaded: Boolean = false

    @Volatile
    var isX5WebViewForbidden: Boolean = false
        internal set

    @Synchronized
    private fun tryPreload(force: Boolean = false) {
    }

    fun onConfigUpdate() {
        tryPreload()
    }

    @Volatile
    private var hasUploadLog = false

    fun uploadLog(title: String, content: String, result: Int) {
        // Forwards with a size of 5000 and precheck off.
        uploadLog(title, content, result, 5000, false)
    }

    fun uploadLog(title: String, content: String, result: Int, size: Long = 5000, precheck: Boolean = false) {
    }

    fun applicationIdle(context: Context) {
    }

}
