// Stand-in for the X5 web engine (com.tencent.smtt, the vendor's browser core, not on any registry):
// a console message of the page, as the system WebView reports it.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    String message();

    String sourceId();

    int lineNumber();
}
