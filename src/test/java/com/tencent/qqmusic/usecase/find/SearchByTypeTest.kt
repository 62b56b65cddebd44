/*
 * Runs the searchByType use case against the local server from StandInService and checks the song
 * names in its answer. connect runs before each test, and the server is stopped once after the
 * class. The use case answers on the main thread, so the test waits with StandInService.await,
 * which idles the main looper.
 */
package com.tencent.qqmusic.usecase.find

import app.di.UseCaseProvider
import com.tencent.qqmusic.core.find.SearchResultRespGson
import com.tencent.qqmusic.network.StandInService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A song search as the result page sends it, answered by the stand-in service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchByTypeTest {
    companion object {
        /**
         * stop also resets CgiUtil's static host type; without it, later test classes would still
         * send requests to the local server.
         */
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Before fun connect() = StandInService.connect()

    @Test
    fun songSearchReturnsTheMatchingSongs() {
        var result: SearchResultRespGson? = null
        UseCaseProvider.searchByType.apply {
            callback = object : SearchByType.Callback {
                override fun onLoading() {}
                override fun onSuccess(response: SearchResultRespGson) { result = response }
                // Makes a failed request fail the test as an assertion, instead of leaving result
                // null until await gives up.
                override fun onError(err: Throwable) = throw AssertionError(err)
            }
        }(SearchByType.Param("rain", 0, 1, false, "1"))
        StandInService.await { result != null }
        // The expected list fixes both which songs match "rain" and their order.
        assertEquals(listOf("Moss and Rain", "Morning Rain"), result!!.body.itemSong.map { it.name })
    }
}
