// Stand-in for the X5 web engine (com.tencent.smtt, the vendor's browser core, not on any registry):
// what to do about a certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
