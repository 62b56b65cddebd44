/*
 * Sends a request to set the user's star status for an item through the shared CGI fetcher,
 * running the work on the IO dispatcher. changeMusicStar wraps the private request and turns a
 * null decoded body into an exception. requestMvStarChange builds the parameters, sends them, and
 * reads the code and data from the "request" object. It may resend once when the retry interceptor
 * accepts the code, then decodes the data with the fetcher's Gson. Errors are logged and rethrown,
 * so callers see failures as exceptions rather than false.
 */
package com.tencent.qqmusiclite.data.repo.musicstar

import app.star.MusicStarDTO
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.login.ILoginInfoProvider
import com.tencent.qqmusic.network.CGIFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.io.IOException

class MusicStarRepo(
    private val fetcher: CGIFetcher,
    private val client: OkHttpClient,
    private val gson: Gson,
    private val loginInfoProvider: ILoginInfoProvider
) {

    /**
     * Returns true only when a non-null DTO was decoded; any failure, including a null body,
     * surfaces as an exception, so false is never returned.
     */
    suspend fun changeMusicStar(bizId: Int, itemId: String, status: Int): Boolean {
        return withContext(Dispatchers.IO) {
            // runCatching followed at once by getOrThrow rethrows the same exception, so no error
            // is swallowed here.
            kotlin.runCatching {
                requestMvStarChange(
                    bizId = bizId,
                    itemId = itemId,
                    status = status
                )
            }.getOrThrow() ?: throw Exception("NO DATA")
            return@withContext true
        }
    }

    private fun requestMvStarChange(
        bizId: Int,
        itemId: String,
        status: Int
    ): MusicStarDTO? {
        // The same params array is spread into both the first request and the resend, so both
        // carry identical fields.
        val params = arrayOf(
            "biz_id" to bizId,
            "item_id" to itemId,
            "status" to status
        )
        return try {
            val response = fetcher.sendRequest(
                "star.MusicStarServer",
                "set_user_star",
                "MV点赞|取消操作",
                fetcher.createRequest("star.MusicStarServer", "set_user_star", null, *params)
            )
            // If "request" or "code" is absent, this line throws; the exception is caught below,
            // logged and rethrown.
            val code = response.get("request").asJsonObject.get("code").asInt
            var data = response.get("request").asJsonObject.get("data")
            // The retry interceptor decides from the response code whether the request is sent once more
            if (fetcher.retryInterceptor.intercept("star.MusicStarServer", "set_user_star", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                // Only the resend's data is kept and its code is not checked again, so one call
                // makes at most two requests.
                data = fetcher.sendRequest(
                    "star.MusicStarServer",
                    "set_user_star",
                    "MV点赞|取消操作",
                    fetcher.createRequest("star.MusicStarServer", "set_user_star", null, *params)
                ).get("request").asJsonObject.get("data")
            }
            // Gson yields null for absent or JSON-null data, which changeMusicStar turns into "NO
            // DATA".
            fetcher.gson.fromJson(data, MusicStarDTO::class.java)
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
