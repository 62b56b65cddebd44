/*
 * Fetches recommendations for a song by batching four CGI sub-requests into one POST and parsing
 * the reply into PlayerRecommendData. Each builder produces one JSON object holding module, method
 * and param. fetchRecommend merges these under module.method keys beside a comm block, posts them
 * through the shared CGI fetcher, and passes the parsed root to parseRecommend. parseRecommend
 * reads the other-version, related-playlist and related-MV sections by the same keys, so the
 * module and method fields must not change between building and parsing. The song detail section
 * is requested but not read here.
 */
package player.recommend

import app.di.UseCaseProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.INetworkEngine
import com.tencent.qqmusic.network.add
import player.recommend2.PlayerRecommendData
import player.recommend2.PlayerRecommendOtherVersion
import player.recommend2.PlayerRecommendOtherVersionPackage
import player.recommend2.PlayerRecommendRelatedList
import player.recommend2.PlayerRecommendRelatedMv
import song.mapper.SongInfoMapper2

object PlayerRecommendRepo {

    private val fetcher = UseCaseProvider.cgiFetcher
    private val gson = Gson()

    var songModule = "music.musichallSong.SongInfoServer"
    var songDetailMethod = "GetSongDetail"

    private var relatedModule = "music.recommend.TrackRelationServer"
    private var similarSongsMethod = "GetSimilarSongs"

    var otherVersionModule = "music.musichallSong.OtherVersionServer"
    var otherVersionMethod = "GetOtherVersionSongs"

    var relatedPlaylistModule = "music.recommend.TrackRelationServer"
    var relatedPlaylistMethod = "GetRelatedPlaylist"

    private val defaultLimit = 8

    fun buildRequests(songInfo: SongInfo): List<JsonObject> {
        // The order of the list does not affect parsing, because each reply is looked up by its
        // module.method key.
        return ArrayList<JsonObject>().apply {
            add(buildSongDetailRequest(songInfo))
            add(buildOtherVersionRequest(songInfo))
            add(buildRelatedPlaylistRequest(songInfo))
            add(buildRelatedMvRequest(songInfo))
        }
    }

    fun buildSongDetailRequest(songInfo: SongInfo): JsonObject {
        val param = JsonObject().apply {
            addProperty("songID", songInfo.qqSongId)
        }

        return JsonObject().apply {
            addProperty("module", songModule)
            addProperty("method", songDetailMethod)
            add("param", param)
        }
    }

    fun buildOtherVersionRequest(songInfo: SongInfo): JsonObject {
        val param = JsonObject().apply {
            addProperty("songID", songInfo.qqSongId)
            addProperty("sin", 0)
        }

        return JsonObject().apply {
            addProperty("module", otherVersionModule)
            addProperty("method", otherVersionMethod)
            add("param", param)
        }
    }

    fun buildRelatedPlaylistRequest(songInfo: SongInfo): JsonObject {
        val param = JsonObject().apply {
            addProperty("songID", songInfo.qqSongId)
            addProperty("sin", 0)
        }

        return JsonObject().apply {
            addProperty("module", relatedPlaylistModule)
            addProperty("method", relatedPlaylistMethod)
            add("param", param)
        }
    }

    private fun buildRelatedMvRequest(info: SongInfo): JsonObject {
        val param = JsonObject().apply {
            // Unlike the other builders, this one sends the id as a string under lowercase songid.
            // Its module and method are literals, which parseRecommend repeats as its lookup key.
            addProperty("songid", info.qqSongId.toString())
            addProperty("songtype", info.serverType)
            addProperty("lastmvid", 0)
        }

        return JsonObject().apply {
            addProperty("module", "MvService.MvInfoProServer")
            addProperty("method", "GetSongRelatedMv")
            add("param", param)
        }
    }

    fun fetchRecommend(songInfo: SongInfo): PlayerRecommendData? {
        // The post returns its response directly, so the caller waits for it. Any exception from
        // building, posting or parsing yields null.
        return try {
            val requests = buildRequests(songInfo)
            val reqData = JsonObject()
            // toMutableMap makes a separate copy, so overrides made to it leave the fetcher's own
            // map untouched.
            val commParams = fetcher.commParams.commParams(false).toMutableMap()
            // Fixed client version override; the fixed version is empty, so it is not applied
            if ("".isNotEmpty()) {
                commParams["cv"] = ""
                commParams["v"] = ""
                MLog.i("CGIFetcher", "use fixed cv  $commParams")
            }
            reqData.add(
                "comm",
                JsonObject()
                    .apply {
                        add(commParams)
                    }
            )
            // Each sub-request is stored whole under a key such as
            // music.musichallSong.OtherVersionServer.GetOtherVersionSongs. A request missing
            // either field is left out, and a repeated key replaces the earlier entry.
            requests.forEach {
                if (it.has("module") &&  it.has("method")) {
                    reqData.add("${it.get("module").asString}.${it.get("method").asString}", it)
                }
            }

            val url = fetcher.currentUrl()
            val requestStr = fetcher.gson.toJson(reqData)
            fetcher.logger.info("CGIFetcher", "request str:$requestStr")
            val requestId = fetcher.historyServer?.requestStart("-", "-", requestStr, "PlayerRecommendRepo")
            val response = fetcher.network.post(
                url,
                "PlayerRecommendRepo",
                requestStr,
                "application/json",
                INetworkEngine.Mode.Auto
            )
            fetcher.logger.info("CGIFetcher", response)
            // Malformed response text throws here, and the catch turns that into a null result.
            val resultJo = JsonParser.parseString(response)
            // The safe call skips evaluating its arguments when historyServer is null, so
            // requestId!! runs only when a history server exists.
            fetcher.historyServer?.requestEnd(requestId!!, fetcher.gson.toJson(resultJo))

            val jsonObject: JsonObject? = fetcher.gson.fromJson(resultJo, JsonObject::class.java)
            MLog.i("PlayerRecommendRepo", jsonObject.toString())
            jsonObject?.let { parseRecommend(it, songInfo) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun parseRecommend(root: JsonObject, songInfo: SongInfo): PlayerRecommendData {
        // Starts from data for the song alone. Each section below fills its field only when both
        // the top-level code and its own code are 0, so a failed section leaves its field as
        // create set it.
        val recommendData = PlayerRecommendData.create(songInfo)

        // One catch covers all three sections. An exception keeps the fields already filled but
        // skips the rest: a missing other-version section fails the cast below, so playlists and
        // MVs are not parsed either.
        try {
            if (root["code"].asInt == 0)  {
                val otherVersionElement = root["${otherVersionModule}.${otherVersionMethod}"]
                    as JsonObject
                if (otherVersionElement.get("code").asInt == 0) {
                    val songOtherVersionWrapper = gson.fromJson(
                        otherVersionElement.get("data"),
                        PlayerRecommendOtherVersion.OtherVersionResponse::class.java
                    )
                    // Each version entry is converted to a SongInfo by SongInfoMapper2 and wrapped
                    // in its own PlayerRecommendOtherVersion.
                    val otherVersions = songOtherVersionWrapper.versionList.map {
                        PlayerRecommendOtherVersion().apply {
                            song = SongInfoMapper2.convert(it)
                        }
                    }
                    val otherVersionPackage = PlayerRecommendOtherVersionPackage().apply {
                        this.otherVersions = otherVersions
                    }
                     recommendData.otherVersionPackage = otherVersionPackage
                }

                // Unlike the MV lookup, this lookup throws when its section is absent.
                val relatedResponse = root["${relatedPlaylistModule}.${relatedPlaylistMethod}"].asJsonObject
                if (relatedResponse["code"].asInt == 0) {
                    val relatedPlaylistRsp = gson.fromJson(
                        relatedResponse["data"],
                        PlayerRecommendRelatedList.PlayerRecommendRelatedListPackage::class.java
                    )
                    recommendData.relatedListPackage = relatedPlaylistRsp
                }

                val mvResponse = root["MvService.MvInfoProServer.GetSongRelatedMv"]?.asJsonObject
                // The safe calls make a missing MV section or code compare unequal to 0, so that
                // section is skipped without throwing.
                if (mvResponse?.get("code")?.asInt == 0) {
                    val relatedPlaylistRsp = gson.fromJson(
                        mvResponse?.get("data"),
                        PlayerRecommendRelatedMv.PlayerRecommendRelatedMvPackage::class.java
                    )
                    recommendData.relatedMvs = relatedPlaylistRsp
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return recommendData
    }
}
