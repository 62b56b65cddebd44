/*
 * Supplies a new Match on each get call, built from whatever CGIFetcher the given provider returns
 * at that moment. of and createMatch are static shortcuts for the two constructors.
 */
package app.request.xml2;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.business.userdata.localmatch.Match;

import javax.inject.Provider;

public final class MatchProvider implements Provider<Match> {

    public final Provider<CGIFetcher> cgiFetcherProvider;

    public MatchProvider(Provider<CGIFetcher> provider) {
        cgiFetcherProvider = provider;
    }

    public static MatchProvider of(Provider<CGIFetcher> provider) {
        return new MatchProvider(provider);
    }

    public static Match createMatch(CGIFetcher fetcher) {
        return new Match(fetcher);
    }

    @Override
    public Match get() {
        return createMatch(cgiFetcherProvider.get());
    }
}
