/*
 * Obtains an OpenIdToken through a bound music-app service. A successful bind yields an API that
 * is wrapped in a QPlayAuthClient. Its auth request returns an encrypted string, which is
 * decrypted into a token and handed to a waiting coroutine continuation. Callers must set
 * loginInfo, accessToken and continuation first, because the callbacks dereference them with !!.
 * release undoes the binding.
 */
package com.tencent.qqmusiclite.util.openid

import android.content.Context
import app.data.entity.OpenIdToken
import app.di.UseCaseProvider
import app.data.entity.AccessToken
import app.network.dto.GetLoginInfoV2DTO
import app.service.util.QPlayAuthClient
import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.resume

class QPlayAidlHelper(val context: Context) {
    private val qPlayBindHelper: QPlayBindHelper by lazy { QPlayBindHelper(context) }

    /**
     * Set only after a successful bind, so release calls unbind only when a bind took place.
     */
    var isBound: Boolean = false
        private set
    var qPlayAuthClient: QPlayAuthClient? = null

    var accessToken: AccessToken? = null
    var loginInfo: GetLoginInfoV2DTO? = null
    var continuation: CancellableContinuation<OpenIdToken?>? = null

    fun tryQqMusicRequestAuth(onFail: ((Int, String) -> Unit)? = null) {
        MLog.d("QPlayAidlHelper", "tryQqMusicRequestAuth")

        qPlayBindHelper.bind { isBound ->
            if (isBound) {
                this@QPlayAidlHelper.isBound = true
                val api = qPlayBindHelper.getQQMusicApi()
                // When the API is null, any client from an earlier bind is reused; with none, no
                // request is made and onFail is not called.
                if (api != null) {
                    qPlayAuthClient = QPlayAuthClient(api)
                }
                qPlayAuthClient?.let {
                    it.requestAuth(
                        encryptString = loginInfo!!.encryptString!!,
                        onReceiveEncryptStr = { encryptedStr, qmUuid ->
                            MLog.d("QPlayAidlHelper", "request auth succeed qmUuid $qmUuid")
                            Companion.qmUuid = qmUuid
                            runBlocking {
                                // runBlocking holds the callback's thread until the token has been
                                // decrypted.
                                val result = UseCaseProvider
                                    .wxDispatcher
                                    .openApi
                                    .decryptToken(accessToken!!, "", encryptedStr)
                                // Resuming a cancelled or already resumed continuation would
                                // throw, so only an active one receives the token, or
                                // OpenIdToken.empty when decryption fails.
                                if (continuation?.isActive == true) {
                                    continuation?.resume(if (result.isSuccess) result.data!! else OpenIdToken.empty)
                                }
                            }
                        },
                        onFail = { code, msg ->
                            MLog.d("QPlayAidlHelper", "request auth failed: code=$code, msg=$msg")
                            onFail?.invoke(code, msg)
                        },
                    )
                }
            } else {
                onFail?.invoke(1, "try request auth bind failed")
            }
        }
    }

    fun tryQqMusicRequestAuthAndVerify() {
        // Verification runs only when the auth request fails and loginInfo is set; code and msg
        // are ignored.
        tryQqMusicRequestAuth { code, msg ->
            if (loginInfo != null) {
                qPlayAuthClient?.verifyAuth(
                    context = context,
                    appId = loginInfo!!.appID!!,
                    encryptString = loginInfo!!.encryptString!!,
                    callbackActivityName = "xiaomiqqmusiclogin://",
                )
            }
        }
    }

    fun release() {
        if (isBound) {
            qPlayBindHelper.unbind()
        }
        isBound = false
    }

    companion object {
        /**
         * Holds the last qmUuid from a successful auth request and is shared by all instances; it
         * stays empty until then.
         */
        var qmUuid: String = ""
    }
}
