/*
 * Lets a hybrid view report its loading state, errors, title and close requests to its host.
 */
package com.tencent.qqmusiccommon.hybrid

interface HybridViewCallback {
    fun onViewLoading()
    fun onViewDisplay()
    fun onViewError(errorCode: Int, recoverable: Boolean)
    fun onWebViewReceivedTitle(title: String)
    fun closeHybridView()
}
