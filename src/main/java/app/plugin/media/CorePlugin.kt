/*
 * Answers the page's "support" query: it reads apiName from the first argument's JSON and replies
 * whether NativeBridge.SupportedTypes contains it. Any other method, or a missing argument,
 * returns false with no reply and without asking the base class.
 */
package app.plugin.media

import app.hybrid.NativeBridge
import app.hybrid.PluginBase
import com.tencent.qqmusic.innovation.common.logging.MLog
import org.json.JSONException
import org.json.JSONObject

class CorePlugin : PluginBase() {
    val tag = "CorePlugin"

    override fun handleRequest(
        url: String,
        pkgName: String,
        method: String,
        vararg args: String
    ): Boolean {
        MLog.d(
            tag,
            "\nPlugin: ${tag} " +
                    "\nurl: $url, " +
                    "\npkgName: $pkgName, " +
                    "method: $method, " +
                    "args: ${args.contentToString()}"
        )

        var done = false

        if ("support" == method) {
            var isSupport: String? = "0"
            val sequenceNumber = getSequenceNumberFromUrl(url)
            if (!args.isNullOrEmpty()) {
                val requestData = args[0]
                try {
                    val jsonData = JSONObject(requestData)
                    // getString throws when apiName is absent, which skips the reply and leaves
                    // done false.
                    val apiKey = jsonData.getString("apiName")
                    // Example: {"apiName":"x"} replies {"isSupport":"1"} only if "x" is listed,
                    // otherwise "0".
                    if (NativeBridge.SupportedTypes.contains(apiKey)) {
                        isSupport = "1"
                    }

                    val data = JSONObject()
                    data.put("isSupport", isSupport)
                    sendResponse(sequenceNumber, buildSuccess(data))
                    done = true
                } catch (e: JSONException) {
                    MLog.d(tag, e.message)
                }
            }
        }
        return done
    }
}
