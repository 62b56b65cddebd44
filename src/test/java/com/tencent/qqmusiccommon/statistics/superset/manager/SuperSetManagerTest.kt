package com.tencent.qqmusiccommon.statistics.superset.manager

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

// Statistics reports kept on disk until sent: a send carries every queued report as one JSON
// array, and once the server took it those lines are gone, so the next send has only newer ones.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SuperSetManagerTest {

    private fun awaitSentLines(count: Int) {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("staticsPreference", 0)
        val end = System.currentTimeMillis() + 5_000
        while (prefs.getInt("logLineNumber", -1) != count && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(count, prefs.getInt("logLineNumber", -1))
    }

    private class Sent(val content: String, val callback: Sender.SendCallback)

    @Test
    fun sentReportsAreDroppedAndOnlyNewOnesFollow() {
        val sent = LinkedBlockingQueue<Sent>()
        val config = object : DefaultSuperSetManagerConfig() {
            override val uploadTimeGap = 3_600_000
            override val sender = object : Sender {
                override fun send(context: Context, content: String, callback: Sender.SendCallback) {
                    sent.put(Sent(content, callback))
                }
            }
        }
        val manager = SuperSetManager(RuntimeEnvironment.getApplication(), config)

        manager.enqueue("{\"_key\":\"clkexpo\",\"action_id\":\"1\"}", false)
        manager.enqueue("{\"_key\":\"clkexpo\",\"action_id\":\"2\"}", false)
        manager.flush()
        manager.sendNow()
        val first = sent.poll(5, TimeUnit.SECONDS)!!
        assertEquals(
            "[{\"_key\":\"clkexpo\",\"action_id\":\"1\"},{\"_key\":\"clkexpo\",\"action_id\":\"2\"}]",
            first.content,
        )
        // The count of lines in flight is stored while sending and cleared once they are pruned.
        awaitSentLines(2)
        first.callback.onSucceed()
        awaitSentLines(-1)

        manager.enqueue("{\"_key\":\"search\"}", false)
        manager.flush()
        manager.sendNow()
        assertEquals("[{\"_key\":\"search\"}]", sent.poll(5, TimeUnit.SECONDS)!!.content)
    }
}
