/*
 * Asks the server either to cancel a pending account logoff or to reset the account, and reports
 * the outcome as a Boolean. Both suspend functions follow the same path on the IO dispatcher. They
 * fetch the current music key, turn it into one parameter map, send a request through the shared
 * CGIFetcher and resend it once if the fetcher's retry interceptor flags the reply code. The
 * reply's data is then parsed into LogoOffCancelDTO. Callers see true only when errMsg equals
 * "OK"; every thrown error ends as false.
 */
package com.tencent.qqmusiclite.data.repo.account

import app.account.factory2.LogoOffCancelDTO
import app.di.UseCaseProvider
import com.google.gson.JsonParseException
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.entity.MusicKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Both calls share this fetcher's request builder, sender, retry interceptor, logger and Gson
 * instance.
 */
class LoginOutRepo(
    val fetcher: CGIFetcher
) {

    companion object {

        const val MAX_RETRIES = 8
    }

    suspend fun giveUpCancellation(): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                // The key is fetched again on every call, so each request carries the account
                // state of that moment.
                val musicKey = UseCaseProvider.wxDispatcher.combinedAccountManager.fetchMusicKey()

                // A null key still sends the request, with an empty map. tmeLoginType is "2" for a
                // key of type QQ and "1" for any other type, including a null type.
                val param: Map<String, Any> = musicKey?.let {
                    mapOf(
                        "tmeLoginType" to if (it.type == MusicKey.Type.QQ) "2" else "1",
                        "qq" to it.musicId, // qq号
                        "authst" to it.musicKey,
                        "wxopenid" to it.openId,
                        "wxrefresh_token" to it.refreshToken
                    )
                } ?: mapOf()

                try {
                    val response = fetcher.sendRequest(
                        "tme_music.Login.Logoff",
                        "cancel",
                        "取消注销",
                        fetcher.createRequest("tme_music.Login.Logoff", "cancel", param)
                    )
                    // Only the first reply's code is read, and it only decides whether to resend.
                    // A reply without "request" or "code" throws here and ends as false.
                    val code = response.get("request").asJsonObject.get("code").asInt
                    var data = response.get("request").asJsonObject.get("data")
                    // Send the request once more when the interceptor asks for it
                    if (fetcher.retryInterceptor.intercept("tme_music.Login.Logoff", "cancel", code)) {
                        fetcher.logger.info("CGIFetcher", "Intercepted.")
                        // The second reply's data replaces the first, and its code is not passed
                        // to the interceptor. That caps the flow at two sends.
                        data = fetcher.sendRequest(
                            "tme_music.Login.Logoff",
                            "cancel",
                            "取消注销",
                            fetcher.createRequest("tme_music.Login.Logoff", "cancel", param)
                        ).get("request").asJsonObject.get("data")
                    }
                    // The parsed DTO becomes the result of withContext, and its errMsg is compared
                    // with "OK" after the block.
                    fetcher.gson.fromJson(data, LogoOffCancelDTO::class.java)
                } catch (e: IOException) {
                    // Each catch branch logs the error under the "CGIFetcher" tag and rethrows it.
                    // The outer catch then decides the result.
                    fetcher.logger.error("CGIFetcher", e.toString())
                    throw e
                } catch (e: JsonParseException) {
                    fetcher.logger.error("CGIFetcher", e.toString())
                    throw e
                } catch (e: Exception) {
                    fetcher.logger.error("CGIFetcher", e.toString())
                    throw e
                }
            }.errMsg.let { "OK" == it }
        } catch (e: Exception) {
            // The outer catch turns any failure into false instead of letting it reach the caller.
            // This includes data that parses to null, which fails when errMsg is read.
            false
        }
    }


    /**
     * Same flow as giveUpCancellation with the "reset" method. The reply is parsed into the same
     * LogoOffCancelDTO, and only errMsg "OK" counts as success.
     */
    suspend fun resetAccount(): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                // Same key lookup and parameter map as giveUpCancellation; only the method name
                // "reset" and the label passed to sendRequest differ.
                val musicKey = UseCaseProvider.wxDispatcher.combinedAccountManager.fetchMusicKey()

                val param: Map<String, Any> = musicKey?.let {
                    mapOf(
                        "tmeLoginType" to if (it.type == MusicKey.Type.QQ) "2" else "1",
                        "qq" to it.musicId, // qq号
                        "authst" to it.musicKey,
                        "wxopenid" to it.openId,
                        "wxrefresh_token" to it.refreshToken
                    )
                } ?: mapOf()

                try {
                    val response = fetcher.sendRequest(
                        "tme_music.Login.Logoff",
                        "reset",
                        "注册账号",
                        fetcher.createRequest("tme_music.Login.Logoff", "reset", param)
                    )
                    val code = response.get("request").asJsonObject.get("code").asInt
                    var data = response.get("request").asJsonObject.get("data")
                    // Send the request once more when the interceptor asks for it
                    if (fetcher.retryInterceptor.intercept("tme_music.Login.Logoff", "reset", code)) {
                        fetcher.logger.info("CGIFetcher", "Intercepted.")
                        // As in giveUpCancellation, at most one resend happens, and its data is
                        // used without checking its code.
                        data = fetcher.sendRequest(
                            "tme_music.Login.Logoff",
                            "reset",
                            "注册账号",
                            fetcher.createRequest("tme_music.Login.Logoff", "reset", param)
                        ).get("request").asJsonObject.get("data")
                    }
                    fetcher.gson.fromJson(data, LogoOffCancelDTO::class.java)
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
            }.errMsg.let { "OK" == it }
        } catch (e: Exception) {
            // Network, parsing and null-result failures all end here as false.
            false
        }
    }
}
