/*
 * Handles two debug calls from the page: H5Log writes the page's log text into the native log, and
 * loaded reports whether the runtime can resolve a fragment. Calls without arguments, without a
 * runtime, or with any other method go to the base class.
 */
package app.plugin.media

import app.hybrid.PluginBase
import com.tencent.qqmusic.innovation.common.logging.MLog
import org.json.JSONObject

/**
 * @Description 调试相关：H5 日志与页面加载状态
 */
class DebugPlugin : PluginBase() {
    val tag = "DebugPlugin"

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

        // Both handled methods need args[0] and the runtime, so when either is absent the request
        // is left to the base class.
        if (args.isNullOrEmpty() || runtime == null) {
            return super.handleRequest(url, pkgName, method, *args)
        }

        val sequenceNumber = getSequenceNumberFromUrl(url)

        if ("H5Log" == method) {
            // 兼容H5日志
            val requestData = args[0]
            // A malformed JSON string throws here and is not caught in this method; a missing
            // content key logs an empty string.
            val jsonData = JSONObject(requestData)
            val logContent = jsonData.optString("content")
            MLog.d(tag, logContent)

            sendResponse(sequenceNumber, buildResult(0, "ok", JSONObject()))
            return true
        } else if ("loaded" == method) {
            // Status 0 means a fragment was resolved, 1 means none was found.
            if (runtime?.resolveFragment() != null) {
                sendResponse(sequenceNumber, buildResult(0, "", JSONObject()))
            } else {
                sendResponse(sequenceNumber, buildResult(1, "", JSONObject()))
            }
            return true
        }

        return super.handleRequest(url, pkgName, method, *args)
    }
}
