/*
 * Loads the tracks of one music radio from the get_radio_track method of mb_track_radio_svr and
 * converts them into SongInfo objects. The request is sent on the IO dispatcher and resent once if
 * the fetcher's retry interceptor accepts the first response code. Its request.data element is
 * parsed into MusicRadioDetailDTO, and each track is then mapped through SongInfoMapper.
 */
package com.tencent.qqmusiclite.data.repo.musicradio

import app.radio.detail.MusicRadioDetailDTO
import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.data.mapper.SongInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class MusicRadioDetailRepo(private val fetcher: CGIFetcher) {
    companion object {}

    suspend fun getRadioDetail(id: Long): List<SongInfo> =
        withContext(Dispatchers.IO) {
            // Sets num to 20 on every call; for id 42, both the first and any retried request
            // carry id=42 and num=20.
            val param = arrayOf("id" to id, "num" to 20)
            return@withContext try {
                fetcher.sendRequest(
                    "mb_track_radio_svr",
                    "get_radio_track",
                    "MusicRadioDetailRepo",
                    fetcher.createRequest(
                        "mb_track_radio_svr",
                        "get_radio_track",
                        null,
                        *param
                    )
                ).run {
                    val code = get("request").asJsonObject.get("code").asInt
                    var data = get("request").asJsonObject.get("data")
                    // The retry interceptor may ask for the request to be sent once more
                    if (fetcher.retryInterceptor.intercept("mb_track_radio_svr", "get_radio_track", code)) {
                        fetcher.logger.info("CGIFetcher", "Intercepted.")
                        // A single resend whose data replaces the first response's data without
                        // its code being checked.
                        data = fetcher.sendRequest(
                            "mb_track_radio_svr",
                            "get_radio_track",
                            "MusicRadioDetailRepo",
                            fetcher.createRequest(
                                "mb_track_radio_svr",
                                "get_radio_track",
                                null,
                                *param
                            )
                        ).get("request").asJsonObject.get("data")
                    }
                    data
                }.run {
                    fetcher.gson.fromJson(this, MusicRadioDetailDTO::class.java)
                }
            } catch (e: IOException) {
                // Logged and rethrown unchanged; the NO DATA exception below is thrown outside the
                // try and so is not logged.
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: JsonParseException) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: Exception) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            }?.run {
                // A parsed DTO whose tracks field is null yields an empty list rather than an
                // error; only a null DTO reaches the NO DATA throw.
                tracks?.map { SongInfoMapper.toSongInfo(it) } ?: mutableListOf<SongInfo>()
            } ?: throw Exception("NO DATA")
        }

}
