// Stand-in for the vendor player library's log hook (com.tencent.qqmusic.mediaplayer), not the real library: the app hands its logger in through AudioPlayerConfigure.
package com.tencent.qqmusic.mediaplayer;

public interface ILog {
    void w(String tag, String msg);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable throwable);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);

    void e(String tag, Throwable throwable);

    void d(String tag, String msg);

    void e(String tag, String format, Object... args);
}
