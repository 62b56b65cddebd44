/*
 * Loads sound-effect data from three remote services through one shared CGIFetcher and turns each
 * reply into a typed object. Each method takes the same path: build a parameter list, send a
 * request named by a module and method, read "code" and "data" from the reply's "request" object,
 * resend once if the fetcher's retry interceptor accepts that code, then parse "data" with the
 * fetcher's Gson. Failures are logged and rethrown. The repository keeps no state of its own
 * beyond the fetcher, so its methods can be called in any order.
 */
package com.tencent.qqmusiclite.data.repo.soundeffect

import app.data.entity.AeInfoResponse
import app.data.entity.ArtistInfo
import app.data.entity.UserInfoResponse
import com.google.gson.JsonParseException
import com.tencent.qqmusic.network.CGIFetcher
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every request, retry decision, logger and Gson parser comes from this one fetcher.
 */
class SoundEffectRepo constructor(
    private val cgiFetcher: CGIFetcher // CGIFetcher instance for making CGI requests.
) {

    companion object {}

    /**
     * 这里的效果列表是指“无法获得的效果列表”。
     */
    suspend fun getNotSupportEffectList(): ArtistInfo {
        // The network call runs on the IO dispatcher, and the calling coroutine suspends until the
        // parsed result or an exception comes back.
        return withContext(Dispatchers.IO) {
            // This request sends no parameters, so an empty array is spread into createRequest.
            val paramArgs = mutableListOf<Pair<String, Any>>()
            try {
                val jsonObject = cgiFetcher.sendRequest(
                    "music.qqmusiclite.MtSoundEffectSvr",
                    "GetUnusedSoundEffects",
                    "过滤的音效列表",
                    cgiFetcher.createRequest(
                        "music.qqmusiclite.MtSoundEffectSvr",
                        "GetUnusedSoundEffects",
                        null,
                        *paramArgs.toTypedArray()
                    )
                )
                // If the reply has no "request" object, this line throws, and the generic catch
                // below logs and rethrows that exception.
                val code = jsonObject["request"].asJsonObject["code"].asInt
                var data = jsonObject["request"].asJsonObject["data"]
                // Resend once when the retry interceptor asks for it
                if (cgiFetcher.retryInterceptor.intercept("music.qqmusiclite.MtSoundEffectSvr", "GetUnusedSoundEffects", code)) {
                    cgiFetcher.logger.info("CGIFetcher", "Intercepted.")
                    data = cgiFetcher.sendRequest(
                        "music.qqmusiclite.MtSoundEffectSvr",
                        "GetUnusedSoundEffects",
                        "过滤的音效列表",
                        cgiFetcher.createRequest(
                            "music.qqmusiclite.MtSoundEffectSvr",
                            "GetUnusedSoundEffects",
                            null,
                            *paramArgs.toTypedArray()
                        )
                    )["request"].asJsonObject["data"]
                }
                // The value of this try expression is the method's result.
                cgiFetcher.gson.fromJson(data, ArtistInfo::class.java)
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
        }
    }

    /**
     * Fetches user base info for the given account ids, following the same send, optional resend
     * and parse path as the method above.
     */
    suspend fun getSSEffectAccountInfo(uins:List<String>): UserInfoResponse {
        return withContext(Dispatchers.IO) {
            // The whole list goes under the key "vec_uin". An empty list is still sent as-is, and
            // no request is skipped.
            val paramArgs = mutableListOf<Pair<String, Any>>(
                "vec_uin" to uins
            )
            try {
                val jsonObject = cgiFetcher.sendRequest(
                    "userInfo.BaseUserInfoServer",
                    "get_user_baseinfo_v2",
                    "音效作者信息",
                    cgiFetcher.createRequest(
                        "userInfo.BaseUserInfoServer",
                        "get_user_baseinfo_v2",
                        null,
                        *paramArgs.toTypedArray()
                    )
                )
                val code = jsonObject["request"].asJsonObject["code"].asInt
                var data = jsonObject["request"].asJsonObject["data"]
                // Resend once when the retry interceptor asks for it
                if (cgiFetcher.retryInterceptor.intercept("userInfo.BaseUserInfoServer", "get_user_baseinfo_v2", code)) {
                    cgiFetcher.logger.info("CGIFetcher", "Intercepted.")
                    data = cgiFetcher.sendRequest(
                        "userInfo.BaseUserInfoServer",
                        "get_user_baseinfo_v2",
                        "音效作者信息",
                        cgiFetcher.createRequest(
                            "userInfo.BaseUserInfoServer",
                            "get_user_baseinfo_v2",
                            null,
                            *paramArgs.toTypedArray()
                        )
                    )["request"].asJsonObject["data"]
                }
                // The result is the parsed "data" from the first reply, or from the resent reply
                // if the interceptor asked for one.
                cgiFetcher.gson.fromJson(data, UserInfoResponse::class.java)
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
        }
    }

    /**
     * 获取音效的使用人数
     * @return 音效信息列表
     */
    suspend fun getSoundEffectUseNum(): List<AeInfoResponse.AeItem> {
        // These two type values are built before leaving the caller's thread and are sent on every
        // call; the method takes no arguments.
        val aeTypes = mutableListOf<Int>()
        aeTypes.add(5)
        aeTypes.add(13)
        return withContext(Dispatchers.IO) {
            val paramArgs = mutableListOf(
                "aeTypes" to aeTypes
            )
            // The try expression's value is held in response so that the list can be unwrapped
            // after the error handling.
            val response = try {
                val jsonObject = cgiFetcher.sendRequest(
                    "music.musichallSong.AudioEffectInfo",
                    "GetAEUserNum",
                    "音效使用人数",
                    cgiFetcher.createRequest(
                        "music.musichallSong.AudioEffectInfo",
                        "GetAEUserNum",
                        null,
                        *paramArgs.toTypedArray()
                    )
                )
                val code = jsonObject["request"].asJsonObject["code"].asInt
                var data = jsonObject["request"].asJsonObject["data"]
                // Resend once when the retry interceptor asks for it
                if (cgiFetcher.retryInterceptor.intercept("music.musichallSong.AudioEffectInfo", "GetAEUserNum", code)) {
                    cgiFetcher.logger.info("CGIFetcher", "Intercepted.")
                    data = cgiFetcher.sendRequest(
                        "music.musichallSong.AudioEffectInfo",
                        "GetAEUserNum",
                        "音效使用人数",
                        cgiFetcher.createRequest(
                            "music.musichallSong.AudioEffectInfo",
                            "GetAEUserNum",
                            null,
                            *paramArgs.toTypedArray()
                        )
                    )["request"].asJsonObject["data"]
                }
                // The whole AeInfoResponse is parsed here, and only its aeList is returned below.
                cgiFetcher.gson.fromJson(data, AeInfoResponse::class.java)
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
            // A missing aeList gives an empty list, and null entries are dropped; for example, a
            // list of [a, null, b] comes back as [a, b].
            response.aeList?.filterNotNull() ?: emptyList()
        }
    }
}
