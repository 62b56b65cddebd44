/*
 * Builds QQMusicAccountManager objects for dependency injection from ten providers captured at
 * construction. The constructor and create only store the providers, and nothing is resolved until
 * get(). get() asks each provider once, in field order, and hands the results to newInstance.
 * Because newInstance always calls new, every get() yields a separate manager, and whether the
 * dependencies are shared is up to the providers themselves.
 */
package app.account.factory2;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusiclite.data.repo.account.AccountRepo;
import com.tencent.qqmusiclite.data.repo.account.LoginOutRepo;
import com.tencent.qqmusiclite.data.repo.account.LoginRepo;
import com.tencent.qqmusiclite.manager.account.QQMusicAccountManager;
import com.tencent.qqmusiclite.openapi.OpenAPI;
import com.tencent.qqmusiclite.util.persistence.AtomicStorage;
import com.tencent.tauth.Tencent;

import app.callback.QqRespDispatcher;
import app.callback.WxRespDispatcher;
import javax.inject.Provider;

public final class QQMusicAccountManagerFactory implements Provider<QQMusicAccountManager> {
  public final Provider<OpenAPI> openApiProvider;

  public final Provider<AccountRepo> accountRepoProvider;

  public final Provider<AtomicStorage> atomicStorageProvider;

  public final Provider<IWXAPI> wxApiProvider;

  public final Provider<Tencent> tencentProvider;

  public final Provider<Logger> loggerProvider;

  /**
   * Supplies a WxRespDispatcher, which newInstance receives in its loginSession position.
   */
  public final Provider<WxRespDispatcher> loginSessionProvider;

  /**
   * Supplies a QqRespDispatcher, which newInstance receives in its loginState position.
   */
  public final Provider<QqRespDispatcher> loginStateProvider;

  public final Provider<LoginRepo> loginRepoProvider;

  public final Provider<LoginOutRepo> loginOutRepoProvider;

  public QQMusicAccountManagerFactory(Provider<OpenAPI> openApiProvider,
      Provider<AccountRepo> accountRepoProvider, Provider<AtomicStorage> atomicStorageProvider,
      Provider<IWXAPI> wxApiProvider, Provider<Tencent> tencentProvider,
      Provider<Logger> loggerProvider, Provider<WxRespDispatcher> loginSessionProvider,
      Provider<QqRespDispatcher> loginStateProvider, Provider<LoginRepo> loginRepoProvider,
      Provider<LoginOutRepo> loginOutRepoProvider) {
    this.openApiProvider = openApiProvider;
    this.accountRepoProvider = accountRepoProvider;
    this.atomicStorageProvider = atomicStorageProvider;
    this.wxApiProvider = wxApiProvider;
    this.tencentProvider = tencentProvider;
    this.loggerProvider = loggerProvider;
    this.loginSessionProvider = loginSessionProvider;
    this.loginStateProvider = loginStateProvider;
    this.loginRepoProvider = loginRepoProvider;
    this.loginOutRepoProvider = loginOutRepoProvider;
  }

  /**
   * Same as calling the constructor: it stores the providers without calling get() on any of them,
   * so creating the factory never builds a dependency.
   */
  public static QQMusicAccountManagerFactory create(Provider<OpenAPI> openApiProvider,
      Provider<AccountRepo> accountRepoProvider, Provider<AtomicStorage> atomicStorageProvider,
      Provider<IWXAPI> wxApiProvider, Provider<Tencent> tencentProvider,
      Provider<Logger> loggerProvider, Provider<WxRespDispatcher> loginSessionProvider,
      Provider<QqRespDispatcher> loginStateProvider, Provider<LoginRepo> loginRepoProvider,
      Provider<LoginOutRepo> loginOutRepoProvider) {
    return new QQMusicAccountManagerFactory(openApiProvider, accountRepoProvider,
        atomicStorageProvider, wxApiProvider, tencentProvider, loggerProvider, loginSessionProvider,
        loginStateProvider, loginRepoProvider, loginOutRepoProvider);
  }

  /**
   * Passes the ten resolved objects straight to the QQMusicAccountManager constructor in the same
   * order, without touching any provider.
   */
  public static QQMusicAccountManager newInstance(OpenAPI openApi, AccountRepo accountRepo,
      AtomicStorage atomicStorage, IWXAPI wxApi, Tencent tencent, Logger logger, WxRespDispatcher loginSession, QqRespDispatcher loginState, LoginRepo loginRepo, LoginOutRepo loginOutRepo) {
    return new QQMusicAccountManager(openApi, accountRepo, atomicStorage, wxApi, tencent, logger, loginSession, loginState, loginRepo, loginOutRepo);
  }

  @Override
  public QQMusicAccountManager get() {
    // Every provider's get() runs before the constructor, so a failure in any one of them aborts
    // the call and no manager is built.
    return newInstance(openApiProvider.get(), accountRepoProvider.get(), atomicStorageProvider.get(), wxApiProvider.get(), tencentProvider.get(), loggerProvider.get(), loginSessionProvider.get(), loginStateProvider.get(), loginRepoProvider.get(), loginOutRepoProvider.get());
  }
}
