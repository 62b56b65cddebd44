package app.di;

import com.tencent.qqmusic.data.find.search.SearchDataSource;
import com.tencent.qqmusic.network.CGIFetcher;

public final class SearchDataSourceModule {
    /**
     * The search module builds the source from cgiFetcher, and Preconditions.checkNotNull receives it.
     */
    public static SearchDataSource provideSearchDataSource(SearchModule searchModule, CGIFetcher cgiFetcher) {
        return dagger.internal.Preconditions.checkNotNull(searchModule.createSearchDataSource(cgiFetcher));
    }
}
