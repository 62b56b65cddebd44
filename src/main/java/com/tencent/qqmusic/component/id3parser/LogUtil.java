/*
 * Routes the tag parser's debug and error logs through a swappable ILog; the default sends them to
 * Android's Log.
 */
package com.tencent.qqmusic.component.id3parser;

import android.util.Log;

/**
 * Logger of the tag parser; messages are format strings.
 */
public class LogUtil {

    public interface ILog {
        void d(String tag, String format, Object... args);

        void e(String tag, String format, Object... args);
    }

    public static ILog sLog = new ILog() {
        @Override
        public void d(String tag, String format, Object... args) {
            // Formats only when arguments are given, so a message holding '%' but no args is
            // logged as is.
            Log.d(tag, args.length == 0 ? format : String.format(format, args));
        }

        @Override
        public void e(String tag, String format, Object... args) {
            Log.e(tag, args.length == 0 ? format : String.format(format, args));
        }
    };
}
