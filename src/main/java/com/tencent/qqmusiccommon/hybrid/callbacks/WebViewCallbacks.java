/*
 * Gives every WebViewClient and WebChromeClient event that WebViewCallbacksPack forwards a
 * do-nothing default. Subclasses override only the events they need. A boolean default of false
 * and an object default of null both mean "not handled", so the pack moves on to the next callback
 * or to the default client. The host WebView is held weakly.
 */
package com.tencent.qqmusiccommon.hybrid.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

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

import java.lang.ref.WeakReference;

public abstract class WebViewCallbacks {

    public static final String TAG = "WebViewCallbacks";

    /**
     * A weak reference, so a callback object does not keep its WebView from being collected.
     */
    private WeakReference<WebView> mHostRef;

    public WebViewCallbacks(WebView host) {
        mHostRef = new WeakReference<>(host);
    }

    /**
     * Returns null once the WebView has been garbage collected.
     */
    public WebView getWebView() {
        WebView host = mHostRef.get();
        return host == null ? null : host;
    }


    // Below is ChromeClient's

    public View getVideoLoadingProgressView() {
        // Null means no view is supplied, and the pack asks the next callback.
        return null;
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // False means the message is not consumed, so later callbacks and the default client still
        // see it.
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {

    }

    public void onHideCustomView() {

    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells the pack this callback has dealt with the alert and its JsResult.
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // A subclass returning true must settle the JsPromptResult itself, since the pack then
        // stops and the default client never sees it.
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {

    }

    public void onReceivedTitle(WebView view, String title) {

    }

    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {

    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

    }


    /**
     * False leaves the chooser to later callbacks or the default client.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

    }

    // Below is ViewClient's
    public void onLoadResource(WebView webView, String url){

    }

    public void onPageFinished(WebView webView, String url){

    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon){

    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){

    }



    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {

    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {

    }


    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error){

    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, String url){
        // Null means the request is not intercepted and loads normally unless a later callback
        // answers.
        return null;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url){
        // True means the URL is consumed and the WebView does not load it.
        return false;
    }



    /**
     * The request-based overload is dispatched separately from the string one, and also defaults
     * to not intercepting.
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return null;
    }

}
