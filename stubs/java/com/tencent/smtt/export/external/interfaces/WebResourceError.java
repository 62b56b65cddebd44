// Stand-in for the X5 web engine (com.tencent.smtt, the vendor's browser core, not on any registry):
// a load error.
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
