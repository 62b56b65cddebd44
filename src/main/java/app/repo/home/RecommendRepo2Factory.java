/*
 * Builds RecommendRepo2 objects from a CGIFetcher and an AtomicStorage. The two Providers are kept
 * as given and read only inside get(), which asks each for a value and passes both to createRepo.
 * Every call therefore constructs a new RecommendRepo2.
 */
package app.repo.home;

import javax.inject.Provider;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.home.RecommendRepo2;
import com.tencent.qqmusiclite.util.persistence.AtomicStorage;

public final class RecommendRepo2Factory implements Provider {
    public final Provider<CGIFetcher> fetcherProvider;
    public final Provider<AtomicStorage> storageProvider;

    public RecommendRepo2Factory(Provider<CGIFetcher> fetcherProvider, Provider<AtomicStorage> storageProvider) {
        this.fetcherProvider = fetcherProvider;
        this.storageProvider = storageProvider;
    }

    public static RecommendRepo2Factory create(Provider<CGIFetcher> fetcherProvider, Provider<AtomicStorage> storageProvider) {
        return new RecommendRepo2Factory(fetcherProvider, storageProvider);
    }

    public static RecommendRepo2 createRepo(CGIFetcher fetcher, AtomicStorage storage) {
        return new RecommendRepo2(fetcher, storage);
    }

    @Override
    public RecommendRepo2 get() {
        // The fetcher is requested before the storage, because arguments are evaluated left to
        // right.
        return createRepo(fetcherProvider.get(), storageProvider.get());
    }
}
