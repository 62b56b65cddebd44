/*
 * Keeps one app-wide login session in front of two login back ends, QQLoginManager (type 1) and
 * WXLoginManager (type 2), and routes each query or action by mCurrentLoginType, where 0 means no
 * login. The type is loaded from LoginPreference at construction and reread by autoLoginToWeak. It
 * is also updated when a back end reports success, failure or logout through
 * qqLoginManagerListener or wxLoginManagerListener, which persist it and forward the event to
 * every registered listener. init attaches only the back-end listener for the stored type, so
 * callers must attach the other one with addQQListener or addWXListener before logging in there.
 * For type 0 the getters fall back to null, -1, "0" or 0.
 */
package com.tencent.qqmusic.login.manager

import android.content.Context
import android.os.Handler
import com.tencent.qqmusic.login.business.ImageListener
import com.tencent.qqmusic.login.business.LoginCallback
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.login.business.UserManagerListener
import com.tencent.qqmusic.login.common.sp.LoginPreference
import com.tencent.qqmusic.login.user.LocalUser
import com.tencent.qqmusic.login.user.LoginInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Private, so the instance comes from the companion SingletonHolder, which is given this
 * constructor reference.
 */
class UserManager private constructor(context: Context) {
    val TAG = "UserManager"
    var mContext: Context
    //当前登录状态保存
    val qqLoginManagerListener = object : UserManagerListener {
        override fun onLoginCancel() {
            RLog.i(TAG, "qq onLoginCancel")
            listeners.forEach {
                it.onLoginCancel()
            }
        }

        override fun onUpdate(what: Int, extra: Int) {
        }

        override fun onRefreshUserinfo(code: Int, msg: String) {
            RLog.i(TAG, "qq onRefreshUserinfo")
            listeners.forEach {
                it.onRefreshUserinfo(code, msg)
            }
        }

        override fun onloginOK(result: Boolean?, from: String) {
            RLog.i(TAG, "qq onloginOK")
            mCurrentLoginType = 1
            LoginPreference.getInstance(context).setLoginType(1)
            listeners.forEach {
                it.onloginOK(result, from)
            }
        }

        override fun onloginFail(code: Int, msg: String, from: String) {
            RLog.i(TAG, "qq onloginFail")
            mCurrentLoginType = 0
            LoginPreference.getInstance(context).setLoginType(0)
            listeners.forEach {
                it.onloginFail(code, msg, from)
            }
        }

        override fun onLogout() {
            RLog.i(TAG, "qq onLogout")
            mCurrentLoginType = 0
            LoginPreference.getInstance(context).setLoginType(0)
            listeners.forEach {
                it.onLogout()
            }
        }
    }
    /**
     * Same as the QQ set, except that success records type 2.
     */
    val wxLoginManagerListener = object : UserManagerListener {
        override fun onLoginCancel() {
            RLog.i(TAG, "wx onLoginCancel")
            listeners.forEach {
                it.onLoginCancel()
            }
        }

        override fun onUpdate(what: Int, extra: Int) {
        }

        override fun onRefreshUserinfo(code: Int, msg: String) {
            RLog.i(TAG, "wx onRefreshUserinfo")
            listeners.forEach {
                it.onRefreshUserinfo(code, msg)
            }
        }

        override fun onloginOK(result: Boolean?, from: String) {
            RLog.i(TAG, "wx onloginOK")
            mCurrentLoginType = 2
            LoginPreference.getInstance(context).setLoginType(2)
            listeners.forEach {
                it.onloginOK(result, from)
            }
        }

        override fun onloginFail(code: Int, msg: String, from: String) {
            RLog.i(TAG, "wx onloginFail")
            mCurrentLoginType = 0
            LoginPreference.getInstance(context).setLoginType(0)
            listeners.forEach {
                it.onloginFail(code, msg, from)
            }
        }

        override fun onLogout() {
            RLog.i(TAG, "wx onLogout")
            mCurrentLoginType = 0
            LoginPreference.getInstance(context).setLoginType(0)
            listeners.forEach {
                it.onLogout()
            }
        }
    }
    /**
     * CopyOnWriteArrayList lets the forEach loops above run while listeners are added or removed,
     * since each loop walks a snapshot instead of throwing ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<UserManagerListener>()
    /**
     * This is declared before the init block, so the 0 is assigned first and then replaced by the
     * stored type. Moving init above this line would leave the type at 0.
     */
    var mCurrentLoginType = 0

    companion object : SingletonHolder<UserManager, Context>(::UserManager) {}

    /**
     * Null and duplicate listeners are ignored, so one listener never receives an event twice.
     */
    fun addListener(listener: UserManagerListener?) {
        listener ?: return
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun delListener(listener: UserManagerListener?) {
        listener ?: return
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Broadcasts a cancel without going through a back end. Unlike the back-end callbacks, it
     * leaves the login type unchanged.
     */
    fun notifyLoginCancel() {
        listeners.forEach {
            it.onLoginCancel()
        }
    }

    fun quick() {
    }

    init {
        mContext = context
        // A null stored type is treated as 0 (not logged in).
        mCurrentLoginType =
            LoginPreference.getInstance(context).getLoginType() ?: 0
        RLog.i("UserManager", "init mCurrentLoginType : " + mCurrentLoginType)
        // Only the listener of the previously used back end is attached. For type 0 none is, so a
        // fresh login's result reaches neither the listeners nor the stored type unless
        // addQQListener or addWXListener was called first.
        when (mCurrentLoginType) {
            1->{
                QQLoginManager.getInstance(context).addListener(qqLoginManagerListener)
            }
            2->{
                WXLoginManager.getInstance(context).addListener(wxLoginManagerListener)
            }
        }
    }

    /**
     * Call this before starting a QQ login when the stored type is not 1.
     */
    fun addQQListener() {
        RLog.i(TAG, "addQQListener")
        QQLoginManager.getInstance(mContext).addListener(qqLoginManagerListener)
    }

    fun addWXListener() {
        RLog.i(TAG, "addWXListener")
        WXLoginManager.getInstance(mContext).addListener(wxLoginManagerListener)
    }

    /**
     * After removal, QQ results no longer update mCurrentLoginType.
     */
    fun deleteQQListener() {
        QQLoginManager.getInstance(mContext).delListener(qqLoginManagerListener)
    }

    fun deleteWXListener() {
        WXLoginManager.getInstance(mContext).delListener(wxLoginManagerListener)
    }

    val currentLoginType: Int
        get() = mCurrentLoginType

    fun getStrongMusicUin(): String? {
        return when (mCurrentLoginType) {
            1 -> {
                QQLoginManager.getInstance(mContext).strongQQ
            }
            2 -> {
                WXLoginManager.getInstance(mContext).getStrongWX()
            }
            else -> {
                null
            }
        }
    }

    /**
     * -1 marks that no back end is active.
     */
    val loginState: Int
        get() = when (mCurrentLoginType) {
            1 -> {
                QQLoginManager.getInstance(mContext).mLoginStatus
            }
            2 -> {
                WXLoginManager.getInstance(mContext).mLoginStatus
            }
            else -> {
                -1
            }
        }

    val weakNum: String?
        get() = when (mCurrentLoginType) {
            1 -> {
                QQLoginManager.getInstance(mContext).weakQQ
            }
            2 -> {
                WXLoginManager.getInstance(mContext).getWeakWX()
            }
            else -> {
                null
            }
        }
    /**
     * Unlike weakNum this is non-null, and type 0 yields the string "0".
     */
    val musicUin: String
        get() = when (mCurrentLoginType) {
            1 -> {
                QQLoginManager.getInstance(mContext).nullQQ
            }
            2 -> {
                WXLoginManager.getInstance(mContext).getNullWX()
            }
            else -> {
                "0"
            }
        }
    /**
     * Uses the same source as musicUin, but parsed. A non-numeric uin such as "abc" is logged and
     * gives 0, as does type 0.
     */
    val userUin: Long
        get() {
            return try {
                when (mCurrentLoginType) {
                    1 -> {
                        QQLoginManager.getInstance(mContext).nullQQ.toLong()
                    }
                    2 -> {
                        WXLoginManager.getInstance(mContext).getNullWX().toLong()
                    }
                    else -> {
                        0
                    }
                }

            } catch (e: NumberFormatException) {
                RLog.e(TAG, "e " + e)
                0
            }


        }

    // Parses a uin string, falling back to 0 for empty or invalid input
    fun getUinNum(str: String?): Long {
        // Independent of the login type, unlike getUserNum below. Null or "" returns 0 before any
        // parsing.
        var num = 0L
        if (str.isNullOrEmpty()) {
            return 0L
        }
        // Any exception from parsing, e.g. "12a", is logged and leaves num at 0, while "123"
        // returns 123.
        try {
            num = str.toLong()
        } catch (e: Exception) {
            RLog.e(TAG, " E : " + e)
        }
        return num
    }

    /**
     * Parsing is delegated to the active back end's own converter. Type 0 returns 0 without
     * reading str.
     */
    fun getUserNum(str: String?): Long {
        return when (mCurrentLoginType) {
            1 -> {
                QQLoginManager.getInstance(mContext).getQQNum(str)
            }
            2 -> {
                WXLoginManager.getInstance(mContext).getWXNum(str)
            }
            else -> {
                0
            }

        }

    }

    /**
     * For type 1 this is the raw QQ uin. For type 2 it is "<wxMusicId>_wx_<nickname>", e.g. id 42
     * and nickname "Ann" give "42_wx_Ann", or just "wx" when no user is loaded.
     */
    val feedbackName: String?
        get() {
            return when (mCurrentLoginType) {
                1 -> {
                    QQLoginManager.getInstance(mContext).nullQQ
                }
                2 -> {
                    WXLoginManager.getInstance(mContext).getUser().let {
                        if (it == null) {
                            "wx"
                        } else {
                            it!!.getWxMusicId().toString() + "_" + "wx" + "_" + it!!.getNickname()
                        }
                    }
                }
                else -> {
                    null
                }

            }

        }

    /**
     * The stored type is reread first, so a value written to LoginPreference elsewhere is used for
     * dispatch. Type 0 does nothing.
     */
    fun autoLoginToWeak() {
        mCurrentLoginType = LoginPreference.getInstance(mContext).getLoginType() ?: 0
        when (mCurrentLoginType) {
            1 -> {
                QQLoginManager.getInstance(mContext).autoLoginToWeak()
            }
            2 -> {
                WXLoginManager.getInstance(mContext).autoLoginToWeak()
            }
        }


    }

    /**
     * This does not change mCurrentLoginType itself. The reset to 0 happens when the back end
     * reports onLogout to the attached listener.
     */
    fun logoff() {
        when (mCurrentLoginType) {
            1 -> {
                RLog.i(TAG, "logoff======>4")
                QQLoginManager.getInstance(mContext).logoff()
            }
            2 -> {
                WXLoginManager.getInstance(mContext).logoff()
            }
        }
    }

    fun getUser(): LocalUser? {
        return when (mCurrentLoginType) {
            1 -> {
                QQLoginManager.getInstance(mContext).currentUser
            }
            2 -> {
                WXLoginManager.getInstance(mContext).getUser()
            }
            else -> {
                null
            }
        }
    }

    /**
     * The callback is registered on both back ends regardless of the current type, and
     * removeLoginCallback mirrors this.
     */
    fun addLoginCallback(loginCallback: LoginCallback) {
        QQLoginManager.getInstance(mContext).addloginCallback(loginCallback)
        WXLoginManager.getInstance(mContext).addloginCallback(loginCallback)

    }

    /**
     * This and the following image listener, handler and login(info) calls go to QQLoginManager
     * whatever mCurrentLoginType is.
     */
    fun loginWith2DCode() {
        QQLoginManager.getInstance(mContext).loginWith2DCode()
    }

    fun setImageListener(imageListener: ImageListener?) {
        QQLoginManager.getInstance(mContext).mImageListener = imageListener
    }

    fun clear2DCodeHandler() {
        QQLoginManager.getInstance(mContext).clear2DCodeHandler()
    }

    fun set2DCodeHandler(handler: Handler) {
        QQLoginManager.getInstance(mContext).set2DCodeHandler(handler)
    }

    fun clear2DCodeTimerHandler() {
        QQLoginManager.getInstance(mContext).clear2DCodeTimerHandler()
    }

    fun login(info: LoginInfo) {
        QQLoginManager.getInstance(mContext).login(info)
    }

    fun removeLoginCallback(loginCallback: LoginCallback) {
        QQLoginManager.getInstance(mContext).removeloginCallback(loginCallback)
        WXLoginManager.getInstance(mContext).removeloginCallback(loginCallback)
    }
}
