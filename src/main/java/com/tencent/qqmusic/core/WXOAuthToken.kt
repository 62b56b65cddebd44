/*
 * Every field defaults to empty or zero, so any subset can be passed.
 */
package com.tencent.qqmusic.core

data class WXOAuthToken(val openID: String = "", val accessToken: String = "", val refreshToken: String = "", val musicID: Long = 0L, val musicKey: String = "", val expired: Long = 0L)
