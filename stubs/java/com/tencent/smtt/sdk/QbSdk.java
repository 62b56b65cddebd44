// Stand-in for the X5 web engine (com.tencent.smtt, the vendor's browser core, not on any registry):
// the engine is never loaded here, so the system WebView is always in use.
package com.tencent.smtt.sdk;

public class QbSdk {
    public static boolean getIsSysWebViewForcedByOuter() {
        return true;
    }
}
