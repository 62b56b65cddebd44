/*
 * Builds a SessionManager from a CGIFetcher and an AtomicStorage obtained from two injected
 * providers. Every get call asks both providers again and constructs a new SessionManager, while
 * create and newSessionManager are static shortcuts that build the factory or the manager
 * directly.
 */
package app.session.factory;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.session.SessionManager;
import com.tencent.qqmusiclite.util.persistence.AtomicStorage;
import javax.inject.Provider;

public final class SessionManagerFactory implements Provider {

    public final Provider<CGIFetcher> fetcherProvider;

    public final Provider<AtomicStorage> storageProvider;

    public SessionManagerFactory(Provider<CGIFetcher> fetcherProvider,
                                 Provider<AtomicStorage> storageProvider) {
        this.fetcherProvider = fetcherProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public SessionManager get() {
        // The fetcher provider is queried before the storage provider, and nothing is cached
        // between calls.
        return newSessionManager(fetcherProvider.get(), storageProvider.get());
    }

    public static SessionManagerFactory create(Provider<CGIFetcher> fetcherProvider,
                                               Provider<AtomicStorage> storageProvider) {
        return new SessionManagerFactory(fetcherProvider, storageProvider);
    }

    public static SessionManager newSessionManager(CGIFetcher cgifetcher, AtomicStorage atomicstorage) {
        return new SessionManager(cgifetcher, atomicstorage);
    }
}
