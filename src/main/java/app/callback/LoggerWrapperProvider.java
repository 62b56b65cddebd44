/*
 * Supplies a QqRespDispatcher built around a Logger taken from the held provider; get() asks that
 * provider at call time and passes the result to provideInstance.
 */
package app.callback;

import javax.inject.Provider;

import com.tencent.qqmusic.util.Logger;

public final class LoggerWrapperProvider implements Provider<QqRespDispatcher> {
    public final Provider<Logger> loggerProvider;

    public LoggerWrapperProvider(Provider<Logger> loggerProvider2) {
        this.loggerProvider = loggerProvider2;
    }

    @Override
    public QqRespDispatcher get() {
        // Nothing is cached here, so every call builds a new dispatcher.
        return provideInstance(this.loggerProvider.get());
    }

    public static LoggerWrapperProvider createFactory(Provider<Logger> loggerProvider2) {
        return new LoggerWrapperProvider(loggerProvider2);
    }

    public static QqRespDispatcher provideInstance(Logger logger) {
        return new QqRespDispatcher(logger);
    }
}
