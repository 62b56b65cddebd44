/*
 * Fetches a kid's favourite playlists and favourite songs from the lullaby.LullabyAssetReadServer
 * service through a shared CGIFetcher, turning the request.data element of each response into a
 * typed response object. Both methods build the same three-parameter request and differ only in
 * the method name and the target type. Each sends its request on the IO dispatcher and resends it
 * once when the fetcher's retry interceptor accepts the first response code. Errors are logged and
 * rethrown unchanged, and a null parsed result becomes an Exception with the message NO DATA.
 */
package com.tencent.qqmusiclite.data.repo.mamababy

import app.fav.baby.FavFolderResponse
import app.fav.baby.FavSongResponse
import com.google.gson.JsonParseException
import com.tencent.qqmusic.network.CGIFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Holds no state of its own; every call goes through the injected fetcher, which supplies the
 * request builder, retry interceptor, logger and JSON parser.
 */
class MamaBabyRepo(private val fetcher: CGIFetcher) {
    /**
     * Suspends while the request runs on Dispatchers.IO, so the blocking network work happens on
     * an IO thread rather than the caller's thread.
     */
    suspend fun getBabyPlayFolders(kid: String, caller: String): FavFolderResponse =
        withContext(Dispatchers.IO) {
            // Built once and spread into both the first and the retried request so that both carry
            // identical arguments; for caller "home" the sent value is "android_home", and cmd is
            // always 1.
            val param = arrayOf(
                "cmd" to 1,
                "kid" to kid,
                "caller" to "android_${caller}"
            )
            // The NO DATA throw sits outside this try, so a null parse result is raised without
            // being logged by the handlers below.
            return@withContext try {
                fetcher.sendRequest(
                    "lullaby.LullabyAssetReadServer",
                    "get_fav_playlist",
                    "宝宝喜欢列表",
                    fetcher.createRequest(
                        "lullaby.LullabyAssetReadServer",
                        "get_fav_playlist",
                        null,
                        *param
                    )
                ).run {
                    // The code is read only from the first response and only decides whether to
                    // resend; a failure code that the interceptor rejects still goes on to
                    // parsing.
                    val code = get("request").asJsonObject.get("code").asInt
                    var data = get("request").asJsonObject.get("data")
                    // The retry interceptor may ask for the request to be sent once more
                    if (fetcher.retryInterceptor.intercept("lullaby.LullabyAssetReadServer", "get_fav_playlist", code)) {
                        fetcher.logger.info("CGIFetcher", "Intercepted.")
                        // Only one resend happens; the second response's code is not checked, and
                        // its data simply replaces the first.
                        data = fetcher.sendRequest(
                            "lullaby.LullabyAssetReadServer",
                            "get_fav_playlist",
                            "宝宝喜欢列表",
                            fetcher.createRequest(
                                "lullaby.LullabyAssetReadServer",
                                "get_fav_playlist",
                                null,
                                *param
                            )
                        ).get("request").asJsonObject.get("data")
                    }
                    data
                }.run {
                    // Maps only the request.data element, not the whole response envelope, onto
                    // FavFolderResponse.
                    fetcher.gson.fromJson(this, FavFolderResponse::class.java)
                }
            } catch (e: IOException) {
                // Each handler only logs the message under the CGIFetcher tag and rethrows, so
                // callers still see the original exception type.
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: JsonParseException) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: Exception) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } ?: throw Exception("NO DATA")
        }

    /**
     * Follows the same flow as getBabyPlayFolders, with the same parameters, single resend and
     * error handling, but calls get_fav_song and parses into FavSongResponse.
     */
    suspend fun getBabyPlayList(kid: String, caller: String): FavSongResponse =
        withContext(Dispatchers.IO) {
            val param = arrayOf(
                "cmd" to 1,
                "kid" to kid,
                "caller" to "android_${caller}"
            )
            return@withContext try {
                fetcher.sendRequest(
                    "lullaby.LullabyAssetReadServer",
                    "get_fav_song",
                    "宝宝喜欢列表",
                    fetcher.createRequest(
                        "lullaby.LullabyAssetReadServer",
                        "get_fav_song",
                        null,
                        *param
                    )
                ).run {
                    val code = get("request").asJsonObject.get("code").asInt
                    var data = get("request").asJsonObject.get("data")
                    // The retry interceptor may ask for the request to be sent once more
                    if (fetcher.retryInterceptor.intercept("lullaby.LullabyAssetReadServer", "get_fav_song", code)) {
                        fetcher.logger.info("CGIFetcher", "Intercepted.")
                        data = fetcher.sendRequest(
                            "lullaby.LullabyAssetReadServer",
                            "get_fav_song",
                            "宝宝喜欢列表",
                            fetcher.createRequest(
                                "lullaby.LullabyAssetReadServer",
                                "get_fav_song",
                                null,
                                *param
                            )
                        ).get("request").asJsonObject.get("data")
                    }
                    data
                }.run {
                    fetcher.gson.fromJson(this, FavSongResponse::class.java)
                }
            } catch (e: IOException) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: JsonParseException) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: Exception) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } ?: throw Exception("NO DATA")
        }
}
