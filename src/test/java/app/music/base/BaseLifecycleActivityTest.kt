/*
 * A minimal BaseLifecycleActivity subclass counts onCreate calls and records every intent handed
 * to handleIntent. The test checks that the lifecycle goes from INITIALIZED to CREATED, that two
 * create calls run onCreate once, and that dispatchIntent reports true and delivers the intent to
 * handleIntent.
 */
package app.music.base

import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The Application creates its intent dispatcher once; a second create must not run onCreate again.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseLifecycleActivityTest {

    private class Dispatcher : BaseLifecycleActivity() {
        var created = 0
        val handled = mutableListOf<Intent>()
        /**
         * Counting happens before the super call, so the count reflects every entry into onCreate
         * even if the base class's own work fails.
         */
        override fun onCreate(context: BaseServiceContext?) {
            created++
            super.onCreate(context)
        }
        /**
         * MutableList.add always returns true here, so every intent this subclass receives is
         * reported as handled.
         */
        override fun handleIntent(intent: Intent): Boolean = handled.add(intent)
        override fun getController(): LoginFlow? = null
        override fun onResp(baseResp: BaseResp) {}
    }

    @Test
    fun createRunsOnceAndDispatchGoesToHandleIntent() {
        val d = Dispatcher()
        assertEquals(Lifecycle.State.INITIALIZED, d.lifecycle.currentState)
        // The null context is passed straight through to onCreate; nothing in this subclass reads
        // it.
        d.create(null)
        d.create(null)
        assertEquals(1, d.created)
        assertEquals(Lifecycle.State.CREATED, d.lifecycle.currentState)

        val intent = Intent(Intent.ACTION_VIEW)
        assertTrue(d.dispatchIntent(intent))
        assertEquals(listOf(intent), d.handled)
    }
}
