/*
 * Fetches the video tab feed for a Tag from the DisplayVideoTab endpoint and turns it into a
 * VideoFeed of shelves. loadInit starts a new page sequence: it clears the tag's cached pages,
 * requests the first page and records the returned shelves and cards in Cache. loadMore then reads
 * that cache to build its paging arguments (cards already seen, recent shelves, a start position
 * and the last card id), requests the next page and appends it to the cache. Cache guards its
 * per-tag maps with a read-write lock, and loadMore relies on a prior successful loadInit for the
 * same tag.
 */
package com.tencent.qqmusiclite.data.repo.video

import app.video.di.CardInfo
import app.video.di.NicheInfo
import app.video.di.ShelfInfo
import app.video.di.SpecialArg
import app.video.tab.VideoTab
import h.o.r.p0.shelf.Shelf
import h.o.r.p0.shelf.ShelfCardMapper
import app.music.video.Tag
import app.music.video.VideoFeed
import com.google.gson.JsonParseException
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import java.io.IOException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoRepo(private val fetcher: CGIFetcher) {
    private val cache = Cache()

    /**
     * Clears the tag's cached pages before the request, so the next loadMore sees only shelves
     * from this sequence. Throws when the data parses to null or when retcode is non-zero.
     */
    suspend fun loadInit(tag: Tag): VideoFeed {
        MLog.i("VideoRepo", "[${tag.title} loadInit")
        cache.clear(tag)
        val response = withContext(Dispatchers.IO) {
            val desc = "${tag.title} 首次"
            val params = arrayOf(
                "secretUin" to 0,
                "tag" to tag,
                "direction" to 1,
                "isAutoRefresh" to 1,
                "vecCache" to emptyArray<CardInfo>()
            )
            try {
                // Runs on Dispatchers.IO. The first request sends direction 1 and an empty
                // vecCache.
                val json = fetcher.sendRequest(
                    "music.videoTab.VideoTabServer", "DisplayVideoTab", desc,
                    fetcher.createRequest("music.videoTab.VideoTabServer", "DisplayVideoTab", null, *params)
                )
                val code = json.get("request").asJsonObject.get("code").asInt
                var data = json.get("request").asJsonObject.get("data")
                // 拦截器要求时重发一次请求
                if (fetcher.retryInterceptor.intercept("music.videoTab.VideoTabServer", "DisplayVideoTab", code)) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    // Only the data of the resent response is used, and its code is not checked
                    // again.
                    data = fetcher.sendRequest(
                        "music.videoTab.VideoTabServer", "DisplayVideoTab", desc,
                        fetcher.createRequest("music.videoTab.VideoTabServer", "DisplayVideoTab", null, *params)
                    ).get("request").asJsonObject.get("data")
                }
                fetcher.gson.fromJson(data, VideoTab::class.java)
            } catch (e: IOException) {
                // Each catch logs the error and rethrows it unchanged, so callers see the original
                // exception type.
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: JsonParseException) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            } catch (e: Exception) {
                fetcher.logger.error("CGIFetcher", e.toString())
                throw e
            }
        } ?: throw Exception("NO DATA")
        // A non-zero retcode fails the call before the cache is touched.
        if (response.retcode != 0) {
            throw Exception("Service Error: ${response.retcode}")
        }
        return withContext(Dispatchers.Default) {
            val list = ArrayList<Shelf>()
            // The whole response is cached, including feed items that mapShelf drops from the
            // returned list.
            cache.update(tag, response)
            response.vecFeed?.forEach { dto ->
                ShelfCardMapper.mapShelf(dto)?.let { list.add(it) }
            }
            // hasMore is true only when the server sends exactly 1.
            return@withContext VideoFeed(list, response.hasMore == 1)
        }
    }

    /**
     * Precondition: loadInit must already have cached at least one shelf for this tag, and that
     * shelf's last niche must hold a card. getCacheInfo force-unwraps the cached list and reads
     * its last entries.
     */
    suspend fun loadMore(tag: Tag): VideoFeed {
        MLog.i("VideoRepo", "[${tag.title}] loadMore: $tag")
        val response = withContext(Dispatchers.IO) {
            val info = cache.getCacheInfo(tag)
            val desc = "${tag.title} 更多"
            val params = arrayOf(
                "secretUin" to 0,
                "tag" to tag,
                "direction" to -1,
                "isAutoRefresh" to 0,
                "vecCache" to info.vecCache,
                "vecDisplay" to info.vecDisplay,
                "specialArg" to SpecialArg(1, info.startPos, info.id)
            )
            try {
                val json = fetcher.sendRequest(
                    "music.videoTab.VideoTabServer", "DisplayVideoTab", desc,
                    fetcher.createRequest("music.videoTab.VideoTabServer", "DisplayVideoTab", null, *params)
                )
                val code = json.get("request").asJsonObject.get("code").asInt
                var data = json.get("request").asJsonObject.get("data")
                // 拦截器要求时重发一次请求
                if (fetcher.retryInterceptor.intercept("music.videoTab.VideoTabServer", "DisplayVideoTab", code)) {
                    fetcher.logger.info("CGIFetcher", "Intercepted.")
                    data = fetcher.sendRequest(
                        "music.videoTab.VideoTabServer", "DisplayVideoTab", desc,
                        fetcher.createRequest("music.videoTab.VideoTabServer", "DisplayVideoTab", null, *params)
                    ).get("request").asJsonObject.get("data")
                }
                fetcher.gson.fromJson(data, VideoTab::class.java)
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
        } ?: throw Exception("NO DATA")
        if (response.retcode != 0) {
            throw Exception("Service Error: ${response.retcode}")
        }
        return withContext(Dispatchers.Default) {
            val list = ArrayList<Shelf>()
            // Appends the new page to the cache, so the next loadMore continues from this page's
            // last card.
            cache.update(tag, response)
            response.vecFeed?.forEach { dto ->
                ShelfCardMapper.mapShelf(dto)?.let { list.add(it) }
            }
            return@withContext VideoFeed(list, response.hasMore == 1)
        }
    }

    /**
     * Holds the paging state derived from the cache for one loadMore request.
     */
    data class CacheInfo(
        val vecCache: List<CardInfo>,
        val vecDisplay: List<ShelfInfo>,
        val startPos: Int,
        val id: String
    )

    /**
     * Per-tag store keyed by cacheKey. pages holds every shelf received since the last clear, in
     * arrival order. totals holds the latest bannerInterval.
     */
    class Cache {
        private val lock = ReentrantReadWriteLock()
        private val pages: MutableMap<String, MutableList<ShelfInfo>> = mutableMapOf()
        private val totals: MutableMap<String, Int> = mutableMapOf()

        suspend fun clear(tag: Tag) {
            withContext(Dispatchers.Default) {
                val key = cacheKey(tag)
                // Removes only pages. The tag's total stays until the next update overwrites it.
                lock.write { pages.remove(key) }
            }
        }

        suspend fun getCacheInfo(tag: Tag): CacheInfo = withContext(Dispatchers.Default) {
            val key = cacheKey(tag)
            return@withContext lock.read {
                val shelves = pages[key]!!
                // Falls back to 4 when update has not recorded a banner interval for this key.
                val total = totals[key] ?: 4
                val cache = mutableListOf<CardInfo>()
                val display = mutableListOf<ShelfInfo>()
                // vecCache lists every cached card in arrival order, shelf by shelf and niche by
                // niche.
                for (shelf in shelves) for (niche in shelf.niches) cache.addAll(niche.cards)
                // 从末尾倒序取书架，至多 total 个
                for (i in shelves.size - 1 downTo 0) {
                    display.add(shelves[i])
                    // The size check comes after the add, so a total of 0 or less never matches
                    // and every shelf is taken. With 6 shelves and a total of 4, display holds
                    // shelves 5, 4, 3 and 2, in that order.
                    if (display.size == total) break
                }
                // 统计末尾与最后一个书架 id 相同的书架中的卡片数，作为 startPos
                var startPos = 0
                val id = shelves.last().id
                // Example: shelf ids A, B, B, where the two B shelves hold 2 and 3 cards, give a
                // startPos of 5. The card counts come from countCards.
                for (i in shelves.size - 1 downTo 0) {
                    val shelf = shelves[i]
                    if (shelf.id != id) break
                    startPos += shelf.countCards()
                }
                // 最后一张卡的 ID
                val lastId = shelves.last().niches.last().cards.last().id
                return@read CacheInfo(
                    vecCache = cache,
                    vecDisplay = display,
                    startPos = startPos,
                    id = lastId
                )
            }
        }

        suspend fun update(tag: Tag, tab: VideoTab) = withContext(Dispatchers.Default) {
            lock.write {
                val key = cacheKey(tag)
                // Overwritten on every call, so the latest response's bannerInterval (or 4) wins.
                totals[key] = tab.bannerInterval ?: 4
                if (!pages.containsKey(key)) pages[key] = mutableListOf()
                val shelves = pages[key]!!
                tab.vecFeed?.forEach {
                    // Each shelf, niche and card is reduced to its id (plus the card type) and
                    // appended after the existing entries. Nothing is deduplicated.
                    val nitches = mutableListOf<NicheInfo>()
                    shelves.add(ShelfInfo(it.id, nitches))
                    for (niche in it.vNiche) {
                        val cards = mutableListOf<CardInfo>()
                        nitches.add(NicheInfo(niche.id, cards))
                        MLog.i("VideoRepo", "add ${niche.vCard.size} to cache for ${tag.title}")
                        for (card in niche.vCard) {
                            cards.add(CardInfo(card.id, card.type))
                            MLog.i("VideoRepo", "  ${card.title},${card.id}")
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Tags with the same id and type share one cache entry.
         */
        private fun cacheKey(tag: Tag) = "${tag.id}_${tag.type}"
    }
}
