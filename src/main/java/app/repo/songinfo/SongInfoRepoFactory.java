package app.repo.songinfo;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusiclite.data.repo.songinfo.SongInfoRepo;

public final class SongInfoRepoFactory implements m.a.a {
    public final m.a.a<CGIFetcher> fetcherProvider;
    public final m.a.a<Logger> loggerProvider;

    public SongInfoRepoFactory(m.a.a<CGIFetcher> fetcherProvider, m.a.a<Logger> loggerProvider) {
        this.fetcherProvider = fetcherProvider;
        this.loggerProvider = loggerProvider;
    }

    public static SongInfoRepoFactory create(m.a.a<CGIFetcher> fetcherProvider, m.a.a<Logger> loggerProvider) {
        return new SongInfoRepoFactory(fetcherProvider, loggerProvider);
    }

    /**
     * Static entry point for callers that already hold both dependencies.
     */
    public static SongInfoRepo createRepo(CGIFetcher fetcher, Logger logger) {
        return new SongInfoRepo(fetcher, logger);
    }

    /**
     * A new SongInfoRepo on every call. loggerProvider is asked only after fetcherProvider has
     * returned, so a failing fetcher skips it.
     */
    @Override
    public SongInfoRepo get() {
        return createRepo(fetcherProvider.get(), loggerProvider.get());
    }
}
