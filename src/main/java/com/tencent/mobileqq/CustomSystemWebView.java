package com.tencent.mobileqq;

import android.content.Context;
import android.webkit.WebView;

/**
 * The platform web view that hosts hybrid pages when the X5 engine is not used (SystemWebViewImpl).
 */
public class CustomSystemWebView extends WebView {
    public CustomSystemWebView(Context context) {
        super(context);
    }
}
