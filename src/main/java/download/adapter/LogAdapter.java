/*
 * Routes the downloader library's internal log calls into AppLog, level by level.
 */
package download.adapter;

import com.tencent.qqmusic.qzdownloader.module.base.inter.Log;

import app.log.AppLog;

/**
 * 监听内部日志
 */
public class LogAdapter implements Log {

    /**
     * Every level reports itself enabled, so no level is filtered out at this adapter.
     */
    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public boolean isVerboseEnabled() {
        return true;
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    /**
     * The Throwable passed to w, v, i and d is dropped and only the message is logged; only e
     * forwards the cause, through errorWithCause.
     */
    @Override
    public void w(String tag, String msg, Throwable tr) {
        AppLog.warn(tag, msg);

    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        AppLog.verbose(tag, msg);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        AppLog.info(tag, msg);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        AppLog.debug(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        AppLog.errorWithCause(tag, msg, tr);
    }
}
