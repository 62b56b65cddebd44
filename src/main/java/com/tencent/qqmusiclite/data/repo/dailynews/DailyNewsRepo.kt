/*
 * Fetches daily news songs and tabs from a CGI service and turns the song entries into SongInfo
 * objects. Both fetch methods run on the IO dispatcher and call the same module and method through
 * the shared CGIFetcher. Each reads the code and data under the response's "request" object and
 * resends once if the fetcher's retry interceptor accepts the code. The data is parsed into a
 * DailyNewsDTO: songs go through toSongInfo, and tabs are returned as they are. Failures are
 * logged and rethrown.
 */
package com.tencent.qqmusiclite.data.repo.dailynews

import app.news.daily.DailyNewsDTO
import app.news.daily.Song
import app.news.daily.Tab
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.network.CGIFetcher
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DailyNewsRepo (
    private val cgiFetcher: CGIFetcher
) {
    /**
     * Tab id 0 is what this repo uses as the default song list.
     */
    suspend fun getDefaultDailyNewsList() : List<SongInfo> {
        return getDailyNewsList(0)
    }

    /**
     * Returns an empty list when the parsed DTO or its song list is null or the list is empty;
     * otherwise it maps each Song in order.
     */
    suspend fun getDailyNewsList(tabId : Int): List<SongInfo>  = withContext(Dispatchers.IO){
        val pairs = arrayOf("tab_id" to tabId)
        val dailyNews: DailyNewsDTO? = try {
            val response = cgiFetcher.sendRequest(
                Module,
                Method,
                "生活早报歌曲列表",
                cgiFetcher.createRequest(Module, Method, null, *pairs)
            )
            // A reply missing "request", "code" or "data" throws here and ends in the generic
            // catch below.
            val code = response.get("request").asJsonObject.get("code").asInt
            var data: JsonElement = response.get("request").asJsonObject.get("data")
            // Resend once when the retry interceptor claims the response code
            if (cgiFetcher.retryInterceptor.intercept(Module, Method, code)) {
                cgiFetcher.logger.info("CGIFetcher", "Intercepted.")
                // Only the resent reply's data is kept, and its code is not checked.
                data = cgiFetcher.sendRequest(
                    Module,
                    Method,
                    "生活早报歌曲列表",
                    cgiFetcher.createRequest(Module, Method, null, *pairs)
                ).get("request").asJsonObject.get("data")
            }
            // Gson yields null when data is JSON null, which is why dailyNews is nullable.
            cgiFetcher.gson.fromJson(data, DailyNewsDTO::class.java)
        } catch (e: IOException) {
            cgiFetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: JsonParseException) {
            cgiFetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: Exception) {
            cgiFetcher.logger.error("CGIFetcher", e.toString())
            throw e
        }
        val songInfos = dailyNews?.songList?.let {songs ->
            if (songs.isNotEmpty())
                songs.map { song ->
                    song.toSongInfo()
                }
            else listOf()
        }
        songInfos ?: listOf()
    }

    suspend fun getDailyNewsTab(): List<Tab> = withContext(Dispatchers.IO) {
        // Tab id -1 asks the same method for the tab list instead of a tab's songs.
        val pairs = arrayOf("tab_id" to -1)
        val dailyNews: DailyNewsDTO? = try {
            val response = cgiFetcher.sendRequest(
                Module,
                Method,
                "生活早报tab列表",
                cgiFetcher.createRequest(Module, Method, null, *pairs)
            )
            val code = response.get("request").asJsonObject.get("code").asInt
            var data: JsonElement = response.get("request").asJsonObject.get("data")
            if (cgiFetcher.retryInterceptor.intercept(Module, Method, code)) {
                cgiFetcher.logger.info("CGIFetcher", "Intercepted.")
                data = cgiFetcher.sendRequest(
                    Module,
                    Method,
                    "生活早报tab列表",
                    cgiFetcher.createRequest(Module, Method, null, *pairs)
                ).get("request").asJsonObject.get("data")
            }
            cgiFetcher.gson.fromJson(data, DailyNewsDTO::class.java)
        } catch (e: IOException) {
            cgiFetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: JsonParseException) {
            cgiFetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: Exception) {
            cgiFetcher.logger.error("CGIFetcher", e.toString())
            throw e
        }
        return@withContext if (dailyNews == null) listOf() else dailyNews.tabList
    }

    /**
     * The second constructor argument is fixed at 2.
     */
    fun Song.toSongInfo() = SongInfo(id.toLong(), 2).apply {
        albumUrl = cover
        // The source duration is multiplied by 1000, so 215 becomes 215000.
        duration = this@toSongInfo.duration * 1000
        albumMid = extra.albumMid
        album = extra.albumName
        try {
            // Only the first entry of each comma-separated list is kept, so "A,B" gives "A". An
            // exception here is swallowed, so the mapping still completes.
            singer = extra.singer.split(",")[0]
            singerMid = extra.singerMid.split(",")[0]
        } catch (e: Exception) {
        }
        switch = extra.switch.toInt()
        timePublic = extra.uploadTime
        mid = this@toSongInfo.mid
        subtitle = this@toSongInfo.subtitle
        name = title
        // A null version becomes -1.
        version = extra.version?.toInt() ?: -1
    }

    companion object {
        private const val Module = "music.qqmusiclite.MtRadioSvr"
        private const val Method = "GetGeneralNewsTabList"
    }
}
