/*
 * Provider for RemoteSearchDataSource that builds a new instance from whatever CGIFetcher its
 * fetcher provider supplies.
 */
package com.tencent.qqmusic.data.find.search;

import com.tencent.qqmusic.network.CGIFetcher;

import javax.inject.Provider;

public final class RemoteSearchDataSource_Factory implements Provider {
    private final Provider<CGIFetcher> fetcherProvider;

    public RemoteSearchDataSource_Factory(Provider<CGIFetcher> fetcherProvider) {
        this.fetcherProvider = fetcherProvider;
    }

    public static RemoteSearchDataSource_Factory create(Provider<CGIFetcher> fetcherProvider) {
        return new RemoteSearchDataSource_Factory(fetcherProvider);
    }

    public static RemoteSearchDataSource newInstance(CGIFetcher fetcher) {
        return new RemoteSearchDataSource(fetcher);
    }

    @Override
    public RemoteSearchDataSource get() {
        // Nothing is kept between calls; each call gets a CGIFetcher and builds a new data source.
        return newInstance(this.fetcherProvider.get());
    }
}
