/*
 * Provides NetworkApi objects for dependency injection by pairing an INetworkEngine with a Gson.
 * get() resolves both providers on every call and passes them to newInstance, which always
 * constructs a new NetworkApi.
 */
package app.network.api;

import com.google.gson.Gson;
import com.tencent.qqmusic.network.INetworkEngine;

import javax.inject.Provider;

public final class NetworkClientFactory implements Provider<NetworkApi> {
  public final Provider<INetworkEngine> networkEngineProvider;

  public final Provider<Gson> gsonProvider;

  public NetworkClientFactory(Provider<INetworkEngine> networkEngineProvider,
      Provider<Gson> gsonProvider) {
    this.networkEngineProvider = networkEngineProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Only stores the providers; neither is asked for a value until get().
   */
  public static NetworkClientFactory create(Provider<INetworkEngine> networkEngineProvider,
      Provider<Gson> gsonProvider) {
    return new NetworkClientFactory(networkEngineProvider, gsonProvider);
  }

  public static NetworkApi newInstance(INetworkEngine networkEngine, Gson gson) {
    return new NetworkApi(networkEngine, gson);
  }

  @Override
  public NetworkApi get() {
    return newInstance(networkEngineProvider.get(), gsonProvider.get());
  }
}
