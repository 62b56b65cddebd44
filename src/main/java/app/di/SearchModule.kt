/*
 * Builds the search stack. A remote search source sits over the CGI fetcher. A smart-box source
 * sits over the HTTP client, fetcher and combined account. A repository takes both sources. The
 * sources must be built first, because createFindRepository receives them as parameters.
 */
package app.di

import com.tencent.qqmusic.data.find.FindRepositoryImpl
import com.tencent.qqmusic.data.find.search.RemoteSearchDataSource
import com.tencent.qqmusic.data.find.search.SearchDataSource
import com.tencent.qqmusic.data.find.searchSmart.RemoteSearchSmartDataSource
import com.tencent.qqmusic.data.find.searchSmart.SearchSmartDataSource
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.repo.find.FindRepository
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import com.tencent.qqmusiclite.network.searchSmart.SearchSmartApiImpl
import okhttp3.OkHttpClient

/**
 * Module of the search sources (search and smart box) and the repository over both.
 */
class SearchModule {

    fun createSearchDataSource(cgiFetcher: CGIFetcher): SearchDataSource =
        RemoteSearchDataSource(cgiFetcher)

    /**
     * Each call builds a new SearchSmartApiImpl; the other three dependencies are passed on as
     * given.
     */
    fun createSearchSmartDataSource(
        httpClient: OkHttpClient,
        cgiFetcher: CGIFetcher,
        accountManager: CombinedAccountManager,
    ): SearchSmartDataSource =
        RemoteSearchSmartDataSource(httpClient, cgiFetcher, SearchSmartApiImpl(), accountManager)

    /**
     * The smart-box source goes in first and the search source second, the same order as the
     * parameters.
     */
    fun createFindRepository(
        searchSmartDataSource: SearchSmartDataSource,
        searchDataSource: SearchDataSource,
    ): FindRepository = FindRepositoryImpl(searchSmartDataSource, searchDataSource)
}
