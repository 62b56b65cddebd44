/*
 * Fetches singer-related data from a remote CGI service: following or unfollowing a singer, a
 * singer's album, song and video tabs, the homepage header, the about tab, and the followed-singer
 * and fan lists. Every public method takes the same path: it builds a parameter array, has the
 * shared CGIFetcher wrap it with createRequest and send it, reads the code and data members under
 * the "request" object, and asks the fetcher's retry interceptor whether to send the identical
 * request once more. The chosen data element is decoded with the fetcher's Gson into a response
 * type, and any failure is logged and rethrown. The only state is the injected fetcher and the
 * extraCommParam map, which the homepage calls pass to createRequest while the concern calls pass
 * null.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.tencent.qqmusic.data.singer.response.FollowSingerResponse
import com.tencent.qqmusic.data.singer.response.HomePageSingerAlbumResponse
import com.tencent.qqmusic.data.singer.response.HomePageSingerSongResponse
import com.tencent.qqmusic.data.singer.response.HomePageSingerVideoResponse
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO
import com.tencent.qqmusiclite.data.mapper.SongInfoMapper
import java.io.IOException

/**
 * Each method returns only after the request, and any repeat, has finished, because sendRequest
 * hands back the parsed JSON directly rather than through a callback.
 */
@Suppress("LongParameterList")
class SingerInfoDataSource(private val fetcher: CGIFetcher) {

    /**
     * Sends opertype 0 when follow is true and 1 when it is false, and reports success only when
     * the decoded result is 0; for example, result 0 gives true and result 1 gives false.
     */
    @Throws(IOException::class)
    fun followSinger(follow: Boolean, userId: Long, needPop: Boolean = true): Boolean {
        // The user id goes out as a decimal string inside a nested JSON object, so this request
        // carries a JsonObject value rather than a flat field like the other methods.
        var userInfo = JsonObject().apply {
            addProperty("usertype", 1)
            addProperty("userid", userId.toString())
        }
        val params = arrayOf<Pair<String, Any>>(
            "userinfo" to userInfo,
            "opertype" to if (follow) 0 else 1,
            "source" to 0
        )
        // The try block is an expression: its last line, the decoded response, becomes the value
        // of response.
        val response = try {
            val json = fetcher.sendRequest(
                "Concern.ConcernSystemServer", "cgi_concern_user_v2", "",
                fetcher.createRequest("Concern.ConcernSystemServer", "cgi_concern_user_v2", null, *params)
            )
            // If "request" or "code" is absent, these chained calls throw, and the catch clauses
            // below log and rethrow that exception.
            val code = json.get("request").asJsonObject.get("code").asInt
            var data: JsonElement = json.get("request").asJsonObject.get("data")
            // The retry interceptor decides from the result code whether the request is sent again
            if (fetcher.retryInterceptor.intercept("Concern.ConcernSystemServer", "cgi_concern_user_v2", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                // At most one repeat is made, and only data is replaced; the code in the repeated
                // response is not passed to the interceptor again.
                data = fetcher.sendRequest(
                    "Concern.ConcernSystemServer", "cgi_concern_user_v2", "",
                    fetcher.createRequest("Concern.ConcernSystemServer", "cgi_concern_user_v2", null, *params)
                ).get("request").asJsonObject.get("data")
            }
            // Gson maps the chosen data element straight onto FollowSingerResponse, whose result
            // field decides the return value.
            fetcher.gson.fromJson(data, FollowSingerResponse::class.java)
        } catch (e: IOException) {
            // All three handlers log e.toString() under the "CGIFetcher" tag and rethrow the same
            // object, so callers see the original exception type; the clauses differ only in which
            // type they match first.
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: JsonParseException) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: Exception) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        }
        // Comparing with 0 turns the server result into a Boolean, so any non-zero result becomes
        // false rather than an exception.
        return (response.result == 0)
    }

    /**
     * Requests the album tab with order fixed at -1; startIndex is passed through unchanged and
     * defaults to 0 for the first request.
     */
    @Throws(IOException::class)
    fun getAlbumList(
        userId: Long,
        singerMId: String,
        startIndex: Int = 0
    ): HomePageSingerAlbumResponse {
        // Pair<String, Any> lets string and integer values share one array, which is spread into
        // createRequest as varargs.
        val params = arrayOf<Pair<String, Any>>(
            "singerMid" to singerMId,
            "tabId" to "album",// 标签->album专辑，song单曲，video视频，about简介
            "order" to -1,
            "startIndex" to startIndex
        )
        val response = try {
            val json = fetcher.sendRequest(
                "music.homepage.HomepageSrv", "GetHomepageTabDetail", "getAlbumList",
                fetcher.createRequest("music.homepage.HomepageSrv", "GetHomepageTabDetail", extraCommParam, *params)
            )
            val code = json.get("request").asJsonObject.get("code").asInt
            var data: JsonElement = json.get("request").asJsonObject.get("data")
            // The module and method names given to the interceptor must match those of the
            // request, so a change to one must be made in all four places in this block.
            if (fetcher.retryInterceptor.intercept("music.homepage.HomepageSrv", "GetHomepageTabDetail", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(
                    "music.homepage.HomepageSrv", "GetHomepageTabDetail", "getAlbumList",
                    fetcher.createRequest("music.homepage.HomepageSrv", "GetHomepageTabDetail", extraCommParam, *params)
                ).get("request").asJsonObject.get("data")
            }
            fetcher.gson.fromJson(data, HomePageSingerAlbumResponse::class.java)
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
        return response
    }

    /**
     * Requests the video tab with a page size fixed at 30, while order, tagId and startIndex come
     * from the caller with defaults 1, 0 and 0.
     */
    @Throws(IOException::class)
    fun getSingerVideoList(
        singerMId: String,
        order: Int = 1,
        tagId: Int = 0,
        startIndex: Int = 0,
    ): HomePageSingerVideoResponse {
        // tagId and order are sent as plain integers, so their meaning rests with the server; this
        // method only forwards them.
        val params = arrayOf<Pair<String, Any>>(
            "singerMid" to singerMId,
            "tabId" to "video",// 标签->album专辑，song单曲，video视频，about简介
            "tagId" to tagId,
            "order" to order,
            "isNeedTagList" to 1,// 是否需要标签列表 0-不需要，1-需要
            "isNeedSimMvList" to 0,// 是否需要相似MV列表 0-不需要，1-需要
            "pageSize" to 30,
            "startIndex" to startIndex
        )
        val response = try {
            val json = fetcher.sendRequest(
                "music.homepage.HomepageSrv", "GetHomepageTabDetail", "getSingerVideoList",
                fetcher.createRequest("music.homepage.HomepageSrv", "GetHomepageTabDetail", extraCommParam, *params)
            )
            val code = json.get("request").asJsonObject.get("code").asInt
            var data: JsonElement = json.get("request").asJsonObject.get("data")
            if (fetcher.retryInterceptor.intercept("music.homepage.HomepageSrv", "GetHomepageTabDetail", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(
                    "music.homepage.HomepageSrv", "GetHomepageTabDetail", "getSingerVideoList",
                    fetcher.createRequest("music.homepage.HomepageSrv", "GetHomepageTabDetail", extraCommParam, *params)
                ).get("request").asJsonObject.get("data")
            }
            // The decoded HomePageSingerVideoResponse is returned as is, with no post-processing,
            // unlike the song list.
            fetcher.gson.fromJson(data, HomePageSingerVideoResponse::class.java)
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
        return response
    }

    /**
     * Requests the song tab with pageSize 80 and uin sent as an empty string; for example, order 1
     * and startIndex 0 are sent when the caller passes nothing.
     */
    @Throws(IOException::class)
    fun getSongList(
        userId: Long,
        singerMId: String,
        order: Int = 1,
        startIndex: Int = 0,
    ): HomePageSingerSongResponse {
        val params = arrayOf<Pair<String, Any>>(
            "singerMid" to singerMId,
            "tabId" to "song",// 标签->album专辑，song单曲，video视频，about简介
            "uin" to "",
            "pageSize" to 80,
            "order" to order,
            "startIndex" to startIndex
        )
        val response = try {
            val json = fetcher.sendRequest(
                "music.homepage.HomepageSrv", "GetHomepageTabDetail", "getSongList",
                fetcher.createRequest("music.homepage.HomepageSrv", "GetHomepageTabDetail", extraCommParam, *params)
            )
            val code = json.get("request").asJsonObject.get("code").asInt
            var data: JsonElement = json.get("request").asJsonObject.get("data")
            if (fetcher.retryInterceptor.intercept("music.homepage.HomepageSrv", "GetHomepageTabDetail", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(
                    "music.homepage.HomepageSrv", "GetHomepageTabDetail", "getSongList",
                    fetcher.createRequest("music.homepage.HomepageSrv", "GetHomepageTabDetail", extraCommParam, *params)
                ).get("request").asJsonObject.get("data")
            }
            // At this point the response still holds raw DTOs; the mapping below fills the field
            // that callers read.
            fetcher.gson.fromJson(data, HomePageSingerSongResponse::class.java)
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
        // Map the DTOs to song infos; an absent list gives an empty one
        val tempList = response.songInfoListResponse?.mapTo(ArrayList()) { dto: SongInfoDTO ->
            SongInfoMapper.toSongInfo(dto)
        } ?: ArrayList()
        // After this assignment songInfoList is never null: it holds one mapped entry per DTO, or
        // an empty list when the DTO list was absent.
        response.songInfoList = tempList
        return response
    }

    /**
     * Unlike the tab calls, this one targets GetHomepageHeader and sends userId under the
     * "singerId" key next to singerMid; tabId defaults to "song" and page to 0.
     */
    @Throws(IOException::class)
    fun getTopBanner(
        userId: Long, singerMId: String = "", tabId: String = "song", page: Int = 0, startIndex: Int = 0
    ): HomepageHeaderInfo {
        // order is fixed at -1 here, while tabId, page and startIndex come from the arguments.
        val params = arrayOf<Pair<String, Any>>(
            "singerMid" to singerMId,
            "singerId" to userId,
            "tabId" to tabId,
            "page" to page,
            "order" to -1,
            "startIndex" to startIndex
        )
        val response = try {
            val json = fetcher.sendRequest(
                "music.homepage.HomepageSrv", "GetHomepageHeader", "getTopBanner",
                fetcher.createRequest("music.homepage.HomepageSrv", "GetHomepageHeader", extraCommParam, *params)
            )
            val code = json.get("request").asJsonObject.get("code").asInt
            var data: JsonElement = json.get("request").asJsonObject.get("data")
            if (fetcher.retryInterceptor.intercept("music.homepage.HomepageSrv", "GetHomepageHeader", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(
                    "music.homepage.HomepageSrv", "GetHomepageHeader", "getTopBanner",
                    fetcher.createRequest("music.homepage.HomepageSrv", "GetHomepageHeader", extraCommParam, *params)
                ).get("request").asJsonObject.get("data")
            }
            // The header response is decoded as HomepageHeaderInfo and returned without further
            // changes.
            fetcher.gson.fromJson(data, HomepageHeaderInfo::class.java)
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
        return response
    }

    /**
     * Requests the about tab with page 0 and order -1 fixed, so singerMId is the only argument
     * that reaches the request.
     */
    @Throws(IOException::class)
    fun getSingerAbout(
        userId: Long, singerMId: String
    ): AboutResp {
        val params = arrayOf<Pair<String, Any>>(
            "singerMid" to singerMId,
            "tabId" to "about",// 标签->album专辑，song单曲，video视频，about简介
            "page" to 0,
            "order" to -1
        )
        val response = try {
            val json = fetcher.sendRequest(
                "music.homepage.HomepageSrv", "GetHomepageTabDetail", "getSingerAbout",
                fetcher.createRequest("music.homepage.HomepageSrv", "GetHomepageTabDetail", extraCommParam, *params)
            )
            val code = json.get("request").asJsonObject.get("code").asInt
            var data: JsonElement = json.get("request").asJsonObject.get("data")
            if (fetcher.retryInterceptor.intercept("music.homepage.HomepageSrv", "GetHomepageTabDetail", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(
                    "music.homepage.HomepageSrv", "GetHomepageTabDetail", "getSingerAbout",
                    fetcher.createRequest("music.homepage.HomepageSrv", "GetHomepageTabDetail", extraCommParam, *params)
                ).get("request").asJsonObject.get("data")
            }
            // Decoding to AboutResp follows the same path as the other tab requests; only the
            // target type differs.
            fetcher.gson.fromJson(data, AboutResp::class.java)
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
        return response
    }

    /**
     * Pages through followed singers 20 at a time and uses the concern service, so createRequest
     * gets null instead of extraCommParam.
     */
    @Throws(IOException::class)
    fun getFollowSingerList(
        uin: String, from: Int
    ): RelationResp {
        // The same from value is sent twice, as the integer "From" and as the string "FromPos";
        // for example, from 40 gives From 40 and FromPos "40".
        val params = arrayOf<Pair<String, Any>>(
            "HostUin" to uin,
            "From" to from,
            "Size" to 20,
            "FromPos" to "$from"
        )
        val response = try {
            val json = fetcher.sendRequest(
                "music.concern.RelationList", "GetFollowSingerList", "",
                fetcher.createRequest("music.concern.RelationList", "GetFollowSingerList", null, *params)
            )
            val code = json.get("request").asJsonObject.get("code").asInt
            var data: JsonElement = json.get("request").asJsonObject.get("data")
            if (fetcher.retryInterceptor.intercept("music.concern.RelationList", "GetFollowSingerList", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(
                    "music.concern.RelationList", "GetFollowSingerList", "",
                    fetcher.createRequest("music.concern.RelationList", "GetFollowSingerList", null, *params)
                ).get("request").asJsonObject.get("data")
            }
            // Both relation-list methods decode into RelationResp, so callers can treat followed
            // singers and fans the same way.
            fetcher.gson.fromJson(data, RelationResp::class.java)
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
        return response
    }

    /**
     * Lists the fans of the singer given by singerMId, 20 per request, for the host account uin.
     */
    @Throws(IOException::class)
    fun getFollowFansList(
        uin: String, userId: Long, singerMId: String, fromPos: Int
    ): RelationResp {
        // Here "From" stays at 0 and the position travels only in the string "FromPos"; for
        // example, fromPos 20 gives From 0 and FromPos "20".
        val params = arrayOf<Pair<String, Any>>(
            "HostUin" to uin,
            "MID" to singerMId,
            "From" to 0,
            "Size" to 20,
            "FromPos" to "$fromPos"
        )
        val response = try {
            val json = fetcher.sendRequest(
                "music.concern.RelationList", "GetFansList", "",
                fetcher.createRequest("music.concern.RelationList", "GetFansList", null, *params)
            )
            val code = json.get("request").asJsonObject.get("code").asInt
            var data: JsonElement = json.get("request").asJsonObject.get("data")
            // The repeat reuses the same params array, so it asks for exactly the same page as the
            // first attempt.
            if (fetcher.retryInterceptor.intercept("music.concern.RelationList", "GetFansList", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(
                    "music.concern.RelationList", "GetFansList", "",
                    fetcher.createRequest("music.concern.RelationList", "GetFansList", null, *params)
                ).get("request").asJsonObject.get("data")
            }
            fetcher.gson.fromJson(data, RelationResp::class.java)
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
        return response
    }

    /**
     * The map is built when the object is constructed, before any method can run, and the same
     * instance is passed to createRequest by every homepage request.
     */
    private val extraCommParam = hashMapOf<String, Any>(
        "gzip" to ""
    )
}
