// Stand-in for the X5 web engine (com.tencent.smtt), the maker's own and on no package registry:
// the engine core is absent, so it runs on the system WebView (android.webkit).
package com.tencent.smtt.sdk;

public final class QbSdk {
    private QbSdk() {
    }

    /** The engine core is absent, so the system WebView is always in use. */
    public static boolean getIsSysWebViewForcedByOuter() {
        return true;
    }
}
