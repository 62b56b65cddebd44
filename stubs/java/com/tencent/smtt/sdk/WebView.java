// Stand-in for the X5 web engine (com.tencent.smtt), the maker's own and on no package registry:
// the engine core is absent, so this WebView is the system one and passes its callbacks on to the
// engine's client types.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getView() {
        return this;
    }

    /** The engine's extension object: none without the engine core. */
    public Object getX5WebViewExtension() {
        return null;
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            super.setWebViewClient(new android.webkit.WebViewClient());
            return;
        }
        final WebView host = this;
        super.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                client.onLoadResource(host, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(host, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(host, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(host, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, final android.webkit.WebResourceError error) {
                client.onReceivedError(host, wrap(request), new com.tencent.smtt.export.external.interfaces.WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        return error.getErrorCode();
                    }

                    @Override
                    public CharSequence getDescription() {
                        return error.getDescription();
                    }
                });
            }

            @Override
            public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse response) {
                client.onReceivedHttpError(host, wrap(request), new com.tencent.smtt.export.external.interfaces.WebResourceResponse(
                        response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                        response.getReasonPhrase(), response.getResponseHeaders(), response.getData()));
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler, final android.net.http.SslError error) {
                client.onReceivedSslError(host, new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                    @Override
                    public void proceed() {
                        handler.proceed();
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, new com.tencent.smtt.export.external.interfaces.SslError() {
                    @Override
                    public int getPrimaryError() {
                        return error.getPrimaryError();
                    }

                    @Override
                    public String getUrl() {
                        return error.getUrl();
                    }
                });
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return unwrap(client.shouldInterceptRequest(host, wrap(request)));
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(host, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) {
            super.setWebChromeClient(null);
            return;
        }
        final WebView host = this;
        super.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                return client.getVideoLoadingProgressView();
            }

            @Override
            public boolean onConsoleMessage(final android.webkit.ConsoleMessage message) {
                return client.onConsoleMessage(new com.tencent.smtt.export.external.interfaces.ConsoleMessage() {
                    @Override
                    public String message() {
                        return message.message();
                    }

                    @Override
                    public String sourceId() {
                        return message.sourceId();
                    }

                    @Override
                    public int lineNumber() {
                        return message.lineNumber();
                    }
                });
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, final android.webkit.GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
                return client.onJsAlert(host, url, message, new com.tencent.smtt.export.external.interfaces.JsResult() {
                    @Override
                    public void cancel() {
                        result.cancel();
                    }

                    @Override
                    public void confirm() {
                        result.confirm();
                    }
                });
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, final android.webkit.JsPromptResult result) {
                return client.onJsPrompt(host, url, message, defaultValue, new com.tencent.smtt.export.external.interfaces.JsPromptResult() {
                    @Override
                    public void confirm(String value) {
                        result.confirm(value);
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }

                    @Override
                    public void confirm() {
                        result.confirm();
                    }
                });
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(host, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(host, title);
            }

            @Override
            public void onShowCustomView(View view, final CustomViewCallback callback) {
                client.onShowCustomView(view, callback::onCustomViewHidden);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView, final android.webkit.ValueCallback<Uri[]> filePathCallback, final FileChooserParams params) {
                return client.onShowFileChooser(host, filePathCallback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                    @Override
                    public String[] getAcceptTypes() {
                        return params.getAcceptTypes();
                    }

                    @Override
                    public boolean isCaptureEnabled() {
                        return params.isCaptureEnabled();
                    }
                });
            }
        });
    }

    static com.tencent.smtt.export.external.interfaces.WebResourceRequest wrap(final android.webkit.WebResourceRequest request) {
        return new com.tencent.smtt.export.external.interfaces.WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return request.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return request.hasGesture();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }

    static android.webkit.WebResourceResponse unwrap(com.tencent.smtt.export.external.interfaces.WebResourceResponse response) {
        if (response == null) {
            return null;
        }
        android.webkit.WebResourceResponse r = new android.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        if (response.getResponseHeaders() != null) {
            r.setResponseHeaders(response.getResponseHeaders());
        }
        return r;
    }
}
