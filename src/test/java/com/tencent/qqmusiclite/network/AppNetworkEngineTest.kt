/*
 * Checks that AppNetworkEngine's blocking get throws an IOException when the connection to the
 * local StandInService is cut.
 */
package com.tencent.qqmusiclite.network

import com.tencent.qqmusic.network.StandInService
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AppNetworkEngineTest {
    companion object {
        /**
         * Stops the shared StandInService once, after every test of the class has run.
         */
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    // A blocking get whose service is gone fails; it does not read as an empty answer.
    @Test
    fun aFailedGetThrowsInsteadOfAnsweringEmpty() {
        StandInService.connect()
        val port = StandInService.start()
        StandInService.cut()
        var outcome: Any? = null
        // The get runs on its own thread so this thread can wait through the service. Either the
        // result or the caught exception lands in outcome, so any non-null value ends the wait.
        thread { outcome = try { AppNetworkEngine().get("http://127.0.0.1:$port/cgi-bin/musicu.fcg", "test") } catch (e: Exception) { e } }
        StandInService.await { outcome != null }
        // On failure the message shows what came back instead, such as an empty body or another
        // exception.
        assertTrue("$outcome", outcome is IOException)
    }
}
