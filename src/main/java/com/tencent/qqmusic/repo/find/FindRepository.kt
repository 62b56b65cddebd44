package com.tencent.qqmusic.repo.find

import com.tencent.qqmusic.core.find.SearchHotWordItemGson
import com.tencent.qqmusic.core.find.SearchPromotionGson
import com.tencent.qqmusic.core.find.SearchResultRespGson
import com.tencent.qqmusic.core.find.SearchResultRespMixGson
import com.tencent.qqmusic.data.find.dto.SmartBoxItem
import java.io.IOException

interface FindRepository {

    /**
     * Both search calls return a nullable response and declare IOException. Only this one sends
     * extra request headers.
     */
    @Throws(IOException::class)
    fun search(
        query: String,
        pageNum: Int,
        numPerPage: Int,
        useSmart: Boolean,
        sessionId: String,
        headers: Map<String, String>
    ): SearchResultRespGson?

    @Throws(IOException::class)
    fun mixSearch(
        query: String,
        pageNum: Int,
        numPerPage: Int,
        useSmart: Boolean,
        sessionId: String
    ): SearchResultRespMixGson?

    fun searchSmart(keyword: String): List<String>

    @Throws(IOException::class)
    fun smartBox(keyword: String): List<SmartBoxItem>

    @Throws(IOException::class)
    fun hotWord(): List<SearchHotWordItemGson>

    @Throws(IOException::class)
    fun searchPromotion(): SearchPromotionGson?
}
