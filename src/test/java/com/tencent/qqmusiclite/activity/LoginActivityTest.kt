package com.tencent.qqmusiclite.activity

import app.di.UseCaseProvider
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.manager.LoginState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// The login screen follows the account's state only while it is open.
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Test
    fun closedLoginScreenHearsNoLaterLogin() {
        MusicLiteApp.get().init()
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        controller.pause().stop().destroy()
        runBlocking {
            UseCaseProvider.wxDispatcher.combinedAccountManager.notifyListeners(LoginState.NotBound, LoginState.Login)
        }
        // a login heard by the screen finishes it
        assertFalse(controller.get().isFinishing)
    }
}
