package app.repo.purchase;

import com.google.gson.Gson;
import com.tencent.qqmusic.core.login.ILoginInfoProvider;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.purchase.PurchaseRepo;

import r.d0;

public final class PurchaseRepoFactory implements m.a.a {
    public final m.a.a<CGIFetcher> fetcherProvider;
    public final m.a.a<d0> requestContextProvider;
    public final m.a.a<Gson> gsonProvider;
    public final m.a.a<ILoginInfoProvider> loginProvider;

    /**
     * Providers are stored unchecked, so a null one fails only when get() reaches it.
     */
    public PurchaseRepoFactory(m.a.a<CGIFetcher> fetcherProvider, m.a.a<d0> requestContextProvider, m.a.a<Gson> gsonProvider, m.a.a<ILoginInfoProvider> loginProvider) {
        this.fetcherProvider = fetcherProvider;
        this.requestContextProvider = requestContextProvider;
        this.gsonProvider = gsonProvider;
        this.loginProvider = loginProvider;
    }

    public static PurchaseRepoFactory create(m.a.a<CGIFetcher> fetcherProvider, m.a.a<d0> requestContextProvider, m.a.a<Gson> gsonProvider, m.a.a<ILoginInfoProvider> loginProvider) {
        return new PurchaseRepoFactory(fetcherProvider, requestContextProvider, gsonProvider, loginProvider);
    }

    public static PurchaseRepo createRepo(CGIFetcher fetcher, d0 requestContext, Gson gson, ILoginInfoProvider login) {
        return new PurchaseRepo(fetcher, requestContext, gson, login);
    }

    /**
     * Each call builds a new PurchaseRepo from fresh provider values, with nothing cached.
     * Providers are queried left to right, so if one throws, the later ones are never asked.
     */
    @Override
    public PurchaseRepo get() {
        return createRepo(fetcherProvider.get(), requestContextProvider.get(), gsonProvider.get(), loginProvider.get());
    }
}
