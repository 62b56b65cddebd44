/*
 * Reads and writes the user's favourite-MV list through two CGI calls on the music.musicasset MV
 * modules. Each suspend method switches to the IO dispatcher and builds key/value params carrying
 * the account uin. It sends the request through the fetcher and resends it once when the retry
 * interceptor matches the returned code. It then parses the "request.data" element with Gson.
 * Network and parse errors are logged under the "CGIFetcher" tag and rethrown, but the two methods
 * treat a bad payload differently: the write throws, while the read returns null.
 */
package com.tencent.qqmusiclite.data.repo.favormv

import app.di.UseCaseProvider
import app.data.entity.MvList
import app.music.data.favorite.dto.mv.ChangeFavMVDTO
import app.favorite.mv.MvFavorDto
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.login.ILoginInfoProvider
import com.tencent.qqmusic.network.CGIFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.io.IOException

class FavorMVRepo(
    private val fetcher: CGIFetcher,
    private val client: OkHttpClient,
    private val gson: Gson,
    private val loginInfoProvider: ILoginInfoProvider
) {
    // 添加或删除收藏视频
    suspend fun addDelFavMV(cmdType: Int, mvIdList: String): Boolean {
        return withContext(Dispatchers.IO) {
            val params = arrayOf(
                "uin" to UseCaseProvider.wxDispatcher.combinedAccountManager.uin,
                "mvidtype" to 0,
                "cmdtype" to cmdType,
                "mvidlist" to mvIdList
            )
            val data = try {
                val response = fetcher.sendRequest(
                    "music.musicasset.MVFavWrite",
                    "AddDelFavMV",
                    "MV收藏|取消操作",
                    fetcher.createRequest("music.musicasset.MVFavWrite", "AddDelFavMV", null, *params)
                )
                // This code only decides whether to resend; after a resend, the second response's
                // code is not read, only its data.
                val code = response.get("request").asJsonObject.get("code").asInt
                var dataElement = response.get("request").asJsonObject.get("data")
                // Resend once when the retry interceptor asks for it
                if (fetcher.retryInterceptor.intercept("music.musicasset.MVFavWrite", "AddDelFavMV", code)) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    dataElement = fetcher.sendRequest(
                        "music.musicasset.MVFavWrite",
                        "AddDelFavMV",
                        "MV收藏|取消操作",
                        fetcher.createRequest("music.musicasset.MVFavWrite", "AddDelFavMV", null, *params)
                    ).get("request").asJsonObject.get("data")
                }
                // Parsing sits inside the try so that a malformed payload reaches the
                // JsonParseException branch and is logged before being rethrown.
                fetcher.gson.fromJson(dataElement, ChangeFavMVDTO::class.java)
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
            // Gson's fromJson returns null when dataElement is absent or JSON null, so an empty
            // payload ends up here rather than in the catch blocks.
            if (data == null) {
                throw Exception("NO DATA")
            }
            // The server code is appended without a separator, so a code of 1000 gives the message
            // "addDelFavMV error1000".
            if (data.code != 0) {
                throw Exception("addDelFavMV error" + data.code)
            }
            true
        }
    }

    companion object {}

    // 获取收藏视频
    suspend fun getFavorMV(page: Int): MvList? {
        return withContext(Dispatchers.IO) {
            val params = arrayOf(
                "support" to 1,
                "uin" to UseCaseProvider.wxDispatcher.combinedAccountManager.uin,
                "num" to (page - 1) * 100,
                "pagesize" to 100,
                "req_icon_type" to 1
            )
            val data = try {
                val response = fetcher.sendRequest(
                    "music.musicasset.MVFavRead",
                    "getMyFavMV",
                    "获取收藏MV",
                    fetcher.createRequest("music.musicasset.MVFavRead", "getMyFavMV", null, *params)
                )
                val code = response.get("request").asJsonObject.get("code").asInt
                var dataElement = response.get("request").asJsonObject.get("data")
                // Resend once when the retry interceptor asks for it
                if (fetcher.retryInterceptor.intercept("music.musicasset.MVFavRead", "getMyFavMV", code)) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    dataElement = fetcher.sendRequest(
                        "music.musicasset.MVFavRead",
                        "getMyFavMV",
                        "获取收藏MV",
                        fetcher.createRequest("music.musicasset.MVFavRead", "getMyFavMV", null, *params)
                    ).get("request").asJsonObject.get("data")
                }
                fetcher.gson.fromJson(dataElement, MvFavorDto::class.java)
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

            // Unlike the write path, a missing payload or a non-zero code returns null instead of
            // throwing, so callers must handle null.
            if (data != null && data.code == 0) {
                MvList(
                    data.total,
                    data.mvList
                )
            } else {
                null
            }
        }
    }
}
