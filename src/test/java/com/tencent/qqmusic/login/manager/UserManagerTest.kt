package com.tencent.qqmusic.login.manager

import com.tencent.qqmusic.login.common.sp.LoginPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Login state at start (job 64/66): an account stored from an earlier chat-app login comes back
// as a weak login under its music id; logging off clears it, in memory and in the stored state.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserManagerTest {

    @Test
    fun storedChatAppLoginComesBackWeakAndLogoffClearsIt() {
        val app = RuntimeEnvironment.getApplication()
        val stored = LoginPreference.getInstance(app)
        stored.setLoginType(2)
        stored.lastLoginQq = "42"
        stored.isForceLogOff = false

        val users = UserManager.getInstance(app)
        users.addWXListener()
        users.autoLoginToWeak()
        assertEquals(2, users.currentLoginType)
        assertEquals(1, users.loginState)
        assertEquals("42", users.weakNum)
        assertEquals(42L, users.userUin)
        assertNull(users.getStrongMusicUin())

        users.logoff()
        assertEquals(0, users.currentLoginType)
        assertEquals("0", users.musicUin)
        assertEquals(0, stored.getLoginType())
        assertEquals("0", stored.lastLoginQq)
    }
}
