package app.di;

import com.tencent.qqmusic.data.find.searchSmart.SearchSmartDataSource;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.manager.CombinedAccountManager;

public final class SearchSmartDataSourceModule implements m.a.a<SearchSmartDataSource> {
    /**
     * The HTTP client, fetcher and account manager all go to the adapter, and i.a.b_2.b receives
     * the result before return.
     */
    public static SearchSmartDataSource provideSearchSmartDataSource(FavorPagerAdapter favorPagerAdapter, r.d0 httpClient, CGIFetcher cgiFetcher, CombinedAccountManager combinedAccountManager) {
        return i.a.b_2.b(favorPagerAdapter.createSearchSmartDataSource(httpClient, cgiFetcher, combinedAccountManager));
    }
}
