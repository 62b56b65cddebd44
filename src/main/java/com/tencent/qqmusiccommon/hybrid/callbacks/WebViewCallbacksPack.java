/*
 * Installs one WebViewClient and one WebChromeClient on a WebView and fans each event out to a
 * list of WebViewCallbacks. The list can be changed before or after applyTo, because every event
 * reads it at dispatch time. Notification events call the default client first and then every
 * registered callback in insertion order; SSL errors and openFileChooser skip the default client.
 * Decision events stop at the first callback that returns true or a non-null value, and fall back
 * to the default client otherwise. Each loop iterates a copy of the list, so a callback can add or
 * remove callbacks while an event is being dispatched.
 */
package com.tencent.qqmusiccommon.hybrid.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WebViewCallbacksPack {
    private static final String TAG = "WebViewCallbacksPack";

    /**
     * Set only by applyTo, so getWebView must not be called before applyTo.
     */
    private WeakReference<WebView> mHostRef;

    /**
     * Insertion order is priority order: earlier callbacks get the first chance to consume
     * decision events.
     */
    private ArrayList<WebViewCallbacks> mCallbacks = new ArrayList<WebViewCallbacks>();

    /**
     * Null and already registered callbacks are ignored, so a callback is never called twice for
     * one event. Returns the pack for chaining.
     */
    public WebViewCallbacksPack addCallbacks(WebViewCallbacks callbacks) {
        if (callbacks != null && !mCallbacks.contains(callbacks)) {
            mCallbacks.add(callbacks);
        }
        return this;
    }

    /**
     * Removing an unregistered or null callback has no effect.
     */
    public WebViewCallbacksPack removeCallbacks(WebViewCallbacks callbacks) {
        if (callbacks != null) {
            mCallbacks.remove(callbacks);
        }
        return this;
    }



    /**
     * Replaces any clients already set on the WebView, so events go only through this pack from
     * now on.
     */
    public WebViewCallbacksPack applyTo(WebView webView) {

        mHostRef = new WeakReference<>(webView);

        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mChromeClient);

        return this;
    }

    public WebView getWebView() {
        WebView host = mHostRef.get();
        return host == null ? null : host;
    }

    //============================ Clients below
    // WebViewClient
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
            // Copying the list lets a callback change registration during dispatch without a
            // ConcurrentModificationException.
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onLoadResource(webView, url);
                }
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onPageFinished(webView, url);
                }
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onPageStarted(webView, url, favicon);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(webView, request, errorResponse);
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onReceivedHttpError(webView, request, errorResponse);
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // The default client is not called here, so only the registered callbacks receive the
            // SslErrorHandler.
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onReceivedSslError(webView, handler, error);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // The first non-null response wins. For example, CommonWebViewCallbacks returns an
            // empty response for "/favicon.ico", and callbacks after it are not asked.
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    WebResourceResponse ret = callbacks.shouldInterceptRequest(webView, url);
                    if (ret != null) {
                        return ret;
                    }
                }
            }

            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // One true return consumes the navigation for all later callbacks and for the default
            // client.
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null && callbacks.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onReceivedError(webView, request, error);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            // Same first-non-null rule as the string overload, applied to request objects.
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    WebResourceResponse ret = callbacks.shouldInterceptRequest(webView, request);
                    if (ret != null) {
                        return ret;
                    }
                }
            }

            return super.shouldInterceptRequest(webView, request);
        }
    };

    //  WebChromeClient
    private WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public View getVideoLoadingProgressView() {
            // The first callback to supply a non-null view provides the video loading view.
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    View ret = callbacks.getVideoLoadingProgressView();
                    if (ret != null) {
                        return ret;
                    }
                }
            }
            return super.getVideoLoadingProgressView();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Every message is logged under "H5" before dispatch, including bridge pings and
            // qqmusic commands.
            MLog.i("H5", consoleMessage.message());

            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null && callbacks.onConsoleMessage(consoleMessage)) {
                    return true;
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onHideCustomView();
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Stops at the first callback that reports the alert handled.
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null && callbacks.onJsAlert(view, url, message, result)) {
                    return true;
                }
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // A callback that returns true has already settled the prompt result; otherwise the
            // default client handles the prompt.
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null && callbacks.onJsPrompt(view, url, message, defaultValue, result)) {
                    return true;
                }
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onProgressChanged(view, newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onReceivedTitle(view, title);
                }
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
            // Both show overloads notify the default client first and then every callback, since
            // the return type gives no way to consume the event.
            super.onShowCustomView(view, requestedOrientation, callback);
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onShowCustomView(view, requestedOrientation, callback);
                }
            }
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                // First true wins; otherwise the default client handles the file chooser.
                if (callbacks != null && callbacks.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                    return true;
                }
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The default client is not called, so an upload request is only seen by the
            // registered callbacks.
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.openFileChooser(uploadMsg, acceptType, capture);
                }
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            for (WebViewCallbacks callbacks : new ArrayList<WebViewCallbacks>(mCallbacks)) {
                if (callbacks != null) {
                    callbacks.onShowCustomView(view, callback);
                }
            }
        }
    };

}
