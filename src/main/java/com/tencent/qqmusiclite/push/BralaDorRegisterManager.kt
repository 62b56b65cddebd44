/*
 * Ties BralaDor registration to login state changes. Once addLoginStateListener has run, each
 * change launches a coroutine on the IO dispatcher. That coroutine registers on Login, unregisters
 * on NoMiAccount or NotBound, and ignores every other state. registerBralaDor goes ahead only with
 * a non-empty music key, and it clears the helper's registered flag when the current access token
 * differs from the stored lastWidUin. Both methods log and swallow their exceptions.
 */
package com.tencent.qqmusiclite.push

import app.di.UseCaseProvider
import app.bralador.BralaDorRegisterHelper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import com.tencent.qqmusiclite.manager.LoginState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object BralaDorRegisterManager {
    private var accountManager: CombinedAccountManager = UseCaseProvider.wxDispatcher.combinedAccountManager
    private var loginStateChangerListener: CombinedAccountManager.LoginStateListener =
        object : CombinedAccountManager.LoginStateListener {
            override fun onLoginStateChanged(oldState: LoginState, newState: LoginState) {
                MLog.i("BralaDorRegisterManager", "new State $newState")
                // Moved to the IO dispatcher because registerBralaDor suspends and may call into
                // the push helper.
                GlobalScope.launch(Dispatchers.IO) {
                    when (newState) {
                        LoginState.Login -> {
                            registerBralaDor()
                        }
                        LoginState.NoMiAccount, LoginState.NotBound -> {
                            unRegisterBralaDor()
                        }
                        else -> {}
                    }
                }
            }
        }

    /**
     * Nothing happens on login changes until this is called, since the listener is only attached
     * here.
     */
    fun addLoginStateListener() {
        accountManager.addListener(loginStateChangerListener)
    }

    /**
     * With a null or empty music key this only logs and returns, without registering.
     */
    suspend fun registerBralaDor() {
        try {
            MLog.i("BralaDorRegisterManager", "registerBralaDor")
            var musicKey: String? = null
            val mk = UseCaseProvider.wxDispatcher.combinedAccountManager.qqMusicAccountManager.musicKey
            if (mk != null) {
                musicKey = mk.musicKey
            } else {
                MLog.e("BralaDorRegisterManager", "registerBralaDor, but musicKey is null !!!")
            }
            MLog.i("BralaDorRegisterManager", "musicKey present: ${!musicKey.isNullOrEmpty()}")
            if (musicKey != null && musicKey.isNotEmpty()) {
                // 检查上次登录的uin是否已经绑定过
                val accessToken = UseCaseProvider.wxDispatcher.combinedAccountManager.getAccessToken()
                val lastWidUin = MusicPreferences.getInstance().lastWidUin
                // A null or empty access token skips the flag reset, but registration below still
                // runs.
                if (!accessToken.isNullOrEmpty()) {
                    if (accessToken != lastWidUin) {
                        // 未绑定过，则置false
                        BralaDorRegisterHelper.getInstance()!!.setWidRegistered(false)
                    }
                }
                BralaDorRegisterHelper.getInstance()!!.registerBralaDor()
            }
        } catch (e: Exception) {
            // This also catches the NullPointerException thrown by !! when getInstance returns
            // null.
            e.printStackTrace()
        }
    }

    fun unRegisterBralaDor() {
        try {
            MLog.i("BralaDorRegisterManager", "unRegisterBralaDor")
            // A null helper instance throws here through !!, and the catch below logs it.
            BralaDorRegisterHelper.getInstance()!!.unregisterBralaDor()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
