package app.di;

import com.tencent.qqmusic.network.CGIFetcher;

/**
 * The component is fixed at construction; each get() calls createRetryInterceptor() again, so
 * sharing depends on that method.
 */
public final class RetryInterceptorFactory implements m.a.a<CGIFetcher.RetryInterceptor> {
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

    /**
     * Lets callers holding the component get the interceptor without a factory instance.
     */
    public static CGIFetcher.RetryInterceptor provideInstance(ThirdPartyComponent thirdPartyComponent) {
        return i.a.b_2.b(thirdPartyComponent.createRetryInterceptor());
    }
}
