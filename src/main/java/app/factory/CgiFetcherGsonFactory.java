package app.factory;

import com.google.gson.Gson;
import com.tencent.qqmusic.network.CGIFetcher;

import m.a.a;
import r.d0;

public final class CgiFetcherGsonFactory implements a {
    public final a<CGIFetcher> fetcher;
    public final a<d0> client;
    public final a<Gson> gson;

    public CgiFetcherGsonFactory(final a<CGIFetcher> fetcher, final a<d0> client, final a<Gson> gson) {
        this.fetcher = fetcher;
        this.client = client;
        this.gson = gson;
    }

    public static CgiFetcherGsonFactory create(final a<CGIFetcher> fetcher, final a<d0> client, final a<Gson> gson) {
        return new CgiFetcherGsonFactory(fetcher, client, gson);
    }

    public static RecognizeRepo newInstance(final CGIFetcher cgiFetcher, final d0 httpClient, final Gson gson) {
        return new RecognizeRepo(cgiFetcher, httpClient, gson);
    }

    @Override
    public RecognizeRepo get() {
        return newInstance(this.fetcher.get(), this.client.get(), this.gson.get());
    }
}
