/*
 * Fronts the app's account handling. Most queries pass straight to the QQ Music account manager,
 * and this class adds the login-screen round trip, change listeners and start-up gating. login2
 * opens LoginActivity and suspends on a rendezvous channel until sendBindingSuccess or
 * sendBindingResult hands it a result. Start-up runs the QQ Music manager's init inside the Once
 * gate, and awaitInit, checkQqLogin, checkWxLogin and blocking getExtraInfo also go through that
 * gate. Listeners sit in a weak-reference list guarded by a read-write lock and hear of state
 * changes after login, logout and start-up.
 */
package com.tencent.qqmusiclite.manager

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.LiveData
import app.res.DataResult
import app.data.entity.UnionAccount
import app.data.entity.VipInfo
import app.music.base.BaseLifecycleActivity.ResultCallback
import app.music.base.user.UserInfo2
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.activity.LoginActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.data.repo.account.AccountRepo
import com.tencent.qqmusiclite.entity.Account
import com.tencent.qqmusiclite.entity.MusicKey
import com.tencent.qqmusiclite.manager.account.InternalAccountInfo
import com.tencent.qqmusiclite.manager.account.MiAccountManager
import com.tencent.qqmusiclite.manager.account.QQMusicAccountManager
import com.tencent.qqmusiclite.openapi.OpenAPI
import com.tencent.qqmusiclite.util.Once
import com.tencent.qqmusiclite.util.persistence.AtomicStorage
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The class is its own coroutine scope: every launch below runs in it, and accountInfo receives
 * this same scope together with this manager.
 */
class CombinedAccountManager(
    repo: AccountRepo,
    private val openApi: OpenAPI,
    private val logger: Logger,
    private val miAccountManager: MiAccountManager,
    val qqMusicAccountManager: QQMusicAccountManager,
    private val storage: AtomicStorage
) : CoroutineScope {
    companion object {
        private const val TAG = "CombinedAccountManager"
    }

    /**
     * Set only after the QQ Music manager's init has finished. isInitialized reports it.
     */
    private val initialized = AtomicBoolean()
    /**
     * Set as soon as init is called. awaitInit reads it to decide whether there is anything to
     * wait for.
     */
    private val initStarted = AtomicBoolean()

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. The handler logs any
     * exception a launched block does not catch.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
            logger.error(TAG, "", exception)
        }
    /**
     * Weak references let a listener that nothing else holds be collected. A cleared entry is
     * skipped when notifying and dropped by removeListener.
     */
    private val listeners = mutableListOf<WeakReference<LoginStateListener>>()
    private val lock = ReentrantReadWriteLock()
    private val accountInfo = InternalAccountInfo(
        mAccountManager = this,
        mLogger = logger,
        mRepo = repo,
        mStorage = storage,
        mScope = this
    )

    /**
     * A Channel with default capacity is a rendezvous channel, so each send suspends until a
     * login2 call is waiting to receive.
     */
    private val channel = Channel<DataResult<Boolean>>()

    private val once = Once(TAG)

    fun isQqMusicLoggedIn(): Boolean {
        return qqMusicAccountManager.isLoggedIn()
    }

    @Suppress("unused")
    fun isNotLoggedIn(): Boolean {
        return !isQqLoggedIn()
    }

    suspend fun checkWxLogin(): Boolean {
        once.ensureOnce()
        return qqMusicAccountManager.isSuperVip()
    }

    @Suppress("unused")
    fun isWxLoggedIn(): Boolean {
        return qqMusicAccountManager.isSuperVip()
    }

    fun isQqLoggedIn(): Boolean {
        return qqMusicAccountManager.isWxLogin()
    }

    suspend fun login(): DataResult<Boolean> {
        return login2()
    }

    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyyMMdd HH:mm:ss")

    suspend fun login2(
        loginState: LoginState? = null,
    ): DataResult<Boolean> {
        logger.info(TAG, "login2: $loginState")
        // The login screen is opened with the current accountInfo.loginState. The loginState
        // argument is only written to the log.
        startLoginActivity(accountInfo.loginState)

        // Suspends until the login screen reports its result through the channel.
        val dataResult = channel.receive()

        logger.info(TAG, "login2, result: $dataResult")
        return dataResult
    }

    @Suppress("unused")
    suspend fun sendBindingResult(code: Int, message: String) {
        // Resumes a waiting login2 with a failure that carries this code and message.
        channel.send(DataResult.failure(code, message))
    }

    @Suppress("unused")
    suspend fun sendBindingSuccess() {
        channel.send(DataResult.success(true))
    }

    suspend fun notifyListeners(oldState: LoginState, newState: LoginState) {
        withContext(Dispatchers.IO) {
            // Callbacks run on an IO thread while the read lock is held. A listener must not call
            // addListener or removeListener from its callback, because this thread cannot take the
            // write lock while it holds the read lock.
            lock.read {
                for (listenerRef in listeners) {
                    val listener = listenerRef.get() ?: continue
                    listener.onLoginStateChanged(oldState, newState)
                }
            }
        }
    }

    fun onReceivedBindingPush() {
        logger.info(TAG, "onReceivedBindingPush")
        launch {

        }
    }

    fun onReceivedUserAssetsTransPush() {
        logger.info(TAG, "onReceivedUserAssetsTransPush")
        launch {
            qqMusicAccountManager.refreshVIPInfo(false)
        }
    }

    @Suppress("unused")
    fun getUserInfo(): UserInfo2 {
        return qqMusicAccountManager.getUserInfo()
    }

    @Suppress("unused")
    fun getLoginState(): LoginState {
        return qqMusicAccountManager.getLoginState()
    }

    @Suppress("unused")
    fun getExtraInfo(nonBlocking: Boolean): Map<String, Any> {
        // With nonBlocking false, the start-up gate is passed first, as in awaitInit. With true,
        // the parameters are read even if init has not finished.
        if (!nonBlocking) once.ensureOnce()
        return qqMusicAccountManager.getLoginParams()
    }

    @Suppress("unused")
    suspend fun qqLogin(activity: LoginActivity) {
        val result = qqMusicAccountManager.qqLogin(activity)
        if (!result.isSuccess) return
        // The old state is read only after a successful login, so listeners get whatever
        // accountInfo holds at that moment, paired with Login.
        val state = accountInfo.loginState
        notifyListeners(state, LoginState.Login)
    }

    @Suppress("unused")
    fun refreshAccessToken() {
        logger.info(TAG, "RefreshAccessToken blocked..")
        // runBlocking holds the calling thread until the refresh returns, so the log line below
        // always shows the finished token.
        val token = runBlocking {
            qqMusicAccountManager.refreshAccessToken()
        }
        logger.info(TAG, "Done: $token")
    }

    @Suppress("unused")
    fun refreshQQMusicAccountInfo(reason: String) {
        logger.info(TAG, "refreshQQMusicAccountInfo: $reason")
        launch { accountInfo.refreshQQMusicAccountInfo() }
    }

    @Suppress("unused")
    fun removeListener(l: LoginStateListener) {
        lock.write {
            // Besides removing the given listener, this also prunes every entry whose referent has
            // been collected.
            listeners.removeAll {
                val listener = it.get()
                listener == null || listener == l
            }
        }
    }


    @Suppress("unused")
    suspend fun checkQqBinding(): Boolean {
        return qqMusicAccountManager.confirmLoginOut()
    }

    @Suppress("unused")
    fun startLoginActivity(state: LoginState) {
        val intent = Intent()
        val context = GlobalContext.getContext()
        intent.setClass(context, LoginActivity::class.java)
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // LoginActivity receives the state's value under the "state" key.
        intent.putExtra("state", state.value)
        context.startActivity(intent)
    }

    @Suppress("unused")
    fun unbindAccount(callback: ResultCallback) {
        launch {
            try {
                qqMusicAccountManager.logout()
                // The old state passed to listeners is always Login, whatever the state was before
                // logout.
                notifyListeners(LoginState.Login, LoginState.NotBound)
                withContext(Dispatchers.Main) { callback.onSuccess() }
            } catch (e: Exception) {
                // Any exception, from logout or from a listener, reaches the callback as code -1
                // on the main thread.
                withContext(Dispatchers.Main) { callback.onError(-1, e.message ?: "unknown exception") }
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun refreshLoginState(force: Boolean = false) =
        accountInfo.update(force)

    @Suppress("unused")
    suspend fun wxLogin() {
        val result = qqMusicAccountManager.wxLogin()
        if (!result.isSuccess) return
        val state = accountInfo.loginState
        notifyListeners(state, LoginState.Login)
    }

    @Suppress("unused")
    fun addListener(l: LoginStateListener) {
        lock.write {
            // No duplicate check is made: a listener added twice is notified twice, and one
            // removeListener call removes both entries.
            listeners.add(WeakReference(l))
        }
    }

    @Suppress("unused")
    fun getQuickLoginToken(): String {
        return qqMusicAccountManager.musicKey?.accessToken ?: ""
    }

    @Suppress("unused")
    fun getLoginType(): Int {
        return accountInfo.expireState
    }

    @Suppress("unused")
    fun getId(): String? {
        return qqMusicAccountManager.getOpenId()
    }

    @Suppress("unused")
    suspend fun checkLoginState(force: Boolean = false): LoginState {
        // The answer depends only on isLoggedIn: Login when it is true, NotBound otherwise.
        return if (qqMusicAccountManager.isLoggedIn()) LoginState.Login else LoginState.NotBound
    }

    @Suppress("unused")
    fun getLoginStateBlocking(): LoginState {
        // Blocks the calling thread until checkLoginState returns.
        return runBlocking {
            checkLoginState(false)
        }
    }

    @Suppress("unused")
    suspend fun fetchMusicKey(): MusicKey? {
        return qqMusicAccountManager.cancellationKey
    }

    /** The signed-in user's number, empty when nobody is signed in. */
    val uin: String
        get() = qqMusicAccountManager.getUin()

    /** The user id that per-user records are stored under: the same number as [uin]. */
    val userId: String
        get() = qqMusicAccountManager.getUin()

    val isLogin: Boolean
        get() = qqMusicAccountManager.isLoggedIn()

    fun getUnionId(): String {
        return qqMusicAccountManager.getOpenId()
    }

    /** The LoginType number of the signed-in key (QQ 0, WX 1), -1 when nobody is signed in. */
    fun getAccountType(): Int {
        // For example, a WX key gives LoginType.WX.type, which is 1. No key gives -1, and
        // QQMusic's 2 is never returned.
        return when (qqMusicAccountManager.musicKey?.type) {
            MusicKey.Type.QQ -> LoginType.QQ.type
            MusicKey.Type.WX -> LoginType.WX.type
            null -> -1
        }
    }

    /**
     * Reads the login state again after the vendor account sign-in; the listeners hear of it.
     */
    suspend fun checkMiLogin(): DataResult<LoginState> {
        return try {
            // force is true, so the state is updated even if accountInfo's cached state is
            // current. Any exception becomes a -1 failure result instead of being thrown.
            refreshLoginState(true)
            DataResult.success(accountInfo.loginState)
        } catch (e: Exception) {
            logger.error(TAG, "checkMiLogin", e)
            DataResult.failure(-1, e.message ?: "unknown exception")
        }
    }

    @Suppress("unused")
    fun getAccount(): Account? {
        return qqMusicAccountManager.account
    }

    @Suppress("unused")
    fun getAccessToken(): String {
        return qqMusicAccountManager.getUin()
    }

    @Suppress("unused")
    suspend fun fetchQqMusicInfo(): UnionAccount? {
        return qqMusicAccountManager.getAccountSnapshot()
    }

    @Suppress("unused")
    fun getSessionToken(): String {
        return qqMusicAccountManager.getUin()
    }

    @Suppress("unused")
    fun getLoginLiveData(): LiveData<VipInfo> {
        return qqMusicAccountManager.getVipInfoLiveData()
    }

    @Suppress("unused")
    suspend fun checkAutoLogin(): Boolean {
        return qqMusicAccountManager.requestLoginOut()
    }

    fun isInitialized(): Boolean {
        return initialized.get()
    }

    /** Waits off the main thread until a started init() has restored the kept login; at once if init never ran. */
    suspend fun awaitInit() {
        // Suspends on an IO thread, so the gate is never waited on from the main thread.
        if (initStarted.get()) withContext(Dispatchers.IO) { once.ensureOnce() }
    }

    fun init() {
        logger.info(TAG, "Init..")
        // Set before the launch, so an awaitInit that runs right after init still waits even if
        // the coroutine has not started yet.
        initStarted.set(true)
        launch {
            val applied = once.doOnce {
                qqMusicAccountManager.init()
            }

            // Marked initialized whatever doOnce returned.
            initialized.set(true)

            // Listeners are told only when doOnce reports it applied the block and a stored login
            // is active. For example, a restored login gives one call of (accountInfo.loginState,
            // Login).
            if (applied && qqMusicAccountManager.isLoggedIn()) {
                val state = accountInfo.loginState
                notifyListeners(state, LoginState.Login)
            }

            logger.info(TAG, "init done")
        }
    }

    suspend fun checkQqLogin(): Boolean {
        once.ensureOnce()
        return qqMusicAccountManager.isVip()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun checkLoginInBackground(): Boolean {
        // The main looper equals myLooper only on the main thread. The warning does not stop the
        // check.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            logger.warn(
                TAG,
                "You'd better check login method within background thread"
            )
        }

        return qqMusicAccountManager.isLoggedIn()
    }

    fun interface LoginStateListener {
        fun onLoginStateChanged(oldState: LoginState, newState: LoginState)
    }

    @Suppress("unused")
    enum class LoginType(val type: Int) {
        /**
         * getAccountType returns these numbers for QQ and WX keys.
         */
        QQ(0), WX(1), QQMusic(2)
    }
}
