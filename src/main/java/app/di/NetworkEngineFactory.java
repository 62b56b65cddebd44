/*
 * Supplies the INetworkEngine built by AppComponent2.createNetworkEngine; get() forwards the
 * stored component to the static provideInstance on each call.
 */
package app.di;

import com.tencent.qqmusic.network.INetworkEngine;

public final class NetworkEngineFactory implements javax.inject.Provider<INetworkEngine> {
    public final AppComponent2 module;

    public NetworkEngineFactory(AppComponent2 appComponent2) {
        this.module = appComponent2;
    }

    @Override
    public INetworkEngine get() {
        return provideInstance(this.module);
    }

    public static NetworkEngineFactory createFactory(AppComponent2 appComponent2) {
        return new NetworkEngineFactory(appComponent2);
    }

    public static INetworkEngine provideInstance(AppComponent2 appComponent2) {
        // A null engine from the component makes checkNotNull throw NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(appComponent2.createNetworkEngine());
    }
}
