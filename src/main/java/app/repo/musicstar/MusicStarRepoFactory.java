/*
 * Supplies MusicStarRepo objects built from a CGIFetcher, an OkHttpClient, a Gson and an
 * ILoginInfoProvider. The four Providers are stored untouched and read only in get(), which
 * forwards one value from each to createRepo. No repo is cached here, so each call returns a new
 * MusicStarRepo.
 */
package app.repo.musicstar;

import javax.inject.Provider;

import com.google.gson.Gson;
import com.tencent.qqmusic.core.login.ILoginInfoProvider;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.musicstar.MusicStarRepo;

import okhttp3.OkHttpClient;

public final class MusicStarRepoFactory implements Provider {
    public final Provider<CGIFetcher> fetcherProvider;
    public final Provider<OkHttpClient> requestContextProvider;
    public final Provider<Gson> gsonProvider;
    public final Provider<ILoginInfoProvider> loginProvider;

    public MusicStarRepoFactory(Provider<CGIFetcher> fetcherProvider, Provider<OkHttpClient> requestContextProvider, Provider<Gson> gsonProvider, Provider<ILoginInfoProvider> loginProvider) {
        this.fetcherProvider = fetcherProvider;
        this.requestContextProvider = requestContextProvider;
        this.gsonProvider = gsonProvider;
        this.loginProvider = loginProvider;
    }

    public static MusicStarRepoFactory create(Provider<CGIFetcher> fetcherProvider, Provider<OkHttpClient> requestContextProvider, Provider<Gson> gsonProvider, Provider<ILoginInfoProvider> loginProvider) {
        return new MusicStarRepoFactory(fetcherProvider, requestContextProvider, gsonProvider, loginProvider);
    }

    /**
     * Static entry point for callers that already hold the four objects. It skips the Providers
     * and simply calls the MusicStarRepo constructor.
     */
    public static MusicStarRepo createRepo(CGIFetcher fetcher, OkHttpClient requestContext, Gson gson, ILoginInfoProvider login) {
        return new MusicStarRepo(fetcher, requestContext, gson, login);
    }

    @Override
    public MusicStarRepo get() {
        // Arguments are evaluated left to right, so if one Provider throws, the later ones are not
        // asked.
        return createRepo(fetcherProvider.get(), requestContextProvider.get(), gsonProvider.get(), loginProvider.get());
    }
}
