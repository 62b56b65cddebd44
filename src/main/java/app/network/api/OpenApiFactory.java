/*
 * Provides OpenAPI objects for dependency injection from five providers. get() resolves them in
 * field order on every call and passes the results to newInstance, which always constructs a new
 * OpenAPI. The NetworkApi it takes is the type that NetworkClientFactory produces.
 */
package app.network.api;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusiclite.openapi.OpenAPI;
import com.tencent.qqmusiclite.util.openid.QPlayAidlHelper;

import javax.inject.Provider;

public final class OpenApiFactory implements Provider<OpenAPI> {
  public final Provider<Logger> loggerProvider;

  public final Provider<CGIFetcher> fetcherProvider;

  public final Provider<NetworkApi> sharedProvider;

  public final Provider<QPlayAidlHelper> qPlayHelperProvider;

  /**
   * Supplies a plain String, which newInstance receives as its last parameter, named test, and
   * passes on unchanged.
   */
  public final Provider<String> stringProvider;

  public OpenApiFactory(Provider<Logger> loggerProvider, Provider<CGIFetcher> fetcherProvider,
      Provider<NetworkApi> sharedProvider, Provider<QPlayAidlHelper> qPlayHelperProvider,
      Provider<String> stringProvider) {
    this.loggerProvider = loggerProvider;
    this.fetcherProvider = fetcherProvider;
    this.sharedProvider = sharedProvider;
    this.qPlayHelperProvider = qPlayHelperProvider;
    this.stringProvider = stringProvider;
  }

  public static OpenApiFactory create(Provider<Logger> loggerProvider,
      Provider<CGIFetcher> fetcherProvider, Provider<NetworkApi> sharedProvider,
      Provider<QPlayAidlHelper> qPlayHelperProvider, Provider<String> stringProvider) {
    return new OpenApiFactory(loggerProvider, fetcherProvider, sharedProvider, qPlayHelperProvider, stringProvider);
  }

  public static OpenAPI newInstance(Logger logger, CGIFetcher fetcher, NetworkApi shared,
      QPlayAidlHelper qPlayHelper, String test) {
    return new OpenAPI(logger, fetcher, shared, qPlayHelper, test);
  }

  @Override
  public OpenAPI get() {
    // If any provider throws, the providers after it are not called and no OpenAPI is built.
    return newInstance(loggerProvider.get(), fetcherProvider.get(), sharedProvider.get(), qPlayHelperProvider.get(), stringProvider.get());
  }
}
