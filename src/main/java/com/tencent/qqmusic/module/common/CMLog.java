/*
 * Gives the common module one shared Printer, p, whose info and error lines go straight to MLog
 * under the caller's tag.
 */
package com.tencent.qqmusic.module.common;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * Logger of the common module; p writes through the app's MLog.
 */
public class CMLog {

    public interface Printer {
        void i(String tag, String msg);

        void e(String tag, String msg, Throwable t);
    }

    public static final Printer p = new Printer() {
        @Override
        public void i(String tag, String msg) {
            MLog.i(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable t) {
            MLog.e(tag, msg, t);
        }
    };
}
