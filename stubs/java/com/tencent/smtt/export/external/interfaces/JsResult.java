// Stand-in for the X5 web engine (com.tencent.smtt, the vendor's browser core, not on any registry):
// the answer to a JavaScript dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
