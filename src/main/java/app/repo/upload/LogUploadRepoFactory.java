package app.repo.upload;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusiclite.data.repo.upload.LogUploadRepo;

public final class LogUploadRepoFactory implements m.a.a {
    public final m.a.a<CGIFetcher> fetcherProvider;
    public final m.a.a<Logger> loggerProvider;

    public LogUploadRepoFactory(m.a.a<CGIFetcher> fetcherProvider, m.a.a<Logger> loggerProvider) {
        this.fetcherProvider = fetcherProvider;
        this.loggerProvider = loggerProvider;
    }

    public static LogUploadRepoFactory create(m.a.a<CGIFetcher> fetcherProvider, m.a.a<Logger> loggerProvider) {
        return new LogUploadRepoFactory(fetcherProvider, loggerProvider);
    }

    /**
     * Static entry point for callers that already hold both dependencies.
     */
    public static LogUploadRepo createRepo(CGIFetcher fetcher, Logger logger) {
        return new LogUploadRepo(fetcher, logger);
    }

    /**
     * A new LogUploadRepo on every call. loggerProvider is asked only after fetcherProvider has
     * returned, so a failing fetcher skips it.
     */
    @Override
    public LogUploadRepo get() {
        return createRepo(fetcherProvider.get(), loggerProvider.get());
    }
}
