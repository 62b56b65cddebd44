/*
 * Supplies the ILoginInfoProvider built by ThirdPartyComponent.createLoginInfoProvider; get()
 * passes the stored component to the static provideInstance, which can also be called without a
 * factory instance.
 */
package app.di;

import com.tencent.qqmusic.core.login.ILoginInfoProvider;

public final class LoginInfoProviderFactory implements javax.inject.Provider<ILoginInfoProvider> {
    public final ThirdPartyComponent module;

    public LoginInfoProviderFactory(ThirdPartyComponent thirdPartyComponent) {
        this.module = thirdPartyComponent;
    }

    @Override
    public ILoginInfoProvider get() {
        return provideInstance(this.module);
    }

    public static LoginInfoProviderFactory createFactory(ThirdPartyComponent thirdPartyComponent) {
        return new LoginInfoProviderFactory(thirdPartyComponent);
    }

    public static ILoginInfoProvider provideInstance(ThirdPartyComponent thirdPartyComponent) {
        // checkNotNull throws NullPointerException if createLoginInfoProvider returns null, so no
        // null reaches the caller.
        return dagger.internal.Preconditions.checkNotNull(thirdPartyComponent.createLoginInfoProvider());
    }
}
