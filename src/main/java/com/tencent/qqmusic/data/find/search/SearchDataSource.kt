/*
 * Declares the blocking search operations a repository delegates to: hot words, promotion info,
 * paged search with optional selectors, and mixed search. Each member is declared to throw
 * IOException, and RemoteSearchDataSource implements them over CGI requests.
 */
package com.tencent.qqmusic.data.find.search

import com.tencent.qqmusic.core.find.SearchHotWordItemGson
import com.tencent.qqmusic.core.find.SearchPromotionGson
import com.tencent.qqmusic.core.find.SearchResultRespGson
import com.tencent.qqmusic.core.find.SearchResultRespMixGson
import java.io.IOException

interface SearchDataSource {
    @Throws(IOException::class)
    fun hotWord(): List<SearchHotWordItemGson>
    @Throws(IOException::class)
    fun searchPromotion(): SearchPromotionGson
    /**
     * A null selector means no selectors parameter is sent by the remote implementation.
     */
    @Throws(IOException::class)
    fun search(
        keyword: String,
        searchType: Int,
        page: Int,
        nqc: Boolean,
        searchId: String,
        selector: Map<String, String>?
    ): SearchResultRespGson

    @Throws(IOException::class)
    fun mixSearch(
        keyword: String,
        searchType: Int,
        page: Int,
        nqc: Boolean,
        searchId: String
    ): SearchResultRespMixGson
}
