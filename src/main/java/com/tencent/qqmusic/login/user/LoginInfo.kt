/*
 * Holds a uin, which may be null, and a password string.
 */
package com.tencent.qqmusic.login.user

class LoginInfo(val uin: String?, val pwd: String)
