package app.di;

/**
 * The component is fixed at construction; each get() asks createHttpClient() again.
 */
public final class HttpClientFactory implements m.a.a<r.d0> {
    public final AppComponent2 module;

    public HttpClientFactory(AppComponent2 appComponent2) {
        this.module = appComponent2;
    }

    @Override
    public r.d0 get() {
        return provideInstance(this.module);
    }

    public static HttpClientFactory createFactory(AppComponent2 appComponent2) {
        return new HttpClientFactory(appComponent2);
    }

    /**
     * Lets callers holding the component skip creating a factory.
     */
    public static r.d0 provideInstance(AppComponent2 appComponent2) {
        return i.a.b_2.b(appComponent2.createHttpClient());
    }
}
