/*
 * Reports whether a WebView has exactly one child whose class is InnerWebView nested inside
 * TencentWebViewProxy, and returns false for null.
 */
package com.tencent.qqmusiccommon.hybrid.pool

import android.view.View
import com.tencent.smtt.sdk.WebView

// 判断 WebView 是不是 X5 WebView
fun WebView?.isX5WebView(): Boolean {
    val view: WebView = this ?: return false
    if (view.childCount != 1) return false
    val innerWebViewClass: Class<out View> = view.getChildAt(0).javaClass
    return innerWebViewClass.simpleName == "InnerWebView"
            && innerWebViewClass.enclosingClass?.simpleName == "TencentWebViewProxy"
}
