/*
 * Provider that builds a new AppModeManager on every get call, using a Logger taken from the
 * injected provider. The static provide method builds one directly from an existing Logger.
 */
package app.di.factory;

import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusiclite.manager.AppModeManager;

import javax.inject.Provider;

public final class AppModeManagerFactory implements Provider<AppModeManager> {
    public final Provider<Logger> loggerProvider;

    public AppModeManagerFactory(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    public static AppModeManagerFactory create(Provider<Logger> loggerProvider) {
        return new AppModeManagerFactory(loggerProvider);
    }

    public static AppModeManager provideAppModeManager(Logger logger) {
        return new AppModeManager(logger);
    }

    @Override
    public AppModeManager get() {
        return provideAppModeManager(loggerProvider.get());
    }
}
