/*
 * Registers a service component for NetworkServiceHelper.ACTION in Robolectric's package manager.
 * It then runs init, release and init again on the NetworkEngineManager singleton and checks that
 * the second init starts that service. Clearing the started services between release and the
 * second init makes sure the service read at the end comes from the second init.
 */
package com.tencent.qqmusic.innovation.network

import android.content.ComponentName
import android.content.IntentFilter
import com.tencent.qqmusic.innovation.network.service.NetworkServiceHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkEngineManagerTest {
    // init after release (networking restarted) starts the network service again
    @Test
    fun initAfterReleaseStartsTheNetworkServiceAgain() {
        val app = RuntimeEnvironment.getApplication()
        val service = ComponentName(app, "network.Service")
        // The intent filter lets an intent with that action resolve to the registered component in
        // the test's package manager.
        shadowOf(app.packageManager).apply { addServiceIfNotPresent(service); addIntentFilterForService(service, IntentFilter(NetworkServiceHelper.ACTION)) }
        val engine = NetworkEngine.builder().setMainProcess(true).setSupportWns(false).setApplication(app).build()
        NetworkEngineManager.get().init(engine)
        NetworkEngineManager.get().release()
        shadowOf(app).clearStartedServices()
        NetworkEngineManager.get().init(engine)
        assertEquals(NetworkServiceHelper.ACTION, shadowOf(app).nextStartedService?.action)
    }
}
