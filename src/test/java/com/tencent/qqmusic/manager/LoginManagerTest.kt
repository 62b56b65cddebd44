package com.tencent.qqmusic.manager

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSerializer
import com.tencent.qqmusic.core.WXOAuthToken
import com.tencent.qqmusic.util.Logger
import java.nio.file.Files
import org.junit.Assert.assertNull
import org.junit.Test

// The stored chat-app token: a token set and then cleared at once must not come back at the next start.
class LoginManagerTest {

    private val logger = object : Logger {
        override fun info(tag: String, message: String) {}
        override fun warn(tag: String, message: String, throwable: Throwable?) {}
        override fun error(tag: String, message: String, throwable: Throwable?) {}
    }

    @Test
    fun tokenClearedRightAfterSetStaysCleared() {
        val dir = Files.createTempDirectory("login").toFile()
        // A slow write of the token lets the clear's delete run first when saves are not ordered.
        val gson = GsonBuilder().registerTypeAdapter(WXOAuthToken::class.java,
            JsonSerializer<WXOAuthToken> { token, _, _ -> Thread.sleep(300); Gson().toJsonTree(token) }).create()
        val manager = LoginManager(dir, logger, gson)
        manager.setWXOAuthToken(WXOAuthToken(openID = "open-id"))
        manager.setWXOAuthToken(null)
        Thread.sleep(1000)
        assertNull(LoginManager(dir, logger, gson).getWXOAuthToken())
    }
}
