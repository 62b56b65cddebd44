package app.util.ui.factory;

import com.google.gson.Gson;
import com.tencent.qqmusiclite.util.persistence.AtomicStorage;

/**
 * Builds a new AtomicStorage on every get(), using the Gson taken from gsonProvider.
 */
public final class AtomicStorageProvider implements m.a.a {
  public final m.a.a<Gson> gsonProvider;

  public AtomicStorageProvider(m.a.a<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static AtomicStorageProvider create(m.a.a<Gson> gsonProvider) {
    return new AtomicStorageProvider(gsonProvider);
  }

  public static AtomicStorage newStorage(Gson gson) {
    return new AtomicStorage(gson);
  }

  @Override
  public AtomicStorage get(){
      // Nothing is cached, so each call returns a fresh instance.
      return newStorage(gsonProvider.get());
  }
}
