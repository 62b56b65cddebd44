// Stand-in for the X5 web engine (com.tencent.smtt, the vendor's browser core, not on any registry):
// the full-screen view callback of the chrome client.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
