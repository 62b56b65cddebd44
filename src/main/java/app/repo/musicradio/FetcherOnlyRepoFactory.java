package app.repo.musicradio;

import com.tencent.qqmusic.network.CGIFetcher;

/**
 * Shares its simple name with the home and playlist factories but yields FetchBase.
 */
public final class FetcherOnlyRepoFactory implements m.a.a {
    public final m.a.a<CGIFetcher> fetcherProvider;

    public FetcherOnlyRepoFactory(m.a.a<CGIFetcher> fetcherProvider) {
        this.fetcherProvider = fetcherProvider;
    }

    public static FetcherOnlyRepoFactory create(m.a.a<CGIFetcher> fetcherProvider) {
        return new FetcherOnlyRepoFactory(fetcherProvider);
    }

    public static FetchBase createRepo(CGIFetcher fetcher) {
        return new FetchBase(fetcher);
    }

    /**
     * A new instance on every call.
     */
    @Override
    public FetchBase get() {
        return createRepo(fetcherProvider.get());
    }
}
