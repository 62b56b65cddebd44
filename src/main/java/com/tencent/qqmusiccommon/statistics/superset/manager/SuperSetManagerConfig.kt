/*
 * Builds and sends superset statistics uploads. The overridden `sender` takes a batch of
 * already-serialized event items and wraps it with a "common" object of device, app, account and
 * network fields. It then posts the result, compressed, on the default priority thread pool to
 * either a test or a production endpoint chosen by a preference flag, and reports the outcome
 * through `Sender.SendCallback`. The IMSI, Android ID and MNC values are resolved through
 * `notEmpty` delegates, which pass a non-empty check to `ValidValueDelegate`; `mnc` reads `imsi`,
 * so it relies on that delegate first.
 */
package com.tencent.qqmusiccommon.statistics.superset.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.di.UseCaseProvider
import com.hostsdk.api.base.user.UserInfoHolder
import com.tencent.config.ChannelConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool
import com.tencent.qqmusic.innovation.network.Network
import com.tencent.qqmusic.innovation.network.listener.OnResultListener
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest
import com.tencent.qqmusic.innovation.network.response.CommonResponse
import com.tencent.qqmusic.module.common.deviceinfo.TelephonyHelper
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig
import com.tencent.qqmusiccommon.util.Util4Phone
import com.tencent.qqmusiccommon.util.ValidValueDelegate
import com.tencent.qqmusiclite.api.GlobalContext
import java.net.URLEncoder

class SuperSetManagerConfig(
    private val context: Context
) : DefaultSuperSetManagerConfig() {

    val TAG = "SuperSetManagerConfig"

    /**
     * An empty string is the default, and any empty result from `Util4Phone` fails the delegate's
     * non-empty check.
     */
    private val imsi: String by notEmpty { Util4Phone.getDeviceIMSI(context) }

    private val androidId: String by notEmpty { Util4Phone.getAndroidId() }

    // MNC is taken from digits 4-5 of a full-length IMSI
    private val mnc: String by notEmpty {
        // A 15-character IMSI such as "123456789012345" gives "45" (indices 3 and 4). Any other
        // length gives "", which fails the non-empty check.
        if (imsi.length == 15) {
            imsi.substring(3, 5)
        } else {
            ""
        }
    }

    override val sender = object : Sender {
        // `AppReport.config()` is read once, on the first send, and then reused for the app id,
        // names and account source.
        private val config by lazy {
            AppReport.config()
        }

        override fun send(context: Context, content: String, callback: Sender.SendCallback) {
            // Fields are gathered into a String map and serialized by `getJson`. `c_platform_type`
            // is "androidpad" only for a pad channel that is not also a phone channel; every other
            // case gives "android".
            val common = mutableMapOf(
                "_appid" to config.appId,
                "c_device_model" to URLEncoder.encode(Util4Phone.getDeviceType(), "UTF-8"),
                "c_os_version" to "android ${Util4Phone.getDeviceOSVersion()}".trim(),
                "c_client_version" to "1.3.6",
                "c_sdk_version" to "${Build.VERSION.SDK_INT}",
                "_channelid" to ChannelConfig.getChannelId(),
                "c_platform_type" to if (ChannelConfig.isPhone()) "android" else if (ChannelConfig.isPad()) "androidpad" else "android",
                "c_app" to UtilContext.getApp().packageName,
                "c_udid" to Util4Phone.getUUID(context),
                "c_openudid" to Util4Phone.getUUID(context),
                "c_uuid" to UseCaseProvider.wxDispatcher.sessionManager.getSession().uid,
                "c_app_name" to config.appName,
                "c_app_name_en" to config.appNameEn,
                "c_client_ip" to NetworkUtils.getIPAddress(true),
                "c_upload_ip" to NetworkUtils.getIPAddress(true)
            ).apply {
                put("c_uid", Util4Phone.getUUID(context))
                put("c_session_id", UseCaseProvider.wxDispatcher.sessionManager.getSession().sid)
                put("c_uin", UseCaseProvider.wxDispatcher.combinedAccountManager.uin)
                put("c_mi_id", UserInfoHolder.getInstance().userInfo.userId.toString())
                put("c_imei1", Util4Phone.getIMEI(context))
                put("c_android_id", androidId)
                put("c_account_source", config.accountSource)
                put("c_qimei", GlobalContext.qimei)
                put("c_qimei36", GlobalContext.qimei36)
                put("c_oaid", GlobalContext.extraId)
                put("c_mnc", mnc)
                put("c_network_type", NetworkUtils.getNetworkType().type.toString())
                put("c_wid", "0")
                put("c_imei", Util4Phone.getIMEI(context))
            }.getJson()

            // `content` is spliced in verbatim as the value of "items", so the caller must pass
            // text that is already valid JSON.
            val sendContent = """{"common": $common,"items": $content}""".trimIndent()

            MLog.d(TAG, "sendContent $sendContent")

            // Building and sending the request happens off the caller's thread, so `send` returns
            // before the callback fires.
            PriorityThreadPool.getDefault().submit {
                try {
                    val request = BaseCgiRequest().apply {
                        setRetry(false)
                        // When `reportNow()` is true, the test CGI is used through its proxy URL
                        // with WNS disabled. Otherwise the production CGI gets both a proxy URL
                        // and a WNS URL, and WNS is enabled.
                        if (MusicPreferences.getInstance().reportNow()) {
                            url = QQMusicCGIConfig.CGI_IMUSIC_SUPERSET_TEST.getProxyUrl()
                            setRelyWns(false)
                        } else {
                            url = QQMusicCGIConfig.CGI_IMUSIC_SUPERSET.getProxyUrl()
                            wnsUrl = QQMusicCGIConfig.CGI_IMUSIC_SUPERSET.getWnsUrl()
                            setRelyWns(true)
                        }
                        MLog.d(
                            "superset",
                            "isReportNow: ${
                                MusicPreferences.getInstance().reportNow()
                            }, url: $url"
                        )
                        setPostContent(sendContent)
                        isCompressed = true
                    }
                    Network.getInstance().sendRequest(request, object : OnResultListener.Stub() {
                        override fun onError(errorCode: Int, msg: String?) {
                            MLog.d(TAG, "send info error: errorCode = $errorCode, msg = $msg")
                            callback.onFailed()
                        }

                        override fun onSuccess(response: CommonResponse?) {
                            val code = response?.code ?: return
                            MLog.i(TAG, "code = $code")
                            // Only a response code of 0 counts as success; any other code calls
                            // `onFailed`.
                            if (code == 0) {
                                callback.onSucceed()
                            } else {
                                callback.onFailed()
                            }
                        }
                    })
                    MLog.d(TAG, "send superset info")
                } catch (e: Exception) {
                    MLog.e(TAG, "", e)
                    callback.onFailed()
                }
                // The submitted lambda must produce a value, so it ends with `null`.
                null
            }
        }
    }

    @SuppressLint("HardwareIds")
    @Throws(SecurityException::class)
    private fun Context.getDeviceIMSI(): String? {
        return TelephonyHelper.getImsi()
    }

    /**
     * Each entry is written as a quoted string pair. For example, a map with ("a" to "1") and ("b"
     * to "2") becomes {"a":"1","b":"2"}, so numeric values such as `_channelid` are also sent as
     * strings.
     */
    private fun Map<String, String>.getJson(): String {
        return entries.joinToString(prefix = "{", postfix = "}") {
            "\"${it.key}\":\"${it.value}\""
        }
    }

    /**
     * `default` is the fallback for the delegate, and `initializer` supplies the actual value to
     * be checked.
     */
    fun notEmpty(default: String = "", initializer: () -> String): NotEmptyValueDelegate {
        return NotEmptyValueDelegate(default, initializer)
    }

    /**
     * The validity predicate accepts a value only when `TextUtils.isEmpty` returns false, that is,
     * when it is neither null nor zero-length.
     */
    class NotEmptyValueDelegate(default: String, initializer: () -> String) :
        ValidValueDelegate<String>(default, { !TextUtils.isEmpty(it) }, initializer)
}
