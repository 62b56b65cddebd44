/*
 * Supplies the Coil ImageLoader built by AppComponent2.createImageLoader; get() hands the stored
 * component to the static provideInstance on every call.
 */
package app.di;

import coil.ImageLoader;

public final class ImageLoaderFactory implements javax.inject.Provider<ImageLoader> {
    public final AppComponent2 module;

    public ImageLoaderFactory(AppComponent2 appComponent2) {
        this.module = appComponent2;
    }

    @Override
    public ImageLoader get() {
        return provideInstance(this.module);
    }

    public static ImageLoaderFactory createFactory(AppComponent2 appComponent2) {
        return new ImageLoaderFactory(appComponent2);
    }

    public static ImageLoader provideInstance(AppComponent2 appComponent2) {
        // If createImageLoader returns null, checkNotNull throws NullPointerException rather than
        // passing null on.
        return dagger.internal.Preconditions.checkNotNull(appComponent2.createImageLoader());
    }
}
