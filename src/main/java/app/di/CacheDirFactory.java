/*
 * Supplies the File that ThirdPartyComponent.createCacheDir returns; get() delegates to the static
 * provideInstance, which other code can also call directly with a component.
 */
package app.di;

import java.io.File;

public final class CacheDirFactory implements javax.inject.Provider<File> {
    public final ThirdPartyComponent module;

    public CacheDirFactory(ThirdPartyComponent thirdPartyComponent) {
        this.module = thirdPartyComponent;
    }

    @Override
    public File get() {
        return provideInstance(this.module);
    }

    public static CacheDirFactory createFactory(ThirdPartyComponent thirdPartyComponent) {
        return new CacheDirFactory(thirdPartyComponent);
    }

    public static File provideInstance(ThirdPartyComponent thirdPartyComponent) {
        // checkNotNull throws NullPointerException if createCacheDir returns null, so callers
        // never receive null.
        return dagger.internal.Preconditions.checkNotNull(thirdPartyComponent.createCacheDir());
    }
}
