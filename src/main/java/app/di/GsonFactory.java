/*
 * Supplies the Gson instance built by AppComponent2.createGson; get() calls it through the static
 * provideInstance each time, with no caching in this class.
 */
package app.di;

import com.google.gson.Gson;

public final class GsonFactory implements javax.inject.Provider<Gson> {
    public final AppComponent2 module;

    public GsonFactory(AppComponent2 appComponent2) {
        this.module = appComponent2;
    }

    @Override
    public Gson get() {
        return provideInstance(this.module);
    }

    public static GsonFactory createFactory(AppComponent2 appComponent2) {
        return new GsonFactory(appComponent2);
    }

    public static Gson provideInstance(AppComponent2 appComponent2) {
        // A null result makes checkNotNull throw NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(appComponent2.createGson());
    }
}
