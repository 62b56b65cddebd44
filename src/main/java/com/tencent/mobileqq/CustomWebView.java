package com.tencent.mobileqq;

import android.content.Context;

import com.tencent.qqmusiclite.push.AuthstManager;
import com.tencent.smtt.sdk.WebView;

import app.hybrid.CookieHelper;

/**
 * The web view of hybrid pages (see WebViewInstancePool): reports its scrolling to one listener,
 * which the top bar animation uses, and can put off its destruction to the next message loop pass.
 */
public class CustomWebView extends WebView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private OnScrollChangedListener mOnCustomScrollChangeListener;
    private boolean mDelayDestroy;

    public CustomWebView(Context context) {
        super(context);
    }

    public void setOnCustomScrollChangeListener(OnScrollChangedListener listener) {
        mOnCustomScrollChangeListener = listener;
    }

    public void setDelayDestroy(boolean delayDestroy) {
        mDelayDestroy = delayDestroy;
    }

    /** Writes the login cookies with a newly fetched authst for the page shown now. */
    public void updateAuthst(AuthstManager.AuthSt authSt) {
        CookieHelper.newInstance(true).setCookiesWithAuth(getUrl(), null, authSt);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnCustomScrollChangeListener != null) {
            mOnCustomScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void destroy() {
        if (mDelayDestroy) {
            post(CustomWebView.super::destroy);
        } else {
            super.destroy();
        }
    }
}
