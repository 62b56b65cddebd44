/*
 * Wraps one pooled WebView and moves it between contexts. attach uses reflection to point its
 * internal context fields at a page context. detach points them back at the application context
 * and then destroys the view. Reflection runs only for views recognised as X5, and each failure is
 * logged while the remaining steps are skipped. isAttached and isDetached only change from false
 * to true, so an instance can be handed out once at most.
 */
package com.tencent.qqmusiccommon.hybrid.pool

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.smtt.sdk.WebView
import java.lang.reflect.Field

/**
 * 在上下文中复用的 webView
 */
class PooledWebView(val webView: WebView) {

    companion object {
        const val TAG = "PooledWebView"
    }

    /**
     * 是否 x5
     */
    private val isX5WebView by lazy {
        // Computed on first access and cached, so later changes to the child views are never
        // rechecked.
        webView.isX5WebView()
    }

    @Volatile
    var isAttached: Boolean = false
        private set

    @Volatile
    var isDetached: Boolean = false
        private set

    /**
     * 更新 context
     */
    private fun updateContext(context: Context) {
        if (isX5WebView) {
            try {
                webView.run {
                    // 修改 X5 View 的 mContext
                    val contextFiled = View::class.java.getDeclaredField("mContext")
                    contextFiled.isAccessible = true
                    contextFiled.set(this, context)
                    // 修改 inner webView 的 mContext
                    val childClass = getChildAt(0).javaClass
                    // Picks the inner child's field whose type is the child's enclosing proxy
                    // class; if there is no such field, the method returns without touching any
                    // inner context.
                    val innerProxyFiled: Field =
                        childClass.declaredFields.firstOrNull { it.type == childClass.enclosingClass }
                            ?: return
                    innerProxyFiled.isAccessible = true
                    val innerWebView = innerProxyFiled.get(view) ?: return
                    // The next two blocks each have their own catch, so a failure while setting
                    // the proxy's mContext still lets the mProvider step run.
                    try {
                        val innerContextField = innerProxyFiled.type.getDeclaredField("mContext")
                            ?: return
                        innerContextField.isAccessible = true
                        innerContextField.set(innerWebView, context)
                    } catch (e: Throwable) {
                        MLog.e(TAG, "[updateContext] Handle X5 WebView context error. ", e)
                    }
                    // 修改 mProvider 中 mContext 的 mBase
                    try {
                        val proxyWebViewClientExtensionFiled = innerProxyFiled.type.getDeclaredField("mProvider")
                            ?: return
                        proxyWebViewClientExtensionFiled.isAccessible = true
                        val proxyWebViewClientExtension = proxyWebViewClientExtensionFiled.get(innerWebView)
                            ?: return
                        // The context is read from the provider's superclass, and it is updated
                        // only when it is a ContextWrapper, by replacing its mBase.
                        val contextWrapperField = proxyWebViewClientExtension.javaClass.superclass?.getDeclaredField("mContext")
                            ?: return
                        contextWrapperField.isAccessible = true
                        val contextWrapper = contextWrapperField.get(proxyWebViewClientExtension) as? ContextWrapper
                            ?: return
                        val mBaseField = ContextWrapper::class.java.getDeclaredField("mBase")
                            ?: return

                        mBaseField.isAccessible = true
                        mBaseField.set(contextWrapper, context)
                    } catch (e: Throwable) {
                        MLog.e(TAG, "[updateContext] Handle X5 WebView context error. ", e)
                    }
                }
            } catch (e: Throwable) {
                MLog.e(TAG, "[updateContext] Handle X5 WebView context error. ", e)
            }
        } else {
            MLog.e(TAG, "[updateContext] non-X5 WebView. Skip. ")
        }
    }

    /**
     * 和页面绑定
     */
    fun attach(context: Context) {
        // A second attach is ignored, so the context is switched at most once per instance.
        if (isAttached) {
            MLog.e(TAG, "[attach] isAttached == true, skip. ")
            return
        }
        isAttached = true
        updateContext(context)
    }

    fun destroy() {
        webView.destroy()
    }

    fun detach() {
        // Set first, so isAvailable stops offering this instance from this point on.
        isDetached = true
        // The context is moved back to the application before destroy, so the destroyed view no
        // longer holds the page context.
        val app = UtilContext.getApp()
        updateContext(app)
        webView.destroy()
    }

    fun isAvailable(): Boolean {
        MLog.d("WebViewInstancePool", "isX5WebView: $isX5WebView")
        // Only an X5 view that was never attached or detached and has no parent can be handed out.
        return isX5WebView && isAttached.not() && isDetached.not() && webView.parent == null
    }

}
