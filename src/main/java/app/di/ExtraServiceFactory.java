/*
 * Supplies the app.wtlogin.x value that ThirdPartyComponent.createExtraService returns; get()
 * forwards the stored component to the static provideInstance.
 */
package app.di;

public final class ExtraServiceFactory implements javax.inject.Provider<app.wtlogin.x> {
    public final ThirdPartyComponent module;

    public ExtraServiceFactory(ThirdPartyComponent thirdPartyComponent) {
        this.module = thirdPartyComponent;
    }

    @Override
    public app.wtlogin.x get() {
        return provideInstance(this.module);
    }

    public static ExtraServiceFactory createFactory(ThirdPartyComponent thirdPartyComponent) {
        return new ExtraServiceFactory(thirdPartyComponent);
    }

    public static app.wtlogin.x provideInstance(ThirdPartyComponent thirdPartyComponent) {
        // checkNotNull throws NullPointerException here if createExtraService returns null, so the
        // result is never null.
        return dagger.internal.Preconditions.checkNotNull(thirdPartyComponent.createExtraService());
    }
}
