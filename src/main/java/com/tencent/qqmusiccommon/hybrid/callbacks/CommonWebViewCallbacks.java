package com.tencent.qqmusiccommon.hybrid.callbacks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.qqmusic.core.Response;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.hybrid.IWebView;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import app.hybrid.BridgeSession;

/**
 * Meant to be registered in a WebViewCallbacksPack: a true or non-null return from any override
 * stops the pack from asking later callbacks.
 */
public class CommonWebViewCallbacks extends WebViewCallbacks {

    private static final String TAG = "CommonWebViewCallbacks";

    /**
     * May be null; the message and navigation paths check for that, but both custom view paths
     * dereference it and its host directly.
     */
    public BridgeSession mPluginEngine;
    /**
     * Set back to true at each page start and set to false by any load, HTTP or SSL error, or when
     * the first URL finishes while the network is down.
     */
    private boolean pageLoadSuccess = true;
    /**
     * Once true it stays true, so the network check in onPageFinished runs at most once per
     * instance.
     */
    private boolean hasInitialUrlReported = false;
    /**
     * Captured from the first onPageStarted only and never replaced, so later navigations are not
     * compared against it.
     */
    private String initialUrl;

    public CommonWebViewCallbacks(WebView host, BridgeSession pluginEngine) {
        super(host);
        mPluginEngine = pluginEngine;
    }


    /**
     * Matched anywhere in a console message, as a cheap filter before handleWebApi.
     */
    private static final String QQ_MUSIC_SCHEME = "qqmusic://";
    /**
     * URLs with this prefix are consumed even if the session does not handle them.
     */
    private static final String QQ_MUSIC_SCHEME_PREFIX = "qqmusic://qq.com/";

    private boolean handleWebApi(String url) {
        if (mPluginEngine == null) {
            MLog.e("CommonWebViewCallbackshandleWebApi#BugTrace", "mPluginEngine is null");
        } else {
            if (mPluginEngine.canHandleJsRequest(url)) {
                MLog.d("CommonWebViewCallbackshandleWebApi#BugTrace", "canHandleJsRequest." + url);
                return true;
            }
            if (mPluginEngine.handleRequest(url)) {
                MLog.d("CommonWebViewCallbackshandleWebApi#BugTrace", "handleRequest." + url);
                return true;
            }
            if (!TextUtils.isEmpty(url) && url.startsWith(QQ_MUSIC_SCHEME_PREFIX)) {
                MLog.w("CommonWebViewCallbackshandleWebApi#BugTrace", "unhandled web api command. "
                        + Response.decodeUrl(url));
                return true;
            }
        }
        MLog.e("CommonWebViewCallbackshandleWebApi#BugTrace", "did nothing: " + url);
        return false;
    }

    //===========================================================
    //   >>>>> overrides below
    //===========================================================

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Calls message() without a null check, so the pack must pass a non-null ConsoleMessage.
        String msg = consoleMessage.message();
        if (TextUtils.equals("pingJsbridge://", msg) && mPluginEngine != null && mPluginEngine.getHost() != null) {
            // detect whether the current jsbridge runs in console mode
            IWebView webView = mPluginEngine.getHost().getWebView();
            if (webView != null) {
                // After the replace this becomes "javascript:window.CONSOLE_AVAILABLE=true;",
                // which runs in the page and sets that flag.
                String CONSOLE_JS = "javascript:window.{ACTION}_AVAILABLE=true;";
                webView.loadUrl(CONSOLE_JS.replace("{ACTION}", "CONSOLE"));
                MLog.d("CommonWebViewCallbackspingJsbridge", " !!!!! console ok !!!!! ");
            }
            // The ping is consumed even when the session's web view is null, so no other callback
            // sees it.
            return true;
        }

        // Returning false lets the pack offer ordinary log lines to later callbacks and then to
        // the default client.
        if (TextUtils.isEmpty(msg) || !msg.contains(QQ_MUSIC_SCHEME)) {
            return false;
        }

        return handleWebApi(msg);
    }

    @Override
    public void onHideCustomView() {
        // A null callback means no custom view is showing, so there is nothing to restore.
        if (customViewCallback == null) {
            return;
        }
        customView.setKeepScreenOn(false);
        customContainer.setVisibility(View.GONE);
        customViewCallback.onCustomViewHidden();
        // Failures while removing views are ignored, so the window flags and orientation below are
        // still restored.
        try {
            customContainer.removeAllViews();
        } catch (Exception ignored) {
        }
        Activity activity = mPluginEngine.getHost().getActivity();
        // The mask limits the change to FLAG_FULLSCREEN, and the saved value is either 0 or
        // FLAG_FULLSCREEN, so the window returns to its earlier fullscreen state.
        activity.getWindow().setFlags(mOriginFullscreenFlag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(mOriginOrientation);
        // Clearing both fields lets showCustomViewImpl accept the next view.
        customView = null;
        customViewCallback = null;
    }

    /**
     * Saved by showCustomViewImpl just before it changes the window, and read back only by
     * onHideCustomView.
     */
    private int mOriginFullscreenFlag;
    private int mOriginOrientation;

    /**
     * Same probe as onConsoleMessage for prompt mode: "javascript:window.PROMPT_AVAILABLE=true;"
     * is sent and the prompt is confirmed. Other values go to the session, and each accepted one
     * is confirmed. Unlike handleWebApi there is no qqmusic prefix fallback; on false the result
     * is left unconfirmed so the pack can try other callbacks and then the default client.
     */
    @Override
    public boolean onJsPrompt(final WebView view, final String url, final String message,
                              final String defaultValue, final JsPromptResult promptResult) {
        // detect if the current jsbridge is prompt mode or not
        if (TextUtils.equals("pingJsbridge://", defaultValue) &&
                mPluginEngine != null && mPluginEngine.getHost() != null) {
            IWebView webView = mPluginEngine.getHost().getWebView();
            if (webView != null) {
                String PROMPT_JS = "javascript:window.{ACTION}_AVAILABLE=true;";
                webView.loadUrl(PROMPT_JS.replace("{ACTION}", "PROMPT"));
                MLog.d("CommonWebViewCallbackspingJsbridge", " !!!!! prompt ok !!!!! ");
            }
            // Confirming closes the page's prompt() call, which would otherwise wait for an
            // answer.
            promptResult.confirm();
            return true;
        }
        MLog.d("CommonWebViewCallbacksonJsPrompt", " by onJsPrompt : " + defaultValue);
        if (mPluginEngine == null) {
            MLog.d("CommonWebViewCallbacksonJsPrompt", "mPluginEngine is null");
        } else {
            if (mPluginEngine.canHandleJsRequest(defaultValue)) {
                promptResult.confirm();
                return true;
            }
            if (mPluginEngine.handleRequest(defaultValue)) {
                promptResult.confirm();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (mPluginEngine != null) {
            // State 1 is sent at finish and 0 at start (see onPageStarted).
            mPluginEngine.notifyPageState(url, 1, null);
        }

        if (!hasInitialUrlReported && !TextUtils.isEmpty(initialUrl) && !TextUtils.isEmpty(url)) {
            String strippedUrl = url.replaceFirst("http://", "").replaceFirst("https://", "");
            String strippedInitialUrl = initialUrl.replaceFirst("http://", "").replaceFirst("https://", "");
            if (initialUrl.equals(url) || strippedUrl.equals(strippedInitialUrl)) {
                // The first page is marked failed when the network is down at finish time, even if
                // no error callback fired.
                if (!ApnManager.isNetworkAvailable()) {
                    pageLoadSuccess = false;
                }
                hasInitialUrlReported = true;
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (mPluginEngine != null) {
            mPluginEngine.notifyPageState(url, 0, null);
        }

        // Reset before each load so a failure on an earlier page does not carry over.
        pageLoadSuccess = true;
        if (initialUrl == null) {
            initialUrl = url;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mPluginEngine != null) {
            // Passes state code 2 with the WebView error code for the failing URL.
            mPluginEngine.notifyError(failingUrl, 2, errorCode);
        }
        pageLoadSuccess = false;
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        // The base method is empty, so only the flag below has an effect.
        super.onReceivedHttpError(webView, request, errorResponse);
        pageLoadSuccess = false;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(webView, handler, error);
        pageLoadSuccess = false;
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
        showCustomViewImpl(view, requestedOrientation, callback);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        // A non-null empty response stops the pack's loop, so favicon requests are never fetched.
        // Any other URL returns null and falls through to later callbacks.
        return (s.endsWith("/favicon.ico")) ? new WebResourceResponse() : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MLog.d("CommonWebViewCallbacksshouldOverrideUrlLoading", " by iframe : " + url);
        // Page navigations, including iframe ones, go through the same session checks as console
        // messages.
        return handleWebApi(url);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // 10: full sensor orientation
        showCustomViewImpl(view, 10, callback);
    }

    /**
     * Reduces the request to its URL string and reuses the string overload. If reading the URL
     * throws, null is passed on.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        String url = null;
        try {
            url = request.getUrl().toString();
        } catch (Exception e) {
            MLog.e(TAG,"[shouldInterceptRequest]",e);
        }
        return shouldInterceptRequest(webView, url);
    }

    //===========================================================
    //   <<<<< overrides above
    //===========================================================

    private FrameLayout customContainer;
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Requires mPluginEngine and its host to be non-null. The original orientation and fullscreen
     * bit are saved before they are changed, so onHideCustomView can put them back.
     */
    private void showCustomViewImpl(View view, int requestedOrientation,
                                   IX5WebChromeClient.CustomViewCallback callback) {
        // Only one custom view can show at a time. A second request calls its own callback's
        // onCustomViewHidden and does not add the new view.
        if (customViewCallback != null) {
            callback.onCustomViewHidden();
            return;
        }

        Activity activity = mPluginEngine.getHost().getActivity();
        ViewGroup decorView;

        int v;
        // get original orientation
        mOriginOrientation = activity.getRequestedOrientation();
        // get full screen flag
        v = activity.getWindow().getAttributes().flags;
        // Keeps only the fullscreen bit: the stored value is FLAG_FULLSCREEN if the window was
        // already full screen, and 0 otherwise.
        mOriginFullscreenFlag = v & WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // The container is made once and stays attached to the decor view. Later shows reuse it,
        // since hiding only hides it and empties it.
        if (customContainer == null) {
            customContainer = new FrameLayout(activity);
            customContainer.setBackgroundColor(Color.BLACK);
            decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(customContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // full screen it
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // rotate to specific orientation
        activity.setRequestedOrientation(requestedOrientation);

        // Relies on the container being empty, which onHideCustomView ensures by removing all
        // views.
        customContainer.addView(view);
        view.setKeepScreenOn(true);
        customView = view;
        // A non-null callback marks a view as showing. This turns away later show requests and
        // enables onHideCustomView.
        customViewCallback = callback;
        customContainer.setVisibility(View.VISIBLE);
    }

}
