package app.account.factory;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.account.LoginOutRepo;

import m.a.a;

public final class LoginOutRepoFactory implements a {
    public final a<CGIFetcher> fetcher;

    public LoginOutRepoFactory(final a<CGIFetcher> fetcher) {
        this.fetcher = fetcher;
    }

    public static LoginOutRepoFactory create(final a<CGIFetcher> fetcher) {
        return new LoginOutRepoFactory(fetcher);
    }

    public static LoginOutRepo newInstance(final CGIFetcher cgiFetcher) {
        return new LoginOutRepo(cgiFetcher);
    }

    @Override
    public LoginOutRepo get() {
        return newInstance(this.fetcher.get());
    }
}
