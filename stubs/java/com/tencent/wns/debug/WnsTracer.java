// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.debug;

import android.util.Log;

public class WnsTracer {

    public interface TracerProxy {
        void trace(int priority, String tag, String msg);

        void flush();
    }

    protected TracerProxy proxy;

    public void setTracerProxy(TracerProxy proxy) {
        this.proxy = proxy;
    }

    public static void autoTrace(int level, String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
