/*
 * Loads the fast-scan configuration from a CGI service and uploads scanned song data to the same
 * service. Both calls run on the IO dispatcher and send through the shared CGIFetcher. They read
 * the code and data under the response's "request" object and resend once when the fetcher's retry
 * interceptor accepts that code. Replies are parsed with the fetcher's own Gson. Network and parse
 * failures are logged and rethrown, and the parsed result is written to the debug log.
 */
package com.tencent.qqmusiclite.data.repo.fastscan

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.tencent.qqmusic.fastscan.FastScanner
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.network.INetworkEngine
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FastScanRepo(
    private val fetcher: CGIFetcher,
    private val gson: Gson
) {

    /**
     * Sends GetScanInfo with no parameters and parses its data into FastScanner.ScanConfigGson.
     */
    suspend fun getScanConfig(): FastScanner.ScanConfigGson {
        val config = withContext(Dispatchers.IO) {
            try {
                val response = fetcher.sendRequest(
                    "music.musichallSong.songScanServer",
                    "GetScanInfo",
                    "FastScanRepo",
                    fetcher.createRequest("music.musichallSong.songScanServer", "GetScanInfo", null)
                )
                val code = response.get("request").asJsonObject.get("code").asInt
                var data: JsonElement = response.get("request").asJsonObject.get("data")
                // Resend once when the retry interceptor claims the response code
                if (fetcher.retryInterceptor.intercept("music.musichallSong.songScanServer", "GetScanInfo", code)) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    // The resent reply's code is not read, and its data replaces the first one's
                    // and is parsed regardless.
                    data = fetcher.sendRequest(
                        "music.musichallSong.songScanServer",
                        "GetScanInfo",
                        "FastScanRepo",
                        fetcher.createRequest("music.musichallSong.songScanServer", "GetScanInfo", null)
                    ).get("request").asJsonObject.get("data")
                }
                fetcher.gson.fromJson(data, FastScanner.ScanConfigGson::class.java)
            } catch (e: IOException) {
                // Each handler logs the exception's text and rethrows it unchanged, so callers
                // still see the failure.
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: JsonParseException) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: Exception) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            }
        }
        MLog.d("FastScanRepo", "getScanConfig:$config")
        return config
    }


    /**
     * Sends the given string as the "data" parameter of ReportSongInfo. The parsed reply is
     * logged, but the function returns nothing to its caller.
     */
    suspend fun reportSongInfo(data: String) {
        withContext(Dispatchers.IO) {
            // The same mode is passed to both the first send and the resend, so a retry travels
            // the same way.
            val mode = INetworkEngine.Mode.Clear
            val pairs = arrayOf("data" to data)
            val result: JsonObject? = try {
                val response = fetcher.sendRequest(
                    "music.musichallSong.songScanServer",
                    "ReportSongInfo",
                    "FastScanRepo",
                    fetcher.createRequest("music.musichallSong.songScanServer", "ReportSongInfo", null, *pairs),
                    mode
                )
                // A response lacking "request", "code" or "data" throws here and is logged and
                // rethrown by the generic handler.
                val code = response.get("request").asJsonObject.get("code").asInt
                var responseData: JsonElement = response.get("request").asJsonObject.get("data")
                if (fetcher.retryInterceptor.intercept("music.musichallSong.songScanServer", "ReportSongInfo", code)) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    responseData = fetcher.sendRequest(
                        "music.musichallSong.songScanServer",
                        "ReportSongInfo",
                        "FastScanRepo",
                        fetcher.createRequest("music.musichallSong.songScanServer", "ReportSongInfo", null, *pairs),
                        mode
                    ).get("request").asJsonObject.get("data")
                }
                // The reply is parsed as a plain JsonObject, since only the debug log reads it.
                fetcher.gson.fromJson(responseData, JsonObject::class.java)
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
            MLog.d("FastScanRepo", "reportSongInfo:$result")
            result
        }
    }

    companion object {}
}
