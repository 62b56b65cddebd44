package com.tencent.qqmusic.component.log;

/**
 * Logging hook of the app's components: each component logs through the proxy the app hands it
 * (see HippyLog and CarouselViewCommon).
 */
public class Logger {

    /** Where a component's log lines go. */
    public interface LogProxy {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable throwable);
    }
}
