package app.di;

import com.tencent.qqmusic.data.find.searchSmart.SearchSmartDataSource;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.manager.CombinedAccountManager;

public final class SearchSmartDataSourceModule {
    /**
     * The HTTP client, fetcher and account manager all go to the search module, and Preconditions.checkNotNull receives
     * the result before return.
     */
    public static SearchSmartDataSource provideSearchSmartDataSource(SearchModule searchModule, okhttp3.OkHttpClient httpClient, CGIFetcher cgiFetcher, CombinedAccountManager combinedAccountManager) {
        return dagger.internal.Preconditions.checkNotNull(searchModule.createSearchSmartDataSource(httpClient, cgiFetcher, combinedAccountManager));
    }
}
