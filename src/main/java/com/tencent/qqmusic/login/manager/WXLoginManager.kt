/*
 * Manages a WeChat-based login session as a per-process singleton: it exchanges an authorization
 * code or stored credentials for a music id and key, keeps them on a LocalUser and in
 * LoginPreference, and reports outcomes to registered listeners and callbacks. loginFirst sends
 * the first request to musicKeyListener, while autoLoginToWeak, the refresh timer and direct calls
 * to refreshLoginInfo send a stored-credential request to musicIdListener. Both success paths call
 * fireOnLoginOK and then loginSucToReturn, which sets mLoginStatus to 2 and attaches
 * mExtraLoginListener to the user before asking it for extra info. Request errors, failures
 * reported to mExtraLoginListener and non-zero codes handled by loginFailed end in logoff, which
 * wipes the stored credentials, cancels the timer and notifies listeners.
 */
package com.tencent.qqmusic.login.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusic.innovation.common.util.FileIOUtils
import com.tencent.qqmusic.innovation.network.Network
import com.tencent.qqmusic.innovation.network.listener.OnResultListener
import com.tencent.qqmusic.innovation.network.response.CommonResponse
import com.tencent.qqmusic.login.business.ExtraLoginListener
import com.tencent.qqmusic.login.business.LoginCallback
import com.tencent.qqmusic.login.business.LoginConfig
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.login.business.UserManagerListener
import com.tencent.qqmusic.login.common.sp.LoginPreference
import com.tencent.qqmusic.login.net.request.module.busnessmodule.wx.NewWXMusicKeyRequest
import com.tencent.qqmusic.login.net.response.wxmusickeyresponse.WXMusicKeyInfo
import com.tencent.qqmusiccommon.util.JsonUtil
import com.tencent.qqmusic.login.other.LoginUtil
import com.tencent.qqmusic.login.user.LocalUser
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 登录逻辑管理类
 */
class WXLoginManager private constructor(context: Context) {
    val TAG = "WXLoginManager"

    var mMusicid: String = "0"
    /**
     * Login level used by getStrongWX and getWeakWX: 0 is logged out, 1 is weak (id known but not
     * verified online), 2 is strong (verified).
     */
    var mLoginStatus: Int = 0
    var mUser: LocalUser? = null
    var isFirstLoginDisabled: Boolean = false
    /**
     * Bound to the main looper, so refreshLoginInfo runs on the main thread whenever the timer
     * fires.
     */
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Refresh period in milliseconds: 3000 * 1000 = 3,000,000 ms, which is 50 minutes.
     */
    private val INTERVAL_REFRESH_TOKEN = 3000 * 1000

    /**
     * Copy-on-write, so listeners can be added or removed while a fire loop is iterating, without
     * a ConcurrentModificationException.
     */
    private val listeners: CopyOnWriteArrayList<UserManagerListener> =
            CopyOnWriteArrayList()

    var mContext: Context = context

    /**
     * Seeds mMusicid from the last stored login id, passing "0" as the fallback, so getNullWX has
     * a value before any login runs.
     */
    init {
        mMusicid = getNullOrEmpty(LoginPreference.getInstance(mContext).lastLoginQq, "0")
    }

    /**
     * Callbacks receive only the results of mExtraLoginListener, not the raw request outcomes.
     */
    var mLoginCallback: MutableList<LoginCallback> = CopyOnWriteArrayList()

    /**
     * Null and duplicate registrations are ignored, so each listener is notified at most once per
     * event.
     */
    fun addListener(listener: UserManagerListener?) {
        if (listener == null) {
            return
        }
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    fun delListener(listener: UserManagerListener?) {
        if (listener == null) {
            return
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun getUser(): LocalUser? {
        return mUser
    }

    fun getNullWX(): String {
        return mMusicid
    }

    /**
     * Returns the id only at status 2. At status 1, for example after an offline auto-login, this
     * returns null while getWeakWX still returns the id.
     */
    fun getStrongWX(): String? {
        return when (mLoginStatus) {
            2 -> {
                mMusicid
            }
            else -> {
                null
            }
        }
    }

    fun getWeakWX(): String? {
        return when (mLoginStatus) {
            1 -> {
                mMusicid
            }
            2 -> {
                mMusicid
            }
            else -> {
                null
            }
        }
    }

    /**
     * Parses an id to a number, with 0 for every unusable input. For example, "123" gives 123,
     * while null, "" and "abc" give 0; the last case is also logged.
     */
    fun getWXNum(s: String?): Long {
        if (s == null) {
            return 0
        }
        if (s.isEmpty()) {
            return 0;
        }
        var t: Long = 0
        try {
            t = s.toLong()
        } catch (e: Exception) {
            RLog.e(TAG, " E : $e")
        }

        return t
    }

    /**
     * Held in one field so that postDelayed and removeCallbacks refer to the same instance; a new
     * lambda per call could not be cancelled.
     */
    private val refreshTokenRunnable = Runnable { refreshLoginInfo() }

    /**
     * The force-logoff flag is read before loginSucToReturn clears it, so listeners see the value
     * from before this login. The current id is stored as the last login id, which autoLoginToWeak
     * reads on the next start.
     */
    fun fireOnLoginOK(): Boolean {
        val isHasLogin: Boolean? = LoginPreference.getInstance(mContext).isForceLogOff
        val uin: String = mMusicid
        LoginPreference.getInstance(mContext).lastLoginQq = uin // 记录上次登陆的QQ号
        for (listener in listeners) {
            listener.onloginOK(isHasLogin, "wx")
        }
        return true
    }

    private fun fireOnLogout() {
        for (listener in listeners) {
            listener.onLogout()
        }
    }

    /**
     * Status becomes 2 only when a user object exists. The extra-info listener is attached before
     * getUserExtraInfo is called, so any result it reports reaches mExtraLoginListener.
     */
    private fun loginSucToReturn() {
        LoginPreference.getInstance(mContext).isForceLogOff = false
        if (mUser != null) {
            mLoginStatus = 2
            mUser!!.extraLoginListener = mExtraLoginListener // 添加代码回调
            RLog.i(TAG, "loginSucToReturn")
            mUser?.apply {
                getUserExtraInfo(
                        LoginUtil.getScreenSize(mContext),
                        LoginUtil.getBatteryLevel(mContext)
                )
            }
        }
    }

    /**
     * Listeners are notified before logoff, so they still see the current id; logoff then resets
     * state and also sends onLogout.
     */
    private fun loginFailed(code: Int, msg: String) {
        RLog.i(TAG, "login failed code : $code msg : $msg")
        for (listener in listeners) {
            listener.onloginFail(code, msg, "wx")
        }
        logoff()
    }

    fun addloginCallback(loginCallback: LoginCallback) {
        if (mLoginCallback.contains(loginCallback)) {
            return
        }
        mLoginCallback.add(loginCallback)
    }

    fun removeloginCallback(loginCallback: LoginCallback) {
        if (mLoginCallback.contains(loginCallback)) {
            mLoginCallback.remove(loginCallback)
        }
        mLoginCallback.remove(loginCallback)
    }

    /**
     * Restores a weak login from preferences without user interaction and then tries to upgrade it
     * through refreshLoginInfo.
     */
    fun autoLoginToWeak() {
        val isHasLogin = LoginPreference.getInstance(mContext).isForceLogOff
        mMusicid = LoginPreference.getInstance(mContext).lastLoginQq ?: "0"
        RLog.i(TAG, "mMusicid : $mMusicid")
        // Case order matters. With the force-logoff flag set and a stored id of "0", the status
        // stays 0. A stored id such as "42" gives status 1 and starts a refresh. Any other case,
        // for example an empty id, resets the id to "0" and the status to 0.
        if (isHasLogin == true && (mMusicid == "0")) {
            mLoginStatus = 0
        } else if (!TextUtils.isEmpty(mMusicid) && (mMusicid != "0")) {
            RLog.i(TAG, "autoLoginToWeak----------------->2" + "")
            mLoginStatus = 1
            refreshLoginInfo()
        } else {
            RLog.i(TAG, "autoLoginToWeak----------------->3" + "")
            mMusicid = "0"
            mLoginStatus = 0
        }
    }

    /**
     * isFirstLoginDisabled guards against sending a second first-login request while one is
     * pending. It is set before sending and reset when sending throws, when the outer response
     * code is non-zero, or by logoff.
     */
    fun loginFirst(code: String) {
        RLog.i(TAG, "!isFirstLoginDisabled : " + !isFirstLoginDisabled)

        if (!isFirstLoginDisabled) {
            val request = NewWXMusicKeyRequest(code = code, onlyNeedAccessToken = 0, forceRefreshToken = 0, strAppid = LoginConfig.mWXAppid)
            isFirstLoginDisabled = true
            try {
                Network.getInstance().sendRequest(request, musicKeyListener)
            } catch (e: Exception) {
                isFirstLoginDisabled = false
            }
        }
    }

    /**
     * Handles the response to the code exchange. Success stores the WeChat openid, refresh token
     * and unionid, together with the music id and key, both in preferences and on the user.
     */
    val musicKeyListener = object : OnResultListener.Stub() {
        override fun onSuccess(baseInfo: CommonResponse) {
            baseInfo.data?.let {
                val info = it as WXMusicKeyInfo
                RLog.i(TAG, "code : ${info.code}")

                // A non-zero outer code is a failure of the whole request. The inner result.code
                // is checked separately below.
                if (info.code != 0) {
                    isFirstLoginDisabled = false
                    loginFailed(info.code, "")
                    return
                }
                val result = info.request
                // The flag stays true after success, so a later loginFirst is a no-op until logoff
                // resets it.
                if (result.code == 0) {
                    isFirstLoginDisabled = true
                    LoginPreference.getInstance(mContext).wxopenid = result.data.openid
                    LoginPreference.getInstance(mContext).wxrefreshToken =
                            result.data.refresh_token
                    LoginPreference.getInstance(mContext).wxunionid = result.data.unionid

                    LoginPreference.getInstance(mContext).musicid = result.data.musicid
                    LoginPreference.getInstance(mContext).musickey = result.data.musickey

                    // A new user is built with the id from this response. wxMusicId is then
                    // set from the response just below.
                    mMusicid = result.data.musicid
                    if (mUser == null) {
                        RLog.i(TAG, "---->1")
                        mUser = LocalUser(mMusicid, 2)
                    }
                    mUser?.apply {
                        wxMusicId = mMusicid
                    }

                    mUser?.apply {
                        authToken = result.data.musickey
                    }
                    LoginPreference.getInstance(mContext).authst = result.data.musickey

                    mUser?.apply {
                        wxOpenId = result.data.openid
                    }
                    mUser?.apply {
                        wxRefreshToken = result.data.refresh_token
                    }

                    // The user's fields are filled before listeners run, so any listener reading
                    // getUser gets the new credentials.
                    fireOnLoginOK()
                    loginSucToReturn()
                } else {
                    loginFailed(result.code, "")
                }
            }
        }

        override fun onError(code: Int, msg: String) {
            loginFailed(code, msg)
        }
    }

    /**
     * Handles refresh responses. Unlike musicKeyListener, it takes openid and refresh token from
     * preferences rather than the response, and a non-zero inner code changes no state and fires
     * no callback.
     */
    val musicIdListener: OnResultListener.Stub = object : OnResultListener.Stub() {
        override fun onSuccess(baseInfo: CommonResponse) {
            baseInfo.data?.let {
                val info = it as WXMusicKeyInfo
                RLog.i(TAG, "CODE : ${info.code}")
                if (info.code != 0) {
                    loginFailed(info.code, "")
                    return
                }
                val result = info.request
                if (result.code == 0) {
                    mMusicid = result.data.musicid
                    LoginPreference.getInstance(mContext).musicid = result.data.musicid
                    LoginPreference.getInstance(mContext).musickey = result.data.musickey

                    if (mUser == null) {
                        mUser = LocalUser(mMusicid, 2)
                    }
                    // This saves the user before wxMusicId, authToken, wxOpenId and wxRefreshToken
                    // are reassigned below, so the persisted copy holds the values the user had at
                    // this point.
                    saveUserInfo()
                    mUser?.apply {
                        wxMusicId = mMusicid
                    }
                    mUser?.apply {
                        authToken = result.data.musickey
                    }
                    LoginPreference.getInstance(mContext).authst = result.data.musickey

                    mUser?.apply {
                        wxOpenId = LoginPreference.getInstance(mContext).wxopenid
                    }
                    mUser?.apply {
                        wxRefreshToken = LoginPreference.getInstance(mContext).wxrefreshToken
                    }
                    fireOnLoginOK()
                    loginSucToReturn()
                }
            }
        }

        override fun onError(code: Int, msg: String) {
            loginFailed(code, msg)
        }
    }

    /**
     * Receives the result of the user's extra-info request. It is the only path shown that
     * forwards results to mLoginCallback.
     */
    private val mExtraLoginListener: ExtraLoginListener = object : ExtraLoginListener {
        override fun onSuccess(from: String) {
            RLog.i(TAG, "onSuccess")
            // Setting status 2 also reschedules the refresh timer, so each successful extra-info
            // result starts a new 50-minute period.
            setLoginStatus(2)
            saveUserInfo()
            RLog.i(TAG, "size : ${listeners.size}")
            for (listener in listeners) {
                listener.onRefreshUserinfo(110003, from)
            }
            for (loginCallback in mLoginCallback) {
                loginCallback.loginSuccess(from)
            }
            // Relies on mUser being non-null. It is attached only in loginSucToReturn, which
            // checks mUser first.
            LoginPreference.getInstance(context).lastLoginVip = mUser!!.isGreen
        }

        // logoff runs before the notifications, so listeners and callbacks already see a
        // logged-out state.
        override fun onFailed(code: Int, message: String, from: String) {
            RLog.i(TAG, "onFailed")
            logoff()
            for (listener in listeners) {
                listener.onloginFail(code, message, from)
            }
            for (loginCallback in mLoginCallback) {
                loginCallback.loginFailed(code, message, from)
            }
        }
    }

    /**
     * Only status 2 arms the refresh timer. Lower statuses leave any pending refresh in place.
     */
    private fun setLoginStatus(loginStatus: Int) {
        mLoginStatus = loginStatus
        if (loginStatus == 2) {
            sendRefreshTokenDelayed()
        }
    }

    /**
     * Cancels before posting, so repeated calls leave exactly one pending refresh rather than
     * stacking them.
     */
    private fun sendRefreshTokenDelayed() {
        cancelRefreshToken()
        timerHandler.postDelayed(refreshTokenRunnable, INTERVAL_REFRESH_TOKEN.toLong())
    }

    private fun cancelRefreshToken() {
        timerHandler.removeCallbacks(refreshTokenRunnable)
    }

    /**
     * Rebuilds credentials from local storage and sends them to the server. The database-support
     * flag selects the source: the serialized user, or individual preference keys.
     */
    fun refreshLoginInfo() {
        RLog.i(TAG, "LoginConfig.isSupportDB : " + LoginConfig.isSupportDB)
        if (LoginConfig.isSupportDB) {
            val path = mContext.filesDir.path + File.separator + "loginCompat"
            RLog.i(TAG, "path $path")

            // The file written by saveUserInfo comes first; the preference copy is used only when
            // the file is missing or empty.
            var content = FileIOUtils.readFile2String(path)
            if (TextUtils.isEmpty(content)) {
                RLog.i(TAG, "content FILE NULL")
                content = LoginPreference.getInstance(mContext).userInfo
                if (TextUtils.isEmpty(content)) {
                    RLog.i(TAG, "content SP NULL")
                    mLoginStatus = 0
                    return
                }
            }

            try {
                // A parse failure is treated like missing data, giving status 0 with no request.
                mUser = JsonUtil.fromJsonString(LocalUser::class.java, content)
            } catch (e: Exception) {
                RLog.e(TAG, "e:  $e")
                RLog.e(TAG, "content length:  ${content?.length}")
                mUser = null
            }

            if (mUser == null) {
                RLog.e(TAG, "[autoLogin] error has sp but db null:$mMusicid")
                mLoginStatus = 0
                return
            }

            // Offline or a stored disconnect flag keeps a weak login (status 1) instead of logging
            // off, so the user keeps the id until a network is available.
            if (!ApnManager.isNetworkAvailable() || LoginPreference.getInstance(mContext).isNetDisConnect) {
                RLog.e(TAG, "[refreshLoginInfo] no network.")
                mLoginStatus = 1
                return
            }

            // The request is built from the restored user, and unionid is filled from currQQ.
            // Exceptions from sending are only logged and the status is left unchanged.
            val request = NewWXMusicKeyRequest(strAppid = LoginConfig.mWXAppid, openid = mUser?.wxOpenId, str_musicid = mUser?.wxMusicId, musickey = mUser?.authToken, refresh_token = mUser?.wxRefreshToken, unionid = mUser?.currQQ, onlyNeedAccessToken = 0, forceRefreshToken = 0)
            try {
                RLog.i(TAG, "mUser?.getWxMusicId() : ${mUser?.wxMusicId}")
                Network.getInstance().sendRequest(request, musicIdListener)
            } catch (e: Exception) {
                RLog.e(TAG, " E : $e")
            }
        } else {
            // All four keys must be non-empty. If any is missing, the method returns without
            // changing mLoginStatus.
            if (TextUtils.isEmpty(LoginPreference.getInstance(mContext).musickey)
                    || TextUtils.isEmpty(LoginPreference.getInstance(mContext).musicid)
                    || TextUtils.isEmpty(LoginPreference.getInstance(mContext).wxopenid)
                    || TextUtils.isEmpty(LoginPreference.getInstance(mContext).wxrefreshToken)
            ) {
                RLog.i(TAG, "refreshLoginInfo info's property is null ")
                return
            }

            // Unlike the database branch, this branch checks only network availability, not the
            // stored disconnect flag.
            if (!ApnManager.isNetworkAvailable()) {
                RLog.e(TAG, "[refreshLoginInfo] no network.")
                mLoginStatus = 1
                return
            }

            val request = NewWXMusicKeyRequest(
                openid = LoginPreference.getInstance(mContext).wxopenid,
                str_musicid = LoginPreference.getInstance(mContext).musicid,
                musickey = LoginPreference.getInstance(mContext).musickey,
                refresh_token = LoginPreference.getInstance(mContext).wxrefreshToken,
                unionid = LoginPreference.getInstance(mContext).wxunionid,
                onlyNeedAccessToken = 0,
                forceRefreshToken = 0,
                strAppid = LoginConfig.mWXAppid
            )
            try {
                Network.getInstance().sendRequest(request, musicIdListener)
            } catch (e: Exception) {
                RLog.e(TAG, " E : $e")
            }
        }
    }

    /**
     * Resets in-memory state, marks the session as force-logged-off, cancels the refresh timer and
     * blanks the stored music id, key, openid and refresh token; listeners are told last.
     */
    fun logoff() {
        RLog.i(TAG, "logoff")
        mUser?.apply {
            loginCancel()
        }
        isFirstLoginDisabled = false
        mLoginStatus = 0
        mMusicid = "0"
        // autoLoginToWeak reads this flag together with lastLoginQq "0" to stay logged out on the
        // next start.
        LoginPreference.getInstance(mContext).isForceLogOff = true
        LoginPreference.getInstance(mContext).lastLoginQq = "0"
        LoginPreference.getInstance(mContext).lastLoginVip = false
        cancelRefreshToken()

        LoginPreference.getInstance(mContext).musicid = ""
        LoginPreference.getInstance(mContext).musickey = ""
        LoginPreference.getInstance(mContext).wxopenid = ""
        LoginPreference.getInstance(mContext).wxrefreshToken = ""
        fireOnLogout()
    }

    /**
     * Writes the user as JSON both to the "loginCompat" file and to preferences, the two sources
     * refreshLoginInfo reads back. Any exception is logged, and the preference write is skipped if
     * it happens before that step.
     */
    fun saveUserInfo() {
        val user: String
        try {
            user = JsonUtil.toJsonString(mUser)
            val path = mContext.filesDir.path + File.separator + "loginCompat"
            val content = JsonUtil.toJsonString(mUser)
            val isSaved = FileIOUtils.writeFileFromString(path, content)
            RLog.i(TAG, "isSaved $isSaved ${user.length}")

            LoginPreference.getInstance(mContext).apply {
                userInfo = user
            }
        } catch (e: Exception) {
            RLog.e(TAG, "E : $e")
        }
    }


    /**
     * Construction goes through the companion, which receives the private constructor as its
     * factory taking a Context.
     */
    companion object : SingletonHolder<WXLoginManager, Context>(::WXLoginManager)
}
