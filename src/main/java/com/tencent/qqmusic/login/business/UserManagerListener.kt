package com.tencent.qqmusic.login.business

/**
 * Login events of a login manager (QQ or WeChat), forwarded by UserManager to its listeners.
 */
interface UserManagerListener {
    fun onLoginCancel()

    fun onUpdate(what: Int, extra: Int)

    fun onRefreshUserinfo(code: Int, msg: String)

    fun onloginOK(result: Boolean?, from: String)

    fun onloginFail(code: Int, msg: String, from: String)

    fun onLogout()
}
