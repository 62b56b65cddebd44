/*
 * Checks that the home feed fetched through HomeViewModel can be read back from the repository's
 * cache. The cache must start empty. A forced refresh then loads the feed from StandInService, and
 * the cache is polled until it answers. Both sides are reduced to pairs of shelf id and total card
 * count across the shelf's niches, so the comparison covers shelf order and sizes but not card
 * contents.
 */
package com.tencent.qqmusiclite.data.repo.home

import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.di.Components
import com.tencent.qqmusiclite.fragment.home.HomeViewModel
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home feed's cache: the feed last loaded from the stand-in service is what the next start shows first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecommendRepo2Test {
    companion object {
        /**
         * One stop after all tests, while connect runs before each, so every test gets a fresh
         * connection to the same service.
         */
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun connect() = StandInService.connect()

    @Test
    fun feedFromTheServiceIsReadBackFromTheCache() = runBlocking {
        val repo = Components.provider().recommendRepo2()
        // The empty cache is a precondition: without it, a later hit could come from an earlier
        // run instead of this refresh.
        assertEquals(null, repo.loadFromCache())
        val vm = HomeViewModel()
        vm.refresh(true)
        // The test waits for a feed whose source is 1, the value it takes as loaded from the
        // service, since a cached feed may be posted first.
        StandInService.await { vm.feedData.value?.source == 1 }
        val loaded = vm.feedData.value!!.feed.data.map { it.id to it.niches.sumOf { n -> n.cards.size } }
        var cached: List<Pair<Int, Int>>? = null
        // The cache write can trail the view model's update, so the cache is polled. loadFromCache
        // suspends, so each poll runs it in its own runBlocking.
        StandInService.await {
            cached = runBlocking { repo.loadFromCache() }?.data?.map { it.id to it.niches.sumOf { n -> n.cards.size } }
            cached != null
        }
        assertEquals(loaded, cached)
    }
}
