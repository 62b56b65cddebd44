/*
 * Supplies the CGIFetcher.RetryInterceptor built by ThirdPartyComponent.createRetryInterceptor;
 * get() forwards the stored component to the static provideInstance, so both entry points yield
 * the same kind of result.
 */
package app.di;

import com.tencent.qqmusic.network.CGIFetcher;

public final class RetryInterceptorFactory implements javax.inject.Provider<CGIFetcher.RetryInterceptor> {
    public final ThirdPartyComponent module;

    public RetryInterceptorFactory(ThirdPartyComponent thirdPartyComponent) {
        this.module = thirdPartyComponent;
    }

    @Override
    public CGIFetcher.RetryInterceptor get() {
        return provideInstance(this.module);
    }

    public static RetryInterceptorFactory createFactory(ThirdPartyComponent thirdPartyComponent) {
        return new RetryInterceptorFactory(thirdPartyComponent);
    }

    public static CGIFetcher.RetryInterceptor provideInstance(ThirdPartyComponent thirdPartyComponent) {
        // A null interceptor makes checkNotNull throw NullPointerException instead of being
        // returned.
        return dagger.internal.Preconditions.checkNotNull(thirdPartyComponent.createRetryInterceptor());
    }
}
