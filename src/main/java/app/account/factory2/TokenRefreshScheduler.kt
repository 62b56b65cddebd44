/*
 * Schedules a repeating token refresh on the main thread with one runnable posted through a
 * main-looper Handler. The runnable skips when a UI login is active or no music key exists, and
 * retries in ten minutes without network. Otherwise it invokes the registered callback and reposts
 * itself for six hours later. If setRefreshCallback was never called, that run refreshes nothing
 * but still reschedules.
 */
package app.account.factory2

import android.os.Handler
import android.os.Looper

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.MainSpDelegate
import com.tencent.qqmusiclite.entity.MusicKey
import com.tencent.qqmusiclite.manager.account.QQMusicAccountManager

class TokenRefreshScheduler(
    private val accountManager: QQMusicAccountManager,
) {
    companion object {
        private const val TAG = "RefreshTokenUtil"
    }

    /**
     * Persisted through MainSpDelegate under this key with default 0, and written after each
     * completed attempt, including ones whose callback threw.
     */
    private var lastRefreshTime by MainSpDelegate("sp_last_refresh_token_time", 0L)

    private var uiLoginActive = false

    private val handler = Handler(Looper.getMainLooper())

    private val refreshRunnable = Runnable {
        val current = accountManager.musicKey
        MLog.i(TAG, "refreshTokenRunnable current login type = " + (current?.type == MusicKey.Type.WX))
        if (isUiLogin()) {
            MLog.i(TAG, "[refreshTokenRunnable] is UI Login")
            return@Runnable
        }
        if (current == null) {
            MLog.i(TAG, "[refreshTokenRunnable] is not login")
            return@Runnable
        }
        if (!ApnManager.isNetworkAvailable()) {
            MLog.i(TAG, "[run] refreshTokenRunnable no network")
            postRefreshDelayed(10 * 60 * 1000L)
            return@Runnable
        }
        try {
            refreshTokenCallback?.invoke()
        } catch (e: Exception) {
            MLog.e(TAG, "do refresh token failed", e)
        }
        MLog.i(TAG, "do refresh token finished")
        // Also reached when the callback threw, so a failure waits the full 6 hours (21,600,000
        // ms) before retrying.
        postRefreshDelayed(6 * 60 * 60 * 1000L)
        saveLastRefreshTime(System.currentTimeMillis())
    }

    fun isUiLogin() = uiLoginActive

    fun scheduleRefresh() {
        postRefreshDelayed(6 * 60 * 60 * 1000L)
    }

    fun postRefreshDelayed(time: Long) {
        // Removing first keeps at most one pending refresh, so each call replaces the schedule
        // instead of adding to it.
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, time)
    }

    fun saveLastRefreshTime(time: Long) {
        lastRefreshTime = time
    }

    private var refreshTokenCallback: (() -> Unit)? = null
    fun setRefreshCallback(refresh: () -> Unit) {
        this.refreshTokenCallback = refresh
    }
}
