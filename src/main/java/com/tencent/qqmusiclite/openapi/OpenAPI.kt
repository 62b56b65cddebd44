/*
 * Runs login-support calls on an IO-bound coroutine scope. decryptToken sends the account's access
 * token and an encrypted string to the DecryptOpenIDEncryptStringV2 CGI through the shared
 * CGIFetcher. When the fetcher's retry interceptor accepts the code of the first reply, it sends
 * the same request a second time. It then turns the decoded DTO into an OpenIdToken. A callback
 * field and a WxResponseListener route WeChat mini-program launch responses to that callback.
 */
package com.tencent.qqmusiclite.openapi

import com.google.gson.JsonParseException
import app.res.DataResult
import app.data.entity.OpenIdToken
import app.network.api.NetworkApi
import app.network.dto.DecryptOpenIDEncryptStringDTO
import app.settings.client.WxResponseListener
import app.data.entity.AccessToken
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.util.openid.QPlayAidlHelper
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

class OpenAPI(
    val logger: Logger,
    val fetcher: CGIFetcher,
    private val openAPIFetcher: NetworkApi,
    private val qPlayAidlHelper: QPlayAidlHelper,
    val appID: String
) : CoroutineScope {

    private var callback: ((WXLaunchMiniProgram.Resp) -> Unit)? = null

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in the scope, and
     * work runs on the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    /**
     * Claims a response by returning true only when a callback is set and the response is a
     * mini-program launch result; otherwise it returns false.
     */
    private val respListener = object : WxResponseListener {
        override fun onResp(resp: BaseResp): Boolean {
            callback?.let {
                if (resp is WXLaunchMiniProgram.Resp) {
                    it.invoke(resp)
                    return true
                }
            }
            return false
        }
    }

    suspend fun decryptToken(
        accessToken: AccessToken,
        partnerId: String?,
        encryptString: String
    ): DataResult<OpenIdToken> {
        val result = withContext(Dispatchers.IO) {
            // The same params array is reused for the retry, so both attempts carry identical
            // fields.
            val params = arrayOf<Pair<String, Any>>(
                "sdkVersion" to getSdkVersion(),
                "packageName" to GlobalContext.context.packageName,
                "appID" to appID,
                "openID" to accessToken.openID,
                "accessToken" to accessToken.accessToken,
                "expires" to accessToken.expireTime,
                "partnerAppID" to GlobalContext.musicContext.partnerAppId,
                "encryptString" to encryptString
            )
            try {
                val response = fetcher.sendRequest(
                    "musictv.loginSupport.LoginSupport",
                    "DecryptOpenIDEncryptStringV2",
                    "解密TokenV2",
                    fetcher.createRequest(
                        "musictv.loginSupport.LoginSupport",
                        "DecryptOpenIDEncryptStringV2",
                        null,
                        *params
                    )
                )
                // The request object of the reply carries code and data; a missing field fails
                // here and falls into the catch blocks below.
                val code = response.get("request").asJsonObject.get("code").asInt
                var data = response.get("request").asJsonObject.get("data")
                // Send the request once more when the retry interceptor asks for it
                if (fetcher.retryInterceptor.intercept(
                        "musictv.loginSupport.LoginSupport",
                        "DecryptOpenIDEncryptStringV2",
                        code
                    )
                ) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    // Only the data of the second reply is used, and its code is not checked.
                    data = fetcher.sendRequest(
                        "musictv.loginSupport.LoginSupport",
                        "DecryptOpenIDEncryptStringV2",
                        "解密TokenV2",
                        fetcher.createRequest(
                            "musictv.loginSupport.LoginSupport",
                            "DecryptOpenIDEncryptStringV2",
                            null,
                            *params
                        )
                    ).get("request").asJsonObject.get("data")
                }
                // The decoded DTO becomes the withContext result that is read below.
                fetcher.gson.fromJson(data, DecryptOpenIDEncryptStringDTO::class.java)
            } catch (e: IOException) {
                // Every failure is logged and rethrown, so the caller gets an exception rather
                // than a failed DataResult.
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
        logger.info("OpenAPI", "decryptToken succeeded")
        // partnerId is passed through unchanged, while openID and accessToken come from the
        // decoded reply.
        return DataResult.success(OpenIdToken(result.openID, result.accessToken, partnerId))
    }

    /**
     * Parses a fixed version string; the fallback of 0 applies only if parsing throws.
     */
    private fun getSdkVersion(): Int {
        return try {
            "10306".toInt()
        } catch (exception: Exception) {
            0
        }
    }

    companion object {}

}
