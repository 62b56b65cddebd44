package app.account.factory;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.account.LoginRepo;

import m.a.a;

public final class LoginRepoFactory implements a {
    public final a<CGIFetcher> fetcher;

    public LoginRepoFactory(final a<CGIFetcher> fetcher) {
        this.fetcher = fetcher;
    }

    public static LoginRepoFactory create(final a<CGIFetcher> fetcher) {
        return new LoginRepoFactory(fetcher);
    }

    public static LoginRepo newInstance(final CGIFetcher cgiFetcher) {
        return new LoginRepo(cgiFetcher);
    }

    @Override
    public LoginRepo get() {
        return newInstance(this.fetcher.get());
    }
}
