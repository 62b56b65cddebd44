// Stand-in for the X5 web engine (com.tencent.smtt, the vendor's browser core, not on any registry):
// a certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
