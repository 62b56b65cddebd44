package com.tencent.qqmusiclite.manager.account

import android.graphics.drawable.Drawable
import android.util.LruCache
import app.music.base.auth.AccessToken
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.data.repo.account.AccountRepo
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import com.tencent.qqmusiclite.manager.LoginState
import com.tencent.qqmusiclite.util.persistence.AtomicStorage
import kotlinx.coroutines.CoroutineScope

/**
 * The login state that CombinedAccountManager reports, kept in step with the music account.
 * update reads the state again and tells the listeners when it changed (or always, when forced).
 */
class InternalAccountInfo(
    private val mAccountManager: CombinedAccountManager,
    private val mLogger: Logger,
    private val mRepo: AccountRepo,
    private val mStorage: AtomicStorage,
    private val mScope: CoroutineScope
) {
    companion object {
        private const val TAG = "InternalAccountInfo"

        /**
         * For logs: the union id and only the first four characters of the token.
         */
        fun formatAccessToken(token: AccessToken?): String {
            if (token == null) return "null"
            val value = token.accessToken ?: ""
            return "AccessToken(unionId=${token.unionId}, accessToken=${value.take(4)}***)"
        }

        fun isAccessTokenValid(token: AccessToken?): Boolean {
            return token != null && !token.unionId.isNullOrEmpty() && !token.accessToken.isNullOrEmpty()
        }
    }

    @Volatile
    var loginState: LoginState = LoginState.Init
        private set

    @Volatile
    var expireState: Int = 0

    val drawableCache = LruCache<String, Drawable>(8)

    suspend fun update(force: Boolean) {
        val oldState = loginState
        val newState = mAccountManager.qqMusicAccountManager.getLoginState()
        loginState = newState
        mLogger.info(TAG, "update: $oldState -> $newState, force: $force")
        if (force || oldState != newState) {
            mAccountManager.notifyListeners(oldState, newState)
        }
    }

    suspend fun refreshQQMusicAccountInfo() {
        if (mAccountManager.qqMusicAccountManager.isLoggedIn()) {
            mAccountManager.qqMusicAccountManager.refreshVIPInfo(false)
        }
        update(false)
    }
}
