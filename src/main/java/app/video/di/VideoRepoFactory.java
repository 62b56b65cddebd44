/*
 * Supplies VideoRepo instances through the javax.inject Provider interface. Each get pulls a
 * CGIFetcher from the injected provider and builds a new VideoRepo from it; this class does no
 * caching.
 */
package app.video.di;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.video.VideoRepo;

import javax.inject.Provider;

public final class VideoRepoFactory implements Provider<VideoRepo> {
    public final Provider<CGIFetcher> cgiFetcherProvider;

    public VideoRepoFactory(Provider<CGIFetcher> cgiFetcherProvider) {
        this.cgiFetcherProvider = cgiFetcherProvider;
    }

    @Override
    public VideoRepo get() {
        return provideVideoRepo(cgiFetcherProvider.get());
    }

    public static VideoRepoFactory create(Provider<CGIFetcher> cgiFetcherProvider) {
        return new VideoRepoFactory(cgiFetcherProvider);
    }

    /**
     * Can be used without a factory instance; get delegates here.
     */
    public static VideoRepo provideVideoRepo(CGIFetcher cgiFetcher) {
        return new VideoRepo(cgiFetcher);
    }
}
