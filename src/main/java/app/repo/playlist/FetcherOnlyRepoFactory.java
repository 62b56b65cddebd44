/*
 * Builds an ExtraBase around a single CGIFetcher: get() draws a fetcher from the stored Provider
 * and gives it to createRepo, returning a new ExtraBase per call. Factories with this simple name
 * elsewhere produce other types.
 */
package app.repo.playlist;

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

    public static ExtraBase createRepo(CGIFetcher fetcher) {
        return new ExtraBase(fetcher);
    }

    @Override
    public ExtraBase get() {
        return createRepo(fetcherProvider.get());
    }
}
