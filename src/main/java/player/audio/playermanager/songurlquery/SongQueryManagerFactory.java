/*
 * Adapts two javax.inject providers into a Provider of SongQueryManager for the injection code;
 * create is a static shortcut for the constructor.
 */
package player.audio.playermanager.songurlquery;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusicplayerprocess.audio.playermanager.songurlquery.SongQueryManager;

import javax.inject.Provider;

/**
 * Each get() builds a new SongQueryManager with the fetcher and logger the providers hand out.
 */
public final class SongQueryManagerFactory implements Provider<SongQueryManager> {
    private final Provider<CGIFetcher> fetcherProvider;
    private final Provider<Logger> loggerProvider;

    public SongQueryManagerFactory(Provider<CGIFetcher> fetcherProvider, Provider<Logger> loggerProvider) {
        this.fetcherProvider = fetcherProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public SongQueryManager get() {
        // Nothing is cached here, so whether managers share a fetcher or logger depends only on
        // what the given providers return.
        return new SongQueryManager(fetcherProvider.get(), loggerProvider.get());
    }

    public static SongQueryManagerFactory create(Provider<CGIFetcher> fetcherProvider, Provider<Logger> loggerProvider) {
        return new SongQueryManagerFactory(fetcherProvider, loggerProvider);
    }
}
