/*
 * Builds FingerPrintRequest instances for javax.inject: get() takes a fresh CGIFetcher from the
 * wrapped provider on each call and passes it through newInstance, while create only wraps the
 * provider.
 */
package com.tencent.qqmusic.business.userdata.localmatch.fingerprint;

import com.tencent.qqmusic.network.CGIFetcher;

import javax.inject.Provider;

public final class FingerPrintRequest_Factory implements Provider<FingerPrintRequest> {
    private final Provider<CGIFetcher> fetcherProvider;

    public FingerPrintRequest_Factory(Provider<CGIFetcher> fetcherProvider) {
        this.fetcherProvider = fetcherProvider;
    }

    @Override
    public FingerPrintRequest get() {
        return newInstance(this.fetcherProvider.get());
    }

    public static FingerPrintRequest_Factory create(Provider<CGIFetcher> fetcherProvider) {
        return new FingerPrintRequest_Factory(fetcherProvider);
    }

    public static FingerPrintRequest newInstance(CGIFetcher fetcher) {
        return new FingerPrintRequest(fetcher);
    }
}
