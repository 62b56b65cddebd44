package app.repo.musicstar;

import com.google.gson.Gson;
import com.tencent.qqmusic.core.login.ILoginInfoProvider;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.musicstar.MusicStarRepo;

import r.d0;

public final class MusicStarRepoFactory implements m.a.a {
    public final m.a.a<CGIFetcher> fetcherProvider;
    public final m.a.a<d0> requestContextProvider;
    public final m.a.a<Gson> gsonProvider;
    public final m.a.a<ILoginInfoProvider> loginProvider;

    /**
     * Providers are kept as given, unchecked, so a null one fails only inside get().
     */
    public MusicStarRepoFactory(m.a.a<CGIFetcher> fetcherProvider, m.a.a<d0> requestContextProvider, m.a.a<Gson> gsonProvider, m.a.a<ILoginInfoProvider> loginProvider) {
        this.fetcherProvider = fetcherProvider;
        this.requestContextProvider = requestContextProvider;
        this.gsonProvider = gsonProvider;
        this.loginProvider = loginProvider;
    }

    public static MusicStarRepoFactory create(m.a.a<CGIFetcher> fetcherProvider, m.a.a<d0> requestContextProvider, m.a.a<Gson> gsonProvider, m.a.a<ILoginInfoProvider> loginProvider) {
        return new MusicStarRepoFactory(fetcherProvider, requestContextProvider, gsonProvider, loginProvider);
    }

    public static MusicStarRepo createRepo(CGIFetcher fetcher, d0 requestContext, Gson gson, ILoginInfoProvider login) {
        return new MusicStarRepo(fetcher, requestContext, gson, login);
    }

    /**
     * Builds a fresh MusicStarRepo on every call. Arguments are evaluated in order, so a throw
     * from fetcherProvider stops the other three from being asked.
     */
    @Override
    public MusicStarRepo get() {
        return createRepo(fetcherProvider.get(), requestContextProvider.get(), gsonProvider.get(), loginProvider.get());
    }
}
