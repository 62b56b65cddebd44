/*
 * Implements SearchDataSource over a CGIFetcher. Each public method names a module, method and log
 * key plus its parameters, and hands them to the private generic request helper. That helper
 * builds and sends the request, reads request.code and request.data, and resends once when the
 * fetcher's retry interceptor asks for it. It then maps the data into the reified result type with
 * the fetcher's Gson. search and mixSearch send the same paging parameters to different services,
 * and only search can add selectors.
 */
package com.tencent.qqmusic.data.find.search

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.find.SearchHotWordItemGson
import com.tencent.qqmusic.core.find.SearchHotWordRespGson
import com.tencent.qqmusic.core.find.SearchPromotionGson
import com.tencent.qqmusic.core.find.SearchResultRespGson
import com.tencent.qqmusic.core.find.SearchResultRespMixGson
import com.tencent.qqmusic.network.CGIFetcher
import app.ui.theme.SearchUriBuilder
import app.ui.theme.SearchUtil
import java.io.IOException

class RemoteSearchDataSource(private val fetcher: CGIFetcher) : SearchDataSource {

    /**
     * 发送 CGI 请求，若重试拦截器根据返回码要求则重发一次，
     * 并将 request.data 解析为 [T]。
     */
    private inline fun <reified T> request(
        module: String,
        method: String,
        logKey: String,
        vararg params: Pair<String, Any>
    ): T {
        // Assigned only inside the try block, and every catch rethrows, so this is always set
        // before the return is reached.
        val result: T?
        try {
            val response = fetcher.sendRequest(
                module, method, logKey,
                fetcher.createRequest(module, method, null, *params)
            )
            // The code is read only from the first response; when a resend happens its code is
            // never checked and only its data is used.
            val code = response.get("request").asJsonObject.get("code").asInt
            var data: JsonElement = response.get("request").asJsonObject.get("data")
            // intercept decides from module, method and the first code whether to resend. At most
            // one resend occurs, because the second response is not passed to the interceptor.
            if (fetcher.retryInterceptor.intercept(module, method, code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(
                    module, method, logKey,
                    fetcher.createRequest(module, method, null, *params)
                ).get("request").asJsonObject.get("data")
            }
            // T::class.java needs the reified type parameter. For a generic T, only the erased
            // class reaches Gson.
            result = fetcher.gson.fromJson(data, T::class.java)
        } catch (e: IOException) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: JsonParseException) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: Exception) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        }
        // Gson returns null when data is absent or JSON null, so this turns an empty data field
        // into a NullPointerException.
        return result!!
    }

    @Throws(IOException::class)
    override fun hotWord(): List<SearchHotWordItemGson> {
        // The hotWordItems!! below throws NullPointerException when the response has no item list.
        return request<SearchHotWordRespGson>(
            module = "tencent_musicsoso_hotkey.HotkeyService",
            method = "GetHotkeyForQQMusicXiaomi",
            logKey = "hotWord",
            "searchid" to SearchUtil.searchIdCache,
            "remote_place" to SearchUriBuilder.buildUri()
        ).hotWordItems!!
    }

    @Throws(IOException::class)
    override fun mixSearch(
        keyword: String, searchType: Int, page: Int, nqc: Boolean, searchId: String
    ): SearchResultRespMixGson {
        // nqc true sends nqc_flag 0 and false sends 1. Results are fixed at 15 per page, and page
        // appears both as page_num and inside the remoteplace URI.
        return request(
            module = "music.adaptor.SearchAdaptor",
            method = "do_search_xiaomi",
            logKey = "mixSearch",
            "search_id" to searchId,
            "remoteplace" to SearchUriBuilder.buildUri(page),
            "query" to keyword,
            "search_type" to searchType,
            "num_per_page" to 15,
            "page_num" to page,
            "highlight" to 1,
            "nqc_flag" to if (nqc) 0 else 1,
            "page_id" to 1,
            "grp" to 1
        )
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
        // The list is mutable so that selectors can be appended after the fixed parameters.
        val params = mutableListOf<Pair<String, Any>>(
            "search_id" to searchId,
            "remoteplace" to SearchUriBuilder.buildUri(page),
            "query" to keyword,
            "search_type" to searchType,
            "num_per_page" to 15,
            "page_num" to page,
            "highlight" to 1,
            "nqc_flag" to if (nqc) 0 else 1,
            "page_id" to 1,
            "grp" to 1
        )
        selector?.let {
            // The map becomes a JSON object tree, so {"genre":"pop"} is sent as a nested object
            // rather than a string. When selector is null, no selectors key is sent.
            params += "selectors" to Gson().toJsonTree(it)
        }
        // The list is spread into the vararg in insertion order.
        return request(
            module = "music.search.SearchCgiService",
            method = "DoSearchForQQMusicLite",
            logKey = "search",
            *params.toTypedArray()
        )
    }

    @Throws(IOException::class)
    override fun searchPromotion(): SearchPromotionGson {
        // This request sends no parameters beyond module and method.
        return request(
            module = "music.qqmusiclite.MtSearchSvr",
            method = "GetSearchRecommendInfo",
            logKey = "searchPromotion"

        )
    }
}
