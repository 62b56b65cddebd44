package app.di;

/**
 * The component is fixed at construction; each get() asks createExtraService() again.
 */
public final class ExtraServiceFactory implements javax.inject.Provider<q.a.e.x> {
    public final ThirdPartyComponent module;

    public ExtraServiceFactory(ThirdPartyComponent thirdPartyComponent) {
        this.module = thirdPartyComponent;
    }

    @Override
    public q.a.e.x get() {
        return provideInstance(this.module);
    }

    public static ExtraServiceFactory createFactory(ThirdPartyComponent thirdPartyComponent) {
        return new ExtraServiceFactory(thirdPartyComponent);
    }

    /**
     * Lets callers holding the component skip creating a factory.
     */
    public static q.a.e.x provideInstance(ThirdPartyComponent thirdPartyComponent) {
        return dagger.internal.Preconditions.checkNotNull(thirdPartyComponent.createExtraService());
    }
}
