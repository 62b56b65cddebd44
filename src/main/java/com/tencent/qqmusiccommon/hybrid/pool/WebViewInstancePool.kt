/*
 * Keeps up to three preloaded X5 WebViews and hands them to pages. acquireInstance attaches the
 * first available pooled view to the caller's context, or builds a new CustomWebView if none is
 * available. releaseInstance removes a pooled view and detaches it, or destroys a view that was
 * never pooled. Screen-off and background broadcasts schedule preloading on the main thread, and
 * each delayed run adds one view. A creation failure or a non-X5 result sets
 * WebBoost.isX5WebViewForbidden, which stops any further preloading.
 */
package com.tencent.qqmusiccommon.hybrid.pool

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mobileqq.CustomWebView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView

/**
 * WebView 实例池
 */
object WebViewInstancePool {

    const val BROADCAST_ACTION_SCREEN_OFF = "BROADCAST_ACTION_SCREEN_OFF"
    const val BROADCAST_ON_APPLICATION_ENTER_BACKGROUND = "BROADCAST_ON_APPLICATION_ENTER_BACKGROUND"
    const val TAG = "WebViewInstancePool"

    /**
     * 预加载的实例
     */
    private val webViewInstancePool = HashSet<PooledWebView>()

    /**
     * forcePreload skips the pool and always builds a new view; a pooled view that is handed out
     * stays in the set, now unavailable, until it is released.
     */
    fun acquireInstance(context: Context, forcePreload: Boolean = false, tag: String? = null): WebView? {
        if (!forcePreload) {
            webViewInstancePool.forEach { pooledInstance ->
                if (pooledInstance.isAvailable()) {
                    MLog.i("$TAG#Cycle", "[acquireInstance] use pooled instance. tag: $tag")
                    pooledInstance.attach(context)
                    return pooledInstance.webView
                }
            }
        }
        MLog.i("$TAG#Cycle", "[acquireInstance] cannot use pooled instance. tag: $tag")
        // Returns null when construction throws.
        return newWebView(context)
    }

    fun isPooledInstance(webView: WebView?): Boolean {
        return webView?.let { view ->
            webViewInstancePool.any { it.webView == view }
        } ?: false
    }

    /**
     * 注册预热时机
     */
    fun registerPreload() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BROADCAST_ACTION_SCREEN_OFF)
        intentFilter.addAction(BROADCAST_ON_APPLICATION_ENTER_BACKGROUND)
        // Each call registers a new receiver, so repeated calls make every broadcast trigger
        // schedulePreload once per registration.
        LocalBroadcastManager.getInstance(UtilContext.getApp()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                MLog.i(TAG, "[registerPreload->onReceive]: ${intent.action}")
                schedulePreload()
            }
        }, intentFilter)
    }

    /**
     * 释放实例
     */
    fun releaseInstance(webView: WebView) {
        val pooledInstance = webViewInstancePool.firstOrNull { it.webView == webView }
        if (pooledInstance != null) {
            MLog.i("$TAG#Cycle", "[releaseInstance]")
            // Removed before detach, so acquireInstance and isPooledInstance can no longer match
            // the destroyed view.
            webViewInstancePool.remove(pooledInstance)
            pooledInstance.detach()
        } else {
            // Views that were never pooled are destroyed without any context switch.
            webView.destroy()
        }
    }

    /**
     * 延迟加载
     */
    fun schedulePreload(triggerDelay: Int = 800) {
        // The count is checked now and checked again when the delayed job runs, because the pool
        // may change in between.
        if (needPreloadInstanceCount() > 0) {
            JobDispatcher.doOnMainDelay(object : Runnable {
                override fun run() {
                    var needCount = needPreloadInstanceCount()
                    // Each run loads at most one view and reposts itself while more are needed.
                    // For example, with an empty pool the need is 3; one view loads, leaving 2, so
                    // the job posts again. Later runs recompute the need (2, then 1) and stop once
                    // it reaches 0.
                    if (needCount > 0 && loadPooledInstance() != null) {
                        needCount--
                        if (needCount > 0) {
                            // 尝试继续预加载
                            JobDispatcher.doOnMainDelay(this, triggerDelay)
                        }
                    }
                }
            }, triggerDelay)
            MLog.i(TAG, "[schedulePreload] triggered. ")
        } else {
            MLog.i(TAG, "[schedulePreload] no need to preload instance. ")
        }
    }

    /**
     * 新建 WebView
     */
    private fun newWebView(context: Context = UtilContext.getApp()): WebView? {
        return try {
            CustomWebView(context)
        } catch (e: Throwable) {
            MLog.e(TAG, "[newWebView]", e)
            null
        }
    }

    /**
     * 需要预加载的 WebView 实例数量
     */
    private fun needPreloadInstanceCount(): Int {
        // X5 被禁用则直接返回 0
        if (WebBoost.isX5WebViewForbidden) {
            MLog.w(TAG, "[needPreloadInstanceCount] isX5WebViewForbidden == true. ")
            return 0
        }
        // The cap counts every pooled view, attached ones included. Below the cap the need is
        // three minus the available views, e.g. 2 pooled with 1 attached gives 3 - 1 = 2.
        if (webViewInstancePool.size >= 3) {
            return 0
        }
        val realPreloadInstanceCount = webViewInstancePool.filter { it.isAvailable() }
        return 3 - realPreloadInstanceCount.size
    }

    /**
     * 加载池子内的 WebView 实例
     */
    private fun loadPooledInstance(): PooledWebView? {
        MLog.d(TAG, "[loadPooledInstance] start. ")
        if (needPreloadInstanceCount() <= 0) {
            MLog.i(TAG, "[loadPooledInstance] no need to preload instance. ")
            return null
        }
        runCatching {
            // Also skipped when QbSdk reports getIsSysWebViewForcedByOuter as true.
            if (WebBoost.isX5WebViewForbidden || QbSdk.getIsSysWebViewForcedByOuter()) {
                MLog.w(TAG, "[loadPooledInstance] isX5WebViewForbidden == true, skip. ")
                return null
            }
            val newView = newWebView()
            if (newView == null) {
                // A failed construction sets the forbidden flag, which makes
                // needPreloadInstanceCount return 0 from then on.
                WebBoost.isX5WebViewForbidden = true
                MLog.e(TAG, "[loadPooledInstance] newView == null, forbid pool. ")
                return null
            }
            val newWebView = PooledWebView(newView)
            // A view that is not X5 is destroyed instead of pooled, and it also disables pooling.
            if (!newWebView.isAvailable()) {
                newWebView.destroy()
                WebBoost.isX5WebViewForbidden = true
                MLog.e(TAG, "[loadPooledInstance] newWebView.isAvailable() == false, forbid pool. ")
                return null
            }
            webViewInstancePool.add(newWebView)
            MLog.i(TAG, "[loadPooledInstance] success. needPreloadInstanceCount: ${needPreloadInstanceCount()}")
            return newWebView
        }.getOrElse {
            MLog.e(TAG, "[loadPooledInstance] when instantiate view: ", it)
            null
        }
        return null
    }

}
