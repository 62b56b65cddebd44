package com.tencent.qqmusiccommon.channelbus

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

// Bus: an event reaches the consumer registered under each key when it is read; registering a key
// again replaces the earlier consumer, and a removed key gets nothing.
class ChannelBusTest {

    @Test
    fun eventReachesTheLatestConsumerOfEachKey() {
        val bus = ChannelBus()
        val first = CopyOnWriteArrayList<Int>()
        val second = CopyOnWriteArrayList<Int>()
        val other = CopyOnWriteArrayList<Int>()
        val removed = CopyOnWriteArrayList<Int>()
        val done = CountDownLatch(2)
        bus.receive("page") { first.add(it.eventId); done.countDown() }
        bus.receive("page") { second.add(it.eventId); done.countDown() }
        bus.receive("other") { other.add(it.eventId); done.countDown() }
        bus.receive("gone") { removed.add(it.eventId); done.countDown() }
        bus.remove("gone")

        bus.send(Event(ChannelBus.RECENT_TOTAL_CHANGE))

        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(emptyList<Int>(), first)
        assertEquals(listOf(ChannelBus.RECENT_TOTAL_CHANGE), second)
        assertEquals(listOf(ChannelBus.RECENT_TOTAL_CHANGE), other)
        assertEquals(emptyList<Int>(), removed)
    }

    // A consumer that throws on one event keeps the bus reading: the next event still arrives.
    @Test
    fun aConsumerThatFailsOnOneEventStillGetsTheNext() {
        val bus = ChannelBus()
        val got = CopyOnWriteArrayList<Int>()
        val failed = CountDownLatch(1)
        val done = CountDownLatch(1)
        bus.receive("page") {
            if (it.eventId == ChannelBus.FAVOR_TOTAL_CHANGE) {
                failed.countDown()
                throw IllegalStateException("refresh failed")
            }
            got.add(it.eventId)
            done.countDown()
        }

        bus.send(Event(ChannelBus.FAVOR_TOTAL_CHANGE))
        assertTrue(failed.await(5, TimeUnit.SECONDS))
        bus.send(Event(ChannelBus.RECENT_TOTAL_CHANGE))

        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf(ChannelBus.RECENT_TOTAL_CHANGE), got)
    }
}
