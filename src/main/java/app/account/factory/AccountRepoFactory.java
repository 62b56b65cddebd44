package app.account.factory;

import com.google.gson.Gson;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.account.AccountRepo;

import m.a.a;

public final class AccountRepoFactory implements a {
    public final a<CGIFetcher> fetcher;
    public final a<Gson> gson;

    public AccountRepoFactory(final a<CGIFetcher> fetcher, final a<Gson> gson) {
        this.fetcher = fetcher;
        this.gson = gson;
    }

    public static AccountRepoFactory create(final a<CGIFetcher> fetcher, final a<Gson> gson) {
        return new AccountRepoFactory(fetcher, gson);
    }

    public static AccountRepo newInstance(final CGIFetcher cgiFetcher, final Gson gson) {
        return new AccountRepo(cgiFetcher, gson);
    }

    @Override
    public AccountRepo get() {
        return newInstance(this.fetcher.get(), this.gson.get());
    }
}
