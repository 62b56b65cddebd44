/*
 * Gets a WeChat authorization code through a QR-code login flow. invoke checks the appID and calls
 * start. start reports loading, then on the io block fetches the nonce, timestamp and signature
 * from the repository and passes them to IDiffDevOAuth.auth along with the shared listener. The
 * listener relays each SDK event to callback inside launch. cancel detaches the listeners and
 * stops the auth session.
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
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.repo.login.wx.WXLoginRepository
import kotlinx.coroutines.ensureActive
import java.io.IOException

class GetWxCode(private val repo: WXLoginRepository,
                private val auth: IDiffDevOAuth) : CoroutineSupportUseCase<GetWxCode.Param, GetWxCode.Callback>() {

    /**
     * In a normal flow the calls arrive as onLoading, then onQrCode, then onScanned, and finally
     * onSuccess or onError from UseCaseCallback.
     */
    interface Callback : UseCaseCallback {
        fun onLoading()
        fun onQrCode(imgBuf: ByteArray)
        fun onScanned()
        fun onSuccess(code: String)
    }

    class Param(val appID: String) : UseCaseParam

    override var callback: GetWxCode.Callback? = null

    private var appID: String? = null

    /**
     * An OK result with an empty or null code becomes error -1000, which is why the !! below is
     * only reached for a non-empty string. Codes other than OK and Timeout are reported with the
     * SDK's own code and name.
     */
    private val listener = object : OAuthListener {
        override fun onAuthFinish(errCode: OAuthErrCode, s: String?) {
            when (errCode) {
                OAuthErrCode.WechatAuth_Err_OK -> {
                    launch StartCallback@{
                        MLog.i(TAG, "success: $s")
                        if (TextUtils.isEmpty(s)) {
                            callback?.onError(UseCaseError(-1000, "no code"))
                        } else {
                            callback?.onSuccess(s!!)
                        }

                    }
                    return
                }
                // 超时暂不处理
                OAuthErrCode.WechatAuth_Err_Timeout -> {
                    return
                }
                else -> {
                    launch StartCallback@{
                        callback?.onError(UseCaseError(errCode.code, errCode.toString()))
                    }
                }
            }
        }

        override fun onAuthGotQrcode(s: String?, imgBuf: ByteArray) {
            launch {
                callback?.onQrCode(imgBuf)
            }
        }

        override fun onQrcodeScanned() {
            launch {
                callback?.onScanned()
            }
        }
    }

    private fun start(appID: String) {
        launch StartUseCase@{
            callback?.onLoading()

            io StartCallback@{
                try {
                    val param = repo.getQrCodeParam(appID)
                    // If nonceStr or signature is missing, the error is -1 with an empty message
                    // and auth is never called.
                    if (TextUtils.isEmpty(param.nonceStr)
                            || TextUtils.isEmpty(param.signature)) {
                        ui {
                            callback?.onError(UseCaseError(-1, ""))
                        }
                        return@StartCallback
                    }
                    MLog.i(TAG, param.toString())
                    // This throws if the coroutine was cancelled during the repository call, so
                    // auth is not started afterwards. The resulting CancellationException is
                    // caught by the generic catch below.
                    ensureActive()
                    auth.auth(appID,
                            "snsapi_userinfo",
                            param.nonceStr,
                            param.timestamp.toString(),
                            param.signature,
                            listener)
                } catch (e: IOException) {
                    // Network failures are logged and reported to callback as error -1.
                    MLog.e(TAG, "", e)
                    ui {
                        callback?.onError(UseCaseError(-1, e.message ?: ""))
                    }
                } catch (e: Exception) {
                    MLog.e(TAG, "", e)
                }
            }
        }
    }

    override fun cancel(reason: String) {
        // Listeners are removed before stopAuth is called; the reason argument is not read.
        auth.removeAllListeners()
        auth.stopAuth()
    }

    override fun invoke(param: GetWxCode.Param) {
        val appID = param.appID
        // A null or empty appID throws here, before any loading callback is sent.
        if (TextUtils.isEmpty(appID)) {
            throw IllegalArgumentException("Invalid appID")
        }
        this.appID = appID
        start(appID)
    }

    companion object {

        private const val TAG = "GetWxCode"
    }
}
