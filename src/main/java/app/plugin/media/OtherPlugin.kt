/*
 * Routes several page calls by method name: comment counts, running script in a separate web view,
 * the current scene, opening a feedback page, storing a baby id, and song like-state changes.
 * Branches parse args[0] as JSON where needed and reply with the callback id taken from the URL,
 * status 0 for success and non-zero for failure. Unmatched methods return false and never reach
 * the base class.
 */
package app.plugin.media

import android.text.TextUtils
import calvanix.CalvaNixHelper
import app.event.SongQueue
import app.hybrid.ParentingPropertyManager
import app.hybrid.PluginBase
import app.webview.js.ExecuteJsUtils
import com.tencent.qqmusic.business.song.parser.SongInfoParser
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * @Description 其他方法
 */
class OtherPlugin : PluginBase() {
    val tag = "OtherPlugin"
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

        val sequenceNumber = getSequenceNumberFromUrl(url)
        val activity = runtime?.getActivity()

        when (method) {
            "setCmtNums" -> {
                // handleCmtNums always returns false and its result is ignored, so the page always
                // gets a success reply.
                handleCmtNums(*args)
                sendResponse(
                    sequenceNumber,
                    buildSuccess(JSONObject())
                )
                return true
            }
            "executeJSInNewWebview" -> {
                // Without a runtime this returns false with no reply, before args is touched.
                if(runtime == null){
                    return false
                }
                try {
                    val jsonData = JSONObject(args[0])
                    val url = jsonData.optString("url")
                    val js = jsonData.optString("js")
                    val ua = jsonData.optString("ua")
                    // Only the exact string "1" makes hidden true.
                    val hidden = "1".equals(jsonData.optString("hidden"))
                    MLog.i(tag, "url: $url")
                    MLog.i(tag, "js: $js")
                    MLog.i(tag, "ua: $ua")
                    MLog.i(tag, "hidden: $hidden")

                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(js)) {
                        // On success no reply is sent from this branch; only an empty url or js,
                        // or an exception such as a missing argument, sends status 1.
                        ExecuteJsUtils.createWebView(
                            url, "javascript:$js", activity, 5000, ua, null
                        )
                    } else {
                        sendError(sequenceNumber)
                    }

                } catch (e: Exception) {
                    MLog.e(tag, "", e)
                    sendError(sequenceNumber)
                }
                // Returns true in every outcome of this branch, including error replies.
                return true
            }

            "setCurrentScene" -> {
                return handleSetCurrentScene(sequenceNumber, *args)
            }

            "feedback" -> {
                var result = true
                try {
                    val jsonData = JSONObject(args[0])
                    val urlKey = jsonData.optString("urlKey")
                    // A null runtime makes !! throw, which the catch turns into status -1 and a
                    // false return.
                    CalvaNixHelper.openPageWithUrl(runtime!!.getActivity(), urlKey)
                } catch (e: Exception) {
                    MLog.e(tag, "[handleJsRequest.FEEDBACK] $e")
                    result = false
                }

                sendResponse(sequenceNumber, buildResult(if (!result) -1 else 0, "", null))
                return result
            }

            "setBabyId" -> {
                try {
                    val jsonData = JSONObject(args[0])
                    // Absent keys default to empty strings, so only unparsable JSON or a missing
                    // argument reaches the catch.
                    val babyId: String = jsonData.optString("babyId", "")
                    val encryptBabyId: String = jsonData.optString("encryptBabyId", "")
                    ParentingPropertyManager.getInstance().setBabyId(babyId, encryptBabyId)
                    sendResult(sequenceNumber, 0, "", JSONObject())
                    return true
                } catch (e: java.lang.Exception) {
                    // After this error reply the branch falls through to the final return false.
                    sendResult(sequenceNumber, 1, "get parameters error", JSONObject())
                }
            }

            "notifySongLoveStateChange" -> {
                try {
                    val jsonData = JSONObject(args[0])
                    val fromScene: Int = jsonData.optInt("fromScene", 0)
                    val songs: JSONArray? = jsonData.optJSONArray("songs")
                    // A missing songs array makes !! throw, which the catch reports as status 1.
                    val cmdIs = IntArray(songs!!.length())
                    val songInfos = arrayOfNulls<SongInfo>(songs.length())
                    for (i in 0 until songs.length()) {
                        val item: JSONObject = songs.getJSONObject(i)
                        // Missing type, songid or cmd fields default to -1, and type is mapped
                        // through SongInfoParser before each SongInfo is built.
                        val type: Int = item.optInt("type", -1)
                        val id: Long = item.optLong("songid", -1)
                        songInfos[i] = SongInfo(
                            id, SongInfoParser.transWebTypeToClient(type)
                        )
                        cmdIs[i] = item.optInt("cmd", -1)
                    }
                    // Only fromScene 1 pushes the queue to ParentingPropertyManager; other scenes
                    // still reply success with no update.
                    if (fromScene == 1) {
                        val songQueue: SongQueue = SongQueue(0, cmdIs, songInfos)
                        ParentingPropertyManager.getInstance().onPropertyUpdate(songQueue, true)
                    }
                    sendResult(sequenceNumber, 0, "", JSONObject())
                    return true
                } catch (e: java.lang.Exception) {
                    sendResult(sequenceNumber, 1, "get parameters error", JSONObject())
                }
            }
        }
        return false
    }

    /**
     * Sends status 1 with an empty message and empty data.
     */
    fun sendError(callbackId: String) {
        sendResponse(callbackId, buildResult(1, "", JSONObject()))
    }

    fun sendResult(callbackId: String, status: Int, message: String, data: JSONObject) {
        sendResponse(callbackId, buildResult(status, message, data))
    }

    fun handleCmtNums(vararg args: String): Boolean {
        return false
    }

    /**
     * Example: args[0] {"scene":3} logs 3 and replies success; with no argument, JSONObject("")
     * throws and the reply is status 1. A null runtime returns false with no reply, and an
     * unresolved fragment replies -1.
     */
    fun handleSetCurrentScene(sequenceNumber: String, vararg args: String?): Boolean {
        if (runtime == null) {
            return false
        }
        val fragment = runtime?.resolveFragment()

        if (fragment == null) {
            sendResponse(sequenceNumber, buildResult(-1, "", JSONObject()))
            return false
        }

        try {
            val jsonData = JSONObject(args.getOrNull(0) ?: "")
            val callback = jsonData.getInt("scene")
            MLog.i(tag, "[setCurrentScene]:callback: $callback");
            sendResponse(sequenceNumber, buildSuccess(JSONObject()))
        } catch (e: JSONException) {
            sendResponse(sequenceNumber, buildResult(1, "", JSONObject()))
            return false
        }
        return true
    }

    companion object
}
