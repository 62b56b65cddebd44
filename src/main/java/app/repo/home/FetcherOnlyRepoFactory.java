package app.repo.home;

import com.tencent.qqmusic.network.CGIFetcher;

/**
 * Shares its simple name with the musicradio and playlist factories but yields PageCache.
 */
public final class FetcherOnlyRepoFactory implements m.a.a {
    public final m.a.a<CGIFetcher> fetcherProvider;

    public FetcherOnlyRepoFactory(m.a.a<CGIFetcher> fetcherProvider) {
        this.fetcherProvider = fetcherProvider;
    }

    public static FetcherOnlyRepoFactory create(m.a.a<CGIFetcher> fetcherProvider) {
        return new FetcherOnlyRepoFactory(fetcherProvider);
    }

    public static PageCache createRepo(CGIFetcher fetcher) {
        return new PageCache(fetcher);
    }

    /**
     * Each call returns a new PageCache.
     */
    @Override
    public PageCache get() {
        return createRepo(fetcherProvider.get());
    }
}
