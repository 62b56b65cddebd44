/*
 * Base activity for the app's screens. It counts started activities so the first start and the
 * last stop can be reported as the app coming to the foreground or going to the background. It
 * keeps a weak reference to the most recently resumed activity, which lets the static helpers show
 * a dialog or navigate inside MainActivity. It also reacts to auto-close events from the event bus
 * and the player. The event bus, the player listener and the child-mode receiver are attached in
 * onResume and detached in onPause or onDestroy.
 */
package com.tencent.qqmusiclite.activity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.KeyEvent
import androidx.annotation.IdRes
import com.gyf.immersionbar.ImmersionBar
import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.business.autoclose.AutoCloseBrodcastEvent
import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.ProgramState
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiccommon.statistics.PushStatics
import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.statistics.superset.reports.DauReport
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.permission.QQMusicPermissionUtil
import com.tencent.qqmusiclite.business.url.UrlKey
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.manager.UserDataTransManager
import com.tencent.qqmusiclite.recognize.RecognizeActivity
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.player.playlist.PlayerPlayListController
import com.tencent.qqmusiclite.util.OfflineModeHelper
import app.res.ColorRes
import app.res.DrawableRes
import app.res.InstanceManager
import app.res.ResourceIds
import app.res.StringRes
import app.ui.WnsModeSwitcher
import app.event.EventBusHelper
import app.event.PayResultCode
import app.event.UriHolder
import app.di.UseCaseProvider
import app.dialog.ButtonParam
import com.tencent.qqmusiclite.launch.LaunchState
import com.tencent.qqmusiclite.business.lyric.desktop.SyncHelper
import app.player.ipc.PlayerServiceHelper
import app.locator.PlayerPreferences
import app.player.state.PathTracker
import music.folder.manager.SpecialFolderManager
import java.lang.ref.WeakReference
import kotlin.system.exitProcess

open class BaseActivity : SafeBaseActivity() {

    companion object {
        const val TAG = "BaseActivity"
        /**
         * Shared by all activities; while true, onKeyDown consumes the back key and posts
         * PayResultCode instead of letting the activity handle it.
         */
        private var interceptBackForWeb = false
        /**
         * Replaced with the resuming activity in each onResume; it is weak so a finished activity
         * can still be collected, which means get() may return null.
         */
        private var lastRef: WeakReference<com.tencent.qqmusiclite.activity.BaseActivity> = WeakReference(null)
        /**
         * Raised in onStart and lowered in onStop, so it counts activities currently started; the
         * 0→1 and 1→0 transitions mark foreground and background.
         */
        private var sActivityAcount = 0
        /**
         * Written only through updateChildMode, which also copies the value into
         * MusicPreferences.sceneCache.
         */
        var childMode = 0
            private set

        fun isNoActivityRunning(): Boolean {
            return getSActivityAcount() == 0
        }

        @JvmStatic
        fun setLastRef(ref: WeakReference<com.tencent.qqmusiclite.activity.BaseActivity>) {
            lastRef = ref
        }

        @JvmStatic
        fun getLastRef(): WeakReference<com.tencent.qqmusiclite.activity.BaseActivity> {
            return lastRef
        }

        fun getSActivityAcount(): Int {
            return sActivityAcount
        }

        fun setInterceptBackForWeb(interceptBack: Boolean) {
            interceptBackForWeb = interceptBack
        }

        /**
         * Set when the started count goes from 0 to 1; onStop subtracts it from the current time
         * to get the foreground exposure duration.
         */
        private var activityForegroundStart: Long = 0

        /**
         * 弹出[第三方资产迁移完成]的弹窗
         * */
        @JvmStatic
        fun showThirdUserTransResultDialog() {
            // Runs on every call, even when no dialog ends up being shown.
            UserDataTransManager.checkNeedTransUserData()
            val target = lastRef.get()
            // Only MainActivity owns the nav controller; a null reference or any other activity
            // makes this a no-op.
            if (target is MainActivity) {
                val currentNavId = target.mNavController.currentDestination?.id ?: 0
                // Skips the dialog when the hybrid page it would open is already current; a null
                // destination becomes 0, which does not match, so the dialog still shows.
                if (currentNavId != ResourceIds.hybridFragment) {
                    NormalDialogFragment(
                        title = Resource.getString(StringRes.third_user_trans_success_dialog_title),
                        content = Resource.getString(StringRes.third_user_trans_success_dialog_subtitle),
                        iconResId = DrawableRes.asset_import_succeed,
                        solidParam = ButtonParam(text = Resource.getString(StringRes.third_user_trans_success_dialog_button)) {
                            ClickExpoReport(1003438, 0).report()
                            // The button opens the hybrid page with the asset-transfer URL from
                            // the URL mapper, hides the minibar, then dismisses the dialog.
                            target.mNavController
                                .navigateWithRightInAnim(ResourceIds.hybridFragment, Bundle().apply {
                                    putParcelable(
                                        "HYBRID_VIEW_ENTRY",
                                        HybridViewEntry().webHomePage(
                                            UseCaseProvider.urlMapper
                                                .urlMap[UrlKey.ASSET_TRANSFER] as String
                                        )
                                    )
                                    putBoolean(BaseThemeFragment.KEY_HIDE_MINIBAR, true)
                                })
                            it.dismiss()
                        },
                        onDismissListener = {
                            ClickExpoReport(1003439, 0).report()
                        }).showSafely(target.supportFragmentManager)
                    // Exposure report sent right after showSafely is called, independent of user
                    // interaction.
                    ClickExpoReport(5002134, 1).report()
                }
            }
        }
        /**
         * 在主页面内跳转
         * */
        @JvmStatic
        fun navigateAtMain(@IdRes destinationId: Int, args: Bundle?, checkOffline: Boolean = false) {
            // If the last resumed activity is not MainActivity, the navigation request is dropped
            // silently.
            val target = lastRef.get()
            if (target is com.tencent.qqmusiclite.activity.MainActivity) {
                if (checkOffline) {
                    // With checkOffline, navigation happens only inside the callback of
                    // checkOfflineMode.
                    OfflineModeHelper.checkOfflineMode(target) {
                        target.mNavController
                            .navigateWithRightInAnim(destinationId, args)
                    }
                } else {
                    target.mNavController
                        .navigateWithRightInAnim(destinationId, args)
                }
            }
        }
    }

    /**
     * Each step has its own try, so a failure in finish() still lets the exit event be posted and
     * the process be ended.
     */
    fun exit() {
        try {
            finish()
        } catch (e: Exception) {
            MLog.e(TAG, e)
        } finally {
            try {
                EventBusHelper.post(
                    AutoCloseBrodcastEvent(
                        BroadcastAction.ACTION_APPLICATION_EXIT
                    )
                )
            } catch (e: Exception) {
                MLog.e(TAG, "[exit] $e")
            }
            try {
                // exitProcess(0) terminates the process, so the exit event must be posted before
                // it.
                exitProcess(0)
            } catch (e: Exception) {
                MLog.e(TAG, e)
            }
        }
    }

    /**
     * Reads adtag from the launching intent; a push launch replaces it with "nativepush". Nothing
     * is reported when adtag is null or blank, e.g. fromPush=false with no extra. The DAU type is
     * 2 if the app was already launched, otherwise 1.
     */
    fun forThirdDauReport(fromPush: Boolean = false, pushUrl: String = "") {
        var adtag = intent.getStringExtra("adtag")
        MLog.d(TAG, "[forThirdDauReport] adtag:$adtag")
        if (fromPush) {
            PushStatics.reportClick(pushUrl)
            MLog.d(TAG, "[forThirdDauReport] url:$pushUrl")
            adtag = "nativepush"
        }
        if (!adtag.isNullOrBlank()) {
            val type = if (LaunchState.isAppLaunched()) 2 else 1
            DauReport(type, adtag, fromPush, pushUrl).report()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, so the path tracker observes this activity's lifecycle
        // from creation; the play-list shown states are cleared on each creation.
        lifecycle.addObserver(PathTracker.activityObserver)
        PlayerPlayListController.shownStates.clear()

        super.onCreate(savedInstanceState)
        val typedValue = TypedValue()
        // If the attribute is missing from the theme, data stays 0 and the system bars are left
        // unchanged.
        theme.resolveAttribute(ColorRes.skin_floor_color, typedValue, true)
        if (typedValue.data != 0) {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColorInt(typedValue.data)
                .init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MLog.d(TAG, "$this onDestroy")
        // Unregistering happens only on destroy; while the app is exiting (ProgramState.mExiting),
        // the player listener is left registered.
        EventBusHelper.unregister(this)
        if (!ProgramState.mExiting) {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playEventListener)
        }
    }

    /**
     * 播放器事件回调
     */
    val playEventListener = MusicEventHandleInterface {
        MLog.d("autoclose", "event: $it")
        when (it) {
            204 -> {
                MLog.d("autoclose", "event: songChange")
                if ((InstanceManager.getInstance(64) as AutoCloseManagerMainProcess).timerTaskEnd) {
                    MLog.d("autoclose", "event: onEventMainThread")
                    onEventMainThread(AutoCloseBrodcastEvent(BroadcastAction.ACTION_SHOW_AUTO_EXIT))
                }
            }
        }
    }

    /**
     * 处理广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AutoCloseBrodcastEvent) {
        // Every recognised action resets the "close after finishing song" preference to -1.
        // SHOW_AUTO_EXIT cancels auto close and stops playback. AUTO_EXIT cancels auto close and
        // pauses. APPLICATION_EXIT only resets the preference. Other actions are ignored.
        val action = event.type
        val autoCloseManagerMainProcess = InstanceManager.getInstance(64) as AutoCloseManagerMainProcess
        if (BroadcastAction.ACTION_SHOW_AUTO_EXIT == action) {
            MusicPreferences.getInstance().setAutoCloseAfterFinishSongTime(-1)
            autoCloseManagerMainProcess.cancelAutoClose()
            MLog.i(TAG, "BaseActivitySubModel_Exit >>> broadcast onReceive() >>> ACTION_SHOW_AUTO_EXIT ")
            try {
                // Playback is stopped only when the player service handle exists; otherwise the
                // event is only logged, and any exception is logged and swallowed.
                if (PlayerServiceHelper.service != null) {
                    MusicPlayerHelper.getInstance().stop()
                    MLog.d("Manager4MainProcess", "[QQMusicServiceHelperNew.sService.pause] ACTION_SHOW_AUTO_EXIT")
                } else {
                    MLog.d("Manager4MainProcess", "[QQMusicServiceHelperNew.sService.pause] ACTION_SHOW_AUTO_EXIT sService null ")
                }
            } catch (e: Exception) {
                MLog.e(TAG, "[QQMusicServiceHelperNew.sService.pause]$e")
            }
        } else if (BroadcastAction.ACTION_AUTO_EXIT == action) {
            MusicPreferences.getInstance().setAutoCloseAfterFinishSongTime(-1)
            autoCloseManagerMainProcess.cancelAutoClose()
            MLog.i("Manager4MainProcess", "BaseActivitySubModel_Exit >>> broadcast onReceive() >>> ACTION_AUTO_EXIT ")
            try {
                MLog.d("Manager4MainProcess", "[QQMusicServiceHelperNew.sService.pause] ACTION_AUTO_EXIT")
                // Pauses rather than stops, unlike the SHOW_AUTO_EXIT branch; errors are logged.
                MusicPlayerHelper.getInstance().pause()
            } catch (e: Exception) {
                MLog.e(TAG, "[QQMusicServiceHelperNew.sService.pause]$e")
            }
        } else if (BroadcastAction.ACTION_APPLICATION_EXIT == action) {
            MusicPreferences.getInstance().setAutoCloseAfterFinishSongTime(-1)
            MLog.i("Manager4MainProcess", "BaseActivitySubModel_Exit >>> broadcast onReceive() >>> ACTION_AUTO_EXIT ")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is intercepted; every other key goes to the default handling.
        if (interceptBackForWeb && keyCode == KeyEvent.KEYCODE_BACK) {
            EventBusHelper.post(PayResultCode())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        MLog.d(TAG, "$this onPause")
        try {
            // unregisterReceiver throws if the receiver is not registered, for example when
            // registration in onResume failed, so the error is caught here.
            unregisterReceiver(childModeReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runtime permission results exist only from API 23; RecognizeActivity handles its own
        // results, and every other activity goes through the shared base handler.
        if (Build.VERSION.SDK_INT >= 23) {
            if (this is RecognizeActivity) {
                onRequestPermissionsResultImpl(requestCode, permissions, grantResults)
            } else {
                QQMusicPermissionUtil.processBasePermissionsResult(this, requestCode)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        WnsModeSwitcher.switchToForeground()

        MLog.d(TAG, "$this onResume")
        // Set on every resume, so the static helpers act on whichever activity was resumed last.
        lastRef = WeakReference(this)
        EventBusHelper.register(this)
        MusicPlayerHelper.getInstance().registerEventHandleInterface(playEventListener)
        try {
            // Paired with the unregister call in onPause, so child-mode broadcasts reach only the
            // resumed activity.
            registerReceiver(childModeReceiver, intentFilter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // When desktop lyrics are enabled, coming back to the foreground turns lyric syncing on
        // again.
        if (PlayerPreferences.getInstance().isDesktopLyric()) {
            SyncHelper.getInstance().setSyncing(true)
        }
        try {
            PlayerServiceHelper.isPlayerServiceOpen()
        } catch (e: Exception) {
            MLog.i(TAG, e.toString())
        }

    }

    override fun onStart() {
        super.onStart()
        // Counted per activity, so switching between two activities goes start B (2) then stop A
        // (1) and never reaches 0.
        sActivityAcount++
        MLog.d(TAG, "$this onStart sActivityAcount = $sActivityAcount")
        // First visible activity: sends a DAU report of type 1, records the foreground start time,
        // then rescans local music.
        if (sActivityAcount == 1) {
            DauReport(1).report()
            activityForegroundStart = System.currentTimeMillis()
            (InstanceManager.getInstance(39) as SpecialFolderManager).scanLocalMusic()
        }
    }

    override fun onStop() {
        super.onStop()
        WnsModeSwitcher.switchToBackground()
        sActivityAcount--
        MLog.d(TAG, "$this onStop sActivityAcount = $sActivityAcount")
        // Last activity stopped: sends a DAU report of type 2 and the exposure time, e.g. a start
        // at 10,000 ms and a stop at 70,000 ms report 60,000. Desktop lyric sync is updated only
        // if music is still playing.
        if (sActivityAcount == 0) {
            DauReport(2).report()
            val exposureDuration = System.currentTimeMillis() - activityForegroundStart
            val report: BaseReport = ClickExpoReport(5000050, 2)
            report.addValue("exposure_duration", exposureDuration)
            report.report()
            if (PlayerPreferences.getInstance().isDesktopLyric()) {
                if (MusicPlayerHelper.getInstance().isPlaying) {
                    SyncHelper.getInstance().updateSyncState(true, false)
                }
            }
        }
    }

    /**
     * 监听儿童锁变化广播
     */
    val childModeReceiver = ChildModeBroadcastReceiver()

    /**
     * Matches a single action: the download-restriction change broadcast.
     */
    val intentFilter: IntentFilter = run {
        val intentFilter = IntentFilter()
        intentFilter.addAction("miui.intent.action.APPLICATION_DOWNLOAD_RESTRICTION_CHANGED")
        intentFilter
    }

    /**
     * No-op in the base class; subclasses override it to react to minibar visibility.
     */
    open fun setMinibarVisibility(
        miniBarVisible: Boolean, isFullScreen: Boolean
    ) {
        // pass current minibar state
    }

    /**
     * Reads the "other_restrictions" global setting, which defaults to 0 when absent, and passes
     * it to the overridable handleChildMode(Int).
     */
    open fun handleChildMode() {
        handleChildMode(
            Settings.Global.getInt(
                contentResolver,
                "other_restrictions", 0
            )
        )
    }

    /**
     * No-op hook; subclasses that care about child mode override this.
     */
    open fun handleChildMode(childMode: Int) {
        // pass child state
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // For this request code, a UriHolder is always posted: it holds the returned uri on
            // RESULT_OK with data, and null when the user cancels or no data comes back, so
            // subscribers get an answer either way.
            4157 -> {
                val uri = if (data != null && resultCode == Activity.RESULT_OK) {
                    data.data
                } else {
                    null
                }
                EventBusHelper.post(
                    UriHolder(uri)
                )
            }
        }
    }

    /**
     * Stores the value both in the companion, where other code can read it, and in preferences,
     * where it outlives the process.
     */
    fun updateChildMode(childMode: Int) {
        BaseActivity.childMode = childMode
        MusicPreferences.getInstance().sceneCache = childMode
    }

    /**
     * Default path id is empty; subclasses override it to identify themselves.
     */
    open fun getPathID(): String {
        return ""
    }

    /**
     * Inner class so it can call the owning activity's handleChildMode; the received intent's
     * contents are not read.
     */
    inner class ChildModeBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            handleChildMode()
        }
    }

}
