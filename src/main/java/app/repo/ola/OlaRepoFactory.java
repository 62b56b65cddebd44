/*
 * Supplies OlaRepo objects from four inputs: a CGIFetcher, an OkHttpClient, a Gson and an
 * ILoginInfoProvider. Only get() touches the stored Providers. It takes one value from each and
 * lets createRepo build the repo, so every call constructs a separate OlaRepo.
 */
package app.repo.ola;

import javax.inject.Provider;

import com.google.gson.Gson;
import com.tencent.qqmusic.core.login.ILoginInfoProvider;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.ola.OlaRepo;

import okhttp3.OkHttpClient;

public final class OlaRepoFactory implements Provider {
    public final Provider<CGIFetcher> fetcherProvider;
    public final Provider<OkHttpClient> requestContextProvider;
    public final Provider<Gson> gsonProvider;
    public final Provider<ILoginInfoProvider> loginProvider;

    public OlaRepoFactory(Provider<CGIFetcher> fetcherProvider, Provider<OkHttpClient> requestContextProvider, Provider<Gson> gsonProvider, Provider<ILoginInfoProvider> loginProvider) {
        this.fetcherProvider = fetcherProvider;
        this.requestContextProvider = requestContextProvider;
        this.gsonProvider = gsonProvider;
        this.loginProvider = loginProvider;
    }

    /**
     * Same effect as calling the constructor. The Providers are stored, not called, so nothing is
     * fetched yet.
     */
    public static OlaRepoFactory create(Provider<CGIFetcher> fetcherProvider, Provider<OkHttpClient> requestContextProvider, Provider<Gson> gsonProvider, Provider<ILoginInfoProvider> loginProvider) {
        return new OlaRepoFactory(fetcherProvider, requestContextProvider, gsonProvider, loginProvider);
    }

    public static OlaRepo createRepo(CGIFetcher fetcher, OkHttpClient requestContext, Gson gson, ILoginInfoProvider login) {
        return new OlaRepo(fetcher, requestContext, gson, login);
    }

    @Override
    public OlaRepo get() {
        // The Providers are asked in parameter order, fetcher first and login last.
        return createRepo(fetcherProvider.get(), requestContextProvider.get(), gsonProvider.get(), loginProvider.get());
    }
}
