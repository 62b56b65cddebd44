package app.di.factory;

import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusiclite.data.repo.account.AccountRepo;
import com.tencent.qqmusiclite.manager.CombinedAccountManager;
import com.tencent.qqmusiclite.manager.account.MiAccountManager;
import com.tencent.qqmusiclite.manager.account.QQMusicAccountManager;
import com.tencent.qqmusiclite.openapi.OpenAPI;
import com.tencent.qqmusiclite.util.persistence.AtomicStorage;

import m.a.a;

/**
 * Builds a CombinedAccountManager from six providers. The factory keeps no manager between calls.
 */
public final class CombinedAccountManagerFactory implements a<CombinedAccountManager> {
  public final a<AccountRepo> accountRepoProvider;

  public final a<OpenAPI> openApiProvider;

  public final a<Logger> loggerProvider;

  public final a<MiAccountManager> miAccountManagerProvider;

  public final a<QQMusicAccountManager> qqMusicAccountManagerProvider;

  public final a<AtomicStorage> atomicStorageProvider;

  /**
   * The parameter order matches create and provideCombinedAccountManager. Since every type
   * differs, swapping two arguments fails to compile.
   */
  public CombinedAccountManagerFactory(a<AccountRepo> accountRepoProvider,
      a<OpenAPI> openApiProvider, a<Logger> loggerProvider,
      a<MiAccountManager> miAccountManagerProvider,
      a<QQMusicAccountManager> qqMusicAccountManagerProvider,
      a<AtomicStorage> atomicStorageProvider) {
    this.accountRepoProvider = accountRepoProvider;
    this.openApiProvider = openApiProvider;
    this.loggerProvider = loggerProvider;
    this.miAccountManagerProvider = miAccountManagerProvider;
    this.qqMusicAccountManagerProvider = qqMusicAccountManagerProvider;
    this.atomicStorageProvider = atomicStorageProvider;
  }

  public static CombinedAccountManagerFactory create(a<AccountRepo> accountRepoProvider,
      a<OpenAPI> openApiProvider, a<Logger> loggerProvider,
      a<MiAccountManager> miAccountManagerProvider,
      a<QQMusicAccountManager> qqMusicAccountManagerProvider,
      a<AtomicStorage> atomicStorageProvider) {
    return new CombinedAccountManagerFactory(accountRepoProvider, openApiProvider, loggerProvider, miAccountManagerProvider, qqMusicAccountManagerProvider, atomicStorageProvider);
  }

  /**
   * This is static, so a manager can be built from existing objects without any providers.
   */
  public static CombinedAccountManager provideCombinedAccountManager(AccountRepo accountRepo,
      OpenAPI openAPI, Logger logger, MiAccountManager miAccountManager,
      QQMusicAccountManager qqMusicAccountManager, AtomicStorage atomicStorage) {
    return new CombinedAccountManager(accountRepo, openAPI, logger, miAccountManager, qqMusicAccountManager, atomicStorage);
  }

  @Override
  public CombinedAccountManager get() {
    // Java evaluates these arguments left to right, so the providers are asked in parameter order.
    // Each call builds a new manager.
    return provideCombinedAccountManager(accountRepoProvider.get(), openApiProvider.get(), loggerProvider.get(), miAccountManagerProvider.get(), qqMusicAccountManagerProvider.get(), atomicStorageProvider.get());
  }
}
