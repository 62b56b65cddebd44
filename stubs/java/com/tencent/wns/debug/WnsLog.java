// Stand-in for the long-connection (WNS) SDK's log settings.
package com.tencent.wns.debug;

public class WnsLog {
    private static final WnsLog INSTANCE = new WnsLog();
    private WnsTracer.TracerProxy proxy;

    public static WnsLog getInstance() {
        return INSTANCE;
    }

    public void setTracerProxy(WnsTracer.TracerProxy proxy) {
        this.proxy = proxy;
    }
}
