/*
 * Dependency-injection provider that returns a new UpdateManager on every get(), while create()
 * hands out one shared factory.
 */
package app.update.notification;

import javax.inject.Provider;

import com.tencent.qqmusiclite.business.update.platform.UpdateManager;

public final class UpdateManagerFactory implements Provider<UpdateManager> {
  @Override
  public UpdateManager get() {
    return createUpdateManager();
  }

  public static UpdateManagerFactory create() {
    return InstanceHolder.getInstance();
  }

  public static UpdateManager createUpdateManager() {
    return new UpdateManager();
  }

  /**
   * The JVM creates the static field only when this holder class is first used, which makes the
   * factory lazy and thread-safe.
   */
  public static final class InstanceHolder {
    public static final UpdateManagerFactory instance = new UpdateManagerFactory();

    public static UpdateManagerFactory getInstance() {
      return instance;
    }
  }
}
