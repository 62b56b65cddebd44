/*
 * Fetches the home recommendation page from a CGI service and turns its ShelfCard DTO into a
 * RecommendFeed. It can also persist the last good response so the page can be rebuilt later
 * without the network. load() runs the request on IO, sends it again at most once when the retry
 * interceptor asks, and keeps the DTO only when its code is 0. save() writes that kept DTO in the
 * background, and loadFromCache() reads a file named recommend_feed.json back. Both load paths
 * share parseDTO for mapping, and save() does nothing until a load with code 0 has run.
 */
package com.tencent.qqmusiclite.data.repo.home

import android.util.AtomicFile
import com.google.gson.JsonParseException
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.util.persistence.AtomicStorage
import app.locator.PlayerPreferences
import app.shelf.mapper.ShelfCard2Mapper
import app.shelf.model.ShelfCard
import h.o.r.p0.feed.RecommendFeed
import h.o.r.p0.shelf.Shelf
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class RecommendRepo2(
    private val fetcher: CGIFetcher,
    private val storage: AtomicStorage
) : CoroutineScope {

    companion object {}

    /**
     * Set only by load when the DTO's code is 0 and read only by save; while null, save launches
     * nothing.
     */
    private var cachedDto: ShelfCard? = null

    /**
     * The SupervisorJob keeps one failed save coroutine from cancelling the scope, and
     * ErrorHandler logs what launch does not catch.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.IO + ErrorHandler()

    suspend fun load(): RecommendFeed {
        val dto = withContext(Dispatchers.IO) {
            val params = mapOf("tmeAppID" to "qqmusiclight")
            // The preference is read on every call, so each request carries the current
            // personality setting.
            val personality = "closed_personality" to PlayerPreferences.instance.isClosePersonality()
            return@withContext try {
                val response = fetcher.sendRequest(
                    module = "music.qqmusiclite.MtHomePageSvr",
                    method = "GetRecommendFullPage",
                    tag = "推荐",
                    jo = fetcher.createRequest(
                        "music.qqmusiclite.MtHomePageSvr",
                        "GetRecommendFullPage",
                        params,
                        personality
                    )
                )
                // A missing "request" or "code" field throws here and reaches the catch blocks
                // below.
                val code = response.get("request").asJsonObject.get("code").asInt
                var data = response.get("request").asJsonObject.get("data")
                // The retry interceptor may ask for the request to be sent once more
                if (fetcher.retryInterceptor.intercept(
                        "music.qqmusiclite.MtHomePageSvr",
                        "GetRecommendFullPage",
                        code
                    )
                ) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    // Only data is replaced, and the second response's code is not checked, so
                    // there is no further retry.
                    data = fetcher.sendRequest(
                        module = "music.qqmusiclite.MtHomePageSvr",
                        method = "GetRecommendFullPage",
                        tag = "推荐",
                        jo = fetcher.createRequest(
                            "music.qqmusiclite.MtHomePageSvr",
                            "GetRecommendFullPage",
                            params,
                            personality
                        )
                    ).get("request").asJsonObject.get("data")
                }
                // The ShelfCard carries its own code field, and that field, not the code read
                // above, decides caching below.
                fetcher.gson.fromJson(data, ShelfCard::class.java)
            } catch (e: IOException) {
                // Every branch logs and rethrows the same exception, so load never returns a
                // fallback feed and callers must handle the failure.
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
        // A DTO with a nonzero code is still mapped and returned, but it is not kept for save.
        if (dto.code == 0) {
            cachedDto = dto
        }
        return parseDTO(dto)
    }

    suspend fun loadFromCache(): RecommendFeed? {
        val dto = withContext(Dispatchers.IO) {
            return@withContext withContext(Dispatchers.IO) {
                var cached: ShelfCard? = null
                try {
                    // Mode 0 is Context.MODE_PRIVATE.
                    val file = File(GlobalContext.context.getDir("atomic_file", 0), "recommend_feed.json")
                    // With no file, cached stays null and loadFromCache returns null.
                    if (file.exists()) {
                        val data = AtomicFile(file).readFully()
                        cached = storage.gson.fromJson(String(data, Charsets.UTF_8), ShelfCard::class.java)
                        MLog.i("AtomicStorage", "load $cached")
                    }
                } catch (e: Exception) {
                    // Any read or parse failure is only logged and treated as no cache.
                    MLog.e("AtomicStorage", "load error", e)
                }
                cached
            }
        } ?: return null
        return parseDTO(dto)
    }

    suspend fun parseDTO(dto: ShelfCard): RecommendFeed {
        return withContext(Dispatchers.Default) {
            val shelves = arrayListOf<Shelf>()
            // A null vShelf gives an empty feed, and shelves the mapper turns into null are
            // dropped while the rest keep their order.
            dto.vShelf?.forEach {
                val shelf = ShelfCard2Mapper.mapDto(it)
                if (shelf != null) {
                    shelves.add(shelf)
                }
            }
            return@withContext RecommendFeed(shelves, false)
        }
    }

    fun save() {
        cachedDto?.let {
            // Runs on this scope's IO dispatcher, so save returns before the write finishes.
            launch {
                storage.save("recommend_feed.json", it)
            }
        }
    }

    private class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MLog.e("RecommendRepo2", "", exception)
        }
    }
}
