// Stand-in for the long-connection (WNS) SDK's trace hook.
package com.tencent.wns.debug;

public class WnsTracer {
    public interface TracerProxy {
        void trace(int priority, String tag, String msg);

        void flush();
    }
}
