// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.client;

import com.tencent.wns.debug.WnsTracer;

public class WnsClientLog extends WnsTracer {
    private static final WnsClientLog INSTANCE = new WnsClientLog();
    private static int logLevel;

    public static WnsClientLog getInstance() {
        return INSTANCE;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
