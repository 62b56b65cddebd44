/*
 * Wraps seven providers, one per CGIFetcher constructor argument, so a CGIFetcher can be built on
 * demand. create and the constructor only store the providers. get calls each of them in argument
 * order and hands the values to newInstance, which calls the constructor. newInstance can also be
 * called directly with ready values, skipping the providers.
 */
package com.tencent.qqmusic.network;

import com.google.gson.Gson;
import com.tencent.qqmusic.util.Logger;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Each get() builds a new CGIFetcher from what the seven providers hand out at that moment.
 */
public final class CGIFetcher_Factory implements Provider<CGIFetcher> {
    /**
     * Stored, not called: nothing is drawn from the providers until get runs.
     */
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<CGIFetcher.ICommonParamsProvider> commParamsProvider;
    private final Provider<INetworkEngine> networkProvider;
    private final Provider<CGIFetcher.RetryInterceptor> retryInterceptorProvider;
    /**
     * Hands out a boxed Integer that get passes to an int parameter, so a null from it throws
     * NullPointerException at unboxing.
     */
    private final Provider<Integer> portProvider;

    public CGIFetcher_Factory(Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
                              Provider<Logger> loggerProvider,
                              Provider<CGIFetcher.ICommonParamsProvider> commParamsProvider,
                              Provider<INetworkEngine> networkProvider,
                              Provider<CGIFetcher.RetryInterceptor> retryInterceptorProvider,
                              Provider<Integer> portProvider) {
        this.clientProvider = clientProvider;
        this.gsonProvider = gsonProvider;
        this.loggerProvider = loggerProvider;
        this.commParamsProvider = commParamsProvider;
        this.networkProvider = networkProvider;
        this.retryInterceptorProvider = retryInterceptorProvider;
        this.portProvider = portProvider;
    }

    /**
     * Draws afresh from every provider on each call, so two calls share a client, Gson or engine
     * only if those providers return the same object.
     */
    @Override
    public CGIFetcher get() {
        return newInstance(clientProvider.get(), gsonProvider.get(), loggerProvider.get(),
                commParamsProvider.get(), networkProvider.get(), retryInterceptorProvider.get(),
                portProvider.get());
    }

    /**
     * Same as the constructor, as a static entry point.
     */
    public static CGIFetcher_Factory create(Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
                                            Provider<Logger> loggerProvider,
                                            Provider<CGIFetcher.ICommonParamsProvider> commParamsProvider,
                                            Provider<INetworkEngine> networkProvider,
                                            Provider<CGIFetcher.RetryInterceptor> retryInterceptorProvider,
                                            Provider<Integer> portProvider) {
        return new CGIFetcher_Factory(clientProvider, gsonProvider, loggerProvider, commParamsProvider,
                networkProvider, retryInterceptorProvider, portProvider);
    }

    /**
     * Arguments must follow the constructor's order: client, gson, logger, common params, network
     * engine, retry interceptor, port.
     */
    public static CGIFetcher newInstance(OkHttpClient client, Gson gson, Logger logger,
                                         CGIFetcher.ICommonParamsProvider commParams, INetworkEngine network,
                                         CGIFetcher.RetryInterceptor retryInterceptor, int port) {
        return new CGIFetcher(client, gson, logger, commParams, network, retryInterceptor, port);
    }
}
