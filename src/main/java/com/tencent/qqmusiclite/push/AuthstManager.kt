/*
 * Supplies a per-account key record, looking first in an in-memory map, then in preferences, and
 * only then requesting a new one from the MtTicketSvr CreateMusicKey CGI on the IO dispatcher.
 * getAuthstByUin drives the flow and calls loadAuthst for both cache levels before going to the
 * network. A successful reply is turned into an AuthSt with an absolute expiry in epoch seconds,
 * then written to both the map and preferences as JSON. Every failure path returns the shared
 * emptyAuthst instance, which callers detect by reference identity.
 */
package com.tencent.qqmusiclite.push

import app.di.UseCaseProvider
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.Date

object AuthstManager {
    /**
     * Gson target for the "data" object of the CreateMusicKey reply; equals, hashCode and toString
     * cover all six fields, including the private msg.
     */
    class AuthstResponse {
        @SerializedName("code")
        var code = 0

        @SerializedName("msg")
        private var msg = ""

        @SerializedName("musicKey")
        var musicKey = ""

        @SerializedName("hexMusicKey")
        var hexMusicKey = ""

        /**
         * Seconds left from the moment of the reply, not an absolute time; getAuthstByUin adds the
         * current epoch seconds to it.
         */
        @SerializedName("expireRelativeTime")
        var expireRelativeTime: Long = 0

        @SerializedName("tmeLoginType")
        var tmeLoginType = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AuthstResponse) return false

            if (code != other.code) return false
            if (msg != other.msg) return false
            if (musicKey != other.musicKey) return false
            if (hexMusicKey != other.hexMusicKey) return false
            if (expireRelativeTime != other.expireRelativeTime) return false
            if (tmeLoginType != other.tmeLoginType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = code
            result = 31 * result + msg.hashCode()
            result = 31 * result + musicKey.hashCode()
            result = 31 * result + hexMusicKey.hashCode()
            result = 31 * result + expireRelativeTime.hashCode()
            result = 31 * result + tmeLoginType
            return result
        }

        override fun toString(): String {
            return "ResponseItem(code=$code, msg=$msg, musicKey=$musicKey, hexMusicKey=$hexMusicKey, expireRelativeTime=$expireRelativeTime, tmeLoginType=$tmeLoginType)"
        }
    }

    /**
     * Record kept in memory and persisted as JSON in preferences; expireTime is absolute epoch
     * seconds and is compared against Date().time / 1000 in loadAuthst.
     */
    class AuthSt(
        @SerializedName("uin") private val uin: String,
        @SerializedName("login_type") val loginType: Int,
        @SerializedName("expire_time") val expireTime: Long,
        @SerializedName("authst") val authst: String,
        @SerializedName("hex_authst") private val hexAuthST: String
    ) {
        override fun toString(): String {
            return "AuthST(uin=$uin, loginType=$loginType, expireTime=$expireTime, authst=$authst, hexAuthST=$hexAuthST)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AuthSt) return false

            if (uin != other.uin) return false
            if (loginType != other.loginType) return false
            if (expireTime != other.expireTime) return false
            if (authst != other.authst) return false
            if (hexAuthST != other.hexAuthST) return false

            return true
        }

        override fun hashCode(): Int {
            var result = uin.hashCode()
            result = 31 * result + loginType
            result = 31 * result + expireTime.hashCode()
            result = 31 * result + authst.hashCode()
            result = 31 * result + hexAuthST.hashCode()
            return result
        }
    }

    /**
     * Shared sentinel for "no usable record"; getAuthstByUin tests against this exact instance
     * with !==, so only this object counts as a miss.
     */
    val emptyAuthst = AuthSt("", 0, 0, "", "")

    private var fetcher: CGIFetcher = UseCaseProvider.cgiFetcher
    private var accountManager: CombinedAccountManager = UseCaseProvider.wxDispatcher.combinedAccountManager
    /**
     * Keyed by the access token string that serves as uin; loadAuthst only overwrites entries, so
     * expired ones stay in the map.
     */
    private var authstCache = mutableMapOf<String, AuthSt>()

    // get musicKey from mt_ticket
    suspend fun getAuthstByUin(): AuthSt {
        // A null token is treated as empty, and then neither cache nor network is consulted.
        val uin = accountManager.getAccessToken() ?: ""
        if (uin.isEmpty()) {
            return emptyAuthst
        }

        val authstInSp = loadAuthst(uin)
        // loadAuthst returns this same instance on every miss, so a reference check is enough; a
        // parsed record equal to the sentinel would have expireTime 0 and would never pass the
        // expiry test anyway.
        if (authstInSp !== emptyAuthst) {
            return authstInSp
        } else {
            return withContext(Dispatchers.IO) {
                try {
                    val authstResponse = try {
                        val response = fetcher.sendRequest(
                            "music.qqmusiclite.MtTicketSvr",
                            "CreateMusicKey",
                            "AuthstManager",
                            fetcher.createRequest(
                                "music.qqmusiclite.MtTicketSvr",
                                "CreateMusicKey",
                                null,
                                "tmeAppID" to "qqmusiclight"
                            )
                        ).get("request").asJsonObject
                        // When retryInterceptor.intercept accepts the first reply's code, the
                        // request is sent exactly once more and that second reply's data is used
                        // without checking its code; otherwise the first reply's data is parsed.
                        val data = if (fetcher.retryInterceptor.intercept(
                                "music.qqmusiclite.MtTicketSvr",
                                "CreateMusicKey",
                                response.get("code").asInt
                            )
                        ) {
                            fetcher.logger.info("CGIFetcher", "Intercepted.")
                            fetcher.sendRequest(
                                "music.qqmusiclite.MtTicketSvr",
                                "CreateMusicKey",
                                "AuthstManager",
                                fetcher.createRequest(
                                    "music.qqmusiclite.MtTicketSvr",
                                    "CreateMusicKey",
                                    null,
                                    "tmeAppID" to "qqmusiclight"
                                )
                            ).get("request").asJsonObject.get("data")
                        } else {
                            response.get("data")
                        }
                        // The inner catches only log and rethrow; the outer catch turns any of
                        // these failures into emptyAuthst, so no exception from the request or
                        // parsing reaches the caller.
                        fetcher.gson.fromJson(data, AuthstResponse::class.java)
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
                    MLog.i(
                        "AuthstManager",
                        "code=${authstResponse.code}, expireRelativeTime=${authstResponse.expireRelativeTime}, tmeLoginType=${authstResponse.tmeLoginType}"
                    )
                    // Any nonzero code yields emptyAuthst with nothing stored, so the next call
                    // goes to the network again.
                    if (authstResponse.code == 0) {
                        // Example: at 1,000,000 epoch seconds with expireRelativeTime 7200,
                        // expireTime becomes 1,007,200.
                        val expireTime = Date().time / 1000 + authstResponse.expireRelativeTime
                        val authSt = AuthSt(
                            uin,
                            authstResponse.tmeLoginType,
                            expireTime,
                            authstResponse.musicKey,
                            authstResponse.hexMusicKey
                        )
                        // Storing in both places lets later loadAuthst calls for this uin hit,
                        // even after the in-memory map is lost.
                        authstCache[uin] = authSt
                        MLog.d("AuthstManager", "expireTime: ${authSt.expireTime}, return from net")
                        MusicPreferences.getInstance()
                            .setAuthstByUin(uin, UseCaseProvider.gson.toJson(authSt))
                        return@withContext authSt
                    }
                    emptyAuthst
                } catch (e: Exception) {
                    MLog.e("AuthstManager", "", e)
                    emptyAuthst
                }
            }
        }
    }

    /**
     * Returns a record only while its expireTime is strictly greater than now in seconds, checking
     * memory first and then preferences, and copies a valid stored record into memory. An expired
     * or unparsable stored record gives emptyAuthst and stays in preferences.
     */
    fun loadAuthst(uin: String): AuthSt {
        val curStamp = Date().time / 1000

        // An expired in-memory entry does not end the lookup; it falls through to the preferences
        // copy.
        if (authstCache.containsKey(uin) && authstCache[uin]!!.expireTime > curStamp)
            return authstCache[uin]!!
        else {
            val authstInSp = MusicPreferences.getInstance().getAuthstByUin(uin)
            if (authstInSp.isNotEmpty()) {
                try {
                    val authst = UseCaseProvider.gson.fromJson(authstInSp, AuthSt::class.java)
                    if (authst.expireTime > curStamp) {
                        authstCache[uin] = authst
                        return authst
                    }
                } catch (e: Exception) {
                    MLog.e("AuthstManager", "Failed to load authst from sp!", e)
                }
            }
            return emptyAuthst
        }
    }
}
