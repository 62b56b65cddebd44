/*
 * Supplies AccountRepo objects for injection: each get() asks the two held providers for a
 * CGIFetcher and a Gson, in that order, and passes them to newInstance, which constructs a new
 * repository, so nothing is cached here and every call yields a fresh AccountRepo.
 */
package app.account.factory;

import com.google.gson.Gson;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.account.AccountRepo;

import javax.inject.Provider;

public final class AccountRepoFactory implements Provider {
    public final Provider<CGIFetcher> fetcher;
    public final Provider<Gson> gson;

    public AccountRepoFactory(final Provider<CGIFetcher> fetcher, final Provider<Gson> gson) {
        this.fetcher = fetcher;
        this.gson = gson;
    }

    public static AccountRepoFactory create(final Provider<CGIFetcher> fetcher, final Provider<Gson> gson) {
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
