/*
 * Fetches search suggestions for a keyword in two ways. searchSmart posts a form body built by
 * SearchSmartApi to a fixed URL and returns that API's parse of the raw response bytes. smartBox
 * goes through CGIFetcher, may resend once when the retry interceptor asks, and decodes the
 * response's data into a SmartBoxDTO, logging and rethrowing failures.
 */
package com.tencent.qqmusic.data.find.searchSmart

import app.ui.theme.SearchUtil
import com.google.gson.JsonParseException
import com.tencent.qqmusic.data.find.dto.SmartBoxDTO
import com.tencent.qqmusic.data.find.dto.SmartBoxItem
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class RemoteSearchSmartDataSource(
    private val client: OkHttpClient,
    private val fetcher: CGIFetcher,
    private val smartSearchApi: SearchSmartApi,
    private val accountManager: CombinedAccountManager) : SearchSmartDataSource {
    companion object {
        const val CGI_SMART_SEARCH_URL = "https://api.example/3gmusic/fcgi-bin/smart_new"
    }

    /**
     * Any exception, from the network call or from parse, yields an empty list, so callers cannot
     * tell a failure from having no suggestions.
     */
    override fun searchSmart(keyword: String): List<String> {
        val request = Request.Builder()
            .url(CGI_SMART_SEARCH_URL)
            .post(smartSearchApi.getXmlRequest(keyword).toRequestBody("application/x-www-form-urlencoded".toMediaType()))
            .build()
        return try {
            val resp = client.newCall(request).execute()
            smartSearchApi.parse(resp.body?.bytes())
        } catch (e: Exception) {
            emptyList()
        }
    }

    @Throws(IOException::class)
    override fun smartBox(keyword: String): List<SmartBoxItem> {
        // The same params array is spread into the first request and any resend, so both carry
        // identical search id, paging and uin values.
        val params = arrayOf<Pair<String, Any>>(
            "search_id" to SearchUtil.searchIdCache,
            "query" to keyword,
            "num_per_page" to 10,
            "page_idx" to 1,
            "uin" to accountManager.getAccessToken().orEmpty())
        val dto = try {
            val r = fetcher.sendRequest(
                "tencent_music_soso_smartbox_cgi.SmartBoxCgi",
                "GetSmartBoxResultForXiaomi",
                "smartBox",
                fetcher.createRequest(
                    "tencent_music_soso_smartbox_cgi.SmartBoxCgi",
                    "GetSmartBoxResultForXiaomi",
                    null,
                    *params))
            // This code only decides whether to resend; the resent response's own code is never
            // checked and its data is used as is.
            val code = r["request"].asJsonObject["code"].asInt
            // Resend once when the retry interceptor asks for it
            val data = if (fetcher.retryInterceptor.intercept("tencent_music_soso_smartbox_cgi.SmartBoxCgi", "GetSmartBoxResultForXiaomi", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                fetcher.sendRequest(
                    "tencent_music_soso_smartbox_cgi.SmartBoxCgi",
                    "GetSmartBoxResultForXiaomi",
                    "smartBox",
                    fetcher.createRequest(
                        "tencent_music_soso_smartbox_cgi.SmartBoxCgi",
                        "GetSmartBoxResultForXiaomi",
                        null,
                        *params))["request"].asJsonObject["data"]
            } else {
                r["request"].asJsonObject["data"]
            }
            // Gson gives null when data is JSON null or absent, and the !! below then throws a
            // NullPointerException outside this try, so that case is not logged.
            fetcher.gson.fromJson(data, SmartBoxDTO::class.java)
        } catch (e: IOException) {
            // Each handler logs and rethrows the same object, so callers still receive the
            // original IOException or JsonParseException type.
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: JsonParseException) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: Exception) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        }
        return dto!!.items
    }
}
