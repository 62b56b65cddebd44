/*
 * Loads a page in a reused WebView, runs a script once the first page finishes, and returns the
 * result through ExecuteCallback, or an error after a timeout. createWebView gets or builds the
 * weakly held CustomWebView, setupWebView configures it and registers ExecuteWebViewCallbacks, and
 * then loadUrlAndTrack marks the url active and loads it; this order lets the callbacks see the
 * load. On the first onPageFinished the script runs and a LoadTask is posted on mainHandler with
 * the url as its token. The shared activeUrls set decides whether an answer still counts: a
 * result, a console JSON message without data, or the final timeout removes the url, and a later
 * console result for it is only logged.
 */
package app.webview.js;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.os.HandlerCompat;

import com.tencent.mobileqq.CustomWebView;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.hybrid.callbacks.CommonWebViewCallbacks;
import com.tencent.qqmusiccommon.hybrid.callbacks.WebViewCallbacks;
import com.tencent.qqmusiccommon.hybrid.callbacks.WebViewCallbacksPack;
import com.tencent.qqmusiccommon.hybrid.callbacks.javascriptbridge.JavaScriptBridge;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import app.hybrid.BridgeSession;
import app.hybrid.PluginRuntime;
import app.hybrid.UrlLoader;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在 WebView 中加载 url 并执行 JS 代码，通过 {@link ExecuteCallback} 返回执行结果；
 * 超时时间内没有返回结果则回调 onError()。
 * api >= 19 且设备不在黑名单中时使用 evaluateJavascript，否则使用 loadUrl 执行 JS。
 */
public class ExecuteJsUtils {

    /**
     * Lets LoadTask post its FallbackTask on this same handler, so removeCallbacksAndMessages(url)
     * here also cancels that task.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 验证加载执行js脚本是否成功的回调
     */
    public interface ExecuteCallback {
        /**
         * Receives either the data field of a console JSON message or the value that
         * evaluateJavascript returns.
         */
        void onSuccess(String result);

        /**
         * Called when the timeout runs out, when a tracked url gets a console JSON message without
         * data, or when createWebView gets no WebView.
         */
        void onError();
    }

    /**
     * 页面首次加载完成后、执行js之前回调
     */
    public interface PageReadyListener {
        /**
         * Called from the first onPageFinished only; the script runs and the timeout starts from
         * here.
         */
        void onReady();
    }

    /**
     * 添加到 WebView 中以跟踪加载状态的回调类
     */
    public static class ExecuteWebViewCallbacks extends WebViewCallbacks {

        private static final String TAG = "WebViewCallbacks";

        public ExecuteCallback callback;
        public String url;
        public PageReadyListener pageListener;
        /**
         * Cleared after the first onPageFinished, so a later page load in the same view neither
         * runs the script again nor restarts the timeout.
         */
        public boolean firstPage = true;
        public JavaScriptBridge bridge;

        public ExecuteWebViewCallbacks(WebView webView, String url, ExecuteCallback callback, JavaScriptBridge
                bridge, PageReadyListener pageListener) {
            super(webView);
            this.callback = callback;
            this.url = url;
            this.pageListener = pageListener;
            this.bridge = bridge;
        }

        /**
         * The result comes back as a console message holding a JSON object with a "data" field.
         * The first such message for a tracked url reports success and clears the pending tasks
         * posted for that url; timeouts for other urls stay. Later messages for that url
         * are only logged. JSON without "data" reports an error only while the url is tracked and
         * then stops tracking it, non-JSON output is
         * ignored, and false is always returned.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            super.onConsoleMessage(consoleMessage);
            String message = consoleMessage.message();
            try {
                JSONObject json = new JSONObject(message);
                if (json.has("data")) {
                    // getString coerces a data value that is not a string into its string form.
                    final String data = json.getString("data");
                    // The url is gone once evaluateJavascript has returned, an error was reported
                    // or the timeout failed, so a late message cannot call onSuccess a second
                    // time.
                    if (activeUrls.contains(url)) {
                        // Cancels the pending LoadTask or FallbackTask for this url, so no onError
                        // follows the success.
                        mainHandler.removeCallbacksAndMessages(url);
                        activeUrls.remove(url);
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    } else {
                        MLog.i(TAG, "execute has done. url:" + url);
                    }
                    MLog.i(TAG, String.format("[onConsoleMessage] data = %s", data));
                } else {
                    // remove returns true only for a tracked url, so this branch reports its error
                    // once per tracked url.
                    if (activeUrls.remove(url) && callback != null) {
                        callback.onError();
                    }
                }
            } catch (JSONException e) {
                MLog.i(TAG, String.format("[onConsoleMessage] e = %s", e));
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            MLog.i(TAG, "[onPageFinished]");
            // Runs on every finished page, not only the first, so each new page gets the bridge
            // script.
            if (bridge != null) {
                bridge.injectJavaScriptToWebView();
            } else {
                MLog.e(TAG, "[onPageFinished] Bridge is null");
            }
            if (firstPage) {
                pageListener.onReady();
                firstPage = false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String nUrl) {
            MLog.i(TAG, "[shouldOverrideUrlLoading] url:" + nUrl);
            // Returning false leaves every navigation to the WebView; the url is only logged.
            return false;
        }
    }

    private static final String TAG = "ExecuteJSUtils";

    // 设备黑名单，这些机型不使用 evaluateJavascript
    public static List<String> deviceBlacklist = Arrays.asList("GT-I9500", "R7c");

    /**
     * Every execution shares this handler; its timeout tasks are posted with the url as token, so
     * removeCallbacksAndMessages(url) cancels only that execution's tasks.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 保存正在执行的url，用于判断执行结果是否已经返回
    public static Set<String> activeUrls = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Held weakly, so this class does not keep the view alive. Once the view is collected,
     * createWebView builds a new one; until then it reuses the same view.
     */
    public static WeakReference<CustomWebView> currentWebView = new WeakReference<CustomWebView>(null);

    public static Set<Integer> pendingRequestIds = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * api >= 19 且设备不在黑名单中时，使用 evaluateJavascript 执行js
     *
     * @return 是否支持
     */
    public static boolean isModernWebViewSupported() {
        // Decides the path taken in onReady. True means evaluateJavascript, with a retry through
        // loadUrl on timeout; false means loadUrl, with failure on the first timeout.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isDeviceBlacklisted();
    }

    /**
     * @return API 是否 >= 16
     */
    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 判断设备型号是否处于黑名单
     *
     * @return true-该设备处于黑名单 false-不处于黑名单
     */
    public static boolean isDeviceBlacklisted() {
        // Matches Build.MODEL exactly and case-sensitively against the list entries.
        return deviceBlacklist.contains(Build.MODEL);
    }

    /**
     * Logs only when the url was not yet tracked; adding it a second time changes nothing.
     */
    public static void addUrl(String url) {
        if (!activeUrls.contains(url)) {
            activeUrls.add(url);
            MLog.i(TAG, "[addUrl]->");
        }
    }

    /**
     * Logs only when the url was tracked, so removing it twice logs once.
     */
    public static void removeUrl(String url) {
        if (activeUrls.contains(url)) {
            activeUrls.remove(url);
            MLog.i(TAG, "[removeUrl]->");
        }
    }

    /**
     * 加载 js 任务，如果超时时间内没有收到 js 执行结果或者加载失败，则通过 callback 返回错误结果
     *
     * @see LoadTask
     * @see FallbackTask
     */
    public static void postRunDelayed(final String url, final ExecuteCallback callback, final String script,
            final boolean useJs, final WebView webView, int timeout) {
        // The url is the token, so removeCallbacksAndMessages(url) can cancel this task. Example:
        // with timeout 3000 and useJs true, LoadTask retries at 3000 ms and FallbackTask fails at
        // 6000 ms; with useJs false, failure comes at 3000 ms.
        HandlerCompat.postDelayed(mainHandler,
                new LoadTask(useJs, webView, script, url, callback, timeout),
                url, timeout);
    }

    /**
     * 处理加载超时并返回加载失败的结果
     */
    public static void handleLoadError(String url, ExecuteCallback callback) {
        MLog.e(TAG, "[run]->JS没有返回，认为加载失败了");
        if (callback != null) {
            callback.onError();
        }
        // The url is removed after onError, so a console message arriving later is only logged and
        // does not report success.
        removeUrl(url);
    }

    /**
     * Stops tracking without calling any callback and without removing tasks already posted.
     */
    public static void cancelUrl(String url) {
        removeUrl(url);
    }

    public static void scheduleRun(String url, ExecuteCallback callback, String script, boolean useJs, WebView webView,
            int timeout) {
        postRunDelayed(url, callback, script, useJs, webView, timeout);
    }

    public static void notifyLoadError(String url, ExecuteCallback callback) {
        handleLoadError(url, callback);
    }

    /**
     * Returns the shared synchronized set itself, not a copy, so changes made by callers affect
     * tracking.
     */
    public static Set getActiveUrls() {
        return activeUrls;
    }

    public static void setupWebView(final WebView webView, String userAgent, final String url, final ExecuteCallback
            callback, final String script, final int timeout, Activity activity) {
        // Drops these named JavaScript interfaces if the view has them, so page script cannot call
        // them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        if (!TextUtils.isEmpty(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        // On API 16 and above, pages loaded from file URLs may not read other files or content
        // from other origins; below that level these settings stay unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // Gives the bridge a way to load urls in this same WebView.
        UrlLoader urlLoader = new UrlLoader() {
            @Override
            public void loadUrl(String targetUrl) {
                if (webView != null) {
                    webView.loadUrl(targetUrl);
                }
            }
        };
        final JavaScriptBridge bridge = new JavaScriptBridge(urlLoader, null, activity);
        final ExecuteWebViewCallbacks callbacks = new ExecuteWebViewCallbacks(webView, url, callback, bridge, new PageReadyListener() {
            @Override
            public void onReady() {
                // evaluateJavascript needs a callback because its result goes straight to
                // callback.onSuccess. Without a callback the script goes through loadUrl, and the
                // first timeout reports failure.
                boolean useJs = isModernWebViewSupported() && callback != null;
                if (useJs) {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // callback is non-null here because useJs required it.
                            callback.onSuccess(s);
                            // Tracking stops and the timeout is cleared, so that a console message
                            // for this url is only logged and no error follows the result.
                            mainHandler.removeCallbacksAndMessages(url);
                            cancelUrl(url);
                            MLog.i(TAG, "[onReceiveValue]: value = " + s);
                        }
                    });
                } else {
                    // On this path the result can come back only as a console message handled by
                    // onConsoleMessage.
                    webView.loadUrl(script);
                }
                // The timeout starts only once the script has started, not when the page load
                // begins; useJs tells LoadTask whether to retry.
                scheduleRun(url, callback, script, useJs, webView, timeout);
            }
        });

        PluginRuntime pluginRuntime = new PluginRuntime(null, webView, activity, null, null);
        BridgeSession bridgeSession = new BridgeSession(pluginRuntime);
        // The session is initialized before it is handed to CommonWebViewCallbacks below.
        bridgeSession.init();

        // The execution-tracking callbacks and the bridge callbacks are registered on the view
        // through one pack.
        new WebViewCallbacksPack()
                .applyTo(webView)
                .addCallbacks(callbacks)
                .addCallbacks(new CommonWebViewCallbacks(webView, bridgeSession));
    }

    /**
     * Returns null and calls onError when no view can be built. A view that still exists from an
     * earlier call is reused and set up again.
     */
    public static WebView createWebView(String url, String script, Activity mContext, int timeout, String userAgent,
            final ExecuteCallback callback) {
        CustomWebView webView = null;
        try {
            if (currentWebView.get() == null) {
                webView = new CustomWebView(mContext);
                currentWebView = new WeakReference<>(webView);
            } else {
                webView = currentWebView.get();
            }
        } catch (Exception e) {
            // A failed construction leaves webView null, which the check below turns into onError.
            MLog.e(TAG, e);
        }

        if (webView == null) {
            if (callback != null) {
                callback.onError();
            }
            return null;
        }

        setupWebView(webView, userAgent, url, callback, script, timeout, mContext);
        // Runs after setupWebView, so the callbacks are in place before the page can finish.
        loadUrlAndTrack(url, webView);
        return webView;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void loadUrlAndTrack(String url, WebView webView) {
        // With no view, the url is never added to activeUrls.
        if (webView == null) {
            MLog.e(TAG, "[loadUrl]: error, webView is null");
            return;
        }
        // The url is tracked before loading, so a console message from the page already counts as
        // a result.
        addUrl(url);
        webView.loadUrl(url);
    }

}
