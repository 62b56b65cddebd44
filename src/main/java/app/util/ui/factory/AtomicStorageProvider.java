/*
 * Dependency-injection factory that builds a new AtomicStorage on every get call, taking Gson from
 * the injected provider each time. create and newStorage expose the same construction statically.
 */
package app.util.ui.factory;

import javax.inject.Provider;

import com.google.gson.Gson;
import com.tencent.qqmusiclite.util.persistence.AtomicStorage;

public final class AtomicStorageProvider implements Provider {
  public final Provider<Gson> gsonProvider;

  public AtomicStorageProvider(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static AtomicStorageProvider create(Provider<Gson> gsonProvider) {
    return new AtomicStorageProvider(gsonProvider);
  }

  public static AtomicStorage newStorage(Gson gson) {
    return new AtomicStorage(gson);
  }

  @Override
  public AtomicStorage get(){
      return newStorage(gsonProvider.get());
  }
}
