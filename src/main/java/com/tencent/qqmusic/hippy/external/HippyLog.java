/*
 * Static logging facade that forwards debug, info and error messages to one injected proxy. Until
 * setLogProxy supplies a proxy, or after it is set back to null, every call is silently dropped.
 */
package com.tencent.qqmusic.hippy.external;

import com.tencent.qqmusic.component.log.Logger;

public class HippyLog {

    private static Logger.LogProxy sLogProxy;

    public static void setLogProxy(Logger.LogProxy logProxy) {
        sLogProxy = logProxy;
    }

    public static void d(String tag, String msg) {
        if (sLogProxy != null) {
            sLogProxy.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLogProxy != null) {
            sLogProxy.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLogProxy != null) {
            sLogProxy.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (sLogProxy != null) {
            sLogProxy.e(tag, msg, e);
        }
    }

    public static void printLongLogI(String tag, String msg, String pre) {
        // Splits msg into 160-character pieces, each logged at info level with pre in front; a
        // 400-char message logs 0-159, 160-319 and 320-399, and an empty msg logs nothing.
        int block = 160;
        for (int i = 0; i < msg.length(); i += block) {
            int end = i + block;
            end = Math.min(msg.length(), end);
            String print = pre + msg.substring(i, end);
            HippyLog.i(tag, print);
        }
    }
}
