/*
 * Dependency-injection provider for FindRepositoryImpl. It holds providers for the two data
 * sources, and on each get() it pulls one of each and builds a new repository.
 */
package com.tencent.qqmusic.data.find;

import com.tencent.qqmusic.data.find.search.SearchDataSource;
import com.tencent.qqmusic.data.find.searchSmart.SearchSmartDataSource;

import javax.inject.Provider;

public final class FindRepositoryImpl_Factory implements Provider {
    private final Provider<SearchDataSource> searchDataSourceProvider;
    private final Provider<SearchSmartDataSource> searchSmartDataSourceProvider;

    /**
     * The smart-search provider comes first, the same order that newInstance passes to
     * FindRepositoryImpl's constructor.
     */
    public FindRepositoryImpl_Factory(Provider<SearchSmartDataSource> searchSmartDataSourceProvider, Provider<SearchDataSource> searchDataSourceProvider) {
        this.searchSmartDataSourceProvider = searchSmartDataSourceProvider;
        this.searchDataSourceProvider = searchDataSourceProvider;
    }

    public static FindRepositoryImpl_Factory create(Provider<SearchSmartDataSource> searchSmartDataSourceProvider, Provider<SearchDataSource> searchDataSourceProvider) {
        return new FindRepositoryImpl_Factory(searchSmartDataSourceProvider, searchDataSourceProvider);
    }

    public static FindRepositoryImpl newInstance(SearchSmartDataSource searchSmartDataSource, SearchDataSource searchDataSource) {
        return new FindRepositoryImpl(searchSmartDataSource, searchDataSource);
    }

    @Override
    public FindRepositoryImpl get() {
        // Each call asks both providers again and returns a new repository; no instance is kept
        // here.
        return newInstance(this.searchSmartDataSourceProvider.get(), this.searchDataSourceProvider.get());
    }
}
