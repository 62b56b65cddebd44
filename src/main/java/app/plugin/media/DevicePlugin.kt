/*
 * Replies to getDeviceInfo with a JSON object of device model, OS version, identifier,
 * manufacturer, a root flag and channel id, gathered from phone utilities and channel config. The
 * root flag comes from isRooted, which only checks for an su file. A JSON failure is logged and
 * then, like any other method, the request passes to the base class.
 */
package app.plugin.media

import app.hybrid.PluginBase
import com.tencent.config.ChannelConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.Util4Phone
import com.tencent.qqmusiclite.api.GlobalContext
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class DevicePlugin : PluginBase() {
    val tag = "DevicePlugin"

    companion object {
        //查看su文件是否存在
        fun isRooted(): Boolean {
            val paths = arrayOf(
                "/system/bin/",
                "/system/xbin/",
                "/system/sbin/",
                "/sbin/",
                "/vendor/bin/"
            ) // 获取可能包含su文件的目录
            try {
                for (path in paths) {
                    val su = File("${path}su")
                    if (su.exists()) {
                        return true
                    }
                }
            } catch (e: Exception) {

            }
            return false;
        }
    }

    override fun handleRequest(
        url: String?,
        pkgName: String?,
        method: String?,
        vararg args: String
    ): Boolean {
        MLog.d(
            tag,
            "\nPlugin: ${tag}" +
                    "\nurl: $url, " +
                    "\npkgName: $pkgName, " +
                    "method: $method, " +
                    "args: ${args.contentToString()}"
        )

        if ("getDeviceInfo" == method) {
            try {
                val sequenceNumber = getSequenceNumberFromUrl(url)
                val data = JSONObject()
                data.put("model", Util4Phone.getDeviceType())
                data.put("systemVersion", Util4Phone.getDeviceOSVersion())
                data.put("identifier", Util4Phone.getIMEI(GlobalContext.context))
                data.put("systemName", "android")
                // modelVersion repeats the same getDeviceType() value as model.
                data.put("modelVersion", Util4Phone.getDeviceType())
                data.put("manu", Util4Phone.getDeviceManufacturer())
                // This local tag shadows the class field only inside the try block; the catch
                // below still logs under the field's value.
                val tag = if (isRooted()) "1" else "0"
                data.put("isBroken", tag)
                data.put("channelId", ChannelConfig.getChannelId())
                sendResponse(sequenceNumber, buildSuccess(data))
                return true
            } catch (e: JSONException) {
                MLog.e(tag, e.message)
            }
        }

        return super.handleRequest(url, pkgName, method, *args)
    }
}
