/*
 * Loads the user's portrait tags from the OLA service and returns them as a non-null list. getOla
 * runs on the IO dispatcher and throws when the decoded body is null. Otherwise it drops null
 * entries and maps a null tags list to an empty one. requestOla sends a request without parameters
 * and reads the code and data. It resends once if the retry interceptor accepts the code, then
 * decodes the data with the fetcher's Gson; errors are logged and rethrown.
 */
package com.tencent.qqmusiclite.data.repo.ola

import app.ola.OlaDataDTO
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.login.ILoginInfoProvider
import com.tencent.qqmusic.network.CGIFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.io.IOException

class OlaRepo(
    private val fetcher: CGIFetcher,
    private val client: OkHttpClient,
    private val gson: Gson,
    private val loginInfoProvider: ILoginInfoProvider
) {

    /**
     * A missing body raises an exception while a body without tags gives an empty list; tags [a,
     * null, b] yield [a, b].
     */
    suspend fun getOla(): List<OlaDataDTO.Tag> {
        return withContext(Dispatchers.IO) {
            (kotlin.runCatching {
                requestOla()
            }.getOrThrow() ?: throw Exception("NO DATA")).tags?.filterNotNull() ?: emptyList()
        }
    }

    private fun requestOla(): OlaDataDTO? {
        return try {
            // No parameter pairs are passed to createRequest for this call.
            val response = fetcher.sendRequest(
                "music.qqmusiclite.MtOlaSvr",
                "GetUserPortrait",
                "OLA",
                fetcher.createRequest("music.qqmusiclite.MtOlaSvr", "GetUserPortrait", null)
            )
            // The code is used only for the retry check; any value is otherwise accepted.
            val code = response.get("request").asJsonObject.get("code").asInt
            var data = response.get("request").asJsonObject.get("data")
            // The retry interceptor decides from the response code whether the request is sent once more
            if (fetcher.retryInterceptor.intercept("music.qqmusiclite.MtOlaSvr", "GetUserPortrait", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                // Resent at most once; the second response's code is ignored and only its data is
                // kept.
                data = fetcher.sendRequest(
                    "music.qqmusiclite.MtOlaSvr",
                    "GetUserPortrait",
                    "OLA",
                    fetcher.createRequest("music.qqmusiclite.MtOlaSvr", "GetUserPortrait", null)
                ).get("request").asJsonObject.get("data")
            }
            // Absent or JSON-null data decodes to null, which getOla turns into "NO DATA".
            fetcher.gson.fromJson(data, OlaDataDTO::class.java)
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
    }

    companion object {}


}
