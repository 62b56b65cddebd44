/*
 * Sends a client log file to the log-writing server and reports success or failure. All the work
 * runs on the IO dispatcher. One parameter array is used to build the request, and the same array
 * is reused if the request is sent a second time. The code reads the status code and data from the
 * "request" object and lets the retry interceptor decide whether to resend once. It then parses
 * the data into PlayListBaseRspDTO. The function returns true only when retCode is 0; any other
 * outcome throws.
 */
package com.tencent.qqmusiclite.data.repo.upload

import app.playlist.PlayListBaseRspDTO
import com.google.gson.JsonParseException
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.network.INetworkEngine
import com.tencent.qqmusic.util.Logger
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogUploadRepo(
    private val fetcher: CGIFetcher,
    private val logger: Logger,
) {
    suspend fun logUpload(
        logFile: String,
        case: String,
    ): Boolean {
        logger.info(TAG, "logUpload")
        // The caller suspends until the network call and parsing finish on an IO thread, so the
        // caller's thread is never blocked.
        return withContext(Dispatchers.IO) {
            val mode = INetworkEngine.Mode.Clear
            // The same array is spread into both createRequest calls, so a resent request carries
            // the same logfile and searchField values. The searchField type is fixed, and its case
            // comes from the caller.
            val params =
                arrayOf(
                    "logfile" to logFile,
                    "searchField" to
                        mapOf(
                            "type" to "qqmusiclight",
                            "case" to case,
                        ),
                )
            val result: PlayListBaseRspDTO? =
                try {
                    val response =
                        fetcher.sendRequest(
                            "platform.clientLog.LogWriteServer",
                            "writeLog",
                            TAG,
                            fetcher.createRequest("platform.clientLog.LogWriteServer", "writeLog", null, *params),
                            mode,
                        )
                    // Both reads go through the "request" member. If it is missing, the Gson chain
                    // throws and the catch blocks below handle the failure.
                    val code = response.get("request").asJsonObject.get("code").asInt
                    var data = response.get("request").asJsonObject.get("data")
                    // The retry interceptor may ask for the request to be sent once more
                    if (fetcher.retryInterceptor.intercept("platform.clientLog.LogWriteServer", "writeLog", code)) {
                        fetcher.logger.info("CGIFetcher", "Intercepted.")
                        // On a resend, only the second response's data is used. Its code is not
                        // passed to the interceptor again, so there is at most one resend.
                        data =
                            fetcher.sendRequest(
                                "platform.clientLog.LogWriteServer",
                                "writeLog",
                                TAG,
                                fetcher.createRequest("platform.clientLog.LogWriteServer", "writeLog", null, *params),
                                mode,
                            ).get("request").asJsonObject.get("data")
                    }
                    // When the data is absent or JSON null, Gson yields null here, which leads to
                    // the "NO DATA" failure below.
                    fetcher.gson.fromJson(data, PlayListBaseRspDTO::class.java)
                } catch (e: IOException) {
                    fetcher.logger.error("CGIFetcher", e.toString())
                    throw e
                } catch (e: JsonParseException) {
                    fetcher.logger.error("CGIFetcher", e.toString())
                    throw e
                } catch (e: Exception) {
                    fetcher.logger.error("CGIFetcher", e.toString())
                    throw e
                }
            // A null result throws "NO DATA". A non-zero retCode, for example 1, throws with the
            // server's msg as the message.
            result?.run {
                if (retCode != 0) {
                    throw Exception("$msg")
                }
            } ?: throw Exception("NO DATA")
            if (result.retCode != 0) {
                throw Exception("${result.msg}")
            }
            true
        }
    }

    companion object {
        private const val TAG = "LogUploadRepo"
    }
}
