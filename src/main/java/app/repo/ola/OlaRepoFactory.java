package app.repo.ola;

import com.google.gson.Gson;
import com.tencent.qqmusic.core.login.ILoginInfoProvider;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.ola.OlaRepo;

import r.d0;

public final class OlaRepoFactory implements m.a.a {
    public final m.a.a<CGIFetcher> fetcherProvider;
    public final m.a.a<d0> requestContextProvider;
    public final m.a.a<Gson> gsonProvider;
    public final m.a.a<ILoginInfoProvider> loginProvider;

    /**
     * Providers are stored as given, and a null one surfaces only when get() runs.
     */
    public OlaRepoFactory(m.a.a<CGIFetcher> fetcherProvider, m.a.a<d0> requestContextProvider, m.a.a<Gson> gsonProvider, m.a.a<ILoginInfoProvider> loginProvider) {
        this.fetcherProvider = fetcherProvider;
        this.requestContextProvider = requestContextProvider;
        this.gsonProvider = gsonProvider;
        this.loginProvider = loginProvider;
    }

    public static OlaRepoFactory create(m.a.a<CGIFetcher> fetcherProvider, m.a.a<d0> requestContextProvider, m.a.a<Gson> gsonProvider, m.a.a<ILoginInfoProvider> loginProvider) {
        return new OlaRepoFactory(fetcherProvider, requestContextProvider, gsonProvider, loginProvider);
    }

    public static OlaRepo createRepo(CGIFetcher fetcher, d0 requestContext, Gson gson, ILoginInfoProvider login) {
        return new OlaRepo(fetcher, requestContext, gson, login);
    }

    /**
     * A new OlaRepo on every call, nothing reused. Providers are queried left to right, and a
     * failure stops the rest from being asked.
     */
    @Override
    public OlaRepo get() {
        return createRepo(fetcherProvider.get(), requestContextProvider.get(), gsonProvider.get(), loginProvider.get());
    }
}
