/*
 * Builds SongInfoRepo objects from a CGIFetcher and a Logger. The two Providers are stored as
 * given and read only in get(), which asks each for a value and passes both to createRepo, so
 * every call returns a new SongInfoRepo.
 */
package app.repo.songinfo;

import javax.inject.Provider;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusiclite.data.repo.songinfo.SongInfoRepo;

public final class SongInfoRepoFactory implements Provider {
    public final Provider<CGIFetcher> fetcherProvider;
    public final Provider<Logger> loggerProvider;

    public SongInfoRepoFactory(Provider<CGIFetcher> fetcherProvider, Provider<Logger> loggerProvider) {
        this.fetcherProvider = fetcherProvider;
        this.loggerProvider = loggerProvider;
    }

    public static SongInfoRepoFactory create(Provider<CGIFetcher> fetcherProvider, Provider<Logger> loggerProvider) {
        return new SongInfoRepoFactory(fetcherProvider, loggerProvider);
    }

    public static SongInfoRepo createRepo(CGIFetcher fetcher, Logger logger) {
        return new SongInfoRepo(fetcher, logger);
    }

    @Override
    public SongInfoRepo get() {
        // The fetcher is obtained before the logger. If the fetcher Provider throws, no logger is
        // requested.
        return createRepo(fetcherProvider.get(), loggerProvider.get());
    }
}
