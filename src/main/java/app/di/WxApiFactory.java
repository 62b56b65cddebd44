/*
 * Supplies the IWXAPI built by ThirdPartyComponent.createWxApi; get() forwards the stored
 * component to the static provideInstance on every call.
 */
package app.di;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class WxApiFactory implements javax.inject.Provider<IWXAPI> {
    public final ThirdPartyComponent module;

    public WxApiFactory(ThirdPartyComponent thirdPartyComponent) {
        this.module = thirdPartyComponent;
    }

    @Override
    public IWXAPI get() {
        return provideInstance(this.module);
    }

    public static WxApiFactory createFactory(ThirdPartyComponent thirdPartyComponent) {
        return new WxApiFactory(thirdPartyComponent);
    }

    public static IWXAPI provideInstance(ThirdPartyComponent thirdPartyComponent) {
        // A null IWXAPI from createWxApi makes checkNotNull throw NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(thirdPartyComponent.createWxApi());
    }
}
