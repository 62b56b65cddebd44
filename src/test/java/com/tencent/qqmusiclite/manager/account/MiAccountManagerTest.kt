/*
 * Drives MiAccountManager's account-change receiver by hand and checks what the manager keeps
 * afterwards. Robolectric puts SignedInMiAccountSdk in place of the SDK calls. The SDK's package
 * is listed as instrumented because shadows only apply to instrumented classes.
 */
package com.tencent.qqmusiclite.manager.account

import android.content.BroadcastReceiver
import android.content.Intent
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// An account broadcast with the system account signed in stores the account, its token and nickname.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SignedInMiAccountSdk::class], instrumentedPackages = ["app.music.base.auth"])
class MiAccountManagerTest {

    @Test
    fun accountBroadcastStoresTokenAndNickname() {
        // The logger's methods have empty bodies, so nothing the manager logs reaches the test
        // output.
        val manager = MiAccountManager(object : Logger {
            override fun info(tag: String, message: String) {}
            override fun warn(tag: String, message: String, throwable: Throwable?) {}
            override fun error(tag: String, message: String, throwable: Throwable?) {}
        })
        // The receiver is a private field, so it is read by reflection. Renaming mAccountReceiver
        // makes this lookup throw NoSuchFieldException.
        val receiver = MiAccountManager::class.java.getDeclaredField("mAccountReceiver")
            .apply { isAccessible = true }.get(manager) as BroadcastReceiver
        // onReceive is called directly with the accounts-changed action, so no system broadcast
        // has to be delivered.
        receiver.onReceive(MusicLiteApp.get(), Intent("android.accounts.LOGIN_ACCOUNTS_CHANGED"))
        // The nickname is polled rather than read at once, because the manager may fill it off
        // this thread. Once it is set, the account name and token are compared as one pair.
        waitFor("nickname") { manager.nickname == "Mi User" }
        assertEquals("mi" to "token", manager.account?.name to manager.token.value)
    }
}
