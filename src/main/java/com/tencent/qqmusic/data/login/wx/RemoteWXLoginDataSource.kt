/*
 * Backs a WX sign-in flow with two remote calls. getQrCodeParam fetches a timestamp, nonce and
 * signature for a QR code with a plain HTTPS GET and falls back to an empty QrCodeParam on any
 * failure. login sends the code through CGIFetcher, resends once if the retry interceptor asks,
 * and maps the decoded LoginDTO into a WXOAuthToken, rethrowing every error after logging it.
 */
package com.tencent.qqmusic.data.login.wx

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.WXOAuthToken
import com.tencent.qqmusic.data.login.wx.dto.LoginDTO
import com.tencent.qqmusic.data.login.wx.dto.QrCodeParamDTO
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.repo.login.wx.QrCodeParam
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class RemoteWXLoginDataSource(
    private val client: OkHttpClient,
    private val gson: Gson,
    private val fetcher: CGIFetcher) : WXLoginDataSource {
    companion object {
        private const val HOST = "api.example"
        private const val PATH = "base/fcgi-bin/fcg_weixin_get_jsticket.fcg"
    }

    override fun getQrCodeParam(appID: String): QrCodeParam {
        // Asks for JSON output for the given app id; addPathSegments splits PATH on its slashes
        // into separate segments.
        val httpUrl = HttpUrl.Builder().host(HOST).scheme("https").addPathSegments(PATH).addQueryParameter("format", "json").addQueryParameter("appid", appID).build()
        val request = Request.Builder().url(httpUrl).build()
        return try {
            val resp = client.newCall(request).execute()
            // Both a null body and any exception give a default QrCodeParam, so callers must
            // detect failure from its contents.
            val str = resp.body?.string() ?: return QrCodeParam()
            val dto = gson.fromJson<QrCodeParamDTO>(str, QrCodeParamDTO::class.java)
            QrCodeParam(dto.data.timestamp, dto.data.nonceStr, dto.data.signature)
        } catch (e: Exception) {
            QrCodeParam()
        }
    }

    override fun login(appID: String, code: String): WXOAuthToken {
        // The header and params are reused unchanged if the request is resent.
        val header = mapOf("tmeLoginType" to "1")
        val params = arrayOf<Pair<String, Any>>("strAppid" to appID, "code" to code)
        val resp = try {
            val data = fetcher.sendRequest(
                "tme_music.Login.LoginServer",
                "Login",
                "微信登录",
                fetcher.createRequest(
                    "tme_music.Login.LoginServer",
                    "Login",
                    header,
                    *params))
            val resultCode = data["request"].asJsonObject["code"].asInt
            // Resend once when the retry interceptor asks for it
            fetcher.gson.fromJson<LoginDTO>(if (fetcher.retryInterceptor.intercept("tme_music.Login.LoginServer", "Login", resultCode)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                fetcher.sendRequest(
                    "tme_music.Login.LoginServer",
                    "Login",
                    "微信登录",
                    fetcher.createRequest(
                        "tme_music.Login.LoginServer",
                        "Login",
                        header,
                        *params))["request"].asJsonObject["data"]
            } else {
                data["request"].asJsonObject["data"]
            }, LoginDTO::class.java)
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
        // Gson returns null when data is JSON null or absent, and that case surfaces here as a
        // plain Exception rather than a typed one.
        if (resp == null) {
            throw Exception("NO RESPONSE")
        }
        return WXOAuthToken(resp.openid, resp.accessToken, resp.refreshToken, resp.musicid, resp.musickey, resp.expiredAt)
    }
}
