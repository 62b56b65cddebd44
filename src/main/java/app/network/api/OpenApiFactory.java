package app.network.api;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusiclite.openapi.OpenAPI;
import com.tencent.qqmusiclite.util.openid.QPlayAidlHelper;

import m.a.a;

/**
 * Assembles an OpenAPI from five inputs and creates a new one on every get().
 */
public final class OpenApiFactory implements a<OpenAPI> {
  public final a<Logger> loggerProvider;

  public final a<CGIFetcher> fetcherProvider;

  public final a<NetworkApi> sharedProvider;

  public final a<QPlayAidlHelper> qPlayHelperProvider;

  /**
   * Whatever String arrives here becomes the last OpenAPI constructor argument. Because it is
   * typed only as String, the wiring that supplies it decides which value OpenAPI receives.
   */
  public final a<String> stringProvider;

  public OpenApiFactory(a<Logger> loggerProvider, a<CGIFetcher> fetcherProvider,
      a<NetworkApi> sharedProvider, a<QPlayAidlHelper> qPlayHelperProvider,
      a<String> stringProvider) {
    this.loggerProvider = loggerProvider;
    this.fetcherProvider = fetcherProvider;
    this.sharedProvider = sharedProvider;
    this.qPlayHelperProvider = qPlayHelperProvider;
    this.stringProvider = stringProvider;
  }

  public static OpenApiFactory create(a<Logger> loggerProvider,
      a<CGIFetcher> fetcherProvider, a<NetworkApi> sharedProvider,
      a<QPlayAidlHelper> qPlayHelperProvider, a<String> stringProvider) {
    return new OpenApiFactory(loggerProvider, fetcherProvider, sharedProvider, qPlayHelperProvider, stringProvider);
  }

  public static OpenAPI newInstance(Logger logger, CGIFetcher fetcher, NetworkApi shared,
      QPlayAidlHelper qPlayHelper, String test) {
    return new OpenAPI(logger, fetcher, shared, qPlayHelper, test);
  }

  @Override
  public OpenAPI get() {
    return newInstance(loggerProvider.get(), fetcherProvider.get(), sharedProvider.get(), qPlayHelperProvider.get(), stringProvider.get());
  }
}
