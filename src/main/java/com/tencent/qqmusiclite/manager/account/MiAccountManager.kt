/*
 * Keeps the current Mi account, its access token and nickname, and refreshes the token on a timer.
 * A broadcast receiver clears this state and, on the IO dispatcher, reloads the login info,
 * requests a token and then the nickname before telling the listener. Every refresh attempt,
 * whether it succeeds or not, reschedules itself through a main-looper handler whose message 1
 * launches the next refresh. All coroutines run in a named scope that the class exposes as its own
 * context.
 */
package com.tencent.qqmusiclite.manager.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.music.base.auth.AccessToken as AccessTokenResponse
import app.music.base.auth.MiAccount as Account
import app.res.DataResult
import app.coroutine.NamedCoroutineScope
import app.music.base.token.AccessToken
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.misdk.MiSDK
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MiAccountManager internal constructor(private val logger: Logger) : CoroutineScope {
    var account: Account? = null
    private var listener: AccountListener? = null
    private val coroutineScope = NamedCoroutineScope("AccountManager")
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    var token: AccessToken = AccessToken.empty
    var nickname: String = "    "

    /**
     * The expiry is taken in seconds and turned into milliseconds. For example, 3600 gives
     * 3,600,000 − 1,200,000 = 2,400,000 ms, while 1200 gives 600,000 ms. An expiry of zero or less
     * keeps the 30-minute default.
     */
    fun getRefreshDelay(): Long {
        val delay = 30 * 60 * 1000L
        var t = delay
        try {
            val expireTime = token.expireTime * 1000
            if (expireTime > 0) {
                // refresh 20 minutes before the token runs out, or halfway for short-lived tokens
                t = if (expireTime > 20 * 60 * 1000L) expireTime - 20 * 60 * 1000L else expireTime / 2
            }
        } catch (e: Exception) {
        }

        return t
    }

    private fun clearAccount() {
        account = null
        token = AccessToken.empty
        nickname = ""
    }

    private val mAccountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            logger.info("AccountManager", "onReceive: ${intent}")
            // The state is cleared before the reload, so readers see no stale account meanwhile.
            // The listener is called after update returns, even when no login was found.
            launch(Dispatchers.IO) {
                clearAccount()
                update()
                listener?.onAccountChanged()
            }
        }
    }

    private val refreshHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                this@MiAccountManager.handleMsg(msg)
            } catch (e: Exception) {
                logger.error("AccountManager", "", e)
            }
        }
    }

    private fun handleMsg(msg: Message) {
        // Only code 1 is ever queued, by scheduleRefresh; other codes are ignored.
        if (msg.what == 1) {
            this.launch(Dispatchers.IO) {
                refreshAccessToken()
            }
        }
    }

    /**
     * Fails with code 20006 when no account is stored. The finally block reschedules on every
     * path, including SDK exceptions, so the timer never stops.
     */
    suspend fun refreshAccessToken(): DataResult<AccessToken> {
        try {
            return account?.let {
                val response = MiSDK.requestAccessToken(it)
                if (response.isSuccess) {
                    this.token = fromResponse(response.data)
                    return@let DataResult.success(token)
                }
                return@let DataResult.fromError(response.error)
            } ?: return DataResult.failure(20006, "小米账号未登录")
        } finally {
            scheduleRefresh()
        }
    }


    /**
     * Holds the last delay computed; only scheduleRefresh writes it.
     */
    private var refreshIntervalMs = 30 * 60 * 1000L


    private fun scheduleRefresh() {
        // Dropping any pending message first keeps at most one refresh queued.
        refreshHandler.removeMessages(1)
        refreshIntervalMs = getRefreshDelay()
        logger.info("AccountManager", "scheduleRefreshAccessToken " + token + ", " + refreshIntervalMs)
        refreshHandler.sendEmptyMessageDelayed(1, refreshIntervalMs)
    }

    private suspend fun update() {
        val account = MiSDK.getLoginInfo()
        if (account == null) {
            logger.info("AccountManager", "No Mi Account")
            return
        }
        logger.info("AccountManager", "refreshAccessToken")
        // The token request reads the stored account; the nickname is stored only after it succeeds.
        this.account = account
        // refreshAccessToken reads this.account, which is why the account is assigned just before.
        val response = refreshAccessToken()
        if (response.isSuccess) {
            updateNickname(account)
        }
    }

    private suspend fun updateNickname(account : Account) {
        val response = MiSDK.requestUserProfile(account)
        if (response.isSuccess) {
            val userProfile = response.data!!
            this.nickname = userProfile.nickName
            logger.info("AccountManager", "nickname: " + this.nickname)
        } else {
            logger.error("AccountManager", "Failed to get user profile: " + response.error)
        }
    }

    interface AccountListener {
        fun onAccountChanged()
    }

    companion object {
        /**
         * Null data maps to the empty token. A missing expiry becomes 0, which makes
         * getRefreshDelay fall back to 30 minutes.
         */
        fun fromResponse(data: AccessTokenResponse?): AccessToken {
            return if (data == null) AccessToken.empty else AccessToken(
                openId = data.unionId,
                value = data.accessToken,
                expireTime = data.expireTime?.toLong() ?: 0
            )
        }
    }
}
