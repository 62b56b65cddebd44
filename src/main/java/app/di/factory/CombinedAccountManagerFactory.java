/*
 * Provider that assembles a CombinedAccountManager from six injected dependency providers. The
 * constructor and create only store the providers and resolve nothing. Each get call resolves all
 * six and passes them to the static provide method, which builds a new manager every time without
 * caching.
 */
package app.di.factory;

import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusiclite.data.repo.account.AccountRepo;
import com.tencent.qqmusiclite.manager.CombinedAccountManager;
import com.tencent.qqmusiclite.manager.account.MiAccountManager;
import com.tencent.qqmusiclite.manager.account.QQMusicAccountManager;
import com.tencent.qqmusiclite.openapi.OpenAPI;
import com.tencent.qqmusiclite.util.persistence.AtomicStorage;

import javax.inject.Provider;

public final class CombinedAccountManagerFactory implements Provider<CombinedAccountManager> {
  public final Provider<AccountRepo> accountRepoProvider;

  public final Provider<OpenAPI> openApiProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<MiAccountManager> miAccountManagerProvider;

  public final Provider<QQMusicAccountManager> qqMusicAccountManagerProvider;

  public final Provider<AtomicStorage> atomicStorageProvider;

  /**
   * Storing the providers instead of their values defers every lookup until get is called.
   */
  public CombinedAccountManagerFactory(Provider<AccountRepo> accountRepoProvider,
      Provider<OpenAPI> openApiProvider, Provider<Logger> loggerProvider,
      Provider<MiAccountManager> miAccountManagerProvider,
      Provider<QQMusicAccountManager> qqMusicAccountManagerProvider,
      Provider<AtomicStorage> atomicStorageProvider) {
    this.accountRepoProvider = accountRepoProvider;
    this.openApiProvider = openApiProvider;
    this.loggerProvider = loggerProvider;
    this.miAccountManagerProvider = miAccountManagerProvider;
    this.qqMusicAccountManagerProvider = qqMusicAccountManagerProvider;
    this.atomicStorageProvider = atomicStorageProvider;
  }

  public static CombinedAccountManagerFactory create(Provider<AccountRepo> accountRepoProvider,
      Provider<OpenAPI> openApiProvider, Provider<Logger> loggerProvider,
      Provider<MiAccountManager> miAccountManagerProvider,
      Provider<QQMusicAccountManager> qqMusicAccountManagerProvider,
      Provider<AtomicStorage> atomicStorageProvider) {
    return new CombinedAccountManagerFactory(accountRepoProvider, openApiProvider, loggerProvider, miAccountManagerProvider, qqMusicAccountManagerProvider, atomicStorageProvider);
  }

  /**
   * The argument order must match the CombinedAccountManager constructor: the repo, the API, the
   * logger, the Mi account manager, the QQMusic account manager, then the storage.
   */
  public static CombinedAccountManager provideCombinedAccountManager(AccountRepo accountRepo,
      OpenAPI openAPI, Logger logger, MiAccountManager miAccountManager,
      QQMusicAccountManager qqMusicAccountManager, AtomicStorage atomicStorage) {
    return new CombinedAccountManager(accountRepo, openAPI, logger, miAccountManager, qqMusicAccountManager, atomicStorage);
  }

  @Override
  public CombinedAccountManager get() {
    // Each provider's get is called here on every invocation, in the same order as the provide
    // method's parameters.
    return provideCombinedAccountManager(accountRepoProvider.get(), openApiProvider.get(), loggerProvider.get(), miAccountManagerProvider.get(), qqMusicAccountManagerProvider.get(), atomicStorageProvider.get());
  }
}
