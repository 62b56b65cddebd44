/*
 * Reports a list of song IDs as disliked to a remote service on the IO dispatcher and returns
 * whether the reply's retcode is 0. The request goes through the shared cgiFetcher. The retry
 * interceptor then checks its code, and at most one resend happens before the data is parsed into
 * AddDislikeResponse.
 */
package com.tencent.qqmusiclite.activity.player.song.trash

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.tencent.qqmusic.innovation.common.logging.MLog
import app.di.UseCaseProvider
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DislikeRepository {
    private val cgiFetcher = UseCaseProvider.cgiFetcher

    suspend fun addSongsToDislike(songIds: List<Long>): Boolean = withContext(Dispatchers.IO) {
        // Each ID is sent as a string. For example, 123L becomes {"ID":"123"}.
        val songs = songIds.map { songId ->
            JsonObject().apply { addProperty("ID", songId.toString()) }
        }
        val params = arrayOf("songs" to songs)
        val response = try {
            val root = cgiFetcher.sendRequest(
                "music.feedback.FeedbackBlack",
                "AddDislike",
                "DislikeRepository",
                cgiFetcher.createRequest("music.feedback.FeedbackBlack", "AddDislike", null, *params),
            )
            // The code is taken from the first reply's request object. A missing field throws and
            // ends in the catch blocks below.
            val code = root.get("request").asJsonObject.get("code").asInt
            var data = root.get("request").asJsonObject.get("data")
            // The interceptor may refresh the login state; the request is then sent once more
            if (cgiFetcher.retryInterceptor.intercept("music.feedback.FeedbackBlack", "AddDislike", code)) {
                cgiFetcher.logger.info("CGIFetcher", "Intercepted.")
                // The resent reply's code is not checked again, so a second failure shows up only
                // through the parsed retcode.
                data = cgiFetcher.sendRequest(
                    "music.feedback.FeedbackBlack",
                    "AddDislike",
                    "DislikeRepository",
                    cgiFetcher.createRequest("music.feedback.FeedbackBlack", "AddDislike", null, *params),
                ).get("request").asJsonObject.get("data")
            }
            cgiFetcher.gson.fromJson(data, AddDislikeResponse::class.java)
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
        response
            .also { MLog.i("DislikeRepository", it.toString()) }
            .retcode == 0
    }
}
