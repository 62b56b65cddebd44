/*
 * Supplies the String returned by AppComponent2.createString; get() goes through the static
 * provideInstance each time.
 */
package app.di;

public final class StringFactory implements javax.inject.Provider<String> {
    public final AppComponent2 module;

    public StringFactory(AppComponent2 appComponent2) {
        this.module = appComponent2;
    }

    @Override
    public String get() {
        return provideInstance(this.module);
    }

    public static StringFactory createFactory(AppComponent2 appComponent2) {
        return new StringFactory(appComponent2);
    }

    public static String provideInstance(AppComponent2 appComponent2) {
        // checkNotNull throws NullPointerException if createString returns null.
        return dagger.internal.Preconditions.checkNotNull(appComponent2.createString());
    }
}
