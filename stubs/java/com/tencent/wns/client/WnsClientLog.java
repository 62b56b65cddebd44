// Stand-in for the long-connection client's log settings (com.tencent.wns.client).
package com.tencent.wns.client;

public class WnsClientLog {
    private static final WnsClientLog INSTANCE = new WnsClientLog();
    private static int logLevel;
    private Object tracerProxy;

    public static WnsClientLog getInstance() {
        return INSTANCE;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public void setTracerProxy(Object proxy) {
        tracerProxy = proxy;
    }
}
