// Stand-in for the X5 web engine (com.tencent.smtt, the vendor's browser core, not on any registry):
// a request the page makes.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
