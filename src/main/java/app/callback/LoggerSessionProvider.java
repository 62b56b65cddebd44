package app.callback;

import com.tencent.qqmusic.util.Logger;

/**
 * Each get() reads a fresh Logger from loggerProvider and builds a new dispatcher, so no two calls
 * share an instance.
 */
public final class LoggerSessionProvider implements m.a.a<WxRespDispatcher> {
    public final m.a.a<Logger> loggerProvider;

    public LoggerSessionProvider(m.a.a<Logger> loggerProvider2) {
        this.loggerProvider = loggerProvider2;
    }

    @Override
    public WxRespDispatcher get() {
        return provideInstance(this.loggerProvider.get());
    }

    public static LoggerSessionProvider createFactory(m.a.a<Logger> loggerProvider2) {
        return new LoggerSessionProvider(loggerProvider2);
    }

    /**
     * Lets callers that already hold a Logger build the dispatcher without a provider.
     */
    public static WxRespDispatcher provideInstance(Logger logger) {
        return new WxRespDispatcher(logger);
    }
}
