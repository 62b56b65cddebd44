/*
 * Fetches the new-song list for a given type from the newsong service and decodes it into the
 * response model. loadNewSongList moves the work to the IO dispatcher and turns a null result into
 * an exception. requestNewSongList sends the request and reads the code and data from the
 * "request" object. It resends once if the retry interceptor accepts the code, then decodes the
 * data with the fetcher's Gson. Failures are logged through the fetcher's logger and rethrown.
 */
package com.tencent.qqmusiclite.data.repo.newsong

import com.google.gson.JsonParseException
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.fragment.newsong.NewPublishSongListRespGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class NewSongRepo(
    private val fetcher: CGIFetcher,
    private val logger: Logger
) {

    /**
     * Never returns null: a null decode becomes Exception("NO DATA"), and any request or parse
     * error propagates to the caller.
     */
    suspend fun loadNewSongList(type: Int): NewPublishSongListRespGson {
        return withContext(Dispatchers.IO) {
            kotlin.runCatching {
                requestNewSongList(type)
            }.getOrThrow() ?: throw Exception("NO DATA")
        }
    }

    private fun requestNewSongList(type: Int): NewPublishSongListRespGson? {
        // The type value is the only request parameter, reused unchanged in the resend.
        val params = arrayOf(
            "type" to type
        )
        return try {
            val response = fetcher.sendRequest(
                "newsong.NewSongServer",
                "get_new_song_info",
                "排行榜(所有)",
                fetcher.createRequest("newsong.NewSongServer", "get_new_song_info", null, *params)
            )
            val code = response.get("request").asJsonObject.get("code").asInt
            // data may be absent or JSON null; decoding then yields null rather than throwing.
            var data = response.get("request").asJsonObject.get("data")
            // The retry interceptor decides from the response code whether the request is sent once more
            if (fetcher.retryInterceptor.intercept("newsong.NewSongServer", "get_new_song_info", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                // Replaces data with the resend's data without reading its code, so an intercepted
                // call costs two requests at most.
                data = fetcher.sendRequest(
                    "newsong.NewSongServer",
                    "get_new_song_info",
                    "排行榜(所有)",
                    fetcher.createRequest("newsong.NewSongServer", "get_new_song_info", null, *params)
                ).get("request").asJsonObject.get("data")
            }
            fetcher.gson.fromJson(data, NewPublishSongListRespGson::class.java)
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
