// Stand-in for the long-connection library's log hook (com.tencent.bootstrap.log).
package com.tencent.bootstrap.log;

public final class LogConfig {
    public interface Logger {
        void log(int level, String tag, String msg);
    }

    private static Logger logger;

    private LogConfig() {
    }

    public static void setLogger(Logger value) {
        logger = value;
    }
}
