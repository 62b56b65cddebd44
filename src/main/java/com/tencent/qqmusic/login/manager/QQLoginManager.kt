/*
 * Drives account login through the helper returned by getHelper and keeps the resulting state in
 * currentQQ, mLoginStatus and the cached LocalUser in mUser. Requests start from autoLoginToWeak
 * and autoLoginToStrong, login, loginWith2DCode or quickLogin. Results come back through
 * mLoginListener, whose ticket callbacks funnel into handleLoginReturn. From there,
 * loginSucToReturn stores tickets and user data, and wtLoginFailed notifies listeners and calls
 * logoff. The last account is kept in LoginPreference and as a "flag,account" record in
 * FileUserConfig, and the user is saved as JSON to the loginCompat file that autoLoginToStrong
 * reads on the next start. QR polling and the six-hour token refresh run on timerHandler.
 */
package com.tencent.qqmusic.login.manager

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.tencent.qqmusic.innovation.common.util.FileIOUtils
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.login.business.ExtraLoginListener
import com.tencent.qqmusic.login.business.ImageListener
import com.tencent.qqmusic.login.business.LoginCallback
import com.tencent.qqmusic.login.business.LoginConfig
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.login.business.UserManagerListener
import com.tencent.qqmusic.login.common.sp.LoginPreference
import com.tencent.qqmusic.login.other.FileUserConfig
import com.tencent.qqmusiccommon.util.JsonUtil
import com.tencent.qqmusic.login.other.LoginUtil
import com.tencent.qqmusic.login.user.LocalUser
import com.tencent.qqmusic.login.user.LoginInfo

import java.io.File
import java.io.FileFilter
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

import oicq.wlogin_sdk.request.WUserSigInfo
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo
import oicq.wlogin_sdk.tools.ErrMsg

import q.a.b.f_2
import app.wtlogin.x
import app.wtlogin.y

/**
 * The only instance comes from the companion's getInstance(context); the context passed in the
 * first call stays in mContext for the manager's whole life.
 */
class QQLoginManager private constructor(context: Context) {
    companion object : SingletonHolder<QQLoginManager, Context>(::QQLoginManager) {
        var TAG = "QQLoginManager"
            private set
    }

    /**
     * Set by refreshTokenRunnable, consumed and cleared by login's refresh branch, and reset by
     * logoff; while it is true, loginSucToReturn skips the extra-info request and fireOnLoginOK.
     */
    var isRefreshSig = false
    var loginHelper: x? = null
    var mBuildTime = 0L
    /**
     * Treated as seconds of QR code validity counted from mBuildTime; OnFetchCodeSig stores its
     * qrSig argument here.
     */
    var mExpireTime = 0L
    var mImageListener: ImageListener? = null
    /**
     * Login state: logoff sets 0, strongQQ reports only 2, and weakQQ reports 1, 2 and 99. login
     * moves 0 to 4 and 1 to 99 while a request is pending, and loginNotSucDoLoginStatus(false)
     * moves 4 back to 0 and 99 back to 1.
     */
    var mLoginStatus = 0
    /**
     * Poll interval in seconds for code2DTask, taken from the expire argument of OnFetchCodeSig.
     */
    var mQueryTime: Long = 0
    var mUser: LocalUser? = null
    var qrCodeHandler: Handler? = null
    /**
     * Bound to the main looper, so code2DTask and refreshTokenRunnable run on the main thread;
     * clear2DCodeTimerHandler and cancelRefreshToken remove them from this handler.
     */
    var timerHandler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write lists let a callback add or remove listeners while a loop over the same list
     * is firing, because each loop walks a snapshot.
     */
    var mLoginCallback: MutableList<LoginCallback> = CopyOnWriteArrayList()
    var listeners: MutableList<UserManagerListener> = CopyOnWriteArrayList()
    /**
     * "0" marks no account throughout the class; logoff and the failed branches of autoLoginToWeak
     * reset it to "0".
     */
    var currentQQ: String = "0"
    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms between setting status 2 and the scheduled refresh.
     */
    val INTERVAL_REFRESH_TOKEN = 6 * 60 * 60 * 1000
    /**
     * Serializes login's request setup against logoff clearing mUser and firing onLogout.
     */
    private val loginLock = Any()
    val appVersion = "1"
    var mContext: Context = context

    /**
     * getNullOrEmpty turns a missing or empty last account into "0", the same form logoff leaves.
     * Old log files are pruned on a background thread.
     */
    init {
        currentQQ = getNullOrEmpty(LoginPreference.getInstance(context).lastLoginQq, "0")
        cleanOutDateLogInThread()
        x.n0(RLog.getLogFilePath())
        RLog.i(TAG, "wtlogin log path : " + RLog.getLogFilePath())
    }

    var code2DTask: Runnable? = object : Runnable {
        override fun run() {
            val now = System.currentTimeMillis()
            val expire = mExpireTime
            // The expiry is in seconds and the elapsed time is in milliseconds: with mExpireTime
            // 120, the code counts as timed out once 120,000 ms have passed since mBuildTime. On
            // timeout the helper's f is called as in loginWith2DCode, but with f_2.a() left
            // unchanged, and the task does not repost itself.
            if (expire * 1000 <= now - mBuildTime) {
                RLog.i(TAG, "二维码超时 ${(now - mBuildTime) / 1000} $mExpireTime")
                getHelper()?.f(LoginConfig.mAppid, 1L, f_2.a(), WUserSigInfo())
                return
            }
            // Otherwise it polls through the helper and reposts itself; with mQueryTime 2 it runs
            // every 2,000 ms until timeout or clear2DCodeTimerHandler.
            getHelper()?.A(LoginConfig.mAppid, WUserSigInfo())
            timerHandler.postDelayed(this, (mQueryTime * 1000))
        }
    }

    /**
     * Runs 21,600,000 ms after setLoginStatus(2). It marks the next login as a refresh and reruns
     * autoLoginToStrong, whose login call then takes the isRefreshSig branch.
     */
    private val refreshTokenRunnable = Runnable {
        isRefreshSig = true
        autoLoginToStrong()
    }

    /**
     * Handed to the helper by login, loginWith2DCode and onQuickActivityResult. Every ticket
     * result ends in handleLoginReturn, OnException fails with -1004, and the QR callbacks start
     * and stop code2DTask.
     */
    private val mLoginListener = object : y() {
        override fun OnFetchCodeSig(code: ByteArray?, qrSig: Long, expire: Long, userSigInfo: WUserSigInfo?, errMsg: ByteArray?, ret: Int) {
            RLog.i(TAG, "OnFetchCodeSig ret : $ret")
            if (ret == 0) {
                //二维码构建完成
                RLog.i(TAG, "onShowCode")
                mImageListener?.onShowCode(code, qrSig, expire)
                // Polling starts at once (delay 0), and mBuildTime is taken now, so code2DTask's
                // timeout counts from this callback.
                mQueryTime = expire
                mBuildTime = System.currentTimeMillis()
                mExpireTime = qrSig
                timerHandler.postDelayed(code2DTask, 0)
            } else {
                // A null errMsg reaches the image listener as an empty message.
                if (errMsg != null) {
                    RLog.e(TAG, "OnFetchCodeSig ret : $ret errMsg : ${String(errMsg)}")
                    mImageListener?.onError(ret, String(errMsg))
                } else {
                    RLog.e(TAG, "OnFetchCodeSig ret : $ret errMsg : null")
                    mImageListener?.onError(ret, "")
                }
            }
        }

        override fun onQuickLogin(from: String?, re: x.b_2?, status: Int, errMsg: ErrMsg?) {
            super.onQuickLogin(from, re, status, errMsg)
            // re?.e is passed as the WUserSigInfo, so a null re arrives as a null userSigInfo, and
            // a status of 0 then ends in logoff inside loginSucToReturn.
            handleLoginReturn(from, re?.e, status, errMsg)
        }

        override fun OnException(errMsg: ErrMsg, type: Int, uin: WUserSigInfo?) {
            RLog.i(TAG, "OnException errMsg : $errMsg")
            wtLoginFailed(-1004, errMsg)
        }

        override fun OnRefreshPictureData(type: String?, data: WUserSigInfo?, picData: ByteArray?, picType: Int, errMsg: ErrMsg) {
            RLog.i(TAG, "OnRefreshPictureData errMsg : $errMsg")
        }

        override fun OnCheckPictureAndGetSt(id: String?, sig: ByteArray?, userSigInfo: WUserSigInfo?, cmdType: Int, errMsg: ErrMsg) {
            RLog.i(TAG, "OnCheckPictureAndGetSt errMsg : $errMsg")
            handleLoginReturn(id, userSigInfo, cmdType, errMsg)
        }

        override fun OnGetStWithoutPasswd(type: String?, expiretime: Long, uin: Long, iAppid: Int, iSubAppid: Long, userSigInfo: WUserSigInfo?, cmdType: Int, errMsg: ErrMsg?) {
            RLog.i(TAG, "OnGetStWithoutPasswd ret : $cmdType")
            handleLoginReturn(type, userSigInfo, cmdType, errMsg)
        }

        override fun onGetStWithQrSig(type: String?, expirtTime: Long, Qlong: Int, appId: Long, userSigInfo: WUserSigInfo?, ret: Int, errMsg: ErrMsg?) {
            RLog.i(TAG, "onGetStWithQrSig ret : $ret")
            handleLoginReturn(type, userSigInfo, ret, errMsg)
        }

        override fun OnGetStWithPasswd(type: String?, expiretime: Long, uin: Int, iAppid: Long, iSubAppid: String?, userSigInfo: WUserSigInfo?, cmdType: Int, errMsg: ErrMsg?) {
            RLog.i(TAG, "OnGetStWithPasswd ret : $cmdType")
            handleLoginReturn(type, userSigInfo, cmdType, errMsg)
        }

        override fun OnQueryCodeResult(uin: Long, appid: MutableList<ByteArray>?, appname: Long, userSigInfo: WUserSigInfo?, errMsg: ByteArray?, cmdType: Int) {
            RLog.i(TAG, "OnQueryCodeResult errMsg : ${if (errMsg != null) String(errMsg) else null} ret : $cmdType")
            // Any code other than 0, 48 or 53 stops polling. 48 and 53 return without action, so
            // code2DTask keeps polling. 0 stops polling and hands the scanned uin to the helper's
            // s0.
            if (cmdType != 48 && cmdType != 53 && cmdType != 0) {
                RLog.e(TAG, "OnQueryCodeResult failed $cmdType ${if (errMsg != null) String(errMsg) else null}")
                clear2DCodeTimerHandler()
                return
            }

            if (cmdType == 0) {
                clear2DCodeTimerHandler()
                RLog.i(TAG, "uin $uin")
                getHelper()?.s0(uin.toString(), LoginConfig.mAppid, 1L, 266944, userSigInfo)
            }
        }
    }

    /**
     * Set on mUser before getUserExtraInfo in loginSucToReturn. On failure it logs off and
     * notifies both listener lists. On success it sets status 2, which schedules the token
     * refresh, saves the user again, notifies both lists and stores isGreen as lastLoginVip.
     */
    val mExtraLoginListener: ExtraLoginListener = object : ExtraLoginListener {
        override fun onFailed(ret: Int, msg: String, from: String) {
            RLog.i(TAG, "onFailed")
            RLog.i(TAG, "logoff======>3")
            // logoff runs first, so listeners receive onLogout before onloginFail.
            logoff()
            for (l in listeners) l.onloginFail(ret, msg, from)
            for (l in mLoginCallback) l.loginFailed(ret, msg, from)
        }

        override fun onSuccess(from: String) {
            RLog.i(TAG, "onSuccess mUser " + mUser.toString() + "   " + Thread.currentThread().id)
            RLog.i(TAG, "listeners $listeners")
            RLog.i(TAG, "mLoginCallback $mLoginCallback")
            setLoginStatus(2)
            saveUserInfo()
            RLog.i(TAG, "size : " + listeners.size)
            for (l in listeners) l.onRefreshUserinfo(110003, from)
            for (l in mLoginCallback) l
                    .loginSuccess(from)
            if (mUser != null) {
                LoginPreference.getInstance(context).lastLoginVip = mUser!!.isGreen()
            }
        }
    }

    /**
     * cleanOutDateLogFile deletes logs dated before today minus this many days.
     */
    private val OUT_DATA_TIME = 7 //除去当天的7天
    /**
     * 1024 × 1024 × 10 = 10,485,760 bytes; any larger wtlogin log is deleted regardless of its
     * date.
     */
    private val OUT_LOG_FILE_SIZE = 1024 * 1024 * 10L

    /**
     * Result code 0 goes to loginSucToReturn and -1001 is ignored. -1000 and 2 first roll back a
     * pending status. Those two and every other code then end in wtLoginFailed, whose logoff sets
     * the status to 0.
     */
    private fun handleLoginReturn(from: String?, userSigInfo: WUserSigInfo?, ret: Int, errMsg: ErrMsg?) {
        when (ret) {
            -1001 -> {
            }
            0 -> {
                RLog.i(TAG, "userSigInfo:$userSigInfo")
                loginSucToReturn(from, userSigInfo)
            }
            -1000 -> {
                RLog.i(TAG, "the result of the login!:ERROR")
                loginNotSucDoLoginStatus(false)
                wtLoginFailed(ret, errMsg)
                return
            }
            2 -> {
                RLog.i(TAG, "refresh the data od user!!")
                loginNotSucDoLoginStatus(false)
                wtLoginFailed(ret, errMsg)
                return
            }
            else -> {
                RLog.i(TAG, "the result of the login!:UNKNOW")
                //错误未处理，回调UI
                wtLoginFailed(ret, errMsg)
                return
            }
        }
    }

    /**
     * isFirstLogin true always yields 0. Otherwise only the pending states change: 4 goes back to
     * 0 and 99 goes back to 1, while 1 and 2 stay as they are. For example, the no-network path in
     * autoLoginToStrong keeps status 1.
     */
    private fun loginNotSucDoLoginStatus(isFirstLogin: Boolean) {
        if (isFirstLogin) {
            this.mLoginStatus = 0
            return
        }

        when (mLoginStatus) {
            4 -> {
                this.mLoginStatus = 0
            }
            99 -> {
                this.mLoginStatus = 1
            }
        }
    }

    /**
     * Needs both from and userSigInfo; if either is missing, it logs off. It fills a
     * WloginSimpleInfo through the helper's j and normalizes the status: 0 and 4 go to 0, 2 is
     * kept and anything else goes to 1. Only when j returns true does it record the uin, store the
     * tickets on mUser and save them; otherwise it logs off.
     */
    private fun loginSucToReturn(from: String?, userSigInfo: WUserSigInfo?) {
        if ((from != null && userSigInfo != null)) {
            val userInfo = WloginSimpleInfo()
            val ret = getHelper()?.j(from, userInfo)
            when (mLoginStatus) {
                0, 4 -> loginNotSucDoLoginStatus(true)
                2 -> {
                }
                else -> {
                    mLoginStatus = 1
                }
            }
            // Read before being cleared, so fireOnLoginOK reports whether the previous session
            // ended in a forced logoff.
            val isForce = LoginPreference.getInstance(mContext).isForceLogOff
            LoginPreference.getInstance(mContext).isForceLogOff = false
            RLog.i(TAG, "---->1 $currentQQ")
            // Written here with the previous currentQQ, and written again below with the new uin
            // once j returns true.
            FileUserConfig.getInstance(mContext).saveFile("0," + currentQQ)
            RLog.i(TAG, "loginSucToReturn ret1 = $ret mUser : $mUser")
            if (ret!!) {
                currentQQ = userInfo._uin.toString()
                LoginPreference.getInstance(mContext).lastLoginQq = currentQQ
                RLog.i(TAG, "---->2 $currentQQ")
                FileUserConfig.getInstance(mContext).saveFile("0," + currentQQ)
                // A new LocalUser is created only when autoLoginToStrong has not already loaded
                // one from the saved JSON.
                if (mUser == null) {
                    mUser = LocalUser(currentQQ, 1)
                    RLog.d(TAG, "2>>>>>>>>" + Thread.currentThread().id)
                }
                mUser?.setCurrQQ(currentQQ)
                val ticket = x.v(userSigInfo, 4096)
                RLog.i(TAG, "loginSucToReturn mUser != null : ticket : ${ticket!!}")
                RLog.i(TAG, "loginSucToReturn userInfo._uin : " + userInfo._uin + " userInfo._nick : " + userInfo._nick)
                RLog.i(TAG, "ticket._type : " + ticket._type)
                // Each ticket field is used only when it is non-null and non-empty; this signature
                // becomes the skey.
                if (ticket._sig != null && ticket._sig.size > 0) {
                    mUser?.setSkey(String(ticket._sig))
                    RLog.i(TAG, "ticket._sig : " + ticket._sig + " size : " + ticket._sig.size)
                }
                if (ticket._sig_key != null && ticket._sig_key.size > 0) {
                    RLog.i(TAG, "ticket._sig_key : " + ticket._sig_key + " size : " + ticket._sig_key.size)
                }
                if (ticket.g != null && ticket.g.size > 0) {
                    for (key in ticket.g.keys) {
                        RLog.i(TAG, "key= $key and value= ${ticket.g[key]} size : ${ticket.g[key]?.size}")
                    }
                }

                // The signature is stored hex-encoded twice: on mUser as the auth token and in
                // preferences as authst.
                val authst = x.v(userSigInfo, 128)
                if (authst != null) {
                    val ss = authst._sig
                    if (ss != null && ss.size > 0) {
                        mUser?.setAuthToken(LoginUtil.bytesToHexString(ss))
                        LoginPreference.getInstance(mContext).authst = LoginUtil.bytesToHexString(authst._sig)
                    }
                }

                val pt4Token = x.v(userSigInfo, 1048576)
                if (pt4Token != null) {
                    mUser?.setPSKey(pt4Token.g)
                }

                val nickName = userInfo._nick
                mUser?.setNickname(String(nickName))
                // Saved before the extra-info request, so the file and the preference already hold
                // the new tokens; onSuccess saves again.
                saveUserInfo()
                // A refresh skips the extra-info request and the onloginOK broadcast, so listeners
                // hear about fresh logins only.
                if (!isRefreshSig) {
                    mUser?.setExtraLoginListener(mExtraLoginListener)
                    mUser?.getUserExtraInfo(LoginUtil.getScreenSize(mContext), LoginUtil.getBatteryLevel(mContext))
                }

                if (!isRefreshSig) fireOnLoginOK(isForce)

            } else {
                RLog.i(TAG, "logoff======>2")
                logoff()
            }
        } else {
            RLog.i(TAG, "logoff======>1")
            logoff()
        }
    }

    /**
     * Null and duplicate listeners are ignored, so each registered listener is notified once per
     * event.
     */
    fun addListener(l: UserManagerListener?) {
        if (l == null) return
        if (this.listeners.contains(l)) return
        this.listeners.add(l)
    }

    fun delListener(l: UserManagerListener?) {
        if (l == null) return
        if (this.listeners.contains(l)) this.listeners.remove(l)
    }

    private fun fireOnLoginOK(isForce: Boolean?): Boolean {
        for (l in listeners) {
            l.onloginOK(isForce, "qq")
        }
        return true
    }

    private fun fireOnLoginFail(ret: Int, errMsg: ErrMsg?): Boolean {
        // A null errMsg is reported as "unknown error".
        val msg = if (errMsg != null) errMsg.message else "unknown error"
        RLog.i(TAG, "login failed ret : $ret msg : $msg")
        for (l in listeners) {
            l.onloginFail(ret, msg, "qq")
        }
        return true
    }

    private fun fireOnLogout() {
        for (l in listeners) {
            l.onLogout()
        }
    }

    // 自动登录
    fun autoLoginToWeak() {
        // Restores the last account without a server round trip when the state allows it. Only
        // when the helper's w returns false, the force flag is not set and an account is known
        // does it set status 1 and continue with autoLoginToStrong. Every other path leaves status
        // 0 and currentQQ "0".
        val isForce = LoginPreference.getInstance(mContext).isForceLogOff
        // Only null becomes "0" here; an empty stored value stays empty and is caught by the
        // isEmpty check further down.
        currentQQ = LoginPreference.getInstance(mContext).lastLoginQq ?: "0"
        RLog.i(TAG, "isForceLogOff :" + isForce + " LoginConfig.v : " + LoginConfig.v + " " + LoginPreference.getInstance(mContext).isLoaded)
        RLog.i(TAG, "1currentQQ : $currentQQ")
        if (currentQQ == "0") {
            val mUserFile = FileUserConfig.getInstance(mContext).getfile()
            RLog.i(TAG, "autoLoginToWeak----------------->0:$mUserFile")
            // The record must be exactly "flag,account" with flag 0. "0,12345" restores 12345,
            // while "1,0" from logoff is ignored, and so is "0,", whose trailing empty part is
            // dropped, leaving size 1.
            val userInfoArray = mUserFile.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (userInfoArray.size == 2 && userInfoArray[0] == "0") {
                currentQQ = userInfoArray[1]
            }
        }

        // With no helper, the elvis makes hasNoTicket true, which leads to the logged-out state.
        val hasNoTicket = getHelper()?.w(currentQQ, LoginConfig.mAppid) ?: true
        RLog.i(TAG, "2currentQQ : $currentQQ")
        RLog.i(TAG, "hasNoTicket : $hasNoTicket")
        if (hasNoTicket) {
            mLoginStatus = 0
            currentQQ = "0"
            RLog.i(TAG, "autoLoginToWeak----------------->4")
        } else {
            // isForceLogOff reads true when it was never written, so an install that has never
            // completed a login stays logged out here.
            if (isForce == true || currentQQ == "0") {
                mLoginStatus = 0
                currentQQ = "0"
                RLog.i(TAG, "autoLoginToWeak----------------->1")
                //用户主动退出，直接返回未登录状态0
            } else {//非用户主动退出,进行自动登录
                // This branch is reached only with a value other than "0", so it catches the empty
                // string kept from preferences.
                if (TextUtils.isEmpty(currentQQ) || currentQQ == "0") {
                    //所有数据为空或NULL，进行未登陆状态
                    currentQQ = "0"
                    mLoginStatus = 0
                    RLog.i(TAG, "autoLoginToWeak----------------->3")
                } else {
                    //若currentQQ有号码说明，当前有登陆QQ，所以进行自动登陆
                    mLoginStatus = 1
                    RLog.i(TAG, "autoLoginToWeak----------------->2")
                    autoLoginToStrong()
                }
            }
        }
    }

    /**
     * With isSupportDB, it first rebuilds mUser from the saved JSON and may stop early. Either
     * way, it ends in login with currentQQ and an empty password, so the no-password branch runs
     * unless isRefreshSig is set.
     */
    private fun autoLoginToStrong() {
        //只有支持 db 的才需要进入db
        RLog.i(TAG, "isSupportDB ${LoginConfig.isSupportDB}")
        if (LoginConfig.isSupportDB) {
            var content: String? = null
            //长时间未登陆重新输入账户名和密码
            val destDir = mContext.getFilesDir().getPath() + File.separator + "loginCompat"
            RLog.i(TAG, "path $destDir")
            // File.lastModified returns 0 for a missing file, so a missing loginCompat file makes
            // the difference the whole epoch time and fails the 29-day test.
            val currentTime = File(destDir).lastModified()
            val different = System.currentTimeMillis() - currentTime

            val seconds = 1000
            val minutes = seconds * 60
            val hours = minutes * 60
            val days = hours * 24

            // Whole days since the last write, at 86,400,000 ms per day: 30 days and 1 hour gives
            // 30, which is over 29 and forces status 0.
            val day = different / days

            RLog.i(TAG, "different : $day")

            if (day > 29) {
                mLoginStatus = 0
                RLog.e(TAG, "长时间未登录")
                return
            }
            // The loginCompat file is tried first and the userInfo preference second; saveUserInfo
            // writes both.
            content = FileIOUtils.readFile2String(destDir)
            if (TextUtils.isEmpty(content)) {
                RLog.i(TAG, "content FILE NULL")
                content = LoginPreference.getInstance(mContext).userInfo
                //若内存中没有用户数据
                if (TextUtils.isEmpty(content)) {
                    RLog.i(TAG, "content SP NULL")
                    mLoginStatus = 0
                    return
                }
            }
            try {
                val userinfo = JsonUtil.fromJsonString(LocalUser::class.java, content)
                mUser = userinfo
                RLog.d(TAG, "1>>>>>>>>" + Thread.currentThread().id)
            } catch (e: Exception) {
                RLog.e(TAG, "e:  $e")
                RLog.e(TAG, "content length:  ${content?.length}")
                mUser = null
            }
            if (mUser == null) {//db未成功创建或已经销毁，必须重新登录,进行未登陆状态
                mLoginStatus = 0
                RLog.e(TAG, "[autoLogin] error has sp but db null:" + currentQQ + "")
                return
            }
            // Without network, the cached mUser is kept and only a pending status is rolled back;
            // from autoLoginToWeak the status stays 1. isNetDisConnect is true unless
            // setNetConnect(true) was stored.
            if (!NetworkUtils.isConnected() || LoginPreference.getInstance(mContext).isNetDisConnect) {
                //网络没有连接直接返回上次有效登录状态
                RLog.e(TAG, "[autoLogin] no network.")
                loginNotSucDoLoginStatus(false)
                return
            }
        }

        login(LoginInfo(currentQQ, ""))
    }

    /**
     * Stops QR polling; OnQueryCodeResult calls it when a query ends with 0 or an unexpected code.
     * Exceptions are only logged.
     */
    fun clear2DCodeTimerHandler() {
        try {
            RLog.i(TAG, "clear2DCodeTimerHandler")
            timerHandler.removeCallbacks(code2DTask)
        } catch (e: Exception) {
            RLog.e(TAG, "clear2DCodeTimerHandler $e")
        }

    }

    fun set2DCodeHandler(handler: Handler) {
        qrCodeHandler = handler
    }

    fun clear2DCodeHandler() {
        qrCodeHandler = null
    }

    /**
     * Cancels first, so repeated calls leave a single pending refresh, 21,600,000 ms after the
     * latest call.
     */
    fun sendRefreshTokenDelayed() {
        cancelRefreshToken()
        timerHandler.postDelayed(refreshTokenRunnable, INTERVAL_REFRESH_TOKEN.toLong())
    }

    fun cancelRefreshToken() {
        timerHandler.removeCallbacks(refreshTokenRunnable)
    }

    /**
     * A null helper yields null, which also differs from 0 and is logged as a failure.
     */
    fun quickLogin(activity: Activity) {
        try {
            val ret = getHelper()?.y0(activity,
                    LoginConfig.mAppid, 1L, appVersion, null)
            if (ret != 0) {
                RLog.e(TAG, "quickLogin failed ret:$ret")
            }
        } catch (e: ActivityNotFoundException) {
            RLog.e(TAG, "ActivityNotFoundException : ${e.message}")
        } catch (e: Exception) {
            RLog.e(TAG, "Exception : ${e.message}")
        }
    }

    fun onQuickActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        RLog.i(TAG, "onQuickActivityResult : $resultCode")
        // Only request codes 1201 and 1202 are handled. -1 is Activity.RESULT_OK and 0 is
        // RESULT_CANCELED, and a cancel is broadcast as onLogout.
        if (requestCode == 1201 || requestCode == 1202) {
            if (-1 == resultCode && data != null) {
                // mLoginListener goes to the helper before w0 runs, the same order that login and
                // loginWith2DCode use.
                getHelper()?.M(mLoginListener)
                val ret = getHelper()
                        ?.w0(WTLoginHelpSingle.getQuickLoginParam(), data)
                // Any return other than -1001 is logged as a failure.
                if (ret != -1001) {
                    RLog.e(TAG, "onQuickLoginActivityResultData failed $ret")
                }
            } else if (resultCode == 0) {
                fireOnLogout()
            }
        }
    }

    /**
     * Synchronized so that concurrent callers share one lazily created helper, built from mContext
     * and given LoginConfig.v once.
     */
    @Synchronized
    fun getHelper(): x? {
        if (loginHelper == null) {
            loginHelper = x(mContext)
            loginHelper?.L(LoginConfig.v)
        }
        return loginHelper
    }

    fun addloginCallback(loginCallback: LoginCallback) {
        if (mLoginCallback.contains(loginCallback)) return
        mLoginCallback.add(loginCallback)
    }

    fun removeloginCallback(loginCallback: LoginCallback) {
        if (mLoginCallback.contains(loginCallback)) {
            mLoginCallback.remove(loginCallback)
        }
        mLoginCallback.remove(loginCallback)
    }

    val currentUser: LocalUser?
        get() {
            return mUser
        }

    fun getCurrentUser(uin: Long): LocalUser? {
        // Any uin below 10000 counts as no account: getCurrentUser("9999") and
        // getCurrentUser("abc"), which parses to 0, both return null. Any uin of 10000 or more
        // returns mUser.
        return if (uin < 10000) null else mUser
    }

    fun getCurrentUser(uin: String): LocalUser? {
        var u: Long = 0
        u = getQQNum(uin)
        return getCurrentUser(u)
    }

    /**
     *  获取 qq 的精确计算方式
     * qq 的类型很多，有 Long String uin
     */
    fun getQQNum(qqNum: String?): Long {
        // null, empty and unparsable strings all give 0. "12345" gives 12345, while " 12345" gives
        // 0 because toLong rejects the space.
        if (qqNum != null && qqNum.isEmpty()) return 0
        var result: Long = 0
        if (qqNum == null) {
            return 0
        }
        try {
            result = qqNum.toLong()
        } catch (e: Exception) {
            result = 0
            RLog.e(TAG, " E : ${e}")
        }

        return result
    }

    /**
     * Returns currentQQ in every state, so it is "0" when no account is set.
     */
    val nullQQ: String
        get() = currentQQ

    val weakQQ: String?
        get() {
            // Statuses 0 and 4 give null.
            when (mLoginStatus) {
                1 -> return currentQQ
                2 -> return currentQQ
                99 -> return currentQQ
            }
            return null
        }

    val strongQQ: String?
        get() {
            // Only status 2, set by setLoginStatus from onSuccess, exposes the account here.
            if (mLoginStatus == 2) {
                return currentQQ
            }
            return null
        }

    /**
     * Sets c to 8 on a fresh f_2.a() value and hands mLoginListener to the helper before the
     * helper's f is called.
     */
    fun loginWith2DCode() {
        RLog.i(TAG, "loginWith2DCode")
        val sign = f_2.a()
        sign.c = 8
        getHelper()?.M(mLoginListener)
        getHelper()?.f(LoginConfig.mAppid, 1L, sign, WUserSigInfo())
    }

    /**
     * Needs a non-null LoginInfo with a non-empty uin; otherwise it only logs.
     */
    fun login(Info: LoginInfo?) {
        RLog.i(TAG, "the result of the login1: INFO : $Info")
        if (Info == null) {
            RLog.i(TAG, "info is null ")
            return
        }
        val login = Info.uin
        if (login == null) {
            RLog.i(TAG, "the mUin is null ")
            return
        }

        if (login.length == 0) {
            RLog.i(TAG, "the mUin length is 0")
            return
        }

        synchronized(loginLock) {
            getHelper()?.N(0)
            getHelper()?.M(mLoginListener)

            val userSigInfo = WUserSigInfo()

            RLog.i(TAG, "login mLoginStatus : $mLoginStatus")
            // Marks the request as pending: 0 becomes 4 and 1 becomes 99, which
            // loginNotSucDoLoginStatus(false) undoes on failure; other values stay as they are.
            when (mLoginStatus) {
                0 -> mLoginStatus = 4

                1 -> mLoginStatus = 99
            }
            val hasPW = Info.pwd.length > 0
            // The refresh branch clears isRefreshSig right after calling the helper's u, so each
            // scheduled refresh takes this branch once.
            if (isRefreshSig) {//自动登录
                RLog.i(TAG, "isRefreshSig GetStWithoutPasswd")
                getHelper()?.u(login, LoginConfig.mAppid,
                        LoginConfig.mAppid, userSigInfo)
                isRefreshSig = false
            } else if (hasPW) {//密码登录
                RLog.i(TAG, "the result of the login!:hasPW")
            } else {//普通登录
                RLog.i(TAG, "hasPW GetStWithoutPasswd")
                getHelper()?.t(login, LoginConfig.mAppid,
                        LoginConfig.mAppid, 1L, 266944, userSigInfo)
            }
        }
    }

    /**
     * The helper's e receives currentQQ before it is reset to "0", so it gets the account being
     * left. The force flag true, lastLoginQq "0" and the record "1,0" together stop
     * autoLoginToWeak from logging back in.
     */
    fun logoff() {
        mUser?.loginCancel()
        isRefreshSig = false
        mLoginStatus = 0
        getHelper()?.e(currentQQ, LoginConfig.mAppid)
        currentQQ = "0"
        LoginPreference.getInstance(mContext).isForceLogOff = true
        LoginPreference.getInstance(mContext).lastLoginQq = "0"
        LoginPreference.getInstance(mContext).lastLoginVip = false
        RLog.i(TAG, "---->3 $currentQQ")
        FileUserConfig.getInstance(mContext).saveFile("1,0")
        // mUser is cleared under loginLock, the same lock login holds while setting up a request.
        synchronized(loginLock) {
            mUser = null
            RLog.i(TAG, "logoff mUser is null ")
            fireOnLogout()
        }
    }

    /**
     * 获取快速登录图片验证码
     */
    val verificationCode: ByteArray?
        get() = getHelper()?.m(currentQQ)

    /**
     * 获取图片验证码的提示字
     */
    val verificationCodePrompt: String?
        get() = getHelper()?.p(currentQQ)

    /**
     * 获取验证码
     * 请注意需要按提示语取获取
     */
    fun refreshVerificationCode(): Int? {
        val result = WUserSigInfo()
        return getHelper()?.B(currentQQ, result)
    }

    /**
     * Listeners get onloginFail before logoff fires onLogout.
     */
    private fun wtLoginFailed(ret: Int, errMsg: ErrMsg?) {
        RLog.i(TAG, "wtLoginFailed :  ret: $ret errMsg : $errMsg mLoginStatus : $mLoginStatus")
        fireOnLoginFail(ret, errMsg)
        logoff()
    }

    /**
     * Only status 2 schedules the token refresh.
     */
    fun setLoginStatus(status: Int) {
        mLoginStatus = status
        if (mLoginStatus == 2) {
            sendRefreshTokenDelayed()
        }
    }

    //手动清除过期的日志文件
    fun cleanOutDateLogInThread() {
        // Runs the scan on a new thread, so construction does not wait on disk I/O.
        val cleanOutDataLogThread = Thread(Runnable { cleanOutDateLogFile() })
        cleanOutDataLogThread.start()
    }

    /**
     * Returns true when at least one file was deleted; a missing directory, or one with no visible
     * files, returns false.
     */
    fun cleanOutDateLogFile(): Boolean {

        val LOG_PATH = RLog.getLogFilePath()
        RLog.i(TAG, "PATH $LOG_PATH")
        val logFile = File(LOG_PATH)

        var clearExpired = false
        if (!logFile.exists() || !logFile.isDirectory) {
            RLog.i(TAG, ">>>>>>>2")
            return clearExpired
        }
        RLog.i(TAG, ">>>>>>>1")
        val logArray = logFile.listFiles(FileFilter { it.isFile && !it.isHidden })

        val calNow = Date()
        var instance = Calendar.getInstance()
        instance.setTime(calNow)
        var now = instance.getTime()
        // Dates are packed as year × 10000 + month × 100 + day, so month 3 day 5 adds 305.
        // Calendar months start at 0, hence the + 1.
        val maxData = (instance.get(Calendar.YEAR) * 10000 + (instance.get(Calendar.MONTH) + 1) * 100 + (instance.get(Calendar.DAY_OF_MONTH)))
        // miniData is the date 7 days before today; a file stamped from that date through today is
        // kept unless it is too big.
        instance.add(Calendar.DAY_OF_MONTH, -OUT_DATA_TIME)
        val miniData = (instance.get(Calendar.YEAR) * 10000 + (instance.get(Calendar.MONTH) + 1) * 100 + (instance.get(Calendar.DAY_OF_MONTH)))
        RLog.i(TAG, "date $now max :$maxData min :$miniData size : ${logArray?.size}")
        if (logArray == null || logArray.size <= 0) {
            return clearExpired
        }
        RLog.i(TAG, ">>>>>>>3 size : ${logArray.size}")

        for (logFileInList in logArray) {
            val fileName = logFileInList.getName()

            RLog.i(TAG, ">>>>>>>4 fileName $fileName")
            if (fileName.contains("wtlogin")) {
                // Characters 8 to 15 of a name containing "wtlogin" are read as its date stamp; a
                // stamp that is not all digits skips the file.
                val dateStr = fileName.substring(8, 16)
                RLog.i(TAG, ">>>>>>>5 dateStr $dateStr")
                if (!LoginUtil.isDigit(dateStr)) {
                    continue
                }
                val timeTag = dateStr.toLong()
                RLog.i(TAG, ">>>>>>>6 timeTag $timeTag length ${logFileInList.length()}")
                RLog.i(TAG, ">>>>>>>7 ${dateStr.toLong()}")
                // Stamps after today are deleted too, and so are files over 10,485,760 bytes.
                if ((timeTag < miniData || timeTag > maxData || logFileInList.length() > OUT_LOG_FILE_SIZE)) {
                    RLog.i(TAG, "cleanLogFile 删除wtlogin日志文件:" + fileName + ",file size:" + logFileInList.length())
                    logFileInList.delete()
                    clearExpired = true
                }

            }
        }
        return clearExpired
    }

    /**
     * Overwrites (append false) the loginCompat file and the userInfo preference with the same
     * JSON. Writing the file also updates the modification time that autoLoginToStrong's 29-day
     * check reads. Failures are only logged.
     */
    fun saveUserInfo() {
        try {
            val json = JsonUtil.toJsonString(mUser)
            val isSaved = FileIOUtils.writeFileFromString(mContext.filesDir.path + File.separator + "loginCompat", json, false)
            RLog.i(TAG, "isSaved $isSaved ${json.length}")
            LoginPreference.getInstance(mContext).userInfo = json
        } catch (e: Exception) {
            RLog.e(TAG, " E:$e")
        }
    }

}

/**
* 返回判断是否为空
 * @param info 需要判断的值
 * @param default 默认值，空值，或空的时候返回这个值
 */
internal fun getNullOrEmpty(info: String?, default: String): String {
    // null and "" both give default; any other string, even one of blanks, is returned as it is.
    if (info == null || info.isEmpty()) {
        RLog.i("String", "isNullOrEmpty")
        return default
    }
    return info
}
