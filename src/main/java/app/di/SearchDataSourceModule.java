package app.di;

import com.tencent.qqmusic.data.find.search.SearchDataSource;
import com.tencent.qqmusic.network.CGIFetcher;

public final class SearchDataSourceModule implements javax.inject.Provider<SearchDataSource> {
    /**
     * The adapter builds the source from cgiFetcher, and Preconditions.checkNotNull receives it.
     */
    public static SearchDataSource provideSearchDataSource(FavorPagerAdapter favorPagerAdapter, CGIFetcher cgiFetcher) {
        return dagger.internal.Preconditions.checkNotNull(favorPagerAdapter.createSearchDataSource(cgiFetcher));
    }
}
