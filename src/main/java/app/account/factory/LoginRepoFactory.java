/*
 * Builds a new LoginRepo on every get() from a CGIFetcher obtained through the held provider;
 * newInstance lets callers that already hold a fetcher skip the provider, and create is a static
 * alias for the constructor.
 */
package app.account.factory;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.data.repo.account.LoginRepo;

import javax.inject.Provider;

public final class LoginRepoFactory implements Provider {
    public final Provider<CGIFetcher> fetcher;

    public LoginRepoFactory(final Provider<CGIFetcher> fetcher) {
        this.fetcher = fetcher;
    }

    public static LoginRepoFactory create(final Provider<CGIFetcher> fetcher) {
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
