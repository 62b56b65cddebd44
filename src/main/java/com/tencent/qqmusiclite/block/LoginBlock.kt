package com.tencent.qqmusiclite.block

import app.di.UseCaseProvider

/**
 * Asks for login before an action that needs an account. login answers whether the user is
 * logged in afterwards; loginIfNot answers 0 when already logged in, 1 after a new login and -1
 * when the login failed or was cancelled.
 */
object LoginBlock {

    val instance: LoginBlock
        get() = this

    suspend fun login(): Boolean {
        val accountManager = UseCaseProvider.wxDispatcher.combinedAccountManager
        // A kept login is restored on IO at start; a link handled before that must not ask again.
        accountManager.awaitInit()
        if (accountManager.isQqMusicLoggedIn()) {
            return true
        }
        val result = accountManager.login()
        return result.isSuccess && result.data == true
    }

    suspend fun loginIfNot(): Int {
        UseCaseProvider.wxDispatcher.combinedAccountManager.awaitInit()
        if (UseCaseProvider.wxDispatcher.combinedAccountManager.isQqMusicLoggedIn()) {
            return 0
        }
        return if (login()) 1 else -1
    }
}
