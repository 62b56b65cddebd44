/*
 * Wraps JSON, XML and raw HTTP calls to a music CGI service in front of an INetworkEngine, picking
 * the endpoint from the cgiEnv preference. The typed request overloads build an envelope with
 * createRequest, post it through sendRequest and read the "code" and "data" fields under
 * "request". They then ask RetryInterceptor whether to send the same envelope once more, and
 * deserialize the data with Gson into the reified type. When CGIHistoryServer is running,
 * sendRequest, json, raw, uMultiple and xml each record a requestStart and requestEnd pair around
 * their post.
 */
package com.tencent.qqmusic.network

import util.ext.truncate
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.INetworkEngine.Callback
import com.tencent.qqmusic.network.INetworkEngine.Mode
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem
import okhttp3.OkHttpClient
import java.io.ByteArrayOutputStream
import java.io.IOException
import javax.xml.transform.OutputKeys
import javax.xml.transform.sax.SAXSource
import javax.xml.transform.sax.SAXTransformerFactory
import javax.xml.transform.stream.StreamResult
import org.xml.sax.InputSource

/**
 * Public inline functions below read client-side members such as gson, logger, retryInterceptor,
 * historyServer, sendRequest and createRequest, so Kotlin requires those members to stay public.
 */
class CGIFetcher(
    val client: OkHttpClient,
    val gson: Gson,
    val logger: Logger,
    val commParams: ICommonParamsProvider,
    val network: INetworkEngine,
    val retryInterceptor: RetryInterceptor,
    val port: Int
) {

    companion object {
        const val TAG = "CGIFetcher"
        /**
         * Character limits for the request and response text that sendRequest logs; the full
         * bodies still go to the history server.
         */
        const val MAX_REQUEST_LOG_LENGTH = 2 * 1024
        const val MAX_RESPONSE_LOG_LENGTH = 2 * 1024

        const val FORMAL_CGI_ENV = 1
        const val TEST_CGI_ENV = 2
        const val DEBUG_CGI_ENV = 3
        /** The host set by CgiUtil.setSelfDefineHost (e.g. a stand-in service on this machine), over http. */
        const val SELF_DEFINE_CGI_ENV = 4

        const val SERVICE_URL = "https://mt.musicapi.example/cgi-bin/musicu.fcg"
        const val TEST_SERVICE_URL = "https://ut.musicapi.example/cgi-bin/musicu.fcg"
        const val DEBUG_SERVICE_URL = "https://ud.musicapi.example/cgi-bin/musicu.fcg"
        const val LITE_SERVICE_URL = "https://lite.musicapi.example/cgi-bin/musicu.fcg"
    }

    /**
     * Given the module, method and the integer code from a response; returning true makes the
     * calling request overload send the identical envelope one more time.
     */
    interface RetryInterceptor {
        fun intercept(module: String, method: String, code: Int): Boolean
    }

    interface ICommonParamsProvider {
        /**
         * isVideoRequest is only set to true by the vararg createRequest, for its two video module
         * and method pairs.
         */
        fun commParams(ifEarlyStage: Boolean, isVideoRequest: Boolean = false): Map<String, Any>
    }

    /**
     * Stays null unless init started a server; every caller guards its use with ?. so recording is
     * skipped when it is absent.
     */
    var historyServer: CGIHistoryServer? = null

    /**
     * The server starts only for a positive port with the showCgiHistory preference on. If
     * construction or start() throws, the exception is swallowed before the assignment, so
     * historyServer stays null.
     */
    init {
        if (port > 0) {
            try {
                if (MusicPreferences.getInstance().showCgiHistory()) {
                    logger.info(TAG, "Start CGIHistoryServer at $port")
                    CGIHistoryServer(port).apply {
                        start()
                        historyServer = this
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * FORMAL_CGI_ENV and any unknown value both resolve to LITE_SERVICE_URL. The self-defined
     * branch concatenates the host directly with "cgi-bin/musicu.fcg" without inserting a
     * separator, so the host value has to end with its own slash.
     */
    fun currentUrl(): String {
        return when (MusicPreferences.getInstance().cgiEnv) {
            FORMAL_CGI_ENV -> LITE_SERVICE_URL
            TEST_CGI_ENV -> TEST_SERVICE_URL
            DEBUG_CGI_ENV -> DEBUG_SERVICE_URL
            SELF_DEFINE_CGI_ENV -> CgiUtil.HTTP + CgiUtil.getSelfDefineHost() + "cgi-bin/musicu.fcg"
            else -> LITE_SERVICE_URL
        }
    }

    /**
     * Plain GET through the network engine with no envelope, history record or JSON handling; the
     * body is returned as a string.
     */
    @Throws(INetworkEngine.OfflineModeException::class, InterruptedException::class)
    fun getUrl(url: String, tag: String = ""): String {
        MLog.i(TAG, "getUrl, url=$url")
        return network.get(url, tag)
    }

    @Throws(IOException::class)
    inline fun <reified T> request(module: String, method: String, vararg params: Pair<String, Any>): T {
        try {
            val data = sendRequest(module, method, "", createRequest(module, method, null, params = params))
            val code = data.get("request").asJsonObject.get("code").asInt
            var result = data.get("request").asJsonObject.get("data")
            // The interceptor is consulted at most once. The retry's data replaces the first
            // result whatever code the retry carries, and the retry's code is not checked.
            val isIntercept = retryInterceptor.intercept(module, method, code)
            if (isIntercept) {
                logger.info(TAG, "Intercepted.")

                val dataRetry = sendRequest(module, method, "", createRequest(module, method, null, params = params))
                result = dataRetry.get("request").asJsonObject.get("data")
            }
            return gson.fromJson(result, T::class.java)
        } catch (e: IOException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: JsonParseException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: Exception) {
            logger.error(TAG, "$e")
            throw(e)
        }
    }

    /**
     * Same flow as the vararg overload above, except the tag is forwarded to sendRequest, where it
     * labels the log lines, the network post and the history entry.
     */
    @Throws(IOException::class)
    inline fun <reified T> request(
        module: String,
        method: String,
        tag: String,
        vararg params: Pair<String, Any>
    ): T {
        var result: JsonElement?
        try {
            val data = sendRequest(module, method, tag, createRequest(module, method, null, params = params))
            val code = data.get("request").asJsonObject.get("code").asInt
            result = data.get("request").asJsonObject.get("data")
            val isIntercept = retryInterceptor.intercept(module, method, code)
            if (isIntercept) {
                logger.info(TAG, "Intercepted.")

                val dataRetry = sendRequest(module, method, tag, createRequest(module, method, null, params = params))
                result = dataRetry.get("request").asJsonObject.get("data")
            }
            return gson.fromJson(result, T::class.java)
        } catch (e: IOException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: JsonParseException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: Exception) {
            logger.error(TAG, "$e")
            throw(e)
        }
    }

    /**
     * tag has a default but config does not, so leaving out tag means passing config by name.
     */
    @Throws(IOException::class)
    inline fun <reified T> request(
        module: String,
        method: String,
        tag: String = "",
        config: Map<String, Any>?,
        vararg params: Pair<String, Any>
    ): T {
        var result: JsonElement?
        try {
            val data = sendRequest(module, method, tag, createRequest(module, method, config, params = params))
            val code = data.get("request").asJsonObject.get("code").asInt
            result = data.get("request").asJsonObject.get("data")
            val isIntercept = retryInterceptor.intercept(module, method, code)
            if (isIntercept) {
                logger.info(TAG, "Intercepted.")

                val dataRetry = sendRequest(module, method, tag, createRequest(module, method, config, params = params))
                result = dataRetry.get("request").asJsonObject.get("data")
            }
            return gson.fromJson(result, T::class.java)
        } catch (e: IOException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: JsonParseException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: Exception) {
            logger.error(TAG, "$e")
            throw(e)
        }
    }

    /**
     * Takes params as a Map, which selects the Map createRequest. That version calls commParams
     * without the video flag, so even a video module and method pair is sent with isVideoRequest
     * false.
     */
    @Throws(IOException::class)
    inline fun <reified T> request(
        module: String,
        method: String,
        tag: String = "",
        config: Map<String, Any>?,
        params: Map<String, Any>
    ): T {
        var result: JsonElement?
        try {
            val data = sendRequest(module, method, tag, createRequest(module, method, config, params = params))
            val code = data.get("request").asJsonObject.get("code").asInt
            result = data.get("request").asJsonObject.get("data")
            val isIntercept = retryInterceptor.intercept(module, method, code)
            if (isIntercept) {
                logger.info(TAG, "Intercepted.")

                val dataRetry = sendRequest(module, method, tag, createRequest(module, method, config, params = params))
                result = dataRetry.get("request").asJsonObject.get("data")
            }
            return gson.fromJson(result, T::class.java)
        } catch (e: IOException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: JsonParseException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: Exception) {
            logger.error(TAG, "$e")
            throw(e)
        }
    }

    /**
     * Adds an explicit Mode, passed to both the first send and the retry so they use the same
     * network mode.
     */
    @Throws(IOException::class)
    inline fun <reified T> request(
        module: String,
        method: String,
        tag: String,
        mode: Mode,
        vararg params: Pair<String, Any>
    ): T {
        var result: JsonElement?
        try {
            val data = sendRequest(module, method, tag, createRequest(module, method, null, params = params), mode)
            val code = data.get("request").asJsonObject.get("code").asInt
            result = data.get("request").asJsonObject.get("data")
            val isIntercept = retryInterceptor.intercept(module, method, code)
            if (isIntercept) {
                logger.info(TAG, "Intercepted.")

                val dataRetry = sendRequest(
                    module,
                    method,
                    tag,
                    createRequest(module, method, null, params = params),
                    mode
                )
                result = dataRetry.get("request").asJsonObject.get("data")
            }
            return gson.fromJson(result, T::class.java)
        } catch (e: IOException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: JsonParseException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: Exception) {
            logger.error(TAG, "$e")
            throw(e)
        }
    }

    /**
     * Builds the envelope with ifEarlyStage = true for commParams. Unlike the request overloads,
     * it neither reads the response code nor consults the retry interceptor.
     */
    @Throws(IOException::class)
    inline fun <reified T> requestEarlyStage(
        module: String,
        method: String,
        tag: String,
        config: Map<String, Any>? = null,
        vararg params: Pair<String, Any>
    ): T {
        try {
            val data = sendRequest(
                module,
                method,
                tag,
                createRequest(module, method, config, params = params, ifEarlyStage = true)
            )
            val result = data.get("request").asJsonObject.get("data")
            return gson.fromJson(result, T::class.java)
        } catch (e: IOException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: JsonParseException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: Exception) {
            logger.error(TAG, "$e")
            throw(e)
        }
    }

    /**
     * Posts any Gson-serializable payload to the given url as-is, with no comm envelope, and maps
     * the whole response rather than its request.data part to T. The history entry uses "-" for
     * module and method.
     */
    inline fun <reified T> json(tag: String, payload: Any, url: String): T {
        var result: JsonElement?
        val payloadJson = gson.toJson(payload)
        logger.info(TAG, "request str:$payloadJson")
        val requestTrace = historyServer?.requestStart("-", "-", payloadJson, tag)

        val response = network.post(url, tag, payloadJson, "application/json", Mode.Auto)

        logger.info(TAG, response)
        result = JsonParser.parseString(response)
        historyServer?.apply {
            requestEnd(requestTrace!!, gson.toJson(result))
        }

        return gson.fromJson(result, T::class.java)
    }

    @Throws(INetworkEngine.OfflineModeException::class, InterruptedException::class)
    inline fun <reified T> raw(tag: String, contentByteArray: ByteArray, url: String, header: Map<String, String>?): T {
        var result: JsonElement?
        val requestTrace = historyServer?.requestStart("-", "-", String(contentByteArray), tag)

        val response = network.postContentByteArray(url, tag, contentByteArray, "application/x-www-form-urlencoded", header)

        result = JsonParser.parseString(response)
        historyServer?.apply {
            requestEnd(requestTrace!!, gson.toJson(result))
        }

        return gson.fromJson(result, T::class.java)
    }

    /**
     * Batches several module calls into one post to currentUrl, each under its own key beside a
     * shared "comm" block, and returns the whole parsed response as T.
     */
    inline fun <reified T> uMultiple(
        tag: String,
        payloads: List<JsonObject>,
        cv: String = ""
    ): T? {
        val root = JsonObject()
        val comm = JsonObject()
        val params = commParams.commParams(false).toMutableMap()
        var realCv: String?
        if (cv.isNotEmpty()) {
            params["cv"] = cv
            params["v"] = cv
            realCv = cv
            MLog.i(TAG, "use fixed cv $realCv $params")
        }
        comm.add(params)
        root.add("comm", comm)
        // Each payload is keyed "module.method"; for example {"module":"a.b","method":"c"} becomes
        // key "a.b.c". Payloads lacking either field are skipped silently, and a repeated key
        // replaces the earlier entry in the JsonObject.
        payloads.forEach {
            if (it.has("module") && it.has("method")) {
                root.add(it["module"].asString + "." + it["method"].asString, it)
            }
        }
        val url = currentUrl()
        val payloadJson = gson.toJson(root)
        logger.info(TAG, "request str:$payloadJson")
        val requestTrace = historyServer?.requestStart("-", "-", payloadJson, tag)

        val response = network.post(url, tag, payloadJson, "application/json", Mode.Auto)

        logger.info(TAG, response)
        val result = JsonParser.parseString(response)
        historyServer?.apply {
            requestEnd(requestTrace!!, gson.toJson(result))
        }

        return gson.fromJson(result, T::class.java)
    }

    /**
     * Asynchronous variant: the result goes to callback, with "module.method" as the network tag.
     * No history record, logging of the response or retry interception takes place here.
     */
    fun sendModuleRequest(module: String, method: String, vararg params: Pair<String, Any>, callback: Callback, config: Map<String, Any>? = null) {
        try {
            // The try block covers only building the JSON and handing it to the engine, so
            // failures inside the callback path are not caught here.
            val requestJson = createRequest(module, method, config, params = params).toString()
            network.post(currentUrl(), "$module.$method", requestJson, "application/json", callback)
        } catch (e: IOException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: JsonParseException) {
            logger.error(TAG, "$e")
            throw(e)
        } catch (e: Exception) {
            logger.error(TAG, "$e")
            throw(e)
        }
    }

    /**
     * Payload keys are used verbatim as top-level JSON keys, and each ModuleRequestItem is
     * serialized with Gson. Logging uses the "hippy_request" tag instead of TAG.
     */
    fun sendMultipleModuleRequest(payload: Map<String, ModuleRequestItem>, callback: Callback) {
        val root = JsonObject()
        val comm = JsonObject()
        comm.add(commParams.commParams(false))

        root.add("comm", comm)

        payload.keys.forEach {
            root.add(it, gson.toJsonTree(payload[it]))
        }
        val requestJson = gson.toJson(root)
        val tag = "hippy_request"
        logger.info(tag, requestJson)
        network.post(currentUrl(), tag, requestJson, "application/json", callback)
    }

    @Throws(INetworkEngine.OfflineModeException::class, InterruptedException::class)
    fun xml(url: String, content: String, tag: String = ""): String {
        try {
            val requestTrace = historyServer?.requestStart("-", "-", content, tag)
            // Under the self-defined host the XML requests go to that host too, with their paths.
            val target = if (MusicPreferences.getInstance().cgiEnv != SELF_DEFINE_CGI_ENV) url
                else CgiUtil.HTTP + CgiUtil.getSelfDefineHost() + url.substringAfter("://").substringAfter('/')
            // The raw response is returned to the caller; only the history copy is reformatted by
            // prettyXml.
            val response = network.postLegacy(target, tag, content, "application/xml")
            historyServer?.apply {
                requestEnd(requestTrace!!, prettyXml(response))
            }

            return response
        } catch (e: Exception) {
            logger.error(TAG, "$e")
            throw e
        }
    }

    /**
     * Runs an identity SAX transform with indentation of two spaces to reformat the XML for the
     * history view. Any parse or transform failure returns the input unchanged. The output bytes
     * are decoded with the platform default charset.
     */
    private fun prettyXml(xml: String): String {
        return try {
            SAXTransformerFactory.newInstance()
                .newTransformer()
                .apply {
                    setOutputProperty(OutputKeys.INDENT, "yes")
                    setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
                }
                .run {
                    ByteArrayOutputStream().use { os ->
                        SAXSource(InputSource(xml.byteInputStream())).run { transform(this, StreamResult(os)) }
                        String(os.toByteArray())
                    }
                }
        } catch (e: Exception) {
            xml
        }
    }

    /**
     * Shared send step for the typed request overloads: it posts the envelope to currentUrl, logs
     * both sides shortened with truncate, records history and parses the body.
     */
    fun sendRequest(module: String, method: String, tag: String, jo: JsonObject, mode: Mode = Mode.Auto): JsonObject {
        val requestJson = jo.toString()
        // The wire body comes from jo.toString(), while the history copy is produced separately
        // with gson.toJson.
        val requestTrace = historyServer?.requestStart(module, method, gson.toJson(jo), tag)
        logger.info(TAG, "tag=$tag, request str:${requestJson.truncate(MAX_REQUEST_LOG_LENGTH)}")

        val response = network.post(currentUrl(), tag, requestJson, "application/json", mode)
        logger.info(TAG, "tag=$tag, respond method: $method str:${response.truncate(MAX_RESPONSE_LOG_LENGTH)}")
        var result = JsonParser.parseString(response)

        historyServer?.apply {
            requestEnd(requestTrace!!, gson.toJson(result))
        }

        // Gson's asJsonObject throws IllegalStateException when the body parses to an array, a
        // primitive or null, so every caller requires an object response.
        return result.asJsonObject
    }

    /**
     * Produces {"comm":{common params then
     * config},"request":{"module":m,"method":x,"param":{params}}}; for example module "a.b" with
     * method "c" and params k=1 gives request.module "a.b", request.method "c" and request.param
     * {"k":1}.
     */
    fun createRequest(
        module: String,
        method: String,
        config: Map<String, Any>?,
        params: Map<String, Any>,
        ifEarlyStage: Boolean = false
    ): JsonObject {
        val rootJsonObject = JsonObject()

        val comm = JsonObject()
        comm.add(commParams.commParams(ifEarlyStage))
        comm.add(config)
        rootJsonObject.add("comm", comm)

        val request = JsonObject()
        request.addProperty("module", module)
        request.addProperty("method", method)

        val param = JsonObject()
        param.add(params)
        request.add("param", param)
        rootJsonObject.add("request", request)
        return rootJsonObject
    }

    fun createRequest(
        module: String,
        method: String,
        config: Map<String, Any>?,
        vararg params: Pair<String, Any>,
        ifEarlyStage: Boolean = false
    ): JsonObject {
        val rootJsonObject = JsonObject()
        val comm = JsonObject()
        // Only these two exact module and method pairs set the video flag for commParams; every
        // other pair passes false.
        val isVideoRequest = (module == "gosrf.Stream.MvUrlProxy" && method == "GetMvUrls") || (module == "video.VideoDataServer" && method == "get_video_info_batch")
        comm.add(commParams.commParams(ifEarlyStage, isVideoRequest))
        comm.add(config)
        rootJsonObject.add("comm", comm)

        val request = JsonObject()
        request.addProperty("module", module)
        request.addProperty("method", method)

        val param = JsonObject()
        param.add(params)
        request.add("param", param)
        rootJsonObject.add("request", request)
        return rootJsonObject
    }
}
