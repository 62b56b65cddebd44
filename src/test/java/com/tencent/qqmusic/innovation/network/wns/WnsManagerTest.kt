/*
 * Puts a WnsClient subclass that counts bindUid calls into the WnsManager singleton, then binds
 * the same uid twice. Both calls must reach the client, so a bind that did not succeed must not be
 * recorded as done.
 */
package com.tencent.qqmusic.innovation.network.wns

import com.tencent.wns.client.WnsClient
import com.tencent.wns.data.Client
import com.tencent.wns.ipc.RemoteCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WnsManagerTest {
    // a bind that fails (the stand-in's channel is missing) leaves the uid unbound, so it is tried again
    @Test
    fun failedBindIsTriedAgain() {
        var binds = 0
        val client = object : WnsClient(Client()) {
            override fun bindUid(uid: String, isQuickVerify: Boolean, callback: RemoteCallback.BindUidCallback?) { binds++; super.bindUid(uid, isQuickVerify, callback) }
        }
        // The private field is set by reflection, so renaming mWnsClient breaks this line only at
        // runtime, not at compile time.
        WnsManager::class.java.getDeclaredField("mWnsClient").apply { isAccessible = true }.set(WnsManager.getInstance(), client)
        WnsManager.getInstance().bindUid("20001")
        WnsManager.getInstance().bindUid("20001")
        assertEquals(2, binds)
    }
}
