/*
 * Builds a PageCache around a single CGIFetcher: get() asks the stored Provider for a fetcher and
 * hands it to createRepo, so each call yields a new PageCache. Classes with this same simple name
 * in other packages build different types.
 */
package app.repo.home;

import javax.inject.Provider;

import com.tencent.qqmusic.network.CGIFetcher;

public final class FetcherOnlyRepoFactory implements Provider {
    public final Provider<CGIFetcher> fetcherProvider;

    public FetcherOnlyRepoFactory(Provider<CGIFetcher> fetcherProvider) {
        this.fetcherProvider = fetcherProvider;
    }

    public static FetcherOnlyRepoFactory create(Provider<CGIFetcher> fetcherProvider) {
        return new FetcherOnlyRepoFactory(fetcherProvider);
    }

    public static PageCache createRepo(CGIFetcher fetcher) {
        return new PageCache(fetcher);
    }

    @Override
    public PageCache get() {
        return createRepo(fetcherProvider.get());
    }
}
