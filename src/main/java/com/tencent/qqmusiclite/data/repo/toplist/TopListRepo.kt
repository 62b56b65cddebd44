/*
 * Fetches chart data over the network and turns it into app entities. loadGroups asks for every
 * chart group and loadDetail asks for one chart's songs. Each loader sends one request and reads
 * the code inside the response's "request" object. If the fetcher's retry interceptor accepts that
 * code, it sends the request once more, then parses the "data" element with the fetcher's Gson.
 * The companion extensions convert group DTOs, replacing any missing field with an empty string or
 * zero. Both loaders run on the IO dispatcher, and they log any failure before rethrowing it.
 */
package com.tencent.qqmusiclite.data.repo.toplist

import com.google.gson.JsonParseException
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.data.dto.toplist.TopListDetailDTO
import com.tencent.qqmusiclite.data.mapper.SongInfoMapper
import app.data.entity.ItemRef
import app.data.entity.SongEntry
import app.data.entity.TopListGroup
import app.data.entity.TopListInfo
import app.toplist.TopListGroupsDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class TopListRepo(
    private val fetcher: CGIFetcher,
    private val logger: Logger
) {
    companion object {
        /**
         * Builds one group by mapping each chart in its original order. A null chart list yields a
         * group with no charts, and a missing name or id becomes "" or 0.
         */
        fun TopListGroupsDTO.Group.toTopListGroup(): TopListGroup {
            val toplist = mutableListOf<TopListGroup.TopList>()
            this.toplist?.let {
                for (top in it) {
                    toplist.add(top.toTopListItem())
                }
            }
            return TopListGroup(
                groupName ?: "",
                groupId ?: 0,
                toplist
            )
        }

        /**
         * Each preview song becomes a SongEntry whose ItemRef carries the singer mid and name.
         * Null song fields default to "" or 0, and a null song list gives an empty list.
         */
        fun TopListGroupsDTO.Group.Toplist.toTopListItem(): TopListGroup.TopList {
            val songList = mutableListOf<SongEntry>()
            song?.let {
                for (song in it) {
                    songList.add(SongEntry(songId = song.songId ?: 0,
                        name = song.title ?: "",
                        ref = ItemRef(mid = song.singerMid ?: "", name = song.singerName ?: ""),
                        kind = song.songType ?: 0
                    ))
                }
            }
            return TopListGroup.TopList(
                this.topId ?: 0,
                this.title ?: "",
                // type 0 uses the mobile front picture
                when (topType) {
                    // For example, topType 0 selects mbFrontPicUrl, while any other value,
                    // including null, selects frontPicUrl.
                    0 -> { this.mbFrontPicUrl ?: "" }
                    else -> { this.frontPicUrl ?: "" }
                },
                this.intro ?: "",
                this.listenNum ?: 0,
                this.totalNum ?: 0,
                songList,
                this.updateTips ?: "",
            )
        }
    }

    suspend fun loadDetail(topID: Long): TopListInfo = withContext(Dispatchers.IO) {
        // Asks for at most 300 songs starting at offset 0. The same array is spread into both the
        // first request and the resent one, so the two requests match.
        val params = arrayOf(
            "topId" to topID,
            "orderlist" to 1,
            "offset" to 0,
            "num" to 300
        )
        val dto: TopListDetailDTO? = try {
            val response = fetcher.sendRequest(
                "musicToplist.ToplistInfoServer",
                "GetDetail",
                "排行榜",
                fetcher.createRequest("musicToplist.ToplistInfoServer", "GetDetail", null, *params)
            )
            // The code is read from the first response only. A resent response's data replaces the
            // first, but its code is never checked.
            val code = response.get("request").asJsonObject.get("code").asInt
            var data = response.get("request").asJsonObject.get("data")
            // resend once when the retry interceptor asks for it
            if (fetcher.retryInterceptor.intercept("musicToplist.ToplistInfoServer", "GetDetail", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(
                    "musicToplist.ToplistInfoServer",
                    "GetDetail",
                    "排行榜",
                    fetcher.createRequest("musicToplist.ToplistInfoServer", "GetDetail", null, *params)
                ).get("request").asJsonObject.get("data")
            }
            // When data is absent or JSON null, Gson returns null here, and that null is turned
            // into the "NO DATA" exception below.
            fetcher.gson.fromJson(data, TopListDetailDTO::class.java)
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
        // This throw sits outside the try, so a null parse result reaches the caller without being
        // logged.
        val result = dto ?: throw Exception("NO DATA")

        // A null song list produces a chart with no songs rather than an error.
        val songList = result.songInfoList?.map { SongInfoMapper.toSongInfo(it) } ?: emptyList()

        // topID is narrowed with toInt, so ids outside the Int range wrap. The wide cover comes
        // from mbHeadPicUrl and the square cover from mbFrontPicUrl.
        TopListInfo(
            id = topID.toInt(),
            name = result.data?.title ?: "",
            description = result.data?.intro ?: "",
            collectCount = result.data?.listenNum ?: 0,
            songCount = result.data?.totalNum ?: 0,
            coverImageUrl = result.data?.mbHeadPicUrl ?: "",
            period = result.data?.period ?: "",
            coverSquareImageUrl = result.data?.mbFrontPicUrl ?: "",
            titleDetail = result.data?.titleDetail ?: "",
            updateTerm = result.data?.updateTime ?: "",
            songs = songList
        )
    }

    /**
     * Follows the same request, retry and parse steps as loadDetail but sends no parameters.
     */
    suspend fun loadGroups(): List<TopListGroup> = withContext(Dispatchers.IO) {
        val groups: TopListGroupsDTO? = try {
            val response = fetcher.sendRequest(
                "music.qqmusiclite.MtMusicChartsSvr",
                "GetAllCharts",
                "排行榜(所有)",
                fetcher.createRequest("music.qqmusiclite.MtMusicChartsSvr", "GetAllCharts", null)
            )
            val code = response.get("request").asJsonObject.get("code").asInt
            var data = response.get("request").asJsonObject.get("data")
            // resend once when the retry interceptor asks for it
            if (fetcher.retryInterceptor.intercept("music.qqmusiclite.MtMusicChartsSvr", "GetAllCharts", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(
                    "music.qqmusiclite.MtMusicChartsSvr",
                    "GetAllCharts",
                    "排行榜(所有)",
                    fetcher.createRequest("music.qqmusiclite.MtMusicChartsSvr", "GetAllCharts", null)
                ).get("request").asJsonObject.get("data")
            }
            fetcher.gson.fromJson(data, TopListGroupsDTO::class.java)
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
        val result = groups ?: throw Exception("NO DATA")

        // A null group list gives an empty result, and each group keeps its order from the server.
        result.group?.map { it.toTopListGroup() } ?: emptyList()
    }
}
