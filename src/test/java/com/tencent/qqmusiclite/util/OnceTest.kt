/*
 * Checks a Once from two sides: a background thread blocked in ensureOnce, watched through a
 * CountDownLatch, and doOnce run under runBlocking on the test thread. The 200 ms await that must
 * time out shows ensureOnce blocks before any doOnce; the later 2 s await shows the first doOnce
 * lets it go, whether its block returns or throws.
 */
package com.tencent.qqmusiclite.util

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Account start-up (CombinedAccountManager.init / checkWxLogin): callers of ensureOnce wait for
// the first doOnce, and are let go even when that first run fails.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OnceTest {

    /**
     * The latch counts down only after ensureOnce returns, so an open latch means the waiter was
     * released.
     */
    private fun waiter(once: Once): CountDownLatch {
        val released = CountDownLatch(1)
        Thread {
            once.ensureOnce()
            released.countDown()
        }.start()
        return released
    }

    @Test
    fun ensureOnceWaitsForFirstRunAndReturnsItsValue() {
        val once = Once("test")
        val released = waiter(once)
        assertFalse(released.await(200, TimeUnit.MILLISECONDS))
        assertEquals(true, runBlocking { once.doOnce { true } })
        assertTrue(released.await(2, TimeUnit.SECONDS))
        // A repeat still runs its block.
        assertEquals(2, runBlocking { once.doOnce { 2 } })
    }

    @Test
    fun failedRunStillReleasesWaiters() {
        val once = Once("test")
        val released = waiter(once)
        try {
            runBlocking { once.doOnce<Unit> { throw IllegalStateException("init failed") } }
        } catch (e: IllegalStateException) {
            // expected
        }
        assertTrue(released.await(2, TimeUnit.SECONDS))
    }
}
