/*
 * Supplies PlaylistRepo objects. The Providers for the fetcher, the OkHttpClient, the Gson and the
 * login source are held as final fields and read only when get() runs. get() passes one value from
 * each to createRepo, which calls the PlaylistRepo constructor, so a new repo is built every time.
 */
package app.repo.playlist;

import javax.inject.Provider;

import com.google.gson.Gson;
import com.tencent.qqmusic.core.login.ILoginInfoProvider;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo;

import okhttp3.OkHttpClient;

public final class PlaylistRepoFactory implements Provider {
    public final Provider<CGIFetcher> fetcherProvider;
    public final Provider<OkHttpClient> requestContextProvider;
    public final Provider<Gson> gsonProvider;
    public final Provider<ILoginInfoProvider> loginProvider;

    public PlaylistRepoFactory(Provider<CGIFetcher> fetcherProvider, Provider<OkHttpClient> requestContextProvider, Provider<Gson> gsonProvider, Provider<ILoginInfoProvider> loginProvider) {
        this.fetcherProvider = fetcherProvider;
        this.requestContextProvider = requestContextProvider;
        this.gsonProvider = gsonProvider;
        this.loginProvider = loginProvider;
    }

    public static PlaylistRepoFactory create(Provider<CGIFetcher> fetcherProvider, Provider<OkHttpClient> requestContextProvider, Provider<Gson> gsonProvider, Provider<ILoginInfoProvider> loginProvider) {
        return new PlaylistRepoFactory(fetcherProvider, requestContextProvider, gsonProvider, loginProvider);
    }

    /**
     * Lets callers that already hold the four objects build a repo without any Provider.
     */
    public static PlaylistRepo createRepo(CGIFetcher fetcher, OkHttpClient requestContext, Gson gson, ILoginInfoProvider login) {
        return new PlaylistRepo(fetcher, requestContext, gson, login);
    }

    @Override
    public PlaylistRepo get() {
        // Left-to-right argument evaluation fixes the order in which the Providers are asked. An
        // exception in one leaves the rest unasked.
        return createRepo(fetcherProvider.get(), requestContextProvider.get(), gsonProvider.get(), loginProvider.get());
    }
}
