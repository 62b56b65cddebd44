// Stand-in for the vendor's payment SDK's web-page hooks (com.tencent.midas), not the real SDK:
// no payment can be made here, so a page's pay request is never taken over (it stays unpaid).
package com.tencent.midas.api;

import android.app.Activity;
import android.webkit.WebView;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class APMidasPayAPI {
    private static final int NOT_HANDLED = -1;

    public static void h5PayInitX5(Activity activity, WebView webView) {
    }

    /** 0 means the alert was a pay request and was handled; here it never is. */
    public static int h5PayHookX5(Activity activity, WebView webView, String url, String message, JsResult result) {
        return NOT_HANDLED;
    }

    public static void H5Release() {
    }
}
