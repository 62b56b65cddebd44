// Stand-in for the X5 web engine (com.tencent.smtt, the vendor's browser core, not on any registry):
// the answer to a JavaScript prompt.
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {
    void confirm(String result);
}
