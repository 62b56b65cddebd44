package app.repo.playlist;

import com.tencent.qqmusic.network.CGIFetcher;

/**
 * Shares its simple name with the home and musicradio factories but yields ExtraBase.
 */
public final class FetcherOnlyRepoFactory implements m.a.a {
    public final m.a.a<CGIFetcher> fetcherProvider;

    public FetcherOnlyRepoFactory(m.a.a<CGIFetcher> fetcherProvider) {
        this.fetcherProvider = fetcherProvider;
    }

    public static FetcherOnlyRepoFactory create(m.a.a<CGIFetcher> fetcherProvider) {
        return new FetcherOnlyRepoFactory(fetcherProvider);
    }

    public static ExtraBase createRepo(CGIFetcher fetcher) {
        return new ExtraBase(fetcher);
    }

    /**
     * A new ExtraBase on every call.
     */
    @Override
    public ExtraBase get() {
        return createRepo(fetcherProvider.get());
    }
}
