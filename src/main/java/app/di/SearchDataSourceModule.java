package app.di;

import com.tencent.qqmusic.data.find.search.SearchDataSource;
import com.tencent.qqmusic.network.CGIFetcher;

public final class SearchDataSourceModule implements m.a.a<SearchDataSource> {
    /**
     * The adapter builds the source from cgiFetcher, and i.a.b_2.b receives it.
     */
    public static SearchDataSource provideSearchDataSource(FavorPagerAdapter favorPagerAdapter, CGIFetcher cgiFetcher) {
        return i.a.b_2.b(favorPagerAdapter.createSearchDataSource(cgiFetcher));
    }
}
