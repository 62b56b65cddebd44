/*
 * Loads song details from the CgiGetTrackInfo call and turns the returned tracks into SongInfo
 * objects. load builds the request body and sends it on the IO dispatcher. It reads the code and
 * data under the "request" key, and sends the request once more when the retry interceptor asks
 * for it. It then parses data into SongInfoQueryDTO and maps its tracks. Any failure is logged and
 * rethrown to the caller.
 */
package com.tencent.qqmusiclite.data.repo.songinfo

import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.data.mapper.SongInfoMapper
import app.songinfo.dto.SongInfoQueryDTO
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SongInfoRepo(private val fetcher: CGIFetcher, private val logger: Logger) {

    companion object {}

    /**
     * Null or empty lists are left out of the body, and ctx is always sent. For example,
     * ids=[1,2], mids=empty, types=null and withCtx=false give {ids:[1,2], ctx:0}.
     */
    suspend fun load(ids: List<Long>?, mids: List<String>?, types: List<Int>?, withCtx: Boolean): List<SongInfo> {
        val callBody = HashMap<String, Any>().apply {
            ids?.also {
                if (it.isNotEmpty()) {
                    put("ids", it)
                }
            }
            mids?.also {
                if (it.isNotEmpty()) {
                    put("mids", it)
                }
            }
            types?.also {
                if (it.isNotEmpty()) {
                    put("types", it)
                }
            }
            put("ctx", if (withCtx) 1 else 0)
        }

        // The network call and JSON parsing run on Dispatchers.IO, so load can be called from the
        // main thread.
        val dto = withContext(Dispatchers.IO) {
            try {
                val response = fetcher.sendRequest(
                    "music.trackInfo.UniformRuleCtrl",
                    "CgiGetTrackInfo",
                    "\u6b4c\u66f2\u8be6\u60c5",
                    fetcher.createRequest(
                        "music.trackInfo.UniformRuleCtrl",
                        "CgiGetTrackInfo",
                        null,
                        params = callBody,
                    ),
                )
                // The code is read only so the retry interceptor can decide whether to resend.
                val code = response["request"].asJsonObject["code"].asInt
                var data = response["request"].asJsonObject["data"]
                // When intercepted, the same request is sent once more and its data replaces the
                // first data. The second response's code is not passed to the interceptor, so
                // there is at most one resend.
                if (fetcher.retryInterceptor.intercept("music.trackInfo.UniformRuleCtrl", "CgiGetTrackInfo", code)) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    val response = fetcher.sendRequest(
                        "music.trackInfo.UniformRuleCtrl",
                        "CgiGetTrackInfo",
                        "\u6b4c\u66f2\u8be6\u60c5",
                        fetcher.createRequest(
                            "music.trackInfo.UniformRuleCtrl",
                            "CgiGetTrackInfo",
                            null,
                            params = callBody,
                        ),
                    )
                    data = response["request"].asJsonObject["data"]
                }
                // A null parse result reaches the elvis throw after withContext and fails with "NO
                // DATA".
                return@withContext fetcher.gson.fromJson(
                    data,
                    SongInfoQueryDTO::class.java,
                )
            } catch (exception: IOException) {
                fetcher.logger.error("CGIFetcher", "$exception")
                throw exception
            } catch (exception: JsonParseException) {
                fetcher.logger.error("CGIFetcher", "$exception")
                throw exception
            } catch (exception: Exception) {
                fetcher.logger.error("CGIFetcher", "$exception")
                throw exception
            }
        } ?: throw Exception("NO DATA")

        // Null tracks give an empty list. Otherwise each track is mapped through SongInfoMapper in
        // response order.
        return mutableListOf<SongInfo>().let { result ->
            dto.tracks?.also { result.addAll(it.map { SongInfoMapper.toSongInfo(it) }) }
            result
        }
    }
}
