/*
 * Supplies the OkHttpClient built by AppComponent2.createHttpClient; each get() calls the static
 * provideInstance again, so whether clients are shared depends on the component.
 */
package app.di;

public final class HttpClientFactory implements javax.inject.Provider<okhttp3.OkHttpClient> {
    public final AppComponent2 module;

    public HttpClientFactory(AppComponent2 appComponent2) {
        this.module = appComponent2;
    }

    @Override
    public okhttp3.OkHttpClient get() {
        return provideInstance(this.module);
    }

    public static HttpClientFactory createFactory(AppComponent2 appComponent2) {
        return new HttpClientFactory(appComponent2);
    }

    public static okhttp3.OkHttpClient provideInstance(AppComponent2 appComponent2) {
        // checkNotNull throws NullPointerException if createHttpClient returns null.
        return dagger.internal.Preconditions.checkNotNull(appComponent2.createHttpClient());
    }
}
