package com.tencent.qqmusic.login.business

/**
 * Result of fetching a logged-in user's extra info (LocalUser.getUserExtraInfo).
 */
interface ExtraLoginListener {
    fun onFailed(ret: Int, msg: String, from: String)

    fun onSuccess(from: String)
}
