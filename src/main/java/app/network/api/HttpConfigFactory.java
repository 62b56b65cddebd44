package app.network.api;

import com.google.gson.Gson;

import r.d0;
import m.a.a;

/**
 * Each get() reads the current d0 and Gson and wraps them in a new HttpApi. Nothing is cached.
 */
public final class HttpConfigFactory implements a<HttpApi> {
  public final a<d0> httpClientProvider;

  public final a<Gson> gsonProvider;

  public HttpConfigFactory(a<d0> httpClientProvider, a<Gson> gsonProvider) {
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static HttpConfigFactory create(a<d0> httpClientProvider, a<Gson> gsonProvider) {
    return new HttpConfigFactory(httpClientProvider, gsonProvider);
  }

  public static HttpApi newInstance(d0 httpClient, Gson gson) {
    return new HttpApi(httpClient, gson);
  }

  @Override
  public HttpApi get() {
    return newInstance(httpClientProvider.get(), gsonProvider.get());
  }
}
