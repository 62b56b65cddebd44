/*
 * Exchanges login credentials for a MusicKey by calling the Login method of
 * tme_music.Login.LoginServer through the injected CGIFetcher. Each method builds common
 * parameters (login type "1" for WeChat, "2" for QQ) and an array of data pairs, then sends the
 * request on Dispatchers.IO. It reads request.code and request.data from the response, and if the
 * fetcher's retry interceptor accepts the code, it sends the identical request once more and keeps
 * the new data. The data is parsed with the fetcher's Gson into GetMusicKeyDTO and mapped to a
 * MusicKey with defaults for null fields, and any exception ends as DataResult.failureWithCode(-1,
 * message).
 */
package com.tencent.qqmusiclite.data.repo.account

import com.google.gson.JsonParseException
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.entity.MusicKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.res.DataResult
import app.account.factory2.GetMusicKeyDTO
import app.data.entity.AccessToken
import java.io.IOException

/**
 * Keeps no state of its own besides the fetcher, which supplies request building, sending, the
 * retry interceptor, the logger and Gson.
 */
class LoginRepo(
    val fetcher: CGIFetcher
) {
    companion object {}

    /**
     * appId.toLong() runs inside withContext but before the inner try, so a non-numeric appId
     * throws NumberFormatException without logging or a request, and the outer catch turns it into
     * failure code -1.
     */
    suspend fun getMusicKeyByQQAccessToken(
        appId: String,
        accessToken: AccessToken
    ): DataResult<MusicKey> = try {
        // Only the request and the parsing run on the IO dispatcher; the DTO returned from this
        // block is mapped to a MusicKey after the switch back.
        withContext(Dispatchers.IO) {
            // Login type "2" is the QQ value; refreshMusicKey sends the same value for every key
            // whose type is not WX.
            val commonParams = mapOf(
                "tmeAppID" to "qqmusiclight",
                "tmeLoginType" to "2"
            )
            // These pairs are spread as varargs into createRequest; the access token's expireTime
            // is sent under the key expired_in.
            val data = arrayOf(
                "appid" to appId.toLong(),
                "openid" to accessToken.openID,
                "access_token" to accessToken.accessToken,
                "expired_in" to accessToken.expireTime
            )
            try {
                val response = fetcher.sendRequest(
                    "tme_music.Login.LoginServer",
                    "Login",
                    "统一换Key",
                    fetcher.createRequest(
                        "tme_music.Login.LoginServer",
                        "Login",
                        commonParams,
                        *data
                    )
                )
                // A response without a "request" object, or one whose request has no int "code",
                // throws here and ends as failure -1.
                val code = response["request"].asJsonObject["code"].asInt
                var dataJsonElement = response["request"].asJsonObject["data"]
                // The interceptor decides from service, method and code whether to resend; at most
                // one resend happens, and the second response's code is never checked, only its
                // data replaces the first.
                if (fetcher.retryInterceptor.intercept("tme_music.Login.LoginServer", "Login", code)) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    dataJsonElement = fetcher.sendRequest(
                        "tme_music.Login.LoginServer",
                        "Login",
                        "统一换Key",
                        fetcher.createRequest(
                            "tme_music.Login.LoginServer",
                            "Login",
                            commonParams,
                            *data
                        )
                    )["request"].asJsonObject["data"]
                }
                return@withContext fetcher.gson.fromJson(dataJsonElement, GetMusicKeyDTO::class.java)
            } catch (e: IOException) {
                // All three catch branches do the same thing, logging under the CGIFetcher tag and
                // rethrowing, so every exception is logged once before the outer catch converts
                // it.
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: JsonParseException) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: Exception) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            }
        }.let {
            // Null DTO fields become defaults: musicId and expireTime become 0, string fields
            // become "", and logoffStatus is copied unchanged; for example a response without
            // musickey yields musicKey "".
            DataResult.success(
                MusicKey(
                    type = MusicKey.Type.QQ,
                    musicId = it.musicid ?: 0,
                    musicKey = it.musickey ?: "",
                    openId = it.openid ?: "",
                    accessToken = it.accessToken ?: "",
                    refreshToken = it.refreshToken ?: "",
                    expireTime = it.expiredAt ?: 0,
                    encryptUin = it.encryptUin ?: "",
                    logoffStatus = it.logoffStatus
                )
            )
        }
    } catch (t: Exception) {
        // Every exception, whether from the network, from JSON or from the appId conversion, gives
        // the same code -1, and the message may be null.
        DataResult.failureWithCode(-1, t.message)
    }

    /**
     * Exchanges a WeChat authorization code; appId is sent as a plain string under strAppid, so
     * unlike the QQ path it is not converted to a number.
     */
    suspend fun getMusicKeyByWXCode(
        appId: String,
        code: String
    ): DataResult<MusicKey> = try {
        withContext(Dispatchers.IO) {
            // Login type "1" marks WeChat, matching the WX branch in refreshMusicKey.
            val commonParams = mapOf(
                "tmeAppID" to "qqmusiclight",
                "tmeLoginType" to "1"
            )
            val data = arrayOf(
                "code" to code,
                "strAppid" to appId
            )
            try {
                val response = fetcher.sendRequest(
                    "tme_music.Login.LoginServer",
                    "Login",
                    "统一换Key",
                    fetcher.createRequest(
                        "tme_music.Login.LoginServer",
                        "Login",
                        commonParams,
                        *data
                    )
                )
                // Same single-resend rule as the QQ path: only a code the interceptor accepts
                // triggers the second request.
                val retCode = response["request"].asJsonObject["code"].asInt
                var dataJsonElement = response["request"].asJsonObject["data"]
                if (fetcher.retryInterceptor.intercept(
                        "tme_music.Login.LoginServer",
                        "Login",
                        retCode
                    )
                ) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    dataJsonElement = fetcher.sendRequest(
                        "tme_music.Login.LoginServer",
                        "Login",
                        "统一换Key",
                        fetcher.createRequest(
                            "tme_music.Login.LoginServer",
                            "Login",
                            commonParams,
                            *data
                        )
                    )["request"].asJsonObject["data"]
                }
                return@withContext fetcher.gson.fromJson(dataJsonElement, GetMusicKeyDTO::class.java)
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
        }.let {
            // The type is always WX here, whatever the server returns; the other fields follow the
            // same null defaults as the QQ path.
            DataResult.success(
                MusicKey(
                    type = MusicKey.Type.WX,
                    musicId = it.musicid ?: 0,
                    musicKey = it.musickey ?: "",
                    openId = it.openid ?: "",
                    accessToken = it.accessToken ?: "",
                    refreshToken = it.refreshToken ?: "",
                    expireTime = it.expiredAt ?: 0,
                    encryptUin = it.encryptUin ?: "",
                    logoffStatus = it.logoffStatus
                )
            )
        }
    } catch (t: Exception) {
        DataResult.failureWithCode(-1, t.message)
    }

    /**
     * Sends the stored key's fields back to the server; the result keeps key.type, but every other
     * field comes from the response, so a field the response omits becomes 0 or "" instead of the
     * old value.
     */
    suspend fun refreshMusicKey(
        key: MusicKey,
        forceRefresh: Boolean
    ): DataResult<MusicKey> = try {
        withContext(Dispatchers.IO) {
            val commonParams = mapOf(
                "tmeAppID" to "qqmusiclight",
                "tmeLoginType" to if (key.type == MusicKey.Type.WX) "1" else "2"
            )
            // musicId is sent as stored in the key, with no conversion, alongside both tokens.
            val data = arrayOf(
                "musicid" to key.musicId,
                "musickey" to key.musicKey,
                "openid" to key.openId,
                "access_token" to key.accessToken,
                "refresh_token" to key.refreshToken
            )

            // Only this branch passes ifEarlyStage = true to createRequest, and it never reads the
            // response code.
            if (forceRefresh) {
                // Forced refresh skips the retry interceptor
                try {
                    val response = fetcher.sendRequest(
                        "tme_music.Login.LoginServer",
                        "Login",
                        "统一换Key",
                        fetcher.createRequest(
                            "tme_music.Login.LoginServer",
                            "Login",
                            commonParams,
                            *data,
                            ifEarlyStage = true
                        )
                    )
                    // The data element is parsed whatever the response code was, so an error
                    // response yields a DTO built from whatever data it carries.
                    return@withContext fetcher.gson.fromJson(
                        response["request"].asJsonObject["data"],
                        GetMusicKeyDTO::class.java
                    )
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
            } else {
                // The non-forced branch repeats the exchange methods' flow exactly: one request,
                // then a resend only if the interceptor accepts the code.
                try {
                    val response = fetcher.sendRequest(
                        "tme_music.Login.LoginServer",
                        "Login",
                        "统一换Key",
                        fetcher.createRequest(
                            "tme_music.Login.LoginServer",
                            "Login",
                            commonParams,
                            *data
                        )
                    )
                    val code = response["request"].asJsonObject["code"].asInt
                    var dataJsonElement = response["request"].asJsonObject["data"]
                    if (fetcher.retryInterceptor.intercept(
                            "tme_music.Login.LoginServer",
                            "Login",
                            code
                        )
                    ) {
                        fetcher.logger.info("CGIFetcher", "Intercepted.")
                        dataJsonElement = fetcher.sendRequest(
                            "tme_music.Login.LoginServer",
                            "Login",
                            "统一换Key",
                            fetcher.createRequest(
                                "tme_music.Login.LoginServer",
                                "Login",
                                commonParams,
                                *data
                            )
                        )["request"].asJsonObject["data"]
                    }
                    return@withContext fetcher.gson.fromJson(dataJsonElement, GetMusicKeyDTO::class.java)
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
        }.let {
            // For example, refreshing a WX key whose response lacks refresh_token gives a WX
            // MusicKey with refreshToken "" even if the old key had one.
            DataResult.success(
                MusicKey(
                    type = key.type,
                    musicId = it.musicid ?: 0,
                    musicKey = it.musickey ?: "",
                    openId = it.openid ?: "",
                    accessToken = it.accessToken ?: "",
                    refreshToken = it.refreshToken ?: "",
                    expireTime = it.expiredAt ?: 0,
                    encryptUin = it.encryptUin ?: "",
                    logoffStatus = it.logoffStatus
                )
            )
        }
    } catch (t: Exception) {
        // Both the forced and non-forced failures collapse into code -1, so callers cannot tell
        // which branch or which step failed.
        DataResult.failureWithCode(-1, t.message)
    }
}
