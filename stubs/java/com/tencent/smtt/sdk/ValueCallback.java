// Stand-in for the X5 web engine (com.tencent.smtt, the vendor's browser core, not on any registry):
// a value handed back to the page (file chooser results).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    void onReceiveValue(T value);
}
