// Stand-in for the vendor download SDK's log sink interface.
package com.tencent.qqmusic.qzdownloader.module.base.inter;

public interface Log {
    boolean isInfoEnabled();

    boolean isDebugEnabled();

    boolean isVerboseEnabled();

    boolean isErrorEnabled();

    boolean isWarnEnabled();

    void w(String tag, String msg, Throwable tr);

    void v(String tag, String msg, Throwable tr);

    void i(String tag, String msg, Throwable tr);

    void d(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
