/*
 * Builds MusicRadioDetailRepo objects, which need only a CGIFetcher. create and the constructor
 * both just store the Provider. Nothing is fetched until get(), which asks the Provider for a
 * fetcher and passes it to createRepo, so each call makes a fresh repo.
 */
package app.repo.musicradio;

import javax.inject.Provider;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.musicradio.MusicRadioDetailRepo;

public final class MusicRadioDetailRepoFactory implements Provider {
    public final Provider<CGIFetcher> fetcherProvider;

    public MusicRadioDetailRepoFactory(Provider<CGIFetcher> fetcherProvider) {
        this.fetcherProvider = fetcherProvider;
    }

    public static MusicRadioDetailRepoFactory create(Provider<CGIFetcher> fetcherProvider) {
        return new MusicRadioDetailRepoFactory(fetcherProvider);
    }

    public static MusicRadioDetailRepo createRepo(CGIFetcher fetcher) {
        return new MusicRadioDetailRepo(fetcher);
    }

    @Override
    public MusicRadioDetailRepo get() {
        return createRepo(fetcherProvider.get());
    }
}
