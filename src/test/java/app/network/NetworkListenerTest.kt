/*
 * A helper sets Robolectric's active network to Wi-Fi, to mobile or to none, sends the
 * connectivity broadcast, and polls until NetworkListener's state shows the change. The test
 * registers one NetworkStateListener that appends a word per callback. It then drives a sequence
 * of states while advancing the main looper's clock, and checks which words have arrived after
 * each step.
 */
package app.network

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.tencent.qqmusic.innovation.common.util.UtilContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import java.util.concurrent.TimeUnit

/** Connectivity broadcasts become network events for the download managers: the first is only recorded, then the last within 1.5 s wins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkListenerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()

    /**
     * A null type means no active network at all, which the listener should read as offline.
     */
    private fun network(type: Int?) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
        })
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Runs the broadcast receiver, which is queued on the main looper.
        ShadowLooper.idleMainLooper()
        // the state is read on a pool thread
        val expected = when (type) { null -> 1; ConnectivityManager.TYPE_WIFI -> 2; else -> 3 }
        val end = System.currentTimeMillis() + 5000
        // Polls every 10 ms for at most 5 s, because the state is set off the main thread; if time
        // runs out, the assertion below reports the last value seen.
        while (NetworkListener.getInstance().state != expected && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(expected, NetworkListener.getInstance().state)
    }

    @Test
    fun firstStateIsOnlyRecordedAndTheLastChangeWithinTheDelayIsTold() {
        UtilContext.init(app)
        NetworkListener.getInstance().register()
        NetworkListener.addListener(object : NetworkStateListener {
            override fun onNetworkError() { events += "offline" }
            override fun onConnectMobile() { events += "mobile" }
            override fun onConnectWiFi() { events += "wifi" }
        })
        network(ConnectivityManager.TYPE_WIFI)
        // Advancing 2 s passes the 1.5 s delay, so an event for the first state would have fired
        // by now; the list staying empty shows it was only recorded.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(emptyList<String>(), events)

        network(ConnectivityManager.TYPE_MOBILE)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Mobile was set 1 s earlier, inside the delay. After another 2 s only "offline" has
        // arrived, so the earlier mobile change was never told.
        network(null)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf("offline"), events)

        // Going from offline to mobile, with nothing after it, delivers "mobile" once the 2 s pass
        // the delay.
        network(ConnectivityManager.TYPE_MOBILE)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf("offline", "mobile"), events)
    }
}
