package app.network.api;

import com.google.gson.Gson;
import com.tencent.qqmusic.network.INetworkEngine;

import m.a.a;

/**
 * Produces a NetworkApi from an INetworkEngine and a Gson. Each get() constructs a fresh
 * NetworkApi, so the returned object is not the same across calls.
 */
public final class NetworkClientFactory implements a<NetworkApi> {
  public final a<INetworkEngine> networkEngineProvider;

  public final a<Gson> gsonProvider;

  public NetworkClientFactory(a<INetworkEngine> networkEngineProvider,
      a<Gson> gsonProvider) {
    this.networkEngineProvider = networkEngineProvider;
    this.gsonProvider = gsonProvider;
  }

  public static NetworkClientFactory create(a<INetworkEngine> networkEngineProvider,
      a<Gson> gsonProvider) {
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
