/*
 * Supplies the CGIFetcher.ICommonParamsProvider built by
 * ThirdPartyComponent.createCommonParamsProvider; get() and the static provideInstance share one
 * path, and createFactory only routes to the constructor.
 */
package app.di;

import com.tencent.qqmusic.network.CGIFetcher;

public final class CommonParamsProviderFactory implements javax.inject.Provider<CGIFetcher.ICommonParamsProvider> {
    public final ThirdPartyComponent module;

    public CommonParamsProviderFactory(ThirdPartyComponent thirdPartyComponent) {
        this.module = thirdPartyComponent;
    }

    @Override
    public CGIFetcher.ICommonParamsProvider get() {
        return provideInstance(this.module);
    }

    public static CommonParamsProviderFactory createFactory(ThirdPartyComponent thirdPartyComponent) {
        return new CommonParamsProviderFactory(thirdPartyComponent);
    }

    public static CGIFetcher.ICommonParamsProvider provideInstance(ThirdPartyComponent thirdPartyComponent) {
        // A null from createCommonParamsProvider makes checkNotNull throw NullPointerException
        // instead of returning.
        return dagger.internal.Preconditions.checkNotNull(thirdPartyComponent.createCommonParamsProvider());
    }
}
