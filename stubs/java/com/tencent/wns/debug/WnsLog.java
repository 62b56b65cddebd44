// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.debug;

import android.util.Log;

public class WnsLog extends WnsTracer {
    private static final WnsLog INSTANCE = new WnsLog();

    public static WnsLog getInstance() {
        return INSTANCE;
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
