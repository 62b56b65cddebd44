/*
 * Requests videos related to a given video ID from the video logic service and parses the data
 * node into RelativeVideoResp. The one method builds a request and reads the result code. It
 * resends the request once if the fetcher's retry interceptor claims that code. The inner handlers
 * log every failure and rethrow it. The outer handlers let coroutine cancellation through and turn
 * every other exception into null.
 */
package app.video.di

import app.video.detail.RelativeVideoResp
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import okhttp3.OkHttpClient
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

class RelativeVideoRepo(
    private val fetcher: CGIFetcher,
    private val client: OkHttpClient,
    private val gson: Gson,
) {
    /**
     * Never throws for request or parse failures; any Exception other than cancellation ends as a null result.
     */
    suspend fun fetchRelativeVideo(vid: String): RelativeVideoResp? {
        MLog.d("RelativeVideoRepo", "fetchRelativeVideo")
        return try {
            // The required field list and the support flag travel with the vid, and the same array
            // is reused if the request is resent.
            val params = arrayOf<Pair<String, Any>>("vid" to vid, "required" to FIELD_NAMES, "support" to 0)
            try {
                val response = fetcher.sendRequest(
                    "video.VideoLogicServer",
                    "rec_video_byvid",
                    "RelativeVideoRepo",
                    fetcher.createRequest("video.VideoLogicServer", "rec_video_byvid", null, *params)
                )
                // A missing request or code node throws here, and the outer handler turns that
                // into null.
                val code = response.get("request").asJsonObject.get("code").asInt
                var data = response.get("request").asJsonObject.get("data")
                // Send the request once more when the retry interceptor claims the response code.
                if (fetcher.retryInterceptor.intercept("video.VideoLogicServer", "rec_video_byvid", code)) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    // Only data is replaced: the code of the second response is neither read nor
                    // passed to the interceptor, so at most one resend happens.
                    data = fetcher.sendRequest(
                        "video.VideoLogicServer",
                        "rec_video_byvid",
                        "RelativeVideoRepo",
                        fetcher.createRequest("video.VideoLogicServer", "rec_video_byvid", null, *params)
                    ).get("request").asJsonObject.get("data")
                }
                // An absent or JSON-null data node makes Gson return null rather than throw, and
                // the caller gets that null as well.
                fetcher.gson.fromJson(data, RelativeVideoResp::class.java)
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
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            null
        }
    }

    companion object {
        /**
         * Names the fields the server is asked to return for each video.
         */
        val FIELD_NAMES = arrayListOf<String>(
            "vid",
            "type",
            "sid",
            "cover_pic",
            "duration",
            "fileid",
            "filesize",
            "isfav",
            "msg",
            "video_switch",
            "name",
            "desc",
            "playcnt",
            "pubdate",
            "singers",
            "uploader_headurl",
            "uploader_nick",
            "uploader_uin",
            "uploader_encuin",
            "uploader_follower_num",
            "uploader_hasfollow",
            "pay",
            "pay_info",
            "gmid",
            "extern_id",
            "aspect_state",
            "code",
            "related_songs",
        )
    }
}
