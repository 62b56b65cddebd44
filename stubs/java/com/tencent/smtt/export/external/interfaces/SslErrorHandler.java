// Stand-in for the X5 web engine (com.tencent.smtt), the maker's own and on no package registry:
// the engine core is absent, so it runs on the system WebView (android.webkit).
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
