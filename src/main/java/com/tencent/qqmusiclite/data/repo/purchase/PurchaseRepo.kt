/*
 * Fetches purchased albums and songs from the music mall order service, one page at a time. Each
 * page fetch sends one request and resends it once if the retry interceptor claims the response
 * code. It then parses the request data with Gson. The two public suspend methods run on the IO
 * dispatcher and loop over pages until the collected count reaches the reported total. Albums are
 * then converted locally, while song ids are resolved into full song info through a callback-based
 * use case.
 */
package com.tencent.qqmusiclite.data.repo.purchase

import album.dto.AlbumPurchaseInfo
import app.songinfo.dto.SongInfoPurchaseDTO
import app.di.UseCaseProvider
import app.data.entity.DigitalAlbum
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.login.ILoginInfoProvider
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.mymusic.EntityConverter
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo
import com.google.gson.JsonObject as l_2
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class PurchaseRepo(
    private val fetcher: CGIFetcher,
    private val client: OkHttpClient,
    private val gson: Gson,
    private val loginInfoProvider: ILoginInfoProvider
) {

    /**
     * Holds the pending coroutine of fetchSongInfos; because it is one field, callbacks resume
     * whichever call stored it last.
     */
    private var continuation: CancellableContinuation<List<SongInfo>>? = null

    companion object {}

    /**
     * Returns null for page numbers below 1 and otherwise performs the request synchronously;
     * getPurchaseAlbums calls it on the IO dispatcher.
     */
    fun fetchAlbumOrderPage(page: Int): AlbumPurchaseInfo? {
        return if (page < 1) {
            null
        } else {
            try {
                val response: l_2 = fetcher.sendRequest(
                    module = "music.musicMall.MallOrderPageSvr",
                    method = "QueryAlbumOrderList",
                    tag = "购买的专辑",
                    jo = fetcher.createRequest(
                        "music.musicMall.MallOrderPageSvr",
                        "QueryAlbumOrderList",
                        null,
                        "pageNum" to page
                    )
                )

                // The reply nests its status code and payload under the request key, and a missing
                // key throws here and lands in the catch blocks below.
                val code = response.get("request").asJsonObject.get("code").asInt
                val data = response.get("request").asJsonObject.get("data")

                // When the interceptor accepts the code, the same page is requested once more and
                // the retry's data is parsed without checking its code.
                if (fetcher.retryInterceptor.intercept(
                        module = "music.musicMall.MallOrderPageSvr",
                        method = "QueryAlbumOrderList",
                        code = code
                    )
                ) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    val retryData = fetcher.sendRequest(
                        module = "music.musicMall.MallOrderPageSvr",
                        method = "QueryAlbumOrderList",
                        tag = "购买的专辑",
                        jo = fetcher.createRequest(
                            "music.musicMall.MallOrderPageSvr",
                            "QueryAlbumOrderList",
                            null,
                            "pageNum" to page
                        )
                    ).get("request").asJsonObject.get("data")
                    fetcher.gson.fromJson(retryData, AlbumPurchaseInfo::class.java)
                } else {
                    fetcher.gson.fromJson(data, AlbumPurchaseInfo::class.java)
                }
            } catch (e: IOException) {
                // All three catch branches log the error under the CGIFetcher tag and rethrow it
                // unchanged, so the caller sees the original exception.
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
    }

    /**
     * Uses the same request, retry and error handling as fetchAlbumOrderPage, but against the song
     * order list, and a parsed page is kept only when its ret field is 0.
     */
    fun fetchSongOrderPage(page: Int): SongInfoPurchaseDTO? {
        return if (page < 1) {
            null
        } else {
            try {
                val response: l_2 = fetcher.sendRequest(
                    module = "music.musicMall.MallOrderPageSvr",
                    method = "QuerySongOrderList",
                    tag = "购买的单曲",
                    jo = fetcher.createRequest(
                        "music.musicMall.MallOrderPageSvr",
                        "QuerySongOrderList",
                        null,
                        "pageNum" to page
                    )
                )

                val code = response.get("request").asJsonObject.get("code").asInt
                val data = response.get("request").asJsonObject.get("data")

                if (fetcher.retryInterceptor.intercept(
                        module = "music.musicMall.MallOrderPageSvr",
                        method = "QuerySongOrderList",
                        code = code
                    )
                ) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    val retryData = fetcher.sendRequest(
                        module = "music.musicMall.MallOrderPageSvr",
                        method = "QuerySongOrderList",
                        tag = "购买的单曲",
                        jo = fetcher.createRequest(
                            "music.musicMall.MallOrderPageSvr",
                            "QuerySongOrderList",
                            null,
                            "pageNum" to page
                        )
                    ).get("request").asJsonObject.get("data")
                    fetcher.gson.fromJson(retryData, SongInfoPurchaseDTO::class.java)
                } else {
                    fetcher.gson.fromJson(data, SongInfoPurchaseDTO::class.java)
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
        }?.run {
            // A nonzero ret, for example 1, makes the page null, which the paging loop treats as a
            // page without songs.
            if (this.ret == 0) {
                this
            } else {
                null
            }
        }
    }

    suspend fun getPurchaseAlbums(): List<DigitalAlbum> {
        return withContext(Dispatchers.IO) {
            val buyList = mutableListOf<AlbumPurchaseInfo.AlbumItem>()
            val musicList = mutableListOf<DigitalAlbum>()
            var albumOrderPage = fetchAlbumOrderPage(1)
            albumOrderPage?.also { info ->
                val total = info.total
                var currentPage = 1
                // load further pages until all purchased albums are collected
                do {
                    // currentPage is advanced before adding, so it already names the next page to
                    // fetch: with total 25 and ten albums a page, pages 1, 2 and 3 take the list
                    // to 10, 20 and 25, and the loop stops on equality.
                    currentPage++
                    albumOrderPage?.albumlist?.let { buyList.addAll(it) }
                    if (buyList.size == total) {
                        break
                    }
                    albumOrderPage = fetchAlbumOrderPage(currentPage)
                    // This compares the count before the page just fetched is added, ending the
                    // loop once the list already exceeds total.
                    if (buyList.size > total) {
                        break
                    }
                } while (true)
                // Items the converter maps to null are dropped, so the result can be shorter than
                // total.
                buyList.mapNotNull { albumItem -> EntityConverter.convertAlbumInfo(albumItem) }
                    .forEach { musicList.add(it) }
            }
            musicList
        }
    }

    /**
     * Collects purchased song ids page by page, then resolves them in one batch; with no first
     * page the id list is empty and so is the result.
     */
    suspend fun getPurchaseSongs(): List<SongInfo> {
        return withContext(Dispatchers.IO) {
            var page = 1
            var songOrderPage = fetchSongOrderPage(page)
            val buyList = mutableListOf<SongInfoPurchaseDTO.SongInfoResp>()
            val musicList = mutableListOf<SongInfo>()
            songOrderPage?.also { info ->
                val total = info.total
                // load further pages until all purchased songs are collected
                do {
                    page++
                    songOrderPage?.songlist?.let {
                        buyList.addAll(it)
                    }
                    if (buyList.size == total) {
                        break
                    }
                    // The loop continues only while the list has not passed total. An exact match
                    // has already left through the break, and a list past total ends the loop with
                    // this last page never added.
                    songOrderPage = fetchSongOrderPage(page)
                } while (buyList.size <= total)
            }
            val idList = buyList.map { it.songid }
            musicList.addAll(fetchSongInfos(idList))
            musicList
        }
    }

    /**
     * Turns the callback-style song info use case into a suspend call. No cancellation handler is
     * registered, so cancelling the caller leaves the request running.
     */
    private suspend fun fetchSongInfos(idList: List<Long>?): List<SongInfo> =
        suspendCancellableCoroutine { cont ->
            continuation = cont
            // A null or empty id list resumes at once with an empty list, without invoking the use
            // case.
            if (idList.isNullOrEmpty()) {
                continuation?.resume(emptyList())
            } else {
                UseCaseProvider.songInfo.also {
                    it.callback = object : GetSongInfo.SongInfoCallback {
                        override fun onSuccess(songInfo: List<SongInfo>) {
                            continuation?.resume(songInfo)
                        }

                        // An error resumes only while the continuation is still active, so a
                        // failure after cancellation is dropped; onSuccess has no such check.
                        override fun onError(ex: Throwable) {
                            continuation?.also {
                                if (it.isActive) {
                                    it.resumeWithException(ex)
                                }
                            }
                        }
                    }
                }(
                    GetSongInfo.SongInfoParam(
                        songIds = idList,
                        types = idList.map { _ -> 1 }
                    )
                )
            }
        }
}
