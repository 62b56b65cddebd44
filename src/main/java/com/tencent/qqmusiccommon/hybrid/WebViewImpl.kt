/*
 * Hosts a web page inside a HybridView. onCreateViewAsync takes a web view from a shared pool,
 * registers local and common callbacks, and turns on JavaScript and DOM storage with a rewritten
 * user-agent. For an http home page it then goes through setCookies, which sets auth cookies off
 * the main thread and loads the URL back on the main thread. Pages reach native code through
 * console messages: LocalWebViewCallbacks passes each one to processJsRequest, which parses it as
 * JSON and hands it to the JavaScriptBridge made in initWebView. onDestroy turns off scripts,
 * returns the view to the pool and releases the pay API, which onPageFinished initialises once per
 * lifetime.
 */
package com.tencent.qqmusiccommon.hybrid

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.hybrid.CookieHelper
import app.hybrid.UrlLoader
import calvanix.ChooseImageEvent
import app.event.EventBusHelper
import com.tencent.config.ChannelConfig
import com.tencent.config.QQMusicConfig
import com.tencent.midas.api.APMidasPayAPI
import com.tencent.mobileqq.CustomWebView
import com.tencent.qqmusic.core.Response
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.Util4Phone
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil
import com.tencent.qqmusiccommon.hybrid.callbacks.CommonWebViewCallbacks
import com.tencent.qqmusiccommon.hybrid.callbacks.WebViewCallbacks
import com.tencent.qqmusiccommon.hybrid.callbacks.WebViewCallbacksPack
import com.tencent.qqmusiccommon.hybrid.callbacks.javascriptbridge.JavaScriptBridge
import com.tencent.qqmusiccommon.hybrid.callbacks.javascriptbridge.JavaScriptInterface
import com.tencent.qqmusiccommon.hybrid.pool.WebViewInstancePool
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter
import com.tencent.qqmusiclite.push.AuthstManager
import com.tencent.qqmusiclite.theme.ThemeManager
import com.tencent.qqmusiclite.util.OfflineModeHelper
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements JavaScriptInterface so the bridge built in initWebView can call back into this
 * object. Its nullable webView and mBridge are filled in that order by onCreateViewAsync.
 */
class WebViewImpl(root: HybridView) : BaseHybridViewImpl(root), JavaScriptInterface {
    companion object {
        const val TAG = "Hybrid#WebViewImpl"
    }

    /**
     * Stays null until onCreateViewAsync gets a CustomWebView from the pool, so every other use
     * goes through a null check.
     */
    var webView: CustomWebView? = null
    /**
     * Stays null when initWebView finds no web view context; processJsRequest then returns false
     * for every message.
     */
    private var mBridge: JavaScriptBridge? = null
    /**
     * Set to false by the first onCreateViewAsync, so later calls on the same instance skip the
     * cookie-and-load step.
     */
    private var isHomePage: Boolean = true
    /**
     * Written only by loadUrl and read by refreshCookie.
     */
    var currentUrl: String = ""
        private set

    /**
     * Adapter given to the JavaScriptBridge and to the script injection in onPageFinished; when no
     * web view is attached, the calls are dropped.
     */
    val jsBridgeWebView = object : UrlLoader {
        override fun loadUrl(url: String) {
            webView?.loadUrl(url)
        }

        fun post(action: Runnable): Boolean {
            webView?.post(action)
            return false
        }
    }

    /**
     * Reads up to seven string fields, using "" for any that are absent, because getString throws
     * for a missing key. It then converts cmd to an Int and base64-decodes k3 and k7. A data
     * string that is not a JSON object, or a non-numeric cmd such as "abc", throws; the catch
     * below logs and swallows it.
     */
    private fun parseDataAndStartActivity(cmd: String?, data: String?) {
        if (cmd == null) {
            MLog.e(TAG, "[parseDataAndStartActivity] cmd == null")
            return
        }
        MLog.e(TAG, "[parseDataAndStartActivity] cmd: $cmd, data: $data")
        try {
            val dataJson = JSONObject(data)

            val k1 = if (dataJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K1)) {
                dataJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K1)
            } else ""
            val k2 = if (dataJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K2)) {
                dataJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K2)
            } else ""
            val k3 = if (dataJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K3)) {
                dataJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K3)
            } else ""
            val k4 = if (dataJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K4)) {
                dataJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K4)
            } else ""
            val k5 = if (dataJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K5)) {
                dataJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K5)
            } else ""
            val k6 = if (dataJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K6)) {
                dataJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K6)
            } else ""
            val k7 = if (dataJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K7)) {
                dataJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K7)
            } else ""

            val startOrEnd = cmd.toInt()
            val jsonParamsEmpty = TextUtils.isEmpty(Response.decodeBase64(k3))
            val nextDataEmpty = TextUtils.isEmpty(Response.decodeBase64(k7))
        } catch (e: Exception) {
            MLog.e(TAG, "on parse H5 data: " + e.message)
        }
    }

    /**
     * Must run after webView is assigned, as onCreateViewAsync does, because the bridge needs the
     * view's context.
     */
    fun initWebView() {
        webView?.context?.let {
            mBridge = JavaScriptBridge(jsBridgeWebView, this, it)
        }
    }

    /**
     * A pooled instance that is not a CustomWebView ends in a non-reloadable error, with nothing
     * configured or loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateViewAsync() {
        super.onCreateViewAsync()

        val instance = WebViewInstancePool
            .acquireInstance(root.context, false, root.entry?.homePageUrl)

        if (instance is CustomWebView) {
            webView = instance
            initWebView()
            instance.setDelayDestroy(false)

            // Attaches the callback pack to the instance and registers LocalWebViewCallbacks
            // first, then CommonWebViewCallbacks with the plugin engine.
            WebViewCallbacksPack()
                .applyTo(instance)
                .addCallbacks(LocalWebViewCallbacks(instance))
                .addCallbacks(CommonWebViewCallbacks(instance, root.pluginEngine))

            // Colour 0 is fully transparent ARGB, so the host view shows through.
            instance.setBackgroundColor(0)
            instance.visibility = View.VISIBLE
            instance.settings.javaScriptEnabled = true
            instance.settings.domStorageEnabled = true
            // Replaces the current UA with the wrapped one. updateUA cuts at an earlier
            // "/ANDROIDQQMUSIC/", so a pooled view that was already wrapped does not gain a second
            // app segment.
            instance.settings.userAgentString
                .apply {
                    instance.settings.setUserAgentString(wrapUserAgent(this))
                }
            // The runtime and root are told the view is ready and displayed before any URL is
            // requested.
            root.runtime?.updateHybridView(root)
            root.onCreateViewDone()
            root.onDisplay()

            // An empty or non-http home page makes setCookies return at once, so nothing is
            // loaded.
            var url: String = root.entry?.webHomePage ?: ""
            MLog.d("UserAgent", webView!!.settings.userAgentString)
            if (isHomePage) {
                setCookies(url)
                isHomePage = false
            }
            MLog.i(TAG, "load url:" + url)
        } else {
            root.onError(canReload = false)
        }
    }

    /**
     * Clears scripts, child views and the download listener before the view goes back to the pool.
     * hasMidasInit is then reset so the next finished page initialises the pay API again.
     */
    override fun onDestroy() {
        super.onDestroy()
        webView?.let {
            it.settings?.javaScriptEnabled = false
            it.destroyDrawingCache()
            it.removeAllViews()
            it.setDownloadListener(null)

            WebViewInstancePool.releaseInstance(it)
        }
        APMidasPayAPI.H5Release()
        hasMidasInit = false
    }

    /**
     * Mirrors the host's pause and resume onto the web view.
     */
    override fun onViewPause() {
        super.onViewPause()
        webView?.onPause()
    }

    override fun onViewResume() {
        super.onViewResume()
        webView?.onResume()
    }


    /**
     * Same object as webView, so it is null before creation or after a failed acquire.
     */
    override val implView: CustomWebView?
        get() = webView

    /**
     * Set by the first onPageFinished and cleared by onDestroy.
     */
    private var hasMidasInit = false

    /**
     * Inner class, so it reads and writes the outer root, jsBridgeWebView and hasMidasInit.
     */
    inner class LocalWebViewCallbacks(host: WebView) : WebViewCallbacks(host) {

        /**
         * Console messages are the page-to-native channel. Each one is logged and routed to
         * processJsRequest, and the default result is still returned.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            MLog.d("WebViewCallbacks@onConsoleMessage", consoleMessage.toString())
            this@WebViewImpl.onClientConsoleMessage(consoleMessage)
            return super.onConsoleMessage(consoleMessage)
        }

        /**
         * When the pay hook returns 0, the alert is cancelled and true is returned so no dialog
         * appears; otherwise false leaves the alert to the default handling.
         */
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            MLog.d("WebViewCallbacks", "[onJsAlert] $url")
            if (root.activity != null && APMidasPayAPI.h5PayHookX5(root.activity, view, url, message, result) == 0) {
                MLog.d("WebViewCallbacks", "[h5PayHookX5] $url")
                result?.cancel()
                return true
            }
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

        /**
         * Runs on every finished page because a navigation drops the injected bridge script. The
         * pay API, by contrast, is initialised only once.
         */
        override fun onPageFinished(view: WebView, url: String) {
            MLog.d("WebViewCallbacks", "[onPageFinished]")
            JavaScriptBridge.injectJavaScriptToWebView(jsBridgeWebView)
            if (!hasMidasInit) {
                MLog.d("WebViewCallbacks", "[h5PayInitX5] $url")
                APMidasPayAPI.h5PayInitX5(root.activity, view)
                hasMidasInit = true
            }
        }

        /**
         * An error with code 5 and description "x" is logged as "5, x". Only main-frame failures
         * reach root.onError as reloadable, with code 0 when the error is null; sub-resource
         * failures are only logged.
         */
        override fun onReceivedError(webView: WebView, request: WebResourceRequest?, e: WebResourceError?) {
            val url = request?.url?.toString()
            val eString = e?.run {
                String.format(Locale.CHINA, "%d, %s", this.errorCode, this.description)
            } ?: "NULL WebResourceError"
            MLog.e("WebViewCallbacks", "[onReceivedError] url=$url, error=$eString")

            if (request?.isForMainFrame == true) {
                root.onError(e?.errorCode ?: 0, true)
            }
        }

        /**
         * A main-frame response with status 404 calls root.onError(404, true). Failures of other
         * resources are only logged.
         */
        override fun onReceivedHttpError(webView: WebView, request: WebResourceRequest?, response: WebResourceResponse?) {
            val url = request?.url?.toString()
            MLog.e("WebViewCallbacks", "[onReceivedHttpError] url=$url")

            if (request?.isForMainFrame == true) {
                root.onError(response?.statusCode ?: 0, true)
            }
        }

        /**
         * Null or empty titles are ignored.
         */
        override fun onReceivedTitle(view: WebView, title: String?) {
            title?.takeIf { it.isNotEmpty() }?.let {
                root.callback?.onWebViewReceivedTitle(title)
            }
        }

        /**
         * Returns true, so the ValueCallback carried by the posted event has to be completed by
         * whoever handles that event.
         */
        override fun onShowFileChooser(
            webView: WebView?,
            valueCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            MLog.d("WebViewCallbacks", "onShowFileChooser")
            EventBusHelper.post(ChooseImageEvent(valueCallback))
            return true
        }

        /**
         * Checks run in order: about:blank loads in place; http URLs go through setCookies; three
         * external schemes open an ACTION_VIEW intent; anything else loads in the view.
         */
        override fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean {
            MLog.d("WebViewCallbacks", "sr-->shouldOverrideUrlLoading [Pre]$url")

            MLog.d("pskeywebview", "shouldOverrideUrlLoading:$url")
            if ("about:blank" == url) {
                return false
            }

            if (CgiUtil.isHttpUrl(url)) {
                MLog.i("WebViewCallbacks", "redirect to url:" + url)
            }

            // With a fragment present, setCookies issues its own loadUrl after the cookies are
            // set. That is why the next check returns true for http URLs: the web view's direct
            // navigation is cancelled. Without a fragment, setCookies does nothing and false lets
            // the view load the URL.
            setCookies(url)
            if (CgiUtil.isHttpUrl(url) && root.fragment != null) {
                return true
            }

            if (url.startsWith("mqqapi://") || url.startsWith("weixin://") || url.startsWith("sms://")) {
                MLog.d("MidasInit", "[shouldOverrideUrlLoading] $url")
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // Only the forward/url form of this scheme is started in a new, separate task.
                    if (url.startsWith("mqqapi://forward/url")) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    }
                    webview.context.startActivity(intent)
                } catch (e: Exception) {
                    MLog.e("WebViewCallbacks", "shouldOverrideUrlLoading", e)
                }
                // Returns true even when startActivity throws, for example when no app handles the
                // scheme, so the web view never tries to load these schemes itself.
                return true
            }
            return false
        }
    }

    override fun buyVip(type: String?, num1: Int, num2: Int, flag: Boolean) {
        TODO("Not yet implemented")
    }

    override fun getAppVersion(): String {
        TODO("Not yet implemented")
    }

    override fun buyVipDefault(type: String?) {
        TODO("Not yet implemented")
    }

    override fun showDialog(title: String?, msg: String?, positive: String?, negative: String?) {
        TODO("Not yet implemented")
    }

    override fun notifyAction(key: String?) {
        TODO("Not yet implemented")
    }

    override fun startLoginActivity() {
        TODO("Not yet implemented")
    }

    override fun finishWebView(result: Int) {
        TODO("Not yet implemented")
    }

    override fun resetCookies() {
        TODO("Not yet implemented")
    }

    override fun initMenu(mode: String?) {
        TODO("Not yet implemented")
    }

    override fun gotoPage(url: String?) {
        TODO("Not yet implemented")
    }

    override fun refresh() {
        webView?.reload()
    }

    /**
     * currentUrl is recorded even when there is no web view to load into.
     */
    override fun loadUrl(url: String) {
        webView?.loadUrl(url)
        currentUrl = url
    }

    /**
     * Only bridge id 1 is handled; any other id is ignored.
     */
    override fun responseToWebViewRequest(jsbId: Int, paramCmd: String?, paramData: String?) {
        if (jsbId != 1) return
        parseDataAndStartActivity(paramCmd, paramData)
    }

    /**
     * 当Web向js发送消息时，映射到本函数，这是唯一入口
     *
     * @param messageInfo 在消息中会有一部分额外信息，上下文等
     */
    fun onClientConsoleMessage(messageInfo: ConsoleMessage?) {
        processJsRequest(messageInfo?.message())
    }

    /**
     * The handler name and callback object name are required, and either one missing gives false.
     * The callback id and data are optional and default to "". A plain console.log text such as
     * "hello" fails to parse and returns false. The result is true only after the request is
     * handed to the bridge.
     */
    fun processJsRequest(jsonArgs: String?): Boolean {
        MLog.i(TAG, "sr-->processJsRequest: $jsonArgs")

        if (mBridge == null) {
            return false
        }

        if (jsonArgs != null) {
            try {
                val json = JSONObject(jsonArgs)
                val handlerName = json.getString(JavaScriptBridge.JS_REQUEST_JSON_KEY_HANDLERNAME)
                val callBackObjectName = json.getString(
                    JavaScriptBridge.JS_REQUEST_JSON_KEY_CALLBACKNAME
                )
                var callBackFunName = ""
                try {
                    callBackFunName = json.getString(
                        JavaScriptBridge.JS_REQUEST_JSON_KEY_CALLBACKID
                    )
                } catch (err: JSONException) {
                    MLog.e("processJsRequest", "NO CALLBACK FUN SKIP")
                }

                var data = ""
                try {
                    data = json.getString(JavaScriptBridge.JS_REQUEST_JSON_KEY_DATA)
                } catch (err: JSONException) {
                    MLog.e("processJsRequest", "data is null or invalid skip it....")
                }
                if (handlerName != null) {
                    mBridge?.sendJavaScriptRequest(
                        handlerName,
                        data,
                        callBackObjectName,
                        callBackFunName
                    )
                    return true
                }
            } catch (err: JSONException) {
                MLog.e("processJsRequest", "json parse err")
                return false
            } catch (ex: Exception) {
                MLog.e(
                    "processJsRequest",
                    "illegal call native function...."
                )
            }
        }
        return false
    }

    /**
     * 通过自定义的UA更新UA头
     */
    private fun wrapUserAgent(userAgent: String): String {
        return updateUA(root.runtime?.activity, userAgent, "")
    }

    /**
     * Marks where the app's own segment starts; updateUA cuts the existing UA at "/" plus this
     * value.
     */
    private val USER_AGENT_APP_HEADER = "ANDROIDQQMUSIC/"

    /**
     * Builds space-separated tokens in a fixed order: app header and version, the light-app name
     * and version, H5/1, network type, skin, status and top-bar heights, pixel width, channel,
     * proxy and device-level tokens, then serverExtra.
     */
    fun getUA(activity: Activity? = null, serverExtra: String? = null): String {
        val lightMode: Boolean = ThemeManager.isLightMode(activity)

        // The first matching check wins, and WIFI is tested before any cellular type.
        val netType = when {
            ApnManager.isWifiNetWork() -> " NetType/WIFI"
            ApnManager.is5GNetWork() -> " NetType/5G"
            ApnManager.is4GNetWork() -> " NetType/4G"
            ApnManager.is3GNetWork() -> " NetType/3G"
            ApnManager.is2GNetWork() -> " NetType/2G"
            else -> " NetType/unknown"
        }

        val statusBar = if (NotchScreenAdapter.isNotchScreen()) { // 判断异型屏
            " isNorch/" + "1" + " statusBar/" + NotchScreenAdapter.getStatusBarHeight()
        } else {
            " isNorch/" + "1" + " statusBar/" + NotchScreenAdapter.getStatusBarHeight()
        }
        val topBar = statusBar + " topBar/" + TOP_BAR_NORMAL_HEIGHT

        val topBarShrink = topBar + " topBarShrink/" + TOP_BAR_SHRINK_HEIGHT

        val channel = " channel/" + ChannelConfig.getChannelId()

        // Uses the activity's display-metrics width and falls back to Util4Phone when no activity
        // is given.
        val screenWidth = " Pixel/" + (activity?.let {
            getActivityScreenWidthPixel(it)
        } ?: Util4Phone.getScreenWidthPixel())

        val server = " H5Proxy[2]"

        val devicelevel =
            " DeviceLevel/" + 0 + " H5TestFPS/" + 0
        // serverExtra is appended with a leading space only when it is non-null and non-empty.
        return USER_AGENT_APP_HEADER +
                QQMusicConfig.getAppVersion() +
                ' ' +
                ("QQMUSICLIGHT") + '/' +
                com.tencent.qqmusiccommon.util.Util4Phone.getVersionName(UtilContext.getApp()) +
                " H5/1" +
                netType +
                if (lightMode) {
                    " Mskin/white"
                } else {
                    " Mskin/black"
                } +
                topBarShrink +
                screenWidth +
                channel + // 指定方法取渠道号
                server +
                devicelevel +
                if (!(serverExtra == null || serverExtra.isEmpty())) {
                    " $serverExtra"
                } else {
                    ""
                }
    }

    /**
     * Returns 0 for a null activity or missing display metrics.
     */
    fun getActivityScreenWidthPixel(activity: Activity?): Int {
        if (activity == null) {
            return 0
        }
        val dm = activity.resources.displayMetrics
        return dm?.widthPixels ?: 0
    }

    /**
     * @param extraUA         一些需要往服务器传送的UA信息，可空串
     * @return 最后更新后的UA
     */
    fun updateUA(
        activity: Activity? = null,
        userAgent: String? = null,
        extraUA: String? = null
    ): String {
        // For "Mozilla/5.0 X/ANDROIDQQMUSIC/1.0 Y" the index is positive, so "Mozilla/5.0 X" is
        // kept and "/" plus a fresh getUA is appended; wrapping twice therefore gives one app
        // segment. An index of 0 or -1 keeps the whole string. A null userAgent becomes "", so the
        // result is just getUA with no leading slash.
        val i = userAgent?.indexOf("/" + USER_AGENT_APP_HEADER) ?: -1
        var mua = if (i > 0) userAgent?.substring(0, i) else userAgent
        mua = mua ?: ""
        mua += if (mua.isNotEmpty()) "/" else ""
        mua += getUA(activity, extraUA)
        return mua
    }

    /**
     * Sets cookies for currentUrl without auth and without reloading, and only for http URLs.
     */
    fun refreshCookie() {
        if (!CgiUtil.isHttpUrl(currentUrl)) {
            return
        }
        CookieHelper.newInstance(true).also {
            it.setCookies(currentUrl)
        }
    }

    /**
     * These initialise in declaration order at construction. The shrink height is min + (normal −
     * min) / 2.5, truncated: with normal 100 and min 40 it is 40 + 24 = 64.
     */
    val TOP_BAR_NORMAL_HEIGHT = NotchScreenAdapter.getNormalTopBarHeight()
    private val TOP_BAR_MIN_HEIGHT = NotchScreenAdapter.getStatusBarHeight()
    val TOP_BAR_SHRINK_HEIGHT = (TOP_BAR_MIN_HEIGHT + (TOP_BAR_NORMAL_HEIGHT - TOP_BAR_MIN_HEIGHT) / 2.5).toInt()

    /**
     * Needs an http URL and a fragment; without either, nothing is set or loaded. In the positive
     * callback the auth token is fetched on IO inside the fragment's lifecycleScope, so the work
     * is cancelled with the fragment. Cookies are then set with that token and the URL is loaded
     * on Main. The negative callback finishes the host activity.
     */
    private fun setCookies(url: String) {
        if (!CgiUtil.isHttpUrl(url)) {
            return
        }

        root.fragment?.let {
            OfflineModeHelper.run { it.checkOfflineWithCallbacks(
                positiveCallback = {
                    it.lifecycleScope.launch(Dispatchers.IO) {
                        val authst = AuthstManager.getAuthstByUin()
                        MLog.d("Cookie", "Authst: $authst")
                        CookieHelper.newInstance(true).setCookiesWithAuth(url, null, authst)
                        withContext(Dispatchers.Main) {
                            loadUrl(url)
                        }
                    }
                },
                negativeCallback = {
                    it.activity?.finish()
                }
            ) }
        }
    }
}
