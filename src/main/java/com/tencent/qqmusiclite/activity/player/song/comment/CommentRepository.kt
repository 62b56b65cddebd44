/*
 * Reads a song's comment count from the GlobalComment read server through the shared CGIFetcher,
 * on the IO dispatcher. It builds a single request entry and sends it. If the retry interceptor
 * accepts the result code, it sends the request once more. It then parses the "data" object into
 * CommentNumResponse and returns the first entry's count. Errors are logged and rethrown.
 */
package com.tencent.qqmusiclite.activity.player.song.comment

import com.google.gson.JsonParseException
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import app.comment.response.CommentNumResponse
import app.di.UseCaseProvider
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CommentRepository {
    private val fetcher: CGIFetcher = UseCaseProvider.cgiFetcher
    suspend fun getSongCommentsNum(
        songId: Long,
        bizType: Int,
        bizSubType: Int,
    ): Int = withContext(Dispatchers.IO) {
        // The song ID is sent as a string, while type and subtype stay ints. This map is the only
        // entry in request_list, and only the first entry of response_list is read.
        val params = mapOf(
            "biz_id" to songId.toString(),
            "biz_type" to bizType,
            "biz_sub_type" to bizSubType,
        )
        val pairs = arrayOf<Pair<String, Any>>("request_list" to listOf(params))
        val commentSize: CommentNumResponse = try {
            val response = fetcher.sendRequest(
                "GlobalComment.GlobalCommentReadServer",
                "GetCommentCount",
                "CommentRepository",
                fetcher.createRequest("GlobalComment.GlobalCommentReadServer", "GetCommentCount", null, *pairs)
            )
            // A missing "request" or "code" key fails here. The error is then logged and rethrown
            // by the catch blocks below.
            val code = response.get("request").asJsonObject.get("code").asInt
            var data = response.get("request").asJsonObject.get("data")
            // Sends the request once more when the retry interceptor takes the result code
            if (fetcher.retryInterceptor.intercept("GlobalComment.GlobalCommentReadServer", "GetCommentCount", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                // Only the second response's data is kept, and its code is not checked again. At
                // most one resend happens.
                data = fetcher.sendRequest(
                    "GlobalComment.GlobalCommentReadServer",
                    "GetCommentCount",
                    "CommentRepository",
                    fetcher.createRequest("GlobalComment.GlobalCommentReadServer", "GetCommentCount", null, *pairs)
                ).get("request").asJsonObject.get("data")
            }
            fetcher.gson.fromJson(data, CommentNumResponse::class.java)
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


        MLog.i("CommentRepository", commentSize.toString())
        // An empty response_list throws here. This is outside the try, so that failure is not
        // logged.
        commentSize.response_list[0].count
    }
}
