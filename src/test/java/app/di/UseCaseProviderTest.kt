/*
 * Calls every public no-argument getter of UseCaseProvider through reflection. It collects the
 * name of each getter that returns null or throws, so a single run reports every wiring failure at
 * once.
 */
package app.di

import android.app.Application
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Modifier

// DI wiring: every use case and service that the screens read from the provider is built by the graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UseCaseProviderTest {
    @Test
    fun everyProvidedObjectIsBuilt() {
        startOfflineProgramBase()
        val getters = UseCaseProvider::class.java.declaredMethods
            .filter { it.name.startsWith("get") && it.parameterCount == 0 && Modifier.isPublic(it.modifiers) }
        // Without this guard, a filter that matches nothing would let the test pass with an empty
        // failure list.
        assertTrue(getters.size > 50)
        val failed = getters.mapNotNull { getter ->
                try {
                    // The provider object itself is the receiver. A failure inside a getter comes
                    // back wrapped by invoke, so the handler reports the cause when there is one.
                    if (getter.invoke(UseCaseProvider) == null) "${getter.name}: null" else null
                } catch (e: Throwable) {
                    "${getter.name}: ${(e.cause ?: e).let { it.javaClass.simpleName + " " + it.message }}"
                }
            }
        assertEquals(emptyList<String>(), failed)
    }
}
