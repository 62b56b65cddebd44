/*
 * Runs a WeChat QR-code login. invoke checks and stores the app ID, then start fetches a nonce and
 * signature from the repository inside io and passes them to the diff-device OAuth with one shared
 * listener. The listener relays each OAuth event to the callback through launch, and on success
 * swaps the auth code for a token with repo.login. cancel detaches the listeners and stops the
 * auth.
 */
package com.tencent.qqmusic.usecase.login.wx

import android.text.TextUtils
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseError
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.WXOAuthToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.repo.login.wx.QrCodeParam
import com.tencent.qqmusic.repo.login.wx.WXLoginRepository
import java.io.IOException
import kotlinx.coroutines.ensureActive

class WXLogin(private val repo: WXLoginRepository, private val auth: IDiffDevOAuth) :
        CoroutineSupportUseCase<WXLogin.Param, WXLogin.Callback>() {

    override var callback: Callback? = null

    class Param(val appID: String) : UseCaseParam
    interface Callback : UseCaseCallback {
        fun onLoading()
        fun onQrCode(imgBuf: ByteArray?)
        fun onScanned()
        fun onUserConfirmed()
        fun onSuccess(token: WXOAuthToken)
    }

    private lateinit var appID: String
    /**
     * This is the only listener given to auth. Each reaction is wrapped in launch, so callback
     * methods run in this use case's coroutine scope rather than directly on the thread the SDK
     * calls back on.
     */
    private val listener = object : OAuthListener {
        override fun onQrcodeScanned() {
            launch { callback?.onScanned() }
        }

        override fun onAuthGotQrcode(path: String?, imgBuf: ByteArray) {
            launch { callback?.onQrCode(imgBuf) }
        }

        override fun onAuthFinish(errCode: OAuthErrCode, authCode: String?) {
            when (errCode) {
                OAuthErrCode.WechatAuth_Err_OK -> launch {
                    callback?.onUserConfirmed()
                    MLog.i(TAG, "success")
                    var token: WXOAuthToken? = null
                    // token is filled inside io and read after it; onSuccess runs only when
                    // repo.login returns a non-null token, else error -1 is reported.
                    io {
                        // appID here is the value stored by invoke, which must have run first, as
                        // start is only reached from there. authCode is asserted non-null.
                        token = repo.login(appID, authCode!!)
                    }
                    (token)?.let { callback?.onSuccess(it) } ?: callback?.onError(UseCaseError(-1, ""))
                }
                OAuthErrCode.WechatAuth_Err_Timeout -> {
                    // timeouts are not reported to the callback
                }
                else -> {
                    // Any other code becomes an error carrying the SDK's numeric code and its enum
                    // name.
                    launch { callback?.onError(UseCaseError(errCode.code, errCode.toString()))
                    }
                }
            }
        }
    }

    private fun start(appID: String) {
        launch {
            callback?.onLoading()
            io {
                val qrCodeParam: QrCodeParam
                try {
                    qrCodeParam = repo.getQrCodeParam(appID)
                    // A missing nonce or signature ends the flow with error -1 before auth is ever
                    // called.
                    if (TextUtils.isEmpty(qrCodeParam.nonceStr) || TextUtils.isEmpty(qrCodeParam.signature)) {
                        //invalid param
                        ui { callback?.onError(UseCaseError(-1, "")) }
                        return@io
                    }
                } catch (e: IOException) {
                    MLog.e(TAG, "", e)
                    ui { callback?.onError(UseCaseError(-1, "")) }
                    return@io
                } catch (e: Exception) {
                    MLog.e(TAG, "", e)
                    ui { callback?.onError(UseCaseError(-1, "")) }
                    return@io
                }
                MLog.i(TAG, qrCodeParam.toString())
                // If the job was cancelled while the parameters were being fetched, this throws
                // and auth is not started.
                ensureActive()
                auth.auth(appID, "snsapi_userinfo",
                        qrCodeParam.nonceStr,
                        qrCodeParam.timestamp.toString(),
                        qrCodeParam.signature, listener)
            }
        }
    }

    override fun invoke(param: Param) {
        val appID = param.appID
        if (TextUtils.isEmpty(appID)) {
            // An empty app ID throws here, before any callback is called.
            throw  IllegalArgumentException("Invalid appID")
        }
        this.appID = appID
        start(appID)
    }

    override fun cancel(reason: String) {
        // Listeners are removed before stopping, so later SDK events reach no callback.
        auth.removeAllListeners()
        auth.stopAuth()
    }


    companion object {
        private val TAG = "WXScanLogin"
    }

}
