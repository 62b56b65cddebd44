/*
 * Implements FindRepository by forwarding each call unchanged to one of two data sources:
 * searchSmart and smartBox go to the SearchSmartDataSource, while hotWord, searchPromotion, search
 * and mixSearch go to the SearchDataSource. It keeps no state of its own and adds no caching,
 * retry or error handling. Any IOException or other exception from a data source reaches the
 * caller as it is.
 */
package com.tencent.qqmusic.data.find

import com.tencent.qqmusic.core.find.SearchHotWordItemGson
import com.tencent.qqmusic.core.find.SearchPromotionGson
import com.tencent.qqmusic.core.find.SearchResultRespGson
import com.tencent.qqmusic.core.find.SearchResultRespMixGson
import com.tencent.qqmusic.data.find.dto.SmartBoxItem
import com.tencent.qqmusic.data.find.search.SearchDataSource
import com.tencent.qqmusic.data.find.searchSmart.SearchSmartDataSource
import com.tencent.qqmusic.repo.find.FindRepository
import java.io.IOException

/**
 * FindRepositoryImpl 作为组合门面，
 * 将各功能域委托给各自 DataSource。
 */
class FindRepositoryImpl(
    private val searchSmartDataSource: SearchSmartDataSource,
    private val searchDataSource: SearchDataSource
) : FindRepository {

    override fun searchSmart(keyword: String): List<String> {
        return searchSmartDataSource.searchSmart(keyword)
    }

    @Throws(IOException::class)
    override fun smartBox(keyword: String): List<SmartBoxItem> {
        return searchSmartDataSource.smartBox(keyword)
    }

    @Throws(IOException::class)
    override fun hotWord(): List<SearchHotWordItemGson> {
        return searchDataSource.hotWord()
    }

    @Throws(IOException::class)
    override fun searchPromotion(): SearchPromotionGson {
        return searchDataSource.searchPromotion()
    }

    @Throws(IOException::class)
    override fun search(
        keyword: String,
        searchType: Int,
        page: Int,
        nqc: Boolean,
        searchId: String,
        selector: Map<String, String>?
    ): SearchResultRespGson {
        // The selector map is passed through as given, and null is forwarded rather than replaced
        // with an empty map.
        return searchDataSource.search(keyword, searchType, page, nqc, searchId, selector)
    }

    @Throws(IOException::class)
    override fun mixSearch(
        keyword: String,
        searchType: Int,
        page: Int,
        nqc: Boolean,
        searchId: String
    ): SearchResultRespMixGson {
        return searchDataSource.mixSearch(keyword, searchType, page, nqc, searchId)
    }
}
