/*
 * Supplies MiAccountManager instances for dependency injection: get() pulls a Logger from the held
 * provider and hands it to newInstance, so each call constructs a new manager.
 */
package app.account.factory2;

import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusiclite.manager.account.MiAccountManager;

import javax.inject.Provider;

public final class MiAccountManagerFactory implements Provider<MiAccountManager> {
  public final Provider<Logger> loggerProvider;

  public MiAccountManagerFactory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MiAccountManagerFactory create(Provider<Logger> loggerProvider) {
    return new MiAccountManagerFactory(loggerProvider);
  }

  /**
   * Builds the manager from a Logger the caller already holds, without going through the provider.
   */
  public static MiAccountManager newInstance(Logger logger) {
    return new MiAccountManager(logger);
  }

  @Override
  public MiAccountManager get() {
    return newInstance(loggerProvider.get());
  }
}
