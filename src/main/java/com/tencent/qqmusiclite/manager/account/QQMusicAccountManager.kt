/*
 * Holds the signed-in music key and account, restoring them from JSON files at startup and
 * replacing them after QQ or WX login or a key refresh. A login first gets a third-party
 * credential by suspending until an SDK callback arrives, exchanges it through LoginRepo for a
 * MusicKey, then passes it to updateMusicKey. That method persists the key, fetches and stores the
 * account, caches the round avatar, releases queued snapshot requests and refreshes VIP info. A
 * non-zero logoffStatus goes to handleCancellation instead, and the credential is kept for a
 * retry. Logged-in state depends only on musicKey being non-null.
 */
package com.tencent.qqmusiclite.manager.account

import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.AtomicFile
import androidx.datastore.core.DataStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.transform.CircleCropTransformation
import com.tencent.feedback.eup.CrashReport
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.channelbus.Event
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.api.QQMusicSDK
import com.tencent.qqmusiclite.data.repo.account.AccountRepo
import com.tencent.qqmusiclite.data.repo.account.LoginOutRepo
import com.tencent.qqmusiclite.data.repo.account.LoginRepo
import com.tencent.qqmusiclite.entity.Account
import com.tencent.qqmusiclite.entity.MusicKey
import com.tencent.qqmusiclite.manager.LoginState
import com.tencent.qqmusiclite.openapi.OpenAPI
import com.tencent.qqmusiclite.util.persistence.AtomicStorage
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import app.account.factory2.TokenRefreshScheduler
import app.account.store.accountDataStore
import app.callback.QqRespDispatcher
import app.callback.WxRespDispatcher
import app.data.entity.AccessToken
import app.data.entity.UnionAccount
import app.data.entity.VipInfo
import app.di.UseCaseProvider
import app.music.base.user.UserInfo2
import app.res.DataResult
import app.settings.client.WxResponseListener
import app.userprofile.UserProfile
import util.ext.CoroutineErrorHandler
import util.ext.resumeSafely
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Outside code can read musicKey, account and cancellationKey but not set them. They are assigned
 * only by init, updateMusicKey, logout and handleCancellation.
 */
class QQMusicAccountManager(
    private val openAPI: OpenAPI,
    private val accountRepo: AccountRepo,
    private val storage: AtomicStorage,
    private val wx: IWXAPI,
    private val qq: Tencent,
    private val logger: Logger,
    private val wxRespDispatcher: WxRespDispatcher,
    private val qqRespDispatcher: QqRespDispatcher,
    private val repo: LoginRepo,
    private val loginOutRepo: LoginOutRepo,
) {

    companion object {
        private const val tagQQMusicIdentity = "QQMusicAccountManager"
        /**
         * Sent with every QQ access-token exchange in qqLogin.
         */
        private const val qqAppId = "YOUR_QQ_APP_ID"
    }

    private val userProfileStore: DataStore<UserProfile> = GlobalContext.context.accountDataStore

    /**
     * Set to true under the pendingTasks lock on the first updateMusicKey and never set back, not
     * even by logout. getAccountSnapshot reads it under the same lock, so a request either queues
     * before the flip or is answered directly after it.
     */
    private var isInitialized = false

    /**
     * Starts at, and is reset to, VipInfo.EMPTY. It is only written with postValue, so writes may
     * come from background threads and reach observers later on the main thread.
     */
    private val vipInfo = MutableLiveData(VipInfo.EMPTY)
    var musicKey: MusicKey? = null
        private set
    var account: Account? = null
        private set

    /**
     * Last MusicKey that came back with logoffStatus 1 or 2. It is stored apart from musicKey, so
     * the user stays logged out while the cancellation flow runs.
     */
    var cancellationKey: MusicKey? = null
        private set

    suspend fun requestLoginOut(): Boolean {
        return loginOutRepo.giveUpCancellation()
    }

    /**
     * Keyed by avatar URL. Only successful loads are stored, and nothing in this class removes
     * entries.
     */
    private val avatarCache = ConcurrentHashMap<String, Drawable>()
    /**
     * Runnables waiting for the first updateMusicKey, guarded by synchronizing on the list itself.
     * The list is drained as a copy so the tasks run outside the lock.
     */
    private val pendingTasks: MutableList<Runnable> = mutableListOf()

    /**
     * WX code from an attempt that hit a cancellation state, reused by the next wxLogin so
     * authorization is skipped. It is set to null when the key exchange fails.
     */
    private var wxAuthCode: DataResult<String>? = null
    /**
     * QQ token kept the same way for qqLogin: stored on a cancellation result and set to null when
     * the exchange fails.
     */
    private var qqAccessToken: DataResult<AccessToken>? = null

    /**
     * Built on the first scheduleRefresh call. Its callback refreshes the current key in a new IO
     * scope, and failures are only logged.
     */
    private val refreshTokenUtil: TokenRefreshScheduler by lazy {
        TokenRefreshScheduler(this).apply {
            this.setRefreshCallback {
                val errorHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key) { throwable ->
                    MLog.e("QQMusicAccountManager", "doRefreshMusicKey failed", throwable)
                }
                CoroutineScope(Dispatchers.IO + errorHandler).launch {
                    // musicKey is read when the timer fires, so a logout in between skips the
                    // refresh.
                    musicKey?.let {
                        MLog.i("QQMusicAccountManager", "token刷新定时到期，开始刷新小票")
                        val result = refreshMusicKey(it)
                        updateMusicKey(result)
                    } ?: return@launch
                }
            }
        }
    }

    /**
     * Returns false when the key file is missing or can't be parsed; a cached account is still
     * restored in that case. With a key, it refreshes the key with isRefreshing=true, runs
     * updateMusicKey and then schedules timed refreshes.
     */
    suspend fun init(): Boolean {
        // Cached account and music key are read from the atomic file store
        val account = withContext(Dispatchers.IO) {
            var loaded: Account? = null
            try {
                val file = File(GlobalContext.context.getDir("atomic_file", 0), "account.json")
                if (file.exists()) {
                    val data = AtomicFile(file).readFully()
                    loaded = storage.gson.fromJson(String(data, Charsets.UTF_8), Account::class.java)
                    MLog.i("AtomicStorage", "load $loaded")
                }
            } catch (e: Exception) {
                MLog.e("AtomicStorage", "load error", e)
            }
            loaded
        }
        this.account = account?.also {
            account.checkNullSafe()
        }

        val musicKey = withContext(Dispatchers.IO) {
            var loaded: MusicKey? = null
            try {
                val file = File(GlobalContext.context.getDir("atomic_file", 0), "music_key.json")
                if (file.exists()) {
                    val data = AtomicFile(file).readFully()
                    loaded = storage.gson.fromJson(String(data, Charsets.UTF_8), MusicKey::class.java)
                    MLog.i("AtomicStorage", "load $loaded")
                }
            } catch (e: Exception) {
                MLog.e("AtomicStorage", "load error", e)
            }
            loaded
        }
        if (musicKey == null) {
            return false
        }
        logger.info(tagQQMusicIdentity, "load cache musicKey: ${musicKey}")
        // refreshMusicKey falls back to the cached key when the server call fails, so init still
        // returns true offline and keeps the stale key.
        updateMusicKey(refreshMusicKey(musicKey, true), true)
        refreshTokenUtil.scheduleRefresh()
        return true
    }

    /**
     * Only two states come out of here: Login whenever musicKey is set, Init otherwise.
     */
    fun getLoginState() = if (isLoggedIn()) LoginState.Login else LoginState.Init

    fun getVipInfoLiveData(): LiveData<VipInfo> = vipInfo

    fun isVip(): Boolean {
        // logout clears musicKey at once but posts EMPTY to vipInfo later. Checking isLoggedIn
        // first keeps a stale VIP value from counting in that gap.
        return if (isLoggedIn()) {
            vipInfo.value?.ffb == true
        } else {
            false
        }
    }

    fun isLoggedIn(): Boolean {
        return musicKey != null
    }

    fun isSuperVip(): Boolean {
        return if (isLoggedIn()) {
            vipInfo.value?.isAnyVip == true
        } else {
            false
        }
    }

    fun isWxLogin(): Boolean {
        return musicKey?.type == MusicKey.Type.WX
    }

    /**
     * Returns the key's encryptUin, not its openId, or an empty string when logged out.
     */
    fun getOpenId(): String {
        return musicKey?.encryptUin ?: ""
    }

    fun getUin(): String {
        return musicKey?.musicId?.toString() ?: ""
    }

    /**
     * A cache hit returns at once. Otherwise Coil loads the URL with a circle crop on IO. A
     * failure is logged and returns null without caching, so a later call tries again.
     */
    suspend fun loadAvatar(url: String): Drawable? {
        logger.info(tagQQMusicIdentity, "loadDrawable: $url, exist=${avatarCache.containsKey(url)}")
        return if (avatarCache.containsKey(url)) {
            avatarCache[url]
        } else {
            val imageLoader = UseCaseProvider.wxDispatcher.getImageLoader()
            val request = ImageRequest.Builder(GlobalContext.context)
                .data(url)
                .transformations(CircleCropTransformation())
                .build()
            withContext(Dispatchers.IO) {
                when (val result = imageLoader.execute(request)) {
                    is SuccessResult -> {
                        logger.info(tagQQMusicIdentity, "loadDrawable: $url success")
                        avatarCache[url] = result.drawable
                        return@withContext result.drawable
                    }
                    is ErrorResult -> {
                        logger.error(tagQQMusicIdentity, "loadDrawable: $url failed", result.throwable)
                    }
                }
                return@withContext null
            }
        }
    }

    /**
     * Reads only the cache, so it returns null until loadAvatar has succeeded for the current
     * account's avatar URL.
     */
    fun getAvatarDrawable(): Drawable? =
        account?.avatar?.let { avatarCache[it] }


    /**
     * Runs on any thread (unbindAccount calls it on IO), so vipInfo is posted.
     */
    suspend fun logout() {
        // Memory is cleared before the files are removed, so isLoggedIn turns false before any
        // storage work.
        musicKey = null
        account = null
        vipInfo.postValue(VipInfo.EMPTY)
        storage.remove("music_key.json")
        storage.remove("account.json")
    }

    /**
     * A new UserInfo2 on each call; when logged out its avatar and nickname are left at their
     * defaults.
     */
    fun getUserInfo(): UserInfo2 {
        val userInfo = UserInfo2()
        account?.let {
            userInfo.avatar = it.avatar?.let { avatar -> avatarCache[avatar] }
            userInfo.nickName = it.nickName
        }
        return userInfo
    }

    /**
     * Returns an empty map when logged out. tmeLoginType is "2" only for QQ keys and "1" for any
     * other type. For example, a WX key gives "1" plus its openId and refreshToken, and the same
     * map also carries musicId and musicKey.
     */
    fun getLoginParams(): Map<String, Any> {
        val key = musicKey ?: return mapOf()
        return mapOf(
            "tmeLoginType" to if (key.type == MusicKey.Type.QQ) "2" else "1",
            "qq" to key.musicId,
            "authst" to key.musicKey,
            "wxopenid" to key.openId,
            "wxrefresh_token" to key.refreshToken,
        )
    }


    /**
     * Reuses qqAccessToken kept from an earlier cancellation-state attempt, or else opens QQ
     * authorization. Only logoffStatus 0 signs in. Any other value keeps the token for next time,
     * passes the key to handleCancellation and returns a failure with result.error.
     */
    suspend fun qqLogin(activity: Activity): DataResult<Boolean> {
        logger.info(tagQQMusicIdentity, "qqLogin")
        var tempDataResult = qqAccessToken
        if (tempDataResult == null)
            tempDataResult = requestQqAuthorization(activity)
        logger.info(tagQQMusicIdentity, "getQQAccessToken: $tempDataResult")
        if (tempDataResult.isSuccess) {
            // A successful DataResult is assumed to carry data, so the !! calls rely on the repo
            // never reporting success with null.
            val result = repo.getMusicKeyByQQAccessToken(qqAppId, tempDataResult.data!!)
            logger.info(tagQQMusicIdentity, "getMusicKeyByQQAccessToken: $result")
            if (result.isSuccess) {
                return when (result.data!!.logoffStatus) {
                    0 -> {
                        updateMusicKey(result.data!!)
                        refreshTokenUtil.scheduleRefresh()
                        logger.info(tagQQMusicIdentity, musicKey.toString())
                        DataResult.success(true)
                    }
                    else -> {
                        qqAccessToken = tempDataResult
                        handleCancellation(result.data!!)
                        DataResult.failure(result.error)
                    }
                }
            } else {
                qqAccessToken = null
                return DataResult.failure(result.error)
            }
        } else {
            return DataResult.failure(tempDataResult.error)
        }
    }

    /**
     * Does nothing when logged out. If the server refresh fails, the same key is saved again and
     * updateMusicKey still runs, which also reloads the account and VIP info.
     */
    suspend fun refreshAccessToken() {
        val key = musicKey ?: return
        val newKey = refreshMusicKey(key, isRefreshing = false)
        updateMusicKey(newKey)
    }

    /**
     * Never throws a repo failure upward: an unsuccessful result returns the key that was passed
     * in.
     */
    private suspend fun refreshMusicKey(musicKey: MusicKey, isRefreshing: Boolean = false): MusicKey {
        val result = repo.refreshMusicKey(musicKey, isRefreshing)
        return if (result.isSuccess) result.data!! else musicKey
    }

    suspend fun refreshVIPInfo(isRefreshing: Boolean) {
        val result = accountRepo.getVipInfo(isRefreshing)
        vipInfo.postValue(result)
    }

    suspend fun confirmLoginOut(): Boolean {
        return loginOutRepo.resetAccount()
    }

    /**
     * The key is set and saved first, so isLoggedIn is true for the rest of the method. An EMPTY
     * account from the repo leaves the previous account and file in place. The avatar load is
     * awaited before the pending tasks run, so queued snapshots find the drawable in the cache.
     */
    private suspend fun updateMusicKey(musicKey: MusicKey, isRefreshing: Boolean = false) {
        this.musicKey = musicKey
        storage.save("music_key.json", musicKey)
        val account = accountRepo.getAccountForHost(musicKey.musicId.toString(), isRefreshing)
        if (account != Account.EMPTY) {
            this@QQMusicAccountManager.account = account
            storage.save("account.json", account)
        }
        this.account?.avatar?.let { avatar ->
            loadAvatar(avatar)
        }
        // Flipping the flag and taking the queue in one locked block means no snapshot request can
        // be queued after the drain and then be left waiting.
        val tasks = synchronized(pendingTasks) {
            isInitialized = true
            pendingTasks.toList().also { pendingTasks.clear() }
        }
        for (task in tasks) {
            task.run()
        }

        //更新会员信息
        refreshVIPInfo(isRefreshing)
        // Runs after the key is set, so the reported id is the new musicId.
        setUserIdForReport()
    }

    /**
     * Same flow as qqLogin, using a cached or newly requested WX code. On a cancellation status it
     * also clears any current login before returning the failure.
     */
    suspend fun wxLogin(): DataResult<Boolean> {
        logger.info(tagQQMusicIdentity, "wxLogin..")
        var tempDataResult = wxAuthCode
        if (tempDataResult == null) {
            tempDataResult = requestWxAuthCode()
        }
        logger.info(tagQQMusicIdentity, "result: $tempDataResult")
        if (tempDataResult.isSuccess) {
            val result = repo.getMusicKeyByWXCode(QQMusicSDK.wxAppId, tempDataResult.data!!)
            logger.info(tagQQMusicIdentity, "wxLogin, get MusicKey: $result")
            if (result.isSuccess) {
                if (result.data!!.logoffStatus == 0) {
                    updateMusicKey(result.data!!)
                    refreshTokenUtil.scheduleRefresh()
                    logger.info(tagQQMusicIdentity, musicKey.toString())
                    return DataResult.success(true)
                } else {
                    //处于注销流程中，清除状态，恢复正常未登录
                    handleCancellation(result.data!!)
                    wxAuthCode = tempDataResult
                    logout()

                    return DataResult.failure(result.error)
                }
            } else {
                wxAuthCode = null
                return DataResult.failure(
                    result.error
                )
            }
        } else {
            return DataResult.failure(tempDataResult.error)
        }
    }

    /**
     * Asks for the user-info scope. The state value is fixed, and nothing in this class checks it
     * on the response.
     */
    private fun buildAuthRequest(): BaseReq {
        return SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "none"
        }
    }

    /**
     * Sends the auth request, then suspends until the dispatcher gives the listener a
     * SendAuth.Resp. ERR_OK resumes with the code, and any other errCode resumes with
     * failureWithCode carrying errCode and errStr.
     */
    private suspend fun requestWxAuthCode(): DataResult<String> {
        return suspendCancellableCoroutine { continuation ->
            val req = buildAuthRequest()
            wx.sendReq(req)
            val listener = object : WxResponseListener {
                override fun onResp(resp: BaseResp): Boolean {
                    logger.info("QQMusicAccountManager", "onResp: ${resp.errCode}, ${resp.errStr}")
                    if (resp is SendAuth.Resp) {
                        when (resp.errCode) {
                            BaseResp.ErrCode.ERR_OK -> {
                                logger.info("QQMusicAccountManager", "code received, ${continuation.isActive}")
                                continuation.resume(DataResult.success(resp.code))
                            }
                            else -> {
                                continuation.resume(
                                    DataResult.failureWithCode(
                                        resp.errCode,
                                        resp.errStr
                                    )
                                )
                            }
                        }
                        return true
                    }
                    logger.info("QQMusicAccountManager", "Not a SendAuth.Resp!")
                    return false
                }
            }

            wxRespDispatcher.addWXResponseHandler(listener, true)
            // Removing the listener on cancellation stops a late response from reaching a
            // cancelled caller.
            continuation.invokeOnCancellation {
                logger.info("QQMusicAccountManager", "invokeOnCancellation")
                wxRespDispatcher.removeWXResponseHandler(listener)
            }
        }
    }

    /**
     * 账号处于注销流程中时保存state，并发送对应事件
     */
    fun handleCancellation(result: MusicKey) {
        when (result.logoffStatus) {
            1 -> {
                cancellationKey = result
                val eventChannel = ChannelBus.instance
                eventChannel.send(Event(ChannelBus.ACTION_GIVE_UP_CANCELLATION, null))
            }
            2 -> {
                cancellationKey = result
                //取消成功
                val eventChannel = ChannelBus.instance
                eventChannel.send(Event(ChannelBus.ACTION_CANCELLATION_SUCCESS, null))
            }
            else -> {
                //do nothing
            }
        }
    }

    /**
     * When logged out it resumes with empty names and no avatar. When logged in, it answers
     * directly from the current account unless the answer has to be queued. The second field of
     * UnionAccount is always empty here.
     */
    suspend fun getAccountSnapshot(): UnionAccount {
        return suspendCancellableCoroutine { continuation ->
            if (!isLoggedIn()) {
                continuation.resumeSafely(
                    UnionAccount(
                        "",
                        "",
                        null
                    )
                )
            } else {
                // add on this list returns true, so the task is queued exactly when isInitialized
                // is false. Because musicKey is only set inside updateMusicKey, a logged-in caller
                // can meet that state only between the key assignment and the flip. The queued
                // task then answers once the account and avatar are loaded.
                if (!synchronized(pendingTasks) {
                        !isInitialized && pendingTasks.add(NotifyAccountInfoTask(continuation, this))
                    }) {
                    continuation.resumeSafely(
                        UnionAccount(
                            account?.nickName
                                ?: "",
                            "",
                            getAvatarDrawable()
                        )
                    )
                }
            }
        }
    }

    /**
     * Registers the listener with the dispatcher, then starts QQ login with the dispatcher's own
     * listener and suspends until a callback resumes. Cancel maps to code 2. A non-zero ret, a
     * non-JSON result or a UI error map to 10015. onWarning only logs and doesn't resume.
     */
    private suspend fun requestQqAuthorization(
        activity: Activity,
    ): DataResult<AccessToken> {
        return suspendCancellableCoroutine { continuation ->
            val listener = object : IUiListener {
                override fun onCancel() {
                    continuation.resumeSafely(
                        DataResult.failureWithCode(2, "用户取消授权")
                    )
                    logger.info("QQMusicAccountManager", "onCancel")
                }

                override fun onComplete(result: Any) {
                    logger.info("QQMusicAccountManager", "onComplete")
                    if (result is JSONObject) {
                        val ret: Int = result.getInt("ret")
                        if (ret == 0) {
                            val openId = result.getString("openid")
                            val accessToken = result.getString("access_token")
                            val expiresIn = result.getLong("expires_in")
                            continuation.resumeSafely(
                                DataResult.success(
                                    AccessToken(
                                        openId,
                                        accessToken,
                                        expiresIn
                                    )
                                )
                            )
                        } else {
                            continuation.resumeSafely(
                                DataResult.failureWithCode(
                                    10015,
                                    result.toString()
                                )
                            )
                        }
                    } else {
                        continuation.resumeSafely(
                            DataResult.failureWithCode(10015, "onComplete返回数据非法")
                        )
                    }
                }

                override fun onError(error: UiError) {
                    logger.info("QQMusicAccountManager", "onError: $error")
                    continuation.resumeSafely(
                        DataResult.failureWithCode(
                            10015, "${error.errorCode}, ${error.errorMessage}"
                        )
                    )
                }

                override fun onWarning(i: Int) {
                    logger.info("QQMusicAccountManager", "onWarning: $i")
                }
            }
            qqRespDispatcher.addListener(listener)
            qq.login(activity, "all", qqRespDispatcher.listener)
        }
    }

    /**
     * Holds a suspended snapshot caller. It reads account and avatar when run, not when queued, so
     * it reports what updateMusicKey has just loaded.
     */
    private class NotifyAccountInfoTask(
        private val continuation: CancellableContinuation<UnionAccount>,
        private val manager: QQMusicAccountManager,
    ) : Runnable {

        override fun run() {
            continuation.resumeSafely(
                UnionAccount(
                    manager.account?.nickName ?: "",
                    "",
                    manager.getAvatarDrawable()
                )
            )
        }
    }

    /**
     * Falls back to uin 0 when no key is set, though its only caller, updateMusicKey, has always
     * set one first.
     */
    private fun setUserIdForReport() {
        val uin = musicKey?.musicId ?: 0L
        MLog.i(tagQQMusicIdentity, "[setUserIdForQQMusicLite]: setUin = $uin")
        CrashReport.setUserId(GlobalContext.context, "$uin")
    }
}
