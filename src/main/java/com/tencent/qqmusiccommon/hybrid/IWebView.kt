package com.tencent.qqmusiccommon.hybrid

/**
 * A view that hosts a web page the bridge can drive: it loads URLs (javascript: URLs run script in
 * the page) and tells the page's URL.
 */
interface IWebView {
    fun loadUrl(url: String)

    fun getUrl(): String
}
