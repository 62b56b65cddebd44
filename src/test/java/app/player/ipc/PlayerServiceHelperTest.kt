/*
 * Makes Robolectric answer any bind to QQPlayerServiceNew with a plain Binder. It then checks that
 * PlayerServiceHelper gets a service from bindService, drops it on unbind, and gets one again
 * after a second init and bind.
 */
package app.player.ipc

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlayerServiceHelperTest {
    @Test
    fun aBindAfterAnUnbindAndInitConnectsAgain() {
        val app = RuntimeEnvironment.getApplication()
        // a stand-in binder answers the bind to the player service
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent().setClass(app, QQPlayerServiceNew::class.java), ComponentName(app, QQPlayerServiceNew::class.java), Binder())
        // After bindService returns, the helper's bindThread looper is run and then the main
        // looper. This lets the queued bind work and the connection callback finish before service
        // is checked.
        fun bind(): Boolean = PlayerServiceHelper.bindService(app, null).also {
            shadowOf(PlayerServiceHelper.bindThread.looper).idle()
            ShadowLooper.idleMainLooper()
        }
        PlayerServiceHelper.init(app)
        assertTrue(bind())
        assertNotNull(PlayerServiceHelper.service)
        PlayerServiceHelper.unbindFromService(app)
        assertNull(PlayerServiceHelper.service)

        // The test covers the order unbind, init, bind; init is called again before the second
        // bind.
        PlayerServiceHelper.init(app)
        assertTrue(bind())
        assertNotNull(PlayerServiceHelper.service)
    }
}
