/*
 * Holds the login module's constants: app ids, a signature map value, login type strings, and
 * module and method names for basic-info and VIP login calls.
 */
@file:JvmName("LoginParamKt")

package com.tencent.qqmusic.login.business

const val WX_APPID_TV = "YOUR_WX_APPID"

/**
 * This is the default for LoginConfig.mAppid, which LoginInterface.setAppid can replace.
 */
const val QQMUSIC_WTLOGIN_APPID = 83886593L

const val MAIN_SIG_MAP = 266944

const val SUBAPPID = 1L

const val KONKA_WTLOGIN_APPID = 1600001303

const val CHANGHONG_WTLOGIN_APPID = 1600000623L

const val QQ = "qq"

const val WX = "wx"

const val VIPLOGIN = "viplogin"

const val LOGIN = "login"

const val LOGIN_MODULE = "login.BasicinfoServer"
const val LOGIN_COMPAT = "loginCompat"
const val LOGIN_METHOD = "CallBasicInfo"

const val LOGINVIP_MODULE = "VipLogin.VipLoginInter"
const val LOGINVIP_METHOD = "vip_login_base"
