/*
 * Builds a FetchBase around a single CGIFetcher: each get() takes a fetcher from the stored
 * Provider and passes it to createRepo, so a new FetchBase comes back on every call. Same-named
 * factories in other packages return other types.
 */
package app.repo.musicradio;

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

    public static FetchBase createRepo(CGIFetcher fetcher) {
        return new FetchBase(fetcher);
    }

    @Override
    public FetchBase get() {
        return createRepo(fetcherProvider.get());
    }
}
