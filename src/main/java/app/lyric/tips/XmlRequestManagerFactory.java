/*
 * Provider that builds XmlRequestManager objects: each get call takes a CGIFetcher from the
 * wrapped provider at that moment and returns a new manager around it, caching neither. The static
 * create and newRequestManager methods do the same two steps separately.
 */
package app.lyric.tips;

import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.business.lyric.XmlRequestManager;

public final class XmlRequestManagerFactory implements javax.inject.Provider<XmlRequestManager> {
    public final javax.inject.Provider<CGIFetcher> fetcherProvider;

    public XmlRequestManagerFactory(javax.inject.Provider<CGIFetcher> fetcherProvider) {
        this.fetcherProvider = fetcherProvider;
    }

    @Override
    public XmlRequestManager get() {
        return newRequestManager(fetcherProvider.get());
    }

    public static XmlRequestManagerFactory create(javax.inject.Provider<CGIFetcher> fetcherProvider) {
        return new XmlRequestManagerFactory(fetcherProvider);
    }

    public static XmlRequestManager newRequestManager(CGIFetcher fetcher) {
        return new XmlRequestManager(fetcher);
    }
}
