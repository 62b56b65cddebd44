/*
 * Fetches music-video metadata and playback URLs from two remote services through a CGIFetcher.
 * Each fetch builds a parameter array, sends it, and resends once if the fetcher's retry
 * interceptor flags the returned code, then reads the object under "request" and then "data".
 * fetchMvInfo passes that object to VideoUtil.parseVideoInfoBatchItem, while fetchMvUrl lets Gson
 * turn it into a string-keyed map of VideoUrlResp. Both return null for a null or empty id list
 * and for any exception, so a caller cannot tell an empty request from a failed one.
 */
package app.factory

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.video.VideoUtil
import com.tencent.qqmusictv.player.core.MvInfo
import app.video.detail.VideoUrlResp
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.OkHttpClient

class MvInfoQueryRepo(
    private val cgiFetcher: CGIFetcher,
    private val httpClient: OkHttpClient,
    private val gson: Gson
) {
    /**
     * QUALITY_MSD has no branch in qualityToFileType, so "msd" is sent with the SD file type.
     */
    companion object {
        const val FORMAT_MP4 = "mp4"
        const val QUALITY_MSD = "msd"
        const val QUALITY_SD = "sd"
        const val QUALITY_HD = "hd"
        const val QUALITY_SHD = "shd"
        const val QUALITY_FHD = "fhd"

        /**
         * These numbers are what fetchMvUrl sends as "filetype", and higher qualities get larger
         * numbers.
         */
        const val FHD_FILE_TYPE = 40
        const val SHD_FILE_TYPE = 30
        const val HD_FILE_TYPE = 20
        const val SD_FILE_TYPE = 10
    }

    /**
     * Null, unknown labels and "msd" all fall through to 10, so "shd" gives 30 while "ultra" gives
     * 10.
     */
    fun qualityToFileType(quality: String?): Int {
        return when (quality) {
            QUALITY_FHD -> FHD_FILE_TYPE
            QUALITY_SHD -> SHD_FILE_TYPE
            QUALITY_HD -> HD_FILE_TYPE
            QUALITY_SD -> SD_FILE_TYPE
            else -> SD_FILE_TYPE
        }
    }

    suspend fun fetchMvInfo(
        mvIds: List<String>?
    ): List<MvInfo>? {
        MLog.d("MvInfoQueryRepo", "fetchMVInfo")
        // Returns before any request is built, so no network call is made for an empty list.
        if (mvIds.isNullOrEmpty()) return null
        return try {
            // The ids and the field-name list from VideoInfoFields are passed to createRequest as
            // vararg pairs through the spread operator.
            val params = arrayOf(
                "vidlist" to mvIds,
                "required" to VideoInfoFields.fieldNames
            )
            val json = try {
                val response = cgiFetcher.sendRequest(
                    "video.VideoDataServer",
                    "get_video_info_batch",
                    "MvInfoQueryRepo",
                    cgiFetcher.createRequest("video.VideoDataServer", "get_video_info_batch", null, *params)
                )
                // Reading the code before the resend decision throws if "request" or "code" is
                // absent, and the outer catch turns that into null.
                val code = response.get("request").asJsonObject.get("code").asInt
                var data = response.get("request").asJsonObject.get("data")
                // Resend once when the retry interceptor asks for it
                if (cgiFetcher.retryInterceptor.intercept("video.VideoDataServer", "get_video_info_batch", code)) {
                    cgiFetcher.logger.info("CGIFetcher", "Intercepted.")
                    // Only data is replaced here, and the resent response's code is not read, so
                    // its data is used as it comes.
                    data = cgiFetcher.sendRequest(
                        "video.VideoDataServer",
                        "get_video_info_batch",
                        "MvInfoQueryRepo",
                        cgiFetcher.createRequest("video.VideoDataServer", "get_video_info_batch", null, *params)
                    ).get("request").asJsonObject.get("data")
                }
                cgiFetcher.gson.fromJson(data, JsonObject::class.java)
            } catch (e: IOException) {
                cgiFetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: JsonParseException) {
                cgiFetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: Exception) {
                cgiFetcher.logger.error("CGIFetcher", e.toString())
                throw e
            }
            VideoUtil.parseVideoInfoBatchItem(json)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun fetchMvUrl(
        vidList: List<String>?,
        isVideoFormatOpen: Boolean,
        quality: String?,
        isH265: Boolean,
    ): Map<String, VideoUrlResp>? {
        MLog.d("MvInfoQueryRepo", "fetchMvUrl")
        if (vidList.isNullOrEmpty()) return null
        return try {
            // Flags become numbers here: an open video format sends 0 and a closed one sends 1,
            // H.265 sends 265 and anything else sends 264, and quality "hd" becomes filetype 20.
            val params = arrayOf(
                "vids" to vidList,
                "request_type" to 10003,
                "videoformat" to (if (isVideoFormatOpen) 0 else 1),
                "filetype" to qualityToFileType(quality),
                "format" to (if (isH265) 265 else 264),
                "use_ipv6" to 1,
                "use_new_domain" to 1
            )
            val videoUrlRespJsonObject = try {
                val response = cgiFetcher.sendRequest(
                    "gosrf.Stream.MvUrlProxy",
                    "GetMvUrls",
                    "MvInfoQueryRepo",
                    cgiFetcher.createRequest("gosrf.Stream.MvUrlProxy", "GetMvUrls", null, *params)
                )
                val code = response.get("request").asJsonObject.get("code").asInt
                var data = response.get("request").asJsonObject.get("data")
                // Resend once when the retry interceptor asks for it
                if (cgiFetcher.retryInterceptor.intercept("gosrf.Stream.MvUrlProxy", "GetMvUrls", code)) {
                    cgiFetcher.logger.info("CGIFetcher", "Intercepted.")
                    data = cgiFetcher.sendRequest(
                        "gosrf.Stream.MvUrlProxy",
                        "GetMvUrls",
                        "MvInfoQueryRepo",
                        cgiFetcher.createRequest("gosrf.Stream.MvUrlProxy", "GetMvUrls", null, *params)
                    ).get("request").asJsonObject.get("data")
                }
                cgiFetcher.gson.fromJson(data, JsonObject::class.java)
            } catch (e: IOException) {
                cgiFetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: JsonParseException) {
                cgiFetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: Exception) {
                cgiFetcher.logger.error("CGIFetcher", e.toString())
                throw e
            }
            // The anonymous TypeToken subclass keeps the generic Map<String, VideoUrlResp> type,
            // which erasure would otherwise lose at runtime.
            val type: Type = object : TypeToken<Map<String, VideoUrlResp>>() {}.type
            // This uses the constructor's Gson, not the fetcher's instance used for the raw parse
            // above.
            val urlMap: Map<String, VideoUrlResp> = gson.fromJson(videoUrlRespJsonObject, type)
            urlMap
        } catch (e: Exception) {
            null
        }
    }
}
