/*
 * Hosts a hybrid page in a CustomSystemWebView and links it to native code. onCreateViewAsync
 * builds the view, enables JavaScript and DOM storage, tells the root HybridView the view exists,
 * creates the JavaScriptBridge and loads the entry's home page. The page sends native requests as
 * JSON written to the console: onConsoleMessage passes each message to processJsRequest, which
 * forwards it to the bridge. The bridge talks back through jsBridgeWebView, and its script is
 * injected again after every finished page. Cookies are set for the first loaded URL and for each
 * intercepted URL, and updateUA/getUA build a user-agent suffix from network, screen, channel and
 * version data.
 */
package com.tencent.qqmusiccommon.hybrid

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.hybrid.CookieHelper
import app.hybrid.UrlLoader
import app.res.DimenRes
import app.event.EventBusHelper
import calvanix.ChooseImageEvent
import com.tencent.config.ChannelConfig
import com.tencent.config.QQMusicConfig
import com.tencent.mobileqq.CustomSystemWebView
import com.tencent.qqmusic.core.Response
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.Util4Phone
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil
import com.tencent.qqmusiccommon.hybrid.callbacks.WebViewCallbacks
import com.tencent.qqmusiccommon.hybrid.callbacks.javascriptbridge.JavaScriptBridge
import com.tencent.qqmusiccommon.hybrid.callbacks.javascriptbridge.JavaScriptInterface
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * 类说明: 基于系统WebView的实现
 */
class SystemWebViewImpl(root: HybridView) : BaseHybridViewImpl(root), JavaScriptInterface {
    companion object {
        const val TAG = "Hybrid#WebViewImpl"
    }

    /**
     * The same instance as webView, so it is null until onCreateViewAsync has run.
     */
    override val implView: CustomSystemWebView?
        get() = webView

    /**
     * Stays null until onCreateViewAsync; every use goes through a safe call, so calls made before
     * then do nothing.
     */
    var webView: CustomSystemWebView? = null
    /**
     * Created by initWebView; while it is null, processJsRequest returns false without parsing
     * anything.
     */
    private var mBridge: JavaScriptBridge? = null
    /**
     * True only until the first loadUrl call, so loadUrl sets cookies once; later navigations get
     * cookies in shouldOverrideUrlLoading.
     */
    private var isHomePage = true

    /**
     * Only loadUrl writes this value, so it holds the last URL passed there, not pages reached by
     * in-page navigation; refreshCookie reads it.
     */
    var currentUrl = ""
        private set

    /**
     * Adapter given to JavaScriptBridge and injectJavaScriptToWebView, so the bridge always
     * targets whatever webView currently holds; if that is null, the call is dropped.
     */
    val jsBridgeWebView: UrlLoader = object : UrlLoader {
        override fun loadUrl(url: String) {
            webView?.loadUrl(url)
        }

        // Queues the runnable on the view when one exists; it returns false in every case.
        fun post(r: Runnable): Boolean {
            webView?.post(r)
            return false
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateViewAsync() {
        super.onCreateViewAsync()
        webView = CustomSystemWebView(root.context)
        webView?.let {
            it.setVisibility(View.VISIBLE)

            it.getSettings().setJavaScriptEnabled(true)
            it.getSettings().domStorageEnabled = true
            // Stays empty when the entry or its webHomePage is null; loadUrl is still called with
            // it below.
            var initialUrl = ""
            root.entry?.webHomePage?.let {
                initialUrl = it
            }

            // The root is told the view is created and displayed before the bridge exists, so
            // mBridge is still null during these calls.
            root.runtime?.updateHybridView(root)
            root.onCreateViewDone()
            root.onDisplay()

            initWebView()
            loadUrl(initialUrl)
        }
    }

    fun initWebView() {
        // Returns without creating a bridge when webView has not been created.
        val context = webView?.context ?: return
        // The bridge gets the URL loader, this class as the JavaScriptInterface, and the view's
        // context.
        mBridge = JavaScriptBridge(jsBridgeWebView, this, context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown of the web view runs after the base class's onDestroy.
        webView?.let {
            // 关闭webview中js代码的执行
            it.settings?.javaScriptEnabled = false
            // 主动销毁性能缓存
            it.destroyDrawingCache()
            // 移除所有子控件
            it.removeAllViews()
            it.setDownloadListener(null)
        }
    }

    override fun onViewPause() {
        super.onViewPause()
        // Forwards the pause so the web view follows the hybrid view's lifecycle.
        webView?.onPause()
    }

    override fun onViewResume() {
        super.onViewResume()
        // Forwards the resume, matching onViewPause.
        webView?.onResume()
    }


    override fun refresh() {
        // Reloads the page currently shown, which can differ from currentUrl after in-page
        // navigation.
        webView?.reload()
    }

    override fun loadUrl(url: String) {
        if (isHomePage) {
            setCookies(url)
            isHomePage = false
        }
        webView?.loadUrl(url)
        // Recorded as soon as the load is issued, not when the page finishes.
        currentUrl = url
    }

    fun refreshCookie() {
        // Skips URLs that CgiUtil.isHttpUrl rejects, the same rule setCookies uses.
        if (!CgiUtil.isHttpUrl(currentUrl)) {
            return
        }
        val cookieHelper = CookieHelper.newInstance(true)
        cookieHelper.setCookies(currentUrl)
    }

    /**
     * Returns true only when the message parsed as JSON with a handler name and callback name and
     * was handed to the bridge. Any console text reaches here, so plain text such as "hello" fails
     * in the JSONObject constructor, logs "json parse err" and returns false. A missing handler or
     * callback name makes getString throw, which is also caught and returns false.
     */
    fun processJsRequest(json: String?): Boolean {
        MLog.i("Hybrid#WebViewImpl", "sr-->processJsRequest: $json")
        if (mBridge == null) {
            return false
        }
        var result = false
        if (json != null) {
            try {
                val jsonObj = JSONObject(json)
                //处理函数的名字
                val handlerName = jsonObj.getString(JavaScriptBridge.JS_REQUEST_JSON_KEY_HANDLERNAME)
                //回调函数的名字
                val callbackName = jsonObj.getString(JavaScriptBridge.JS_REQUEST_JSON_KEY_CALLBACKNAME)
                // The callback id is optional: when it is missing it stays empty and the request
                // is still sent.
                var callbackId = ""
                try {
                    callbackId = jsonObj.getString(JavaScriptBridge.JS_REQUEST_JSON_KEY_CALLBACKID)
                } catch (e2: JSONException) {
                    MLog.e("processJsRequest", "NO CALLBACK FUN SKIP")
                }

                //传递给普通js函数的参数
                var data = ""
                try {
                    data = jsonObj.getString(JavaScriptBridge.JS_REQUEST_JSON_KEY_DATA)
                } catch (e: JSONException) {
                    MLog.e("processJsRequest", "data is null or invalid skip it....")
                }

                //处理函数的名字不为空
                if (handlerName != null) {
                    // Forwards all four values to the bridge and marks the request as handled.
                    mBridge?.sendJavaScriptRequest(handlerName, data, callbackName, callbackId)
                    result = true
                }
            } catch (e1: JSONException) {
                MLog.e("processJsRequest", "json parse err")
            } catch (e: Exception) {
                MLog.e("processJsRequest", "illegal call native function....")
            }

        }
        return result
    }

    fun onClientConsoleMessage(consoleMessage: ConsoleMessage?) {
        // A null message gives processJsRequest a null argument, and it returns false.
        processJsRequest(consoleMessage?.message())
    }

    /**
     * 只为http链接设置cookie
     */
    private fun setCookies(url: String?) {
        // Non-HTTP URLs, such as the app schemes handled in shouldOverrideUrlLoading, get no
        // cookies.
        if (!CgiUtil.isHttpUrl(url)) {
            return
        }
        val cookieHelper = CookieHelper.newInstance(true)
        cookieHelper.setCookies(url)
    }

    /**
     * 在传入的ua后追加自定义的ua片段
     */
    private fun wrapUserAgent(outerUa: String?): String {
        // With no runtime or activity, getUA uses the phone's screen width for the Pixel field.
        val inner: Activity? = root.runtime?.getActivity()
        // The empty addedUa means getUA appends no extra fragment.
        return updateUA(inner, outerUa, "")
    }

    /**
     * cmd must parse as an integer and data must be a JSON object; a null or malformed value
     * throws inside the try block and is logged. Keys K1 to K7 are optional strings that default
     * to empty.
     */
    private fun parseDataAndStartActivity(cmd: String?, data: String?) {
        if (cmd == null) {
            MLog.e(TAG, "[parseDataAndStartActivity] cmd == null")
            return
        }
        MLog.e(TAG, "[parseDataAndStartActivity] cmd: $cmd, data: $data")
        try {
            // Parsing the JSON comes before parseInt, so malformed data is reported before a
            // non-numeric cmd.
            val requestJson = JSONObject(data)
            val cmdValue = Integer.parseInt(cmd)
            var name = ""
            if (requestJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K1)) {
                name = requestJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K1)
            }
            var singer = ""
            if (requestJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K2)) {
                singer = requestJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K2)
            }
            var mid = ""
            if (requestJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K3)) {
                mid = requestJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K3)
            }
            var album = ""
            if (requestJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K4)) {
                album = requestJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K4)
            }
            var picUrl = ""
            if (requestJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K5)) {
                picUrl = requestJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K5)
            }
            var userName = ""
            if (requestJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K6)) {
                userName = requestJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K6)
            }
            var refer = ""
            if (requestJson.has(JavaScriptBridge.kJS_PROPERTY_KEY_K7)) {
                refer = requestJson.getString(JavaScriptBridge.kJS_PROPERTY_KEY_K7)
            }

            // Each flag is true only when Base64-decoding its field gives non-empty text.
            val isValidMid = !TextUtils.isEmpty(Response.decodeBase64(mid))
            val isValidRefer = !TextUtils.isEmpty(Response.decodeBase64(refer))

        } catch (e: Exception) {
            MLog.e(TAG, "on parse H5 data: " + e.message)
        }
    }

    override fun responseToWebViewRequest(requestId: Int, callbackId: String?, data: String?) {
        // Only request id 1 is handled, with callbackId used as the command number; other ids are
        // ignored.
        when (requestId) {
            1 -> parseDataAndStartActivity(callbackId, data)
        }
    }

    //region JavaScriptInterface接口实现
    override fun startLoginActivity() {
        TODO("Not yet implemented")
    }

    override fun getAppVersion(): String {
        TODO("Not yet implemented")
    }

    override fun buyVip(s: String?, i: Int, i1: Int, b: Boolean) {
        TODO("Not yet implemented")
    }

    override fun buyVipDefault(s: String?) {
        TODO("Not yet implemented")
    }

    override fun gotoPage(s: String?) {
        TODO("Not yet implemented")
    }

    override fun notifyAction(s: String?) {
        TODO("Not yet implemented")
    }

    override fun finishWebView(i: Int) {
        TODO("Not yet implemented")
    }

    override fun initMenu(s: String?) {
        TODO("Not yet implemented")
    }

    override fun resetCookies() {
        TODO("Not yet implemented")
    }

    override fun showDialog(sTitle: String?, sContent: String?, sCallbcak1: String?, sCallbcak2: String?) {
        TODO("Not yet implemented")
    }
//endregion

    inner class LocalWebViewCallbacks(host: WebView) : WebViewCallbacks(host) {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

        }

        override fun onPageFinished(webView: WebView, url: String) {
            MLog.d("WebViewCallbacks", "[onPageFinished]")
            // A new document starts without the bridge script, so it is injected after every
            // finished page. The injection goes through jsBridgeWebView, so it targets this
            // class's webView, not the webView parameter.
            JavaScriptBridge.injectJavaScriptToWebView(jsBridgeWebView)
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            // Null or empty titles are dropped, so the callback only ever receives non-blank
            // titles.
            if (title?.isNotEmpty() == true) {
                root.callback?.onWebViewReceivedTitle(title)
            }
        }

        override fun onReceivedError(webView: WebView, request: WebResourceRequest?, error: WebResourceError?) {
            // Logs the error code and description, or a fixed text when no error object is given.
            MLog.e("WebViewCallbacks", "[onReceivedError] url=${request?.url}, error=${error?.let {
                String.format(Locale.CHINA, "%d, %s",
                        it.errorCode, it.description)
            } ?: "NULL WebResourceError"}")
            // Only main-frame failures reach root.onError; failures of sub-resources are only
            // logged. With a null error, the code passed is 0.
            if (request?.isForMainFrame == true) {
                root.onError(error?.errorCode ?: 0, true)
            }
        }

        override fun onReceivedHttpError(webView: WebView, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            MLog.e("WebViewCallbacks", "[onReceivedHttpError] url=${request?.url}")
            if (request?.isForMainFrame == true) {
                // Passes the HTTP status, so a 404 on the main frame becomes root.onError(404,
                // true). The second argument is the same as for network errors.
                root.onError(errorResponse?.statusCode ?: 0, true)
            }
        }

        override fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean {
            MLog.d("WebViewCallbacks", "sr-->shouldOverrideUrlLoading [Pre]$url")
            MLog.d("pskeywebview", "shouldOverrideUrlLoading:$url")
            // about:blank is left for the WebView to load itself.
            if ("about:blank" == url) {
                return false
            }
            if (CgiUtil.isHttpUrl(url)) {
                MLog.i("WebViewCallbacks", "redirect to url:$url")
            }
            // Runs for every intercepted URL before the scheme checks; setCookies ignores non-HTTP
            // URLs.
            setCookies(url)
            // URLs with these three schemes are sent to an external app through ACTION_VIEW. The
            // method returns true even when startActivity fails, so the WebView never navigates to
            // them.
            if (url.startsWith("mqqapi://")
                    || url.startsWith("weixin://")
                    || url.startsWith("sms://")) {
                MLog.d("MidasInit", "[shouldOverrideUrlLoading] $url")
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // Forward URLs open in a new task, separate from any task that already exists.
                    if (url.startsWith("mqqapi://forward/url")) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    }
                    // Errors such as having no app for the scheme are caught and logged.
                    webview.context.startActivity(intent)
                } catch (e: Exception) {
                    MLog.e("WebViewCallbacks", "shouldOverrideUrlLoading", e)
                }

                return true
            }
            // All other URLs, HTTP ones included, are loaded by the WebView itself.
            return false
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            MLog.d("WebViewCallbacks@onConsoleMessage", consoleMessage.toString());
            // The console is also the bridge's request channel, so each message is passed on to be
            // parsed.
            onClientConsoleMessage(consoleMessage)
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onShowFileChooser(webChromeView: WebView?, valueCallback: ValueCallback<Array<Uri>>, params: WebChromeClient.FileChooserParams?): Boolean {
            MLog.d("WebViewCallbacks", "onShowFileChooser")
            // The event carries valueCallback, so whichever subscriber handles ChooseImageEvent
            // must be the one that answers it. Returning true tells the WebView that the chooser
            // is handled.
            EventBusHelper.post(ChooseImageEvent(valueCallback))
            return true
        }
    }

    /**
     * Put at the start of the text getUA builds; updateUA searches for "/" plus this marker to
     * strip a suffix added earlier.
     */
    private val USER_AGENT_APP_HEADER = "ANDROIDQQMUSIC/"

    /**
     * Computed once per instance during construction: on notched screens it comes from the notch
     * adapter, otherwise from the top-bar dimension resource.
     */
    val TOP_BAR_NORMAL_HEIGHT = if (NotchScreenAdapter.isNotchScreen()) NotchScreenAdapter.getNormalTopBarHeight() else Resource.getDimensionPixelSize(DimenRes.topbar_height)
    private val TOP_BAR_MIN_HEIGHT: Int = NotchScreenAdapter.getStatusBarHeight()
    /**
     * The difference is divided as a Double and then truncated. Example: min 24, normal 100 gives
     * 24 + 76/2.5 = 54.4, which becomes 54.
     */
    val TOP_BAR_SHRINK_HEIGHT: Int = (TOP_BAR_MIN_HEIGHT + (TOP_BAR_NORMAL_HEIGHT - TOP_BAR_MIN_HEIGHT) / 2.5).toInt()

    /**
     * 更新的ua内容
     * 如果追加前的字串长度 > 0，则在UA后面加"/" + newUA，否则直接新加
     *
     * @param activity                 会用来算webview的宽度，如果为null，会用手机的宽度
     * @param ua     追加前的UA字串
     * @return 追加后的UA字串
     */
    fun updateUA(activity: Activity? = null, ua: String? = null, addedUa: String? = null): String {
        // Example: "Base/1.0/" + marker + "7 ..." is cut back to "Base/1.0", then "/" and a new
        // getUA result are added. A marker at index 0 is not stripped because the check is > 0. A
        // null ua skips the slash and returns only getUA's output.
        var result: String = ua ?: ""
        val startIndex = ua?.indexOf("/" + USER_AGENT_APP_HEADER) ?: -1
        if (startIndex > 0) { //清除之前的内容, 只保留/ANDROIDQQMUSIC/之前的内容
            result = ua?.substring(0, startIndex) ?: ""
        }
        // The slash depends on the length of the original ua, not the trimmed result.
        if ((ua?.length ?: 0) > 0) { //已有UA内容, 要加一个"/"
            result += "/"
        }
        result += getUA(activity, addedUa)
        return result
    }

    fun getUA(activity: Activity? = null, uas: String? = null): String {
        // The local variable below shadows the parameter, so _UAS keeps the caller's extra
        // fragment.
        val _UAS = uas

        //networktype
        var uas = if (ApnManager.isWifiNetWork()) {
            " NetType/WIFI"
        } else if (ApnManager.is5GNetWork()) {
            " NetType/5G"
        } else if (ApnManager.is4GNetWork()) {
            " NetType/4G"
        } else if (ApnManager.is3GNetWork()) {
            " NetType/3G"
        } else if (ApnManager.is2GNetWork()) {
            " NetType/2G"
        } else {
            " NetType/unknown"
        }

        // Notched screens also report the status-bar height; all screens report both top-bar
        // heights below.
        var screenUas = if (NotchScreenAdapter.isNotchScreen()) {
            " isNorch/1" + " statusBar/" + NotchScreenAdapter.getStatusBarHeight()
        } else {
            " isNorch/0"
        }

        screenUas += (" topBar/" + TOP_BAR_NORMAL_HEIGHT)
        screenUas += (" topBarShrink/" + TOP_BAR_SHRINK_HEIGHT)

        val channelUas = " channel/" + ChannelConfig.getChannelId()
        // The width comes from the activity when one is given, otherwise from the phone screen.
        val pixelUas = " Pixel/" + (if (activity != null) getActivityScreenWidthPixel(activity) else Util4Phone.getScreenWidthPixel())
        // 添加版本号
        uas = (USER_AGENT_APP_HEADER + QQMusicConfig.getAppVersion()
                + " QQMUSICLITE/" + com.tencent.qqmusiccommon.util.Util4Phone.getVersionName(UtilContext.getApp())
                + " H5/" + "1" + uas
                + " Mskin/" + "white"
                + screenUas + pixelUas + channelUas
                + " H5Proxy[" + 2 + "]"
                + " DeviceLevel/" + 0
                + " H5TestFPS/" + 0)
        // 是否需要添加额外的参数
        if (null != _UAS && _UAS.isNotEmpty()) {
            uas = "$uas $_UAS"
        }

        return uas
    }

    /**
     * 获得屏幕宽度(根据当前activity)
     */
    fun getActivityScreenWidthPixel(activity: Activity?): Int {
        // Returns 0 for a null activity; getUA only calls this with a non-null one.
        if (activity == null) {
            return 0
        }
        val dm = activity.resources.displayMetrics
        return dm?.widthPixels ?: 0
    }
}
