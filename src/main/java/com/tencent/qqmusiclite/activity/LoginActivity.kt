/*
 * Hosts the account-binding login screen: a Compose LoginScreen is drawn from the observable step
 * value, and button clicks go through onClick to CombinedAccountManager login calls. Results come
 * back by several routes: deep-link intents checked by handleLoginIntent, Tencent SDK results
 * forwarded from onActivityResult, login-state callbacks from the listener registered in onCreate,
 * and the state polling in afterMiLogin. Final outcomes report to the account manager with
 * sendBindingSuccess or sendBindingResult and then finish the activity. The listener and the
 * ChannelBus receiver added in onCreate are removed in onDestroy, and onStop reports how long step
 * 1 was on screen.
 */
package com.tencent.qqmusiclite.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.res.StringRes
import app.ui.theme.PackageSignatureChecker
import app.di.UseCaseProvider
import app.ui.AccountViewModel
import app.ui.thread.BannerTips.showBannerTyped
import app.ui.thread.BannerTips.showMainText
import com.gyf.immersionbar.ImmersionBar
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.channelbus.ChannelBus
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.entity.MusicKey
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import com.tencent.qqmusiclite.manager.LoginState
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.util.CancellationHelper
import com.tencent.qqmusiclite.util.openid.QPlayAidlHelper
import com.tencent.tauth.Tencent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginActivity : BaseActivity(), CombinedAccountManager.LoginStateListener {
    companion object {
        const val TAG = "LoginActivity"

        const val ARG_STATE = "state"
    }

    /**
     * Both helpers are read once, when the activity is constructed, from
     * UseCaseProvider.wxDispatcher.
     */
    private val accountManager: CombinedAccountManager = UseCaseProvider.wxDispatcher.combinedAccountManager
    private val qPlayAidlHelper: QPlayAidlHelper = UseCaseProvider.wxDispatcher.aidlHelper

    // 页面步骤：1 未绑定，2 QQ音乐授权中
    private val stepState = mutableStateOf(4)
    /**
     * Writing step updates the Compose state, so LoginScreen recomposes. The first write of 1
     * stamps exposureStartTime. Because the stamp only happens while the time is 0, later writes
     * of 1 keep the first start time until onStop clears it.
     */
    var step: Int
        get() = stepState.value
        set(value) {
            stepState.value = value
            if (value == 1 && exposureStartTime == 0L) exposureStartTime = System.currentTimeMillis()
        }

    private val viewModel: AccountViewModel by viewModels()

    /**
     * Time in milliseconds when step 1 was first shown. A value of 0 means no interval is being
     * timed.
     */
    private var exposureStartTime: Long = 0

    /**
     * Caps font scaling at 1.0. A system scale above 1.0, such as 1.3, is replaced through an
     * override configuration. A scale at or below 1.0 passes through unchanged.
     * applyOverrideConfiguration has to run here, before the activity's resources are first used.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        val resources = newBase?.resources
        resources?.configuration?.let { config ->
            val currentFontScale = config.fontScale
            if (currentFontScale > 1.0f) {
                MLog.i("MainActivity", "Override fontScale: $currentFontScale -> 1.0f")
                val newConfig = Configuration(config)
                newConfig.fontScale = 1.0f
                applyOverrideConfiguration(newConfig)
            }
        }
    }


    /**
     * 小米登录之后，去获取账号状态
     */
    suspend fun afterMiLogin() {
        // If the state query fails, an error is shown, result code 10017 is reported and the
        // screen closes.
        val newState = accountManager.checkMiLogin()
        MLog.i(TAG, "MiLogin Success, newState: $newState")

        if (!newState.isSuccess) {
            showMainText(getString(StringRes.login_error_binding_query_fail))
            accountManager.sendBindingResult(
                10017,
                "小米登录以后，刷新状态失败"
            )
            finish()
        } else {
            /**
             * 状态仍为 Init 时等待更新，最多重试 50 次
             */
            var finalState = newState.data
            // Polls every 200 ms while the state is still Init, for at most 50 tries. The wait is
            // therefore about 10 seconds plus the time taken by each checkLoginState call.
            var count = 0
            while (finalState == LoginState.Init && count < 50) {
                count++
                delay(200)
                finalState = accountManager.checkLoginState()
                MLog.i(TAG, "waiting last update")
            }

            MLog.i(TAG, "newState = $finalState")
            // NotBound switches to step 1 and starts the exposure timer. Login reports success and
            // closes the screen. Any other state, including one still at Init after polling,
            // leaves the screen as it is.
            when (finalState) {
                LoginState.NotBound -> {
                    step = 1
                }

                LoginState.Login -> {
                    accountManager.sendBindingSuccess()
                    finish()
                }

                else -> {}
            }
        }
    }

    /**
     * 应用未安装提示
     */
    fun showAppNotInstalledToast() {
        // Uses the application context from GlobalContext with banner type 1, not the activity
        // itself.
        showBannerTyped(
            GlobalContext.context,
            1,
            getString(StringRes.login_error_app_not_installed_for_lite)
        )
    }

    /**
     *  处理从QQ音乐登录页返回的回传消息
     */
    fun handleJumpLoginReturn(intent: Intent?): Boolean {
        val uri = intent?.data ?: return false
        val qmlogin = uri.getQueryParameter("qmlogin") ?: return false
        if (uri.toString().startsWith("xiaomiqqmusiclogin://login")) {
            if ("1" == qmlogin) {
                MLog.d(TAG, "[handleJumpQQMusicLoginPageReturnBack] tryQqMusicRequestAuth")
                qPlayAidlHelper.tryQqMusicRequestAuth()
            } else {
                lifecycleScope.launch {
                    showToast(getString(StringRes.login_error_qqmusic_login_fail))
                    accountManager.sendBindingResult(
                        10013,
                        "QQ音乐登录失败"
                    )
                    finish()
                }
            }
            return true
        }
        return false
    }

    /**
     * Tries the login-return handler first and the verify handler second. The first handler that
     * claims the intent ends the chain, and false means neither one matched.
     */
    fun handleLoginIntent(intent: Intent?): Boolean {
        if (handleJumpLoginReturn(intent)) {
            return true
        }
        if (handleQQMusicVerifyIntent(intent)) {
            return true
        }
        return false
    }

    /**
     * QQ音乐验证回调
     */
    fun handleQQMusicVerifyIntent(intent: Intent?): Boolean {
        // Claims every URI whose cmd is verify and returns true whatever ret holds. Any other cmd
        // returns false.
        val uri = intent?.data ?: return false
        val cmd = uri.getQueryParameter("cmd")
        val ret = uri.getQueryParameter("ret")
        if ("verify" != cmd) {
            return false
        }
        // A ret of 0 requests auth again. The callback given here shows the tip, or a generic
        // failure text when the tip is null, then reports 10013 with the code and tip in the
        // message and finishes.
        if ("0" == ret) {
            qPlayAidlHelper.tryQqMusicRequestAuth { webMusicCode, tipString ->
                lifecycleScope.launch {
                    if (tipString != null) {
                        showToast(tipString)
                    } else {
                        showToast(getString(StringRes.login_error_qqmusic_login_fail))
                    }
                    accountManager.sendBindingResult(
                        10013,
                        "QQ音乐授权出错: $webMusicCode, $tipString"
                    )
                    finish()
                }
            }
        } else if ("-2" == ret) {
            lifecycleScope.launch {
                showToast(getString(StringRes.login_error_oauth))
                accountManager.sendBindingResult(
                    10013,
                    "用户授权失败"
                )
                finish()
            }
        } else {
            // Other ret values are logged. A ret of -1 also shows a no-network message and reports
            // 10013. Any remaining value leaves the activity open.
            MLog.d(TAG, "verify failed[ret:$ret]")
            if ("-1" == ret) {
                lifecycleScope.launch {
                    showToast(getString(StringRes.login_error_qqmusic_login_no_network))
                    accountManager.sendBindingResult(
                        10013,
                        "QQ音乐登录失败,请检查网络"
                    )
                }
                finish()
            }
        }
        return true

    }


    /**
     * 开启微信或QQ登录
     */
    fun startLogin(loginType: CombinedAccountManager.LoginType) {
        // Runs on lifecycleScope, so the suspending login calls are cancelled if the activity is
        // destroyed. Every type other than WX, including QQMusic, goes to qqLogin with this
        // activity.
        lifecycleScope.launch {
            if (loginType == CombinedAccountManager.LoginType.WX) {
                MLog.i(TAG, "wxLogin")
                accountManager.wxLogin()
            } else {
                MLog.i(TAG, "qqLogin")
                accountManager.qqLogin(this@LoginActivity)
            }
        }
    }

    /**
     * 切换到未绑定状态
     */
    suspend fun setNotBoundState() {
        // Sets step to 1 through the setter, which also starts the exposure timer if it is not
        // already running. onResume calls this from a coroutine.
        step = 1
    }

    /**
     * QQ登录 SDK 回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MLog.d(TAG, "-->onActivityResult $requestCode resultCode=$resultCode")
        // Only these two request codes are passed to the Tencent SDK, together with the shared QQ
        // response listener. Every result still reaches super.
        if (requestCode == 11101 ||
            requestCode == 10102
        ) {
            Tencent.onActivityResultData(
                requestCode, resultCode, data,
                UseCaseProvider.wxDispatcher.qqRespDispatcher.listener
            )
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Takes click IDs from LoginScreen and never reads data. Each login button first sends a click
     * report, then checks that a matching app is installed before starting login, and shows the
     * not-installed banner otherwise.
     */
    fun onClick(id: Int, data: Any?) {
        MLog.i(TAG, "onClick: $id")
        when (id) {
            // QQ 登录
            24 -> {
                ClickExpoReport(1000012).report()

                if (PackageSignatureChecker.isMobileQqInstalled() ||
                    PackageSignatureChecker.isQqLiteInstalled() ||
                    PackageSignatureChecker.isTimInstalled()
                ) {
                    startLogin(CombinedAccountManager.LoginType.QQ)
                } else {
                    showAppNotInstalledToast()
                }
            }

            // 微信登录
            25 -> {
                ClickExpoReport(1000013).report()

                if (GlobalContext.api.isWXAppInstalled) {
                    startLogin(CombinedAccountManager.LoginType.WX)
                } else {
                    showAppNotInstalledToast()
                }
            }

            // QQ音乐登录
            26 -> {
                ClickExpoReport(1000014).report()

                if (PackageSignatureChecker.isQqMusicInstalled()) {
                    // Step 2 is set before login starts, so the screen shows the authorizing state
                    // while the coroutine is still pending.
                    step = 2
                    startLogin(CombinedAccountManager.LoginType.QQMusic)
                } else {
                    showAppNotInstalledToast()
                }
            }

            // 取消
            23 -> {
                lifecycleScope.launch {
                    accountManager.sendBindingResult(
                        2,
                        "用户取消"
                    )
                }
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // isInMultiWindowMode exists from API 24. On older versions, or if the check throws, the
        // flag stays false and setup continues.
        var isMultiWindowMode = false
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                isMultiWindowMode = isInMultiWindowMode
            }
        } catch (e: Throwable) {
            MLog.e(TAG, "", e)
        }
        MLog.i(TAG, "onCreate: $isMultiWindowMode")

        // In multi-window mode the screen shows a message and finishes. It returns before the
        // receiver, the listener and the content are set up.
        if (isMultiWindowMode) {
            showMainText(getString(StringRes.login_error_multi_window_mode))
            finish()
            return
        }

        // Listens on ChannelBus under the key that onDestroy removes. Both cancellation events
        // open a confirm dialog. On confirm, a coroutine runs a check: failure shows a type 2
        // banner and stops, and success shows a type 0 banner and fetches the music key to restart
        // login. A QQ key restarts QQ login, any other key type restarts WX, and a null key does
        // nothing.
        ChannelBus.instance.receive("LoginActivity") {
            when (it.eventId) {
                ChannelBus.ACTION_GIVE_UP_CANCELLATION -> {
                    CancellationHelper.showGiveUpDialog(supportFragmentManager) { isConfirm ->
                        if (isConfirm) {
                            lifecycleScope.launch {
                                val result = accountManager.checkAutoLogin()
                                if (!result) {
                                    showBannerTyped(
                                        GlobalContext.context,
                                        2,
                                        getString(StringRes.give_up_cancellation_fail)
                                    )
                                    return@launch
                                }
                                showBannerTyped(
                                    GlobalContext.context,
                                    0,
                                    getString(StringRes.give_up_cancellation_success)
                                )

                                val musicKey = UseCaseProvider.wxDispatcher.combinedAccountManager.fetchMusicKey()
                                if (musicKey != null) {
                                    if (musicKey.type == MusicKey.Type.QQ) {
                                        startLogin(CombinedAccountManager.LoginType.QQ)
                                    } else {
                                        startLogin(CombinedAccountManager.LoginType.WX)
                                    }
                                }

                            }
                        }
                    }
                }

                // Differs from the give-up branch only in the check it runs (checkQqBinding) and
                // in its success string.
                ChannelBus.ACTION_CANCELLATION_SUCCESS -> {
                    CancellationHelper.showResetDialog(supportFragmentManager) { isConfirm ->
                        if (isConfirm) {
                            lifecycleScope.launch {
                                val result = accountManager.checkQqBinding()
                                if (!result) {
                                    showBannerTyped(
                                        GlobalContext.context, 2,
                                        getString(StringRes.give_up_cancellation_fail)
                                    )
                                    return@launch
                                }
                                showBannerTyped(
                                    GlobalContext.context, 0,
                                    getString(StringRes.reset_cancellation_success)
                                )

                                // 刷新Key值
                                val musicKey = UseCaseProvider.wxDispatcher.combinedAccountManager.fetchMusicKey()
                                if (musicKey != null) {
                                    if (musicKey.type == MusicKey.Type.QQ) {
                                        startLogin(CombinedAccountManager.LoginType.QQ)
                                    } else {
                                        startLogin(CombinedAccountManager.LoginType.WX)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // From here on, onLoginStateChanged can close the screen whenever the state reaches Login.
        accountManager.addListener(this)

        // Makes the navigation bar transparent, then measures its height in pixels and passes it
        // to LoginScreen.
        ImmersionBar.with(this)
            .transparentNavigationBar()
            .statusBarDarkFont(true)
            .init()

        val immersionBarNavBarHeight =
            ImmersionBar.getNavigationBarHeight(this)

        setContent {
            QQMusicTheme {
                val density = LocalDensity.current

                // Converts pixels to dp with the current density. For example, 126 px at density
                // 3.0 gives 42 dp.
                val heightDp = with(density) { immersionBarNavBarHeight.toDp().value }

                // Reading step inside the composition subscribes to stepState, so later writes
                // redraw LoginScreen.
                LoginScreen(step, heightDp.dp, ::onClick)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        MLog.i(TAG, "onDestroy")

        // Undoes the registrations made in onCreate and releases the AIDL helper.
        accountManager.removeListener(this)
        ChannelBus.instance.remove("LoginActivity")
        qPlayAidlHelper.release()
    }


    /**
     * A change into Login from any source reports success and closes the screen. All other
     * transitions are ignored here.
     */
    override fun onLoginStateChanged(oldState: LoginState, newState: LoginState) {
        MLog.i(TAG, "onLoginStateChanged: $newState")
        if (newState == LoginState.Login) {
            lifecycleScope.launch {
                accountManager.sendBindingSuccess()
            }
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        MLog.i(TAG, "onNewIntent")
        // Deep-link returns reach an already running activity through this method. The Boolean
        // result is not used.
        handleLoginIntent(intent)
    }

    override fun onRestart() {
        super.onRestart()
        MLog.i(TAG, "onRestart")
    }

    override fun onResume() {
        super.onResume()
        MLog.i(TAG, "onResume")
        // Whenever the helper is not bound at resume, the screen goes back to step 1. This also
        // replaces step 2 set by onClick if binding has not happened yet.
        if (!qPlayAidlHelper.isBound) {
            lifecycleScope.launch {
                setNotBoundState()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        MLog.i(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        MLog.i(TAG, "onStop")
        // Reports only when the screen stops while showing step 1 with timing started. For
        // example, shown at 10,000 ms and stopped at 13,500 ms reports 3,500. Resetting to 0 lets
        // the next write of 1, such as the one from onResume, start a new interval.
        if (step == 1 && exposureStartTime > 0) {
            val currentTime = System.currentTimeMillis()
            val report: BaseReport = ClickExpoReport(5000012, 2)
            report.addValue("exposure_duration", currentTime - exposureStartTime)
            exposureStartTime = 0
            report.report()
        }
    }
}
