/*
 * Builds LogUploadRepo objects from a CGIFetcher and a Logger, the same two inputs
 * SongInfoRepoFactory uses. get() reads both stored Providers, fetcher first, and hands the values
 * to createRepo, which only calls the LogUploadRepo constructor; each call gives a new repo.
 */
package app.repo.upload;

import javax.inject.Provider;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusic.util.Logger;
import com.tencent.qqmusiclite.data.repo.upload.LogUploadRepo;

public final class LogUploadRepoFactory implements Provider {
    public final Provider<CGIFetcher> fetcherProvider;
    public final Provider<Logger> loggerProvider;

    public LogUploadRepoFactory(Provider<CGIFetcher> fetcherProvider, Provider<Logger> loggerProvider) {
        this.fetcherProvider = fetcherProvider;
        this.loggerProvider = loggerProvider;
    }

    public static LogUploadRepoFactory create(Provider<CGIFetcher> fetcherProvider, Provider<Logger> loggerProvider) {
        return new LogUploadRepoFactory(fetcherProvider, loggerProvider);
    }

    /**
     * Builds a repo directly from ready objects, bypassing the Providers.
     */
    public static LogUploadRepo createRepo(CGIFetcher fetcher, Logger logger) {
        return new LogUploadRepo(fetcher, logger);
    }

    @Override
    public LogUploadRepo get() {
        return createRepo(fetcherProvider.get(), loggerProvider.get());
    }
}
