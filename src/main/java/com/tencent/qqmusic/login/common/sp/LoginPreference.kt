/*
 * Stores login state in the private "qqmusiclogin" SharedPreferences file. Each property reads or
 * writes one key through the typed get and set helpers at the bottom. getInstance must run first,
 * because it opens the preferences into the shared mSharedPreferences field; before that every
 * getter returns null and every setter does nothing. Writes use apply, so they reach disk
 * asynchronously, while later reads in the same process already see them.
 */
package com.tencent.qqmusic.login.common.sp

import android.content.Context
import android.content.SharedPreferences

/**
 * 更新sp的辅助类
 */
internal class LoginPreference {
    companion object {
        val TAG = "LoginPreference"
        val SP_NAME = "qqmusiclogin"

        @Volatile
        private var INSTANCE: LoginPreference? = null

        /**
         * Kept in the companion rather than on the instance, so every property reads this one
         * field; it is set once, when the single instance is created.
         */
        var mSharedPreferences: SharedPreferences? = null

        fun getInstance(context: Context): LoginPreference {
            // Double-checked locking: the volatile read skips the lock once INSTANCE exists, and
            // the second check inside the lock stops two racing threads from both creating an
            // instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: initPreference(context).also { INSTANCE = it }
            }
        }

        private fun initPreference(context: Context): LoginPreference {
            mSharedPreferences = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE)
            return LoginPreference()
        }
    }

    //登录类型
    private val LOGIN_TYPE = "login_type"
    private val QQ_LOGOUT_STATE = "QQFORCELOGOUT" //QQ 强制退出登录
    private val KEY_LAST_LOGIN_QQ = "lastloginqq"           //最后一次登录qq
    private val KEY_LAST_LOGIN_VIP = "lastloginvip"//从sp读取最后一次登录vip
    private val HAVE_LOAD = "HAVELOAD"      //是否加载完毕
    private val USERINFO = "userinfo"           //QQ 用户信息
    private val NETCONNECT = "netconnect"//网络连接状态

    val WXOPENID = "wxopenid"                       //微信 openid
    val WXUNIONID = "wxunionid"                     //微信 unionid
    val WXREFRESH_TOKEN = "wxrefresh_token"         //微信 refresh_token

    val MUSICKEY = "music_key"                      //公用的 key
    val MUSICID = "musicid"                         //公用的 qqnumber id
    val AUTHST = "authst"                           //公用的 authst

    fun setLoginType(type: Int) {
        setIntValue(LOGIN_TYPE, type)
    }

    /**
     * Defaults to 1 when no type has been stored.
     */
    fun getLoginType(): Int? {
        return getIntValue(LOGIN_TYPE, 1)
    }

    /**
     * Defaults to true when never written, which autoLoginToWeak treats as a forced logoff;
     * assigning null stores false.
     */
    var isForceLogOff: Boolean?
        get() = getBooleanValue(QQ_LOGOUT_STATE, true)
        set(isForce) = setBooleanValue(QQ_LOGOUT_STATE, isForce == true)

    /**
     * JSON of the saved LocalUser; autoLoginToStrong falls back to it when the loginCompat file is
     * empty.
     */
    var userInfo: String?
        get() = getStringValue(USERINFO, "")
        set(info) = setStringValue(USERINFO, info)

    /**
     * An unset key reads as "", not "0", so callers must convert it.
     */
    var lastLoginQq: String?
        get() = getStringValue(KEY_LAST_LOGIN_QQ)
        set(qq) = setStringValue(KEY_LAST_LOGIN_QQ, qq)

    var isLoaded: Boolean?
        get() = getBooleanValue(HAVE_LOAD, false)
        set(isLoaded) = setBooleanValue(HAVE_LOAD, isLoaded == true)

    var lastLoginVip: Boolean?
        get() = getBooleanValue(KEY_LAST_LOGIN_VIP, false)
        set(isVip) = setBooleanValue(KEY_LAST_LOGIN_VIP, isVip == true)

    var wxopenid: String?
        get() = getStringValue(WXOPENID)
        set(wxopenid) = setStringValue(WXOPENID, wxopenid)

    var wxunionid: String?
        get() = getStringValue(WXUNIONID)
        set(wxunionid) = setStringValue(WXUNIONID, wxunionid)

    var wxrefreshToken: String?
        get() = getStringValue(WXREFRESH_TOKEN)
        set(wxrefreshToken) = setStringValue(WXREFRESH_TOKEN, wxrefreshToken)

    var musickey: String?
        get() = getStringValue(MUSICKEY)
        set(musickey) = setStringValue(MUSICKEY, musickey)

    var musicid: String?
        get() = getStringValue(MUSICID)
        set(musicid) = setStringValue(MUSICID, musicid)

    var authst: String?
        get() = getStringValue(AUTHST, "")
        set(authst) = setStringValue(AUTHST, authst)

    fun setNetConnect(isNetConnect: Boolean) {
        setBooleanValue(NETCONNECT, isNetConnect)
    }

    /**
     * True unless setNetConnect(true) was stored: a missing key and unopened preferences both
     * count as disconnected.
     */
    val isNetDisConnect: Boolean
        get() {
            val connect = getBooleanValue(NETCONNECT, false)
            return !(connect ?: false)
        }

    /**
     * editor?.apply { } is Kotlin's scope function, and the second apply() is the Editor commit;
     * both are skipped while the preferences are not open.
     */
    private fun setBooleanValue(key: String, value: Boolean) {
        val editor = mSharedPreferences?.edit()
        editor?.apply {
            putBoolean(key, value)
        }
        editor?.apply()
    }

    private fun getBooleanValue(key: String, default: Boolean = false): Boolean? {
        return mSharedPreferences?.getBoolean(key, default)
    }

    private fun setStringValue(key: String, value: String?) {
        val editor = mSharedPreferences?.edit()
        editor?.apply {
            putString(key, value)
        }
        editor?.apply()
    }

    /**
     * The default "" makes an unset key read as empty, except where a getter passes its own
     * default.
     */
    private fun getStringValue(key: String, default: String = ""): String? {
        return mSharedPreferences?.getString(key, default)
    }

    private fun setIntValue(key: String, value: Int) {
        val editor = mSharedPreferences?.edit()
        editor?.apply {
            putInt(key, value)
        }
        editor?.apply()
    }

    private fun getIntValue(key: String, default: Int = 0): Int? {
        return mSharedPreferences?.getInt(key, default)
    }

    private fun setLongValue(key: String, value: Long) {
        val editor = mSharedPreferences?.edit()
        editor?.apply {
            putLong(key, value)
        }
        editor?.apply()
    }

    private fun getLongValue(key: String, default: Long = 0): Long? {
        return mSharedPreferences?.getLong(key, default)
    }
}
