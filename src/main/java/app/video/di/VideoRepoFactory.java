package app.video.di;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.video.VideoRepo;

import m.a.a;

public final class VideoRepoFactory implements a<VideoRepo> {
    public final a<CGIFetcher> cgiFetcherProvider;

    public VideoRepoFactory(a<CGIFetcher> cgiFetcherProvider) {
        this.cgiFetcherProvider = cgiFetcherProvider;
    }

    @Override
    public VideoRepo get() {
        // Each call builds a new VideoRepo around a CGIFetcher taken fresh from the provider; this
        // factory keeps no instance.
        return provideVideoRepo(cgiFetcherProvider.get());
    }

    public static VideoRepoFactory create(a<CGIFetcher> cgiFetcherProvider) {
        return new VideoRepoFactory(cgiFetcherProvider);
    }

    public static VideoRepo provideVideoRepo(CGIFetcher cgiFetcher) {
        return new VideoRepo(cgiFetcher);
    }
}
