/*
 * Supplies LoginOutRepo objects for injection: each get() asks the held provider for a CGIFetcher
 * and hands it to newInstance, which constructs a new repository, so no instance is cached and
 * each call returns a fresh one.
 */
package app.account.factory;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.account.LoginOutRepo;

import javax.inject.Provider;

public final class LoginOutRepoFactory implements Provider {
    public final Provider<CGIFetcher> fetcher;

    public LoginOutRepoFactory(final Provider<CGIFetcher> fetcher) {
        this.fetcher = fetcher;
    }

    public static LoginOutRepoFactory create(final Provider<CGIFetcher> fetcher) {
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
