/*
 * Provides HttpApi objects for dependency injection from an OkHttpClient provider and a Gson
 * provider stored at construction.
 */
package app.network.api;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import javax.inject.Provider;

/**
 * Each get() reads the current OkHttpClient and Gson and wraps them in a new HttpApi. Nothing is cached.
 */
public final class HttpConfigFactory implements Provider<HttpApi> {
  public final Provider<OkHttpClient> httpClientProvider;

  public final Provider<Gson> gsonProvider;

  public HttpConfigFactory(Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider) {
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static HttpConfigFactory create(Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider) {
    return new HttpConfigFactory(httpClientProvider, gsonProvider);
  }

  /**
   * Builds an HttpApi from objects the caller already holds; get() goes through it after resolving
   * both providers, the client first.
   */
  public static HttpApi newInstance(OkHttpClient httpClient, Gson gson) {
    return new HttpApi(httpClient, gson);
  }

  @Override
  public HttpApi get() {
    return newInstance(httpClientProvider.get(), gsonProvider.get());
  }
}
