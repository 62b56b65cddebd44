/*
 * Sends one module/method call to the music CGI service and returns that call's JSON result as a
 * string, or, when the result is 100000 bytes or more, writes it to a fixed cache file and returns
 * "@" plus that file's path. requestUnited builds its own envelope and posts it through the shared
 * OkHttp client. requestUnitedByCgiFetcher builds it from the fetcher's common parameters and
 * posts through the fetcher's network engine. Both share the size threshold and writeToFile, so
 * callers must check for the "@" prefix.
 */
package com.tencent.qqmusiccommon.util.music

import app.di.UseCaseProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.INetworkEngine
import com.tencent.qqmusic.network.add
import com.tencent.qqmusiccommon.util.FileUtil
import com.tencent.qqmusiclite.api.GlobalContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

object RaldeRixRequest {

    private var cgiFetcher = UseCaseProvider.cgiFetcher
    private var client = UseCaseProvider.httpClient
    private var gson = UseCaseProvider.gson
    private val JSON = "application/json; charset=utf-8".toMediaType()
    private val URL  = "https://api.music.example/cgi-bin/musicu.fcg"
    private val TAG  = "RaldeRixRequest"

    private val syn_file_name = "unified_request.json"
    private val syn_file_path = GlobalContext.context.cacheDir.path + "/ss_tmp_file"
    /**
     * Compared with the UTF-8 byte count of the result, so a result of exactly 100000 bytes
     * already goes to the file.
     */
    private const val binder_transfer_byte_limit = 100000 //100KB
    private val syn_file_flag = "@"

    private val cv_fixed = QQMusicConfig.ralderix_config_version_number

    /**
     * writeBytes replaces any earlier contents, so each large result overwrites the previous one
     * at the same path.
     */
    private fun writeToFile(bytes: ByteArray) {
        val file = FileUtil.createNewFile(syn_file_path, syn_file_name)
        file.writeBytes(bytes)
    }

    @Throws(IOException::class)
    fun requestUnited(module:String, method:String, param:String): String {
        val commJo = JsonObject()
        commJo.addProperty("ct", 11)
        commJo.addProperty("cv", 10130008)

        val reqJo = JsonObject()
        reqJo.addProperty("module", module)
        reqJo.addProperty("method", method)
        // param must be JSON object text; Gson throws on malformed input.
        reqJo.add("param", gson.fromJson(param, JsonObject::class.java))

        val rootJo = JsonObject()
        rootJo.add("comm", commJo)
        rootJo.add("request", reqJo)

        val body = rootJo.toString().toRequestBody(JSON)
        val req = Request.Builder()
            .url(URL)
            .post(body)
            .build()
        MLog.i(TAG, rootJo.toString())
        // Blocking call, so it cannot run on the Android main thread; network failures surface as
        // IOException.
        val response = client.newCall(req).execute()
        val str = response.body?.string()
        MLog.i(TAG, str)
        str ?: return ""

        // Only the request member of the response is kept; the comm part is dropped.
        val data = gson.fromJson(str, JsonObject::class.java).get("request")
        val content = data.toString()

        val byteArray = content.toByteArray()
        MLog.i(TAG, "data size " + byteArray.size)

        // Example: a 150000-byte result goes to the file and the caller gets "@" + cacheDir +
        // "/ss_tmp_file/unified_request.json"; an 80000-byte one is returned inline.
        val res =
            if (byteArray.size < binder_transfer_byte_limit) {
                MLog.i(TAG, "use binder transfer")
                data.toString()
            } else {
                MLog.i(TAG, "use file transfer")
                writeToFile(byteArray)
                syn_file_flag + syn_file_path + "/" + syn_file_name
            }

        return res
    }

    fun requestUnitedByCgiFetcher(module:String, method:String, param:String): String {
        val reqJo = JsonObject()
        reqJo.addProperty("module", module)
        reqJo.addProperty("method", method)
        reqJo.add("param", gson.fromJson(param, JsonObject::class.java))

        val fetcher = cgiFetcher
        // Held in a local so that uses inside fetcher.run mean this object's tag, not a same-named
        // member of the fetcher receiver.
        val TAG = this.TAG

        val requestArray = listOf(reqJo)
        val cv = cv_fixed.toString()
        var historyId: String? = null
        val root = JsonObject()
        val jsonResult = fetcher.run {
            val comm = JsonObject()
            // The configured cv, when its string is non-empty, overrides both cv and v in the
            // fetcher's common parameters.
            val commParam = commParams.commParams(false).toMutableMap()
            if (cv.isNotEmpty()) {
                commParam["cv"] = cv
                commParam["v"] = cv
                MLog.i("CGIFetcher", "use fixed cv $cv $commParam")
            }
            comm.add(commParam)
            root.add("comm", comm)

            requestArray.forEach { r ->
                if (!r.has("module") || !r.has("method"))
                    return@forEach
                // Module A and method B give the key A.B, and the same key reads the result back
                // below.
                root.add("${r.getAsJsonPrimitive("module").asString}.${r.getAsJsonPrimitive("method").asString}", r)
            }

            val ruler = currentUrl()
            val request = gson.toJson(root)
            logger.info("CGIFetcher", "request str:$request")
            // History is recorded only when a history server exists; the id from requestStart is
            // handed to requestEnd.
            historyServer?.also {
                historyId = it.requestStart("-", "-", request, TAG)
            }
            val response = network.post(ruler, TAG, request, "application/json", INetworkEngine.Mode.Auto)
            logger.info("CGIFetcher", response)
            val result = JsonParser.parseString(response)
            historyServer?.also {
                val content = gson.toJson(result)
                it.requestEnd(historyId!!, content)
            }
            result
        }

        val data = fetcher.gson.fromJson(jsonResult, JsonObject::class.java)
        MLog.i(TAG, data.toString())
        // A null parse result returns an empty string.
        data ?: return ""

        val dataContent = data.get("$module.$method").toString()
        val byteArray = dataContent.toByteArray()
        MLog.i(TAG, "data size " + byteArray.size)

        val res =
            if (byteArray.size < binder_transfer_byte_limit) {
                MLog.i(TAG, "use binder transfer")
                data.get("$module.$method").toString()
            } else {
                MLog.i(TAG, "use file transfer")
                writeToFile(byteArray)
                syn_file_flag + syn_file_path + "/" + syn_file_name
            }

        return res
    }
}
