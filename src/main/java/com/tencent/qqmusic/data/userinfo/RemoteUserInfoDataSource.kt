/*
 * Fetches data about the signed-in user from the music CGI backend. getThirdUserTransStatus merges
 * two module requests into one POST, sends it through the fetcher's network engine, records it
 * with the optional history server, then reads each sub-result by its module.method key into two
 * booleans. getUserInfo uses the fetcher's own createRequest and sendRequest, repeats the call
 * once when the retry interceptor accepts the first code, and maps the parsed DTO to a UserInfo.
 * The injected gson decodes the sub-payload DTOs, while fetcher.gson serialises the request and
 * the raw reply.
 */
package com.tencent.qqmusic.data.userinfo

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.tencent.qqmusic.core.ThirdUserTransStatus
import com.tencent.qqmusic.core.UserInfo
import com.tencent.qqmusic.core.WXOAuthToken
import com.tencent.qqmusic.data.userinfo.dto.TaskStatus
import com.tencent.qqmusic.data.userinfo.dto.ThirdAssetTransStatus
import com.tencent.qqmusic.data.userinfo.dto.ThirdVipStatus
import com.tencent.qqmusic.data.userinfo.dto.UserInfoDTO
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.network.add
import com.tencent.qqmusic.network.INetworkEngine

import java.io.IOException

class RemoteUserInfoDataSource(
    private val fetcher: CGIFetcher,
    private val gson: Gson
) : UserInfoDataSource {

    private val TAG: String = "RemoteUserInfoDataSourc"

    /**
     * 获取第三方资产状态请求
     */
    fun createFetchAssetRequest(): JsonObject {
        val param = JsonObject().apply {
            addProperty("matchType", 5)
        }
        // module and method are read back in getThirdUserTransStatus to form the key this request
        // is stored under, here music.musicassetImport.ImportTaskRead.QueryTaskStatus.
        return JsonObject().apply {
            addProperty("module", "music.musicassetImport.ImportTaskRead")
            addProperty("method", "QueryTaskStatus")
            add("param", param)
        }
    }

    /**
     * 获取VIP状态请求
     */
    fun createFetchVIPRequest(): JsonObject {
        val param = JsonObject().apply {
            addProperty("MusicID", "")
            addProperty("XiaomiID", "")
            addProperty("AccessToken", "")
        }
        return JsonObject().apply {
            addProperty("module", "music.vip.XiaoMiVipSvr")
            addProperty("method", "XiaomiTransStatus")
            add("param", param)
        }
    }

    /**
     * The order only fixes insertion order in the merged body; replies are looked up by key, not
     * by position.
     */
    fun createFetchAllRequest(): List<JsonObject> {
        val list = mutableListOf<JsonObject>()
        list.add(createFetchVIPRequest())
        list.add(createFetchAssetRequest())
        return list
    }

    override fun getThirdUserTransStatus(): ThirdUserTransStatus {
        val requests = createFetchAllRequest()

        val root = JsonObject()
        val comm = JsonObject()
        // Starts from the fetcher's common parameters, copied into a mutable map by toMutableMap
        // before being added under "comm".
        fetcher.commParams.commParams(false).toMutableMap().also { map ->
            if ("".isNotEmpty()) {
                map["cv"] = ""
                map["v"] = ""
                MLog.i("CGIFetcher", "use fixed cv  $map")
            }
            comm.add(map)
        }
        root.add("comm", comm)

        // Each request is nested under "module.method", e.g.
        // music.vip.XiaoMiVipSvr.XiaomiTransStatus; entries lacking either field are dropped
        // without notice.
        for (request in requests) {
            if (request.has("module") && request.has("method")) {
                val module = request["module"].asString
                val method = request["method"].asString
                root.add("$module.$method", request)
            }
        }

        val url = fetcher.currentUrl()

        val requestContent = fetcher.gson.toJson(root)

        fetcher.logger.info("CGIFetcher", "request str:$requestContent")

        // The history server is optional; when it is present, requestStart returns the token that
        // requestEnd needs once the reply is parsed.
        val historyServer = fetcher.historyServer
        val token: String? = if (historyServer == null) {
            null
        } else {
            historyServer.requestStart("-", "-", requestContent, TAG)
        }

        val network = fetcher.network
        // Unlike getUserInfo, nothing here catches failures from post or parsing, so they reach
        // the caller directly.
        val response = network.post(url, TAG, requestContent, "application/json", INetworkEngine.Mode.Auto)
        fetcher.logger.info("CGIFetcher", response)

        val resultJo = JsonParser.parseString(response)

        fetcher.historyServer?.also {
            val resultStr = fetcher.gson.toJson(resultJo)
            it.requestEnd(token!!, resultStr)
        }

        // Both flags start false, so a non-zero or missing outer code, or a failed sub-result,
        // reports not transferred.
        var isVIPTrans = false
        var isAssetTrans = false
        val responseJo = fetcher.gson.fromJson(resultJo, JsonObject::class.java)
        MLog.i(TAG, responseJo.toString())

        val code = responseJo?.get("code")?.asInt
        if (code != null && code == 0) {
            val vipStatusJsonObject = responseJo["music.vip.XiaoMiVipSvr.XiaomiTransStatus"] as JsonObject
            vipStatusJsonObject.get("code")?.asInt?.also {
                if (it == 0) {
                    val thirdVipStatus = gson.fromJson(vipStatusJsonObject["data"].toString(), ThirdVipStatus::class.java)
                    // VIP counts as transferred only when the decoded Status equals 1.
                    isVIPTrans = thirdVipStatus.Status == 1
                }
            }

            val assetStatusJsonObject = responseJo["music.musicassetImport.ImportTaskRead.QueryTaskStatus"] as JsonObject
            assetStatusJsonObject.get("code")?.asInt?.also {
                if (it == 0) {
                    val thirdAssetStatus = gson.fromJson(assetStatusJsonObject["data"].toString(), ThirdAssetTransStatus::class.java)
                    // Assets count as transferred only when stat maps to TaskStatus.sImported; a
                    // null DTO passes a null stat to TaskStatus.from.
                    isAssetTrans = TaskStatus.from(thirdAssetStatus?.stat) == TaskStatus.sImported
                }
            }
        }

        MLog.i(TAG, "isVIPTrans = $isVIPTrans, isAssetTrans = $isAssetTrans")
        return ThirdUserTransStatus(isVIPTrans, isAssetTrans)
    }

    override fun getUserInfo(token: WXOAuthToken): UserInfo {
        // The same params array is spread into both createRequest calls, so a retry sends
        // identical parameters.
        val params = arrayOf<Pair<String, Any>>("notNeedPendant" to 0)
        val dto = try {
            val request = fetcher.createRequest(
                "music.UserInfo.userInfoServer",
                "GetLoginUserInfo",
                null,
                *params
            )
            val respond = fetcher.sendRequest("music.UserInfo.userInfoServer", "GetLoginUserInfo", "用户信息", request)
            // The reply is read under the "request" key; a missing key or a non-object value there
            // throws, and the catch blocks log and rethrow it.
            val code = respond["request"].asJsonObject["code"].asInt
            var data = respond["request"].asJsonObject["data"]

            // retry 하기
            if (fetcher.retryInterceptor.intercept("music.UserInfo.userInfoServer", "GetLoginUserInfo", code)) {
                // A fresh request is built and sent once, and only its data replaces the first, so
                // at most two calls are made.
                fetcher.logger.info("CGIFetcher", "Intercepted.")

                val respond = fetcher.sendRequest(
                    "music.UserInfo.userInfoServer",
                    "GetLoginUserInfo",
                    "用户信息",
                    fetcher.createRequest(
                        "music.UserInfo.userInfoServer",
                        "GetLoginUserInfo",
                        null,
                        *params
                    )
                )
                data = respond["request"].asJsonObject["data"]
            }
            fetcher.gson.fromJson(data, UserInfoDTO::class.java)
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
        // Gson yields null when data is absent or JSON null, which becomes the NO RESPONSE
        // exception.
        if (dto == null) {
            throw Exception("NO RESPONSE")
        } else {
            return UserInfo(
                nick = dto.info.nick,
                logo = dto.info.logo
            )
        }
    }
}
