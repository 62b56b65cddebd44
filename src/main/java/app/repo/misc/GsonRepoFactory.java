package app.repo.misc;

import com.google.gson.Gson;
import com.tencent.qqmusic.network.CGIFetcher;

import r.d0;

/**
 * Named for Gson, yet it yields UrlMapper2, built from three providers.
 */
public final class GsonRepoFactory implements m.a.a {
    public final m.a.a<CGIFetcher> fetcherProvider;
    public final m.a.a<d0> requestContextProvider;
    public final m.a.a<Gson> gsonProvider;

    public GsonRepoFactory(m.a.a<CGIFetcher> fetcherProvider, m.a.a<d0> requestContextProvider, m.a.a<Gson> gsonProvider) {
        this.fetcherProvider = fetcherProvider;
        this.requestContextProvider = requestContextProvider;
        this.gsonProvider = gsonProvider;
    }

    public static GsonRepoFactory create(m.a.a<CGIFetcher> fetcherProvider, m.a.a<d0> requestContextProvider, m.a.a<Gson> gsonProvider) {
        return new GsonRepoFactory(fetcherProvider, requestContextProvider, gsonProvider);
    }

    public static UrlMapper2 createRepo(CGIFetcher fetcher, d0 requestContext, Gson gson) {
        return new UrlMapper2(fetcher, requestContext, gson);
    }

    /**
     * Each call builds a new UrlMapper2. Providers are queried in argument order, and one that
     * throws stops the remaining ones from being queried.
     */
    @Override
    public UrlMapper2 get() {
        return createRepo(fetcherProvider.get(), requestContextProvider.get(), gsonProvider.get());
    }
}
