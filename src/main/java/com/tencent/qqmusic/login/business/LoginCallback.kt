package com.tencent.qqmusic.login.business

/**
 * Outcome of a login once the user's extra info has been fetched (or the login was cancelled).
 */
interface LoginCallback {
    fun loginSuccess(from: String)

    fun loginFailed(ret: Int, msg: String, from: String)
}
