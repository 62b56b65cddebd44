/*
 * Supplies the Logger built by LoggingComponent.createLogger, the kind of value the dispatcher
 * providers ask for; get() goes through the static provideInstance.
 */
package app.di;

import com.tencent.qqmusic.util.Logger;

public final class LoggerFactory implements javax.inject.Provider<Logger> {
    public final LoggingComponent module;

    public LoggerFactory(LoggingComponent loggingComponent) {
        this.module = loggingComponent;
    }

    @Override
    public Logger get() {
        return provideInstance(this.module);
    }

    public static LoggerFactory createFactory(LoggingComponent loggingComponent) {
        return new LoggerFactory(loggingComponent);
    }

    public static Logger provideInstance(LoggingComponent loggingComponent) {
        // checkNotNull throws NullPointerException when createLogger returns null.
        return dagger.internal.Preconditions.checkNotNull(loggingComponent.createLogger());
    }
}
