/*
 * Points GlobalContext at the test Application, makes Robolectric report a connected mobile
 * network as active, and checks that NetworkUtil.getNetworkName() names it "mobile".
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.tencent.qqmusiclite.api.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkUtilTest {
    // a mobile connection of a subtype not listed (Robolectric's default: unknown) is named as mobile
    @Test
    fun mobileConnectionOfAnUnlistedSubtypeIsNamedMobile() {
        val app = RuntimeEnvironment.getApplication()
        // getNetworkName takes no context argument, so the shared context is set before the call;
        // it must be the Application whose ConnectivityManager is changed below.
        GlobalContext.context = app
        // The arguments are detailed state, type, subtype, availability and state; only the type
        // and the subtype of 0 matter to the name.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals("mobile", NetworkUtil.getNetworkName())
    }
}
