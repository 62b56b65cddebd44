package app.di;

public final class IntegerFactory implements javax.inject.Provider<Integer> {
    public final AppComponent2 module;

    public IntegerFactory(AppComponent2 appComponent2) {
        this.module = appComponent2;
    }

    /**
     * Autoboxes the primitive that provideInstance returns.
     */
    @Override
    public Integer get() {
        return provideInstance(this.module);
    }

    public static IntegerFactory createFactory(AppComponent2 appComponent2) {
        return new IntegerFactory(appComponent2);
    }

    /**
     * Returns createInt() directly as an int, without the Preconditions.checkNotNull step the other factories use.
     */
    public static int provideInstance(AppComponent2 appComponent2) {
        return appComponent2.createInt();
    }
}
