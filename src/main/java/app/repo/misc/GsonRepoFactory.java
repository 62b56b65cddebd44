/*
 * Builds UrlMapper2 objects, whatever the factory's name suggests, from a CGIFetcher, an
 * OkHttpClient and a Gson. get() reads the three stored Providers and forwards their values to
 * createRepo, giving a new UrlMapper2 per call.
 */
package app.repo.misc;

import javax.inject.Provider;

import com.google.gson.Gson;
import com.tencent.qqmusic.network.CGIFetcher;

import okhttp3.OkHttpClient;

public final class GsonRepoFactory implements Provider {
    public final Provider<CGIFetcher> fetcherProvider;
    public final Provider<OkHttpClient> requestContextProvider;
    public final Provider<Gson> gsonProvider;

    public GsonRepoFactory(Provider<CGIFetcher> fetcherProvider, Provider<OkHttpClient> requestContextProvider, Provider<Gson> gsonProvider) {
        this.fetcherProvider = fetcherProvider;
        this.requestContextProvider = requestContextProvider;
        this.gsonProvider = gsonProvider;
    }

    public static GsonRepoFactory create(Provider<CGIFetcher> fetcherProvider, Provider<OkHttpClient> requestContextProvider, Provider<Gson> gsonProvider) {
        return new GsonRepoFactory(fetcherProvider, requestContextProvider, gsonProvider);
    }

    /**
     * Usable on its own when the three objects are already at hand. It skips the Providers and
     * simply calls the UrlMapper2 constructor with the same argument order.
     */
    public static UrlMapper2 createRepo(CGIFetcher fetcher, OkHttpClient requestContext, Gson gson) {
        return new UrlMapper2(fetcher, requestContext, gson);
    }

    @Override
    public UrlMapper2 get() {
        return createRepo(fetcherProvider.get(), requestContextProvider.get(), gsonProvider.get());
    }
}
