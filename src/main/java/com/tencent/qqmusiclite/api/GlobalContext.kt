/*
 * Holds process-wide state: the application and music contexts, which are assigned elsewhere
 * before use, plus the device and session parameters and the login-expiry retry rule that the
 * network fetcher relies on. commParams builds a fresh map for each request from config, device
 * info, account extras, the current session and the device UUID. The retry interceptor turns
 * login-expired codes into either a background re-login or a blocking token refresh followed by a
 * resend. A worker HandlerThread is started when the object is first initialized.
 */
package com.tencent.qqmusiclite.api

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.HandlerThread
import app.di.UseCaseProvider
import app.music.base.BaseLifecycleActivity
import app.music.base.BaseServiceContext
import app.res.StringRes
import com.tencent.config.QQMusicConfig
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.innovation.common.util.ToastUtils
import com.tencent.qqmusic.module.common.xml.XmlUtil
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiccommon.util.Util
import com.tencent.qqmusiccommon.util.Util4Phone
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import util.ext.CoroutineErrorHandler

@SuppressLint("StaticFieldLeak")
object GlobalContext {
    /**
     * JvmName keeps the generated getter from clashing with the explicit getMusicContext below, so
     * Java callers see musicContext().
     */
    @get:JvmName("musicContext")
    lateinit var musicContext: BaseServiceContext
    @get:JvmName("context")
    lateinit var context: Context
    lateinit var api: IWXAPI

    // Many callers read these through getters.
    fun getMusicContext(): BaseServiceContext = musicContext
    fun getContext(): Context = context

    fun isReady(): Boolean {
        // Reading either lateinit property before it is assigned throws, so callers can check this
        // first.
        return ::context.isInitialized && ::musicContext.isInitialized
    }

    /**
     * Sent as QIMEI36 in every parameter map and can be replaced at run time.
     */
    var qimei36: String = Util.decodeBase64("YjkyNTA5MmNlNzFlNTE3NzQwNzE1ODdjMTAwMDEzZjE0YTAx")
    var qimei = ""
    var extraId = ""

    val commonParamsProvider: CGIFetcher.ICommonParamsProvider =
        object : CGIFetcher.ICommonParamsProvider {
            override fun commParams(
                encrypt: Boolean,
                gzip: Boolean,
            ): MutableMap<String, Any> {
                val params = mutableMapOf<String, Any>(
                    "ct" to QQMusicConfig.getCt(),  // 客户端标识
                    "cv" to (if (gzip) QQMusicConfig.getAppVersionLite() else QQMusicConfig.getAppVersion()).toString(),  //客户端版本号
                    "v" to QQMusicConfig.getAppVersion().toString(),  ////客户端版本号
                    "QIMEI36" to qimei36,
                    "QIMEI" to qimei,
                    "os_ver" to Util4Phone.getDeviceOSVersion(),
                    "phonetype" to XmlUtil.encode(Util4Phone.getDeviceType()),
                    "devicelevel" to Build.VERSION.SDK_INT.toString(),
                    "rom" to Build.FINGERPRINT,
                    "tmeAppID" to "qqmusiclight",
                    "aid" to Util4Phone.getAndroidId(),
                    "nettype" to NetworkUtils.getNetworkType(false),    //网络类型
                )

                // Entries are copied after the base keys, so an extra entry with the same key
                // replaces the base value.
                for (entry in UseCaseProvider.wxDispatcher.combinedAccountManager.getExtraInfo(encrypt)) {
                    params[entry.key] = entry.value
                }
                val session = UseCaseProvider.wxDispatcher.sessionManager.getSession()
                if (session.isValid) {
                    params["uid"] = session.uid
                    params["sid"] = session.sid
                    params["userip"] = session.userIP
                }
                // Any exception from reading the UUID is swallowed, and the map is then sent
                // without OpenUDID and udid.
                try {
                    @Suppress("DEPRECATION")
                    val udid = Util4Phone.getUUID(context)
                    params["OpenUDID"] = udid
                    params["udid"] = udid
                } catch (ignored: Exception) {
                }
                return params
            }
        }

    /**
     * Returns true only when the request should be sent again. That happens for a login-expired
     * code on any call other than Login, while still logged in, after the music key is refreshed.
     */
    val retryInterceptor: CGIFetcher.RetryInterceptor =
        object : CGIFetcher.RetryInterceptor {
            private val tag = "CGIFetcher#RetryInterceptor"
            override fun intercept(
                module: String,
                method: String,
                code: Int,
            ): Boolean {
                // Only these three codes are treated as expired logins. Any other code returns
                // false at once.
                if (code == 1000 || code == 104400 || code == 104401) {
                    MLog.i(tag, "login is expired, code=$code, module=$module, method=$method")
                    // For the Login call itself a resend cannot help. The account is unbound, a
                    // new login runs in the background on the IO dispatcher, and false is returned
                    // without waiting for it.
                    if (module == "tme_music.Login.LoginServer" && method == "Login") {
                        ToastUtils.showShort(context.getString(StringRes.string_login_expired))
                        UseCaseProvider.wxDispatcher.combinedAccountManager.unbindAccount(LoginCallback2())
                        CoroutineScope(Dispatchers.IO + CoroutineErrorHandler(CoroutineExceptionHandler.Key) {
                            MLog.e(tag, "过期重新登录失败", it)
                        }).launch {
                            UseCaseProvider.wxDispatcher.combinedAccountManager.login().also {
                                MLog.i(
                                    tag,
                                    "过期重新登录，result=${it.isSuccess}"
                                )
                            }
                        }
                        return false
                    } else {
                        with(UseCaseProvider.wxDispatcher.combinedAccountManager) {
                            MLog.i(
                                tag,
                                "before refresh musicKey, isLogin=${isQqMusicLoggedIn()}"
                            )
                            if (isQqMusicLoggedIn()) {
                                // runBlocking holds the caller's thread until the token refresh
                                // ends, so true is returned only after the refresh finishes.
                                runBlocking { qqMusicAccountManager.refreshAccessToken() }
                                return true
                            }
                        }
                    }
                }
                return false
            }
        }

    /**
     * Started as soon as the object is initialized.
     */
    val workerThread: HandlerThread = HandlerThread("Worker").apply { start() }

    /**
     * Passed to unbindAccount. Both callbacks are empty, so the unbind result is ignored.
     */
    private class LoginCallback2 : BaseLifecycleActivity.ResultCallback {
        override fun onSuccess() {
        }

        override fun onError(code: Int, message: String?) {
        }
    }
}
