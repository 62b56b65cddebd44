/*
 * Supplies RecognizeRepo objects for injection from three providers: a CGIFetcher, an OkHttpClient
 * and a Gson. Each get() resolves all three anew, in that order, and passes them to newInstance,
 * which constructs a new RecognizeRepo; nothing is cached here, so whether the dependencies are
 * shared depends only on what the providers return.
 */
package app.factory;

import com.google.gson.Gson;
import com.tencent.qqmusic.network.CGIFetcher;

import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class CgiFetcherGsonFactory implements Provider {
    public final Provider<CGIFetcher> fetcher;
    public final Provider<OkHttpClient> client;
    public final Provider<Gson> gson;

    public CgiFetcherGsonFactory(final Provider<CGIFetcher> fetcher, final Provider<OkHttpClient> client, final Provider<Gson> gson) {
        this.fetcher = fetcher;
        this.client = client;
        this.gson = gson;
    }

    public static CgiFetcherGsonFactory create(final Provider<CGIFetcher> fetcher, final Provider<OkHttpClient> client, final Provider<Gson> gson) {
        return new CgiFetcherGsonFactory(fetcher, client, gson);
    }

    public static RecognizeRepo newInstance(final CGIFetcher cgiFetcher, final OkHttpClient httpClient, final Gson gson) {
        return new RecognizeRepo(cgiFetcher, httpClient, gson);
    }

    @Override
    public RecognizeRepo get() {
        return newInstance(this.fetcher.get(), this.client.get(), this.gson.get());
    }
}
