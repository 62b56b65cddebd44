/*
 * Defines the login module's URL, Referer header constants, host type selectors and unified stat
 * endpoints, all at file level.
 */
@file:JvmName("LoginConfigKt")

package com.tencent.qqmusic.login.business

internal const val WXLOGIN = "https://music.example/tv/login.html"

internal const val WXMUSICKEYURL = "https://c.music.example/base/fcgi-bin/pc_wx_login.fcg"

internal const val WXMUSICIDREFRESHURL = "https://c.music.example/base/fcgi-bin/pc_wx_login.fcg"

internal const val MUSICKEY_REFERER = "http://music.example"

internal const val HEADER_REFERER = "Referer"

/**
 * These are plain vals, not const; LoginConfig.getUnifiedUrl compares mHostType against them, and
 * any value other than 1 or 2 selects the normal URL.
 */
val HOST_TYPE_NORMAL = 0
val HOST_TYPE_TEST = 1
val HOST_TYPE_DEBUG = 2

const val UNIFIED_STAT_PREFIX = "https://u.music.example/cgi-bin/musicu.fcg"
const val UNIFIED_STAT_PREFIX_TEST = "https://ut.music.example/cgi-bin/musicu.fcg"
const val UNIFIED_STAT_PREFIX_DEBUG = "https://ud.music.example/cgi-bin/musicu.fcg"
