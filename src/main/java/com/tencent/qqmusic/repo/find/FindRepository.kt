/*
 * Declares the search contract for the find feature as blocking calls. It covers keyword searches
 * that return parsed response objects, keyword suggestions, hot words and a promotion.
 */
package com.tencent.qqmusic.repo.find

import com.tencent.qqmusic.core.find.SearchHotWordItemGson
import com.tencent.qqmusic.core.find.SearchPromotionGson
import com.tencent.qqmusic.core.find.SearchResultRespGson
import com.tencent.qqmusic.core.find.SearchResultRespMixGson
import com.tencent.qqmusic.data.find.dto.SmartBoxItem
import java.io.IOException

interface FindRepository {

    /**
     * Both search calls declare IOException. Only this one takes a filter selector.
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

    /**
     * Unlike the other members, searchSmart declares no IOException, so Java callers are not made
     * to catch one; it returns plain strings where smartBox returns SmartBoxItem objects.
     */
    fun searchSmart(keyword: String): List<String>

    @Throws(IOException::class)
    fun smartBox(keyword: String): List<SmartBoxItem>

    @Throws(IOException::class)
    fun hotWord(): List<SearchHotWordItemGson>

    @Throws(IOException::class)
    fun searchPromotion(): SearchPromotionGson
}
