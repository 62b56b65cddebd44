/*
 * Supplies FavorMVRepo objects through the javax.inject Provider interface. The constructor, or
 * the static create shortcut, stores four Providers. Each get() then pulls one value from every
 * Provider and passes them to createRepo, which only calls the FavorMVRepo constructor. No repo is
 * kept here, so every get() builds a new one; whether the four inputs are shared depends on the
 * Providers given.
 */
package app.repo.favormv;

import javax.inject.Provider;

import com.google.gson.Gson;
import com.tencent.qqmusic.core.login.ILoginInfoProvider;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.favormv.FavorMVRepo;

import okhttp3.OkHttpClient;

/**
 * 收藏 MV 仓库工厂
 */
public final class FavorMVRepoFactory implements Provider {
    public final Provider<CGIFetcher> fetcherProvider;
    public final Provider<OkHttpClient> requestContextProvider;
    public final Provider<Gson> gsonProvider;
    public final Provider<ILoginInfoProvider> loginProvider;

    public FavorMVRepoFactory(Provider<CGIFetcher> fetcherProvider, Provider<OkHttpClient> requestContextProvider, Provider<Gson> gsonProvider, Provider<ILoginInfoProvider> loginProvider) {
        this.fetcherProvider = fetcherProvider;
        this.requestContextProvider = requestContextProvider;
        this.gsonProvider = gsonProvider;
        this.loginProvider = loginProvider;
    }

    public static FavorMVRepoFactory create(Provider<CGIFetcher> fetcherProvider, Provider<OkHttpClient> requestContextProvider, Provider<Gson> gsonProvider, Provider<ILoginInfoProvider> loginProvider) {
        return new FavorMVRepoFactory(fetcherProvider, requestContextProvider, gsonProvider, loginProvider);
    }

    public static FavorMVRepo createRepo(CGIFetcher fetcher, OkHttpClient requestContext, Gson gson, ILoginInfoProvider login) {
        return new FavorMVRepo(fetcher, requestContext, gson, login);
    }

    @Override
    public FavorMVRepo get() {
        // Java evaluates arguments left to right, so the Providers are asked in parameter order.
        // If one of them throws, the later ones are not asked.
        return createRepo(fetcherProvider.get(), requestContextProvider.get(), gsonProvider.get(), loginProvider.get());
    }
}
