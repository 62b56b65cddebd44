/*
 * Supplies a WxRespDispatcher built around a Logger taken from the held provider; get() asks that
 * provider at call time and passes the result to provideInstance.
 */
package app.callback;

import javax.inject.Provider;

import com.tencent.qqmusic.util.Logger;

public final class LoggerSessionProvider implements Provider<WxRespDispatcher> {
    public final Provider<Logger> loggerProvider;

    public LoggerSessionProvider(Provider<Logger> loggerProvider2) {
        this.loggerProvider = loggerProvider2;
    }

    @Override
    public WxRespDispatcher get() {
        // Nothing is cached here, so every call builds a new dispatcher.
        return provideInstance(this.loggerProvider.get());
    }

    public static LoggerSessionProvider createFactory(Provider<Logger> loggerProvider2) {
        return new LoggerSessionProvider(loggerProvider2);
    }

    public static WxRespDispatcher provideInstance(Logger logger) {
        return new WxRespDispatcher(logger);
    }
}
