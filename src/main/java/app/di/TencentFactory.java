/*
 * Supplies the Tencent instance built by ThirdPartyComponent.createTencent; get() passes the
 * stored component to the static provideInstance on every call.
 */
package app.di;

import com.tencent.tauth.Tencent;

public final class TencentFactory implements javax.inject.Provider<Tencent> {
    public final ThirdPartyComponent module;

    public TencentFactory(ThirdPartyComponent thirdPartyComponent) {
        this.module = thirdPartyComponent;
    }

    @Override
    public Tencent get() {
        return provideInstance(this.module);
    }

    public static TencentFactory createFactory(ThirdPartyComponent thirdPartyComponent) {
        return new TencentFactory(thirdPartyComponent);
    }

    public static Tencent provideInstance(ThirdPartyComponent thirdPartyComponent) {
        // If createTencent returns null, checkNotNull throws NullPointerException rather than
        // returning it.
        return dagger.internal.Preconditions.checkNotNull(thirdPartyComponent.createTencent());
    }
}
