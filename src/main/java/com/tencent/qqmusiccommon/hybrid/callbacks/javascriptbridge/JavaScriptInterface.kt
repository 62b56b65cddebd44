package com.tencent.qqmusiccommon.hybrid.callbacks.javascriptbridge

/**
 * What a web page may ask of its host through JavaScriptBridge: the host answers a bridge request
 * through responseToWebViewRequest and carries out the page's commands.
 */
interface JavaScriptInterface {
    fun responseToWebViewRequest(requestId: Int, callbackId: String?, data: String?)

    fun startLoginActivity()

    fun getAppVersion(): String

    fun buyVip(type: String?, num1: Int, num2: Int, flag: Boolean)

    fun buyVipDefault(type: String?)

    fun gotoPage(url: String?)

    fun notifyAction(key: String?)

    fun finishWebView(result: Int)

    fun initMenu(mode: String?)

    fun resetCookies()

    fun showDialog(title: String?, msg: String?, positive: String?, negative: String?)
}
