/*
 * Hosts the signed-in user's "My" page: a Compose screen driven by MyViewModel, whose tap
 * callbacks come back into this fragment as numeric ids and become navigation, login or report
 * calls. Each resume picks the window style from night mode and records an exposure report. It
 * then refreshes the view model either partly or fully depending on network availability. The
 * fragment and view model share state both ways: the view model receives a weak reference to the
 * fragment, and the fragment writes the loading flag and reads login state and created playlists.
 * A LiveData from UserDataTransManager drives that loading flag, throttled by two counters kept in
 * MusicPreferences.
 */
package com.tencent.qqmusiclite.fragment.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import app.di.UseCaseProvider
import app.di.UseCaseProvider.wxDispatcher
import util.ext.getStringOrEmpty
import util.ext.isNightMode
import app.exposure.ExposureProvider
import app.navigation.applyImmersiveWindow
import app.navigation.clearImmersiveWindow
import app.ui.thread.BannerTips
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.business.url.UrlKey
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateToPlaylist
import com.tencent.qqmusiclite.fragment.navigateToSearch
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.manager.AppModeManager
import com.tencent.qqmusiclite.manager.LoginState
import com.tencent.qqmusiclite.manager.UserDataTransManager
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.usecase.playlist.CreatePlaylist
import com.tencent.qqmusiclite.util.OfflineModeHelper.Companion.checkOffline
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 我的页
 *
 */
class MyFragment : BaseThemeFragment(), ExposureProvider {
    companion object

    /**
     * Scoped to this fragment by viewModels(), so the same instance survives view recreation while
     * the fragment lives.
     */
    val viewModel by viewModels<MyViewModel>()
    /**
     * Holds only the latest login coroutine started by tap id 14, so a repeated tap can cancel the
     * one still running.
     */
    private var clickJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MLog.i("My", "onCreate")
        activity?.run {
            // Registered with the fragment as lifecycle owner, so it intercepts back only while
            // this fragment is started; back then closes the whole activity instead of popping the
            // navigation stack.
            onBackPressedDispatcher.addCallback(this@MyFragment, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    MLog.i("My", "onBackPressed")
                    activity?.finish()
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed even
        // though the fragment may stay.
        UserDataTransManager.needTransLiveData.observe(viewLifecycleOwner) {
            onThirdUserTransVisibility(it)
        }
        // A weak reference lets the longer-lived view model reach the fragment without keeping it
        // alive.
        viewModel.fragment = WeakReference(this)
        viewModel.registerEvent()
        return ComposeView(requireContext()).apply {
            fitsSystemWindows = true
            setContent {
                QQMusicTheme {
                    CompositionLocalProvider(LocalDimens provides ScreenDimens(requireContext().resources.configuration)) {
                        // Method references route every tap id and playlist id from the screen
                        // back into onClick and onPlaylist below.
                        MyScreen(viewModel, ::onClick, ::onPlaylist)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        MLog.i("My", "onResume")
        if (activity?.let { isNightMode(it) } == true) {
            clearImmersiveWindow()
        } else {
            applyImmersiveWindow()
        }
        ClickExpoReport(5000006, 1).report()
        // Runs in the fragment's lifecycleScope, so the refresh and the login check are cancelled
        // if the fragment is destroyed first.
        lifecycleScope.launch {
            // With no network, only the local and recent totals are refreshed; a banner tells the
            // user, and the full refresh is skipped.
            if (!ApnManager.isNetworkAvailable()) {
                BannerTips.showTextBanner(getStringOrEmpty(R.string.no_network))
                viewModel.refreshNativeTotal()
                viewModel.refreshRecentTotal()
            } else {
                viewModel.refresh()
            }
            val loginState = wxDispatcher.combinedAccountManager.checkLoginState()
            // The 5000011 exposure is reported only when the combined account check says the
            // account is not bound.
            if (loginState == LoginState.NotBound) {
                ClickExpoReport(5000011, 1).report()
            }
        }
    }

    /**
     * 跟第三方用户音乐账号互导loading状态
     */
    private fun onThirdUserTransVisibility(visible: Boolean) {
        MLog.d("My", "thirdUserTransViewVisibility = $visible")
        // Hiding is applied at once; only showing is throttled by the stored counter and
        // timestamp.
        if (!visible) {
            viewModel.loading = visible
        } else {
            var times = MusicPreferences.getInstance().keyLastUserDataTransBtnTimes
            val lastTime = MusicPreferences.getInstance().keyLastUserDataTransBtnDate
            // Wall-clock time in nanoseconds is stored as the last-shown mark, so the difference
            // below is measured against that same clock.
            val currentTime = System.currentTimeMillis() * 1000L * 1000L
            // The nanosecond difference divided by 10^9 gives seconds, which is why it is compared
            // with 86400 below; for example, a mark set two days ago yields about 172800.
            val dayPassed = (currentTime - lastTime) / 1000L / 1000L / 1000L
            MLog.d("My", "day passed  = $dayPassed")
            // 距离上次在我的页显示的时间超过一天，显示五次，否则不显示了loading状态
            if (dayPassed > 60 * 60 * 24L) {
                if (times < 5) {
                    viewModel.loading = visible
                    MusicPreferences.getInstance().keyLastUserDataTransBtnTimes = ++times
                    MusicPreferences.getInstance().keyLastUserDataTransBtnDate = currentTime
                } else {
                    viewModel.loading = false
                }
            } else {
                viewModel.loading = visible
            }
        }
    }

    /**
     * Read when exposures are collected, so it reflects login state at that moment; 5000011 is
     * added only when not logged in to QQ Music.
     */
    override val exposureIds: List<Int>
        get() {
        val isLogin = wxDispatcher.combinedAccountManager.isQqMusicLoggedIn()
        return if (isLogin) listOf(5000006) else listOf(5000006, 5000011)
        }

    fun onClick(id: Int) {
        MLog.i("My", "onClick: $id")
        // Ids come from MyScreen; most branches run inside checkOffline, but id 12 (local music)
        // does not.
        when (id) {
            10 -> {
                checkOffline {
                    ClickExpoReport(1000020, 0).report()
                    // A null user state counts as not logged in, so the user is sent to login
                    // instead of the favourites page.
                    if (viewModel.userState.value?.state == LoginState.Login) {
                        findNavController().navigateWithRightInAnim(R.id.favor_fragment)
                    } else {
                        // Login starts only while the fragment is still attached to an activity.
                        if (activity != null) {
                            lifecycleScope.launch {
                                wxDispatcher.combinedAccountManager.login()
                            }
                        }
                    }
                }
            }

            11 -> {
                checkOffline {
                    ClickExpoReport(1000021, 0).report()
                    findNavController().navigateWithRightInAnim(R.id.recentFragment)
                }
            }

            13 -> {
                checkOffline {
                    ClickExpoReport(1000023, 0).report()
                    if (viewModel.userState.value?.state == LoginState.Login) {
                        findNavController().navigateWithRightInAnim(R.id.purchaseFragment)
                    } else {
                        if (activity != null) {
                            lifecycleScope.launch {
                                wxDispatcher.combinedAccountManager.login()
                            }
                        }
                    }
                }
            }

            12 -> {
                ClickExpoReport(1000022, 0).report()
                findNavController().navigateWithRightInAnim(R.id.localMusicFragment)
            }

            14 -> {
                checkOffline {
                    ClickExpoReport(1000011, 0).report()
                    // The network is checked again here, so a banner is shown instead of
                    // attempting login with no connection.
                    if (!ApnManager.isNetworkAvailable()) {
                        BannerTips.showTextBanner(getStringOrEmpty(R.string.no_network))
                    } else if (activity != null) {
                        // Cancelling the previous job first keeps at most one login from this
                        // button running at a time.
                        clickJob?.cancel()
                        clickJob = lifecycleScope.launch {
                            try {
                                val result = wxDispatcher.combinedAccountManager.login()
                                MLog.i("My", "result: $result")
                                if (result.isSuccess) {
                                    // On success the totals are reloaded so the page reflects the
                                    // newly signed-in account.
                                    viewModel.refreshTotals()
                                } else {
                                    val code = result.error.code
                                    if (code == -1 || code == 2 || code == 10008 || code == 10009) {
                                        MLog.i("My", "No need too show error tips $code")
                                    }
                                }
                            } catch (e: Exception) {
                                // Exceptions from login are logged here so that the coroutine does
                                // not fail.
                                MLog.e("My", "", e)
                            }
                        }
                    }
                }

            }

            15 -> {
                checkOffline {
                    // 进入添加入歌单入口
                    val report = if (viewModel.createdFolderList.isEmpty()) {
                        1000024
                    } else {
                        1000025
                    }
                    ClickExpoReport(report, 0).report()
                    if (viewModel.userState.value?.state == LoginState.Login) {
                        (activity as MainActivity).vm.updateState(
                            true,
                            viewModel.createdFolderList,
                            object : CreatePlaylist.CreatePlaylistCallback {
                                override fun onCreated(playlistId: Long, count: Long) {
                                    this@MyFragment.navigateToPlaylist(playlistId, count.toInt())
                                }

                                override fun onError(error: Throwable) {
                                }
                            })
                    } else {
                        // Unlike the other branches, login here is launched in the activity's
                        // lifecycleScope, not the fragment's.
                        activity?.lifecycleScope?.launch {
                            wxDispatcher.combinedAccountManager.login()
                        }
                    }
                }
            }

            16 -> {
                checkOffline {
                    ClickExpoReport(1000008, 0).report()
                    navigateToSearch()
                }
            }

            151 -> {
                checkOffline {
                    // Switches the app mode to Normal through the shared AppModeManager.
                    appModeSwitchToNormal()
                }
            }

            150 -> {
                checkOffline {
                    ClickExpoReport(100000396).report()
                    val manager = wxDispatcher.combinedAccountManager
                    // checkQqBinding is awaited in a coroutine, so navigation happens only after
                    // the binding check returns.
                    lifecycleScope.launch {
                        // 已绑定账号时进入导入歌单页，否则先登录
                        if (manager.checkQqBinding()) {
                            val bundle = Bundle().also {
                                // The import-playlist URL is taken from the URL map and opened as
                                // a hybrid web page, with the mini bar hidden.
                                it.putParcelable("HYBRID_VIEW_ENTRY", HybridViewEntry().webHomePage(UseCaseProvider.urlMapper.urlMap[UrlKey.IMPORT_PLAYLIST]!!))
                                it.putBoolean(KEY_HIDE_MINIBAR, true)
                            }
                            findNavController().navigateWithRightInAnim(R.id.hybridFragment, bundle)
                        } else {
                            manager.login()
                        }
                    }
                }
            }

            22 -> {
                checkOffline {
                    ClickExpoReport(1003435, 0).report()
                    val bundle = Bundle().apply {
                        // Same hybrid-page pattern as id 150, but it opens the asset-transfer URL
                        // without any binding check.
                        putParcelable("HYBRID_VIEW_ENTRY", HybridViewEntry().webHomePage(UseCaseProvider.urlMapper.urlMap[UrlKey.ASSET_TRANSFER]!!))
                        putBoolean(KEY_HIDE_MINIBAR, true)
                    }
                    findNavController().navigateWithRightInAnim(R.id.hybridFragment, bundle)
                }
            }

            36 -> {
                // The pay URL is resolved before checkOffline runs and is then captured by the
                // block.
                val currentUrl = UseCaseProvider.urlMapper.getPayUrl(1)
                checkOffline {
                    ClickExpoReport(1003580, 0).report()
                    val bundle = Bundle().also {
                        it.putParcelable("HYBRID_VIEW_ENTRY", HybridViewEntry().webHomePage(currentUrl))
                        it.putBoolean(KEY_HIDE_MINIBAR, true)
                    }
                    findNavController().navigateWithRightInAnim(R.id.hybridFragment, bundle)
                }
            }


        }
    }

    // 切回普通模式
    private fun appModeSwitchToNormal() {
        wxDispatcher.appModeManager.setMode(AppModeManager.Mode.Normal)
    }

    fun onPlaylist(id: Long) {
        // Opening a playlist from the list is gated by checkOffline, the same as most taps.
        checkOffline {
            navigateToPlaylist(id)
        }
    }

    /**
     * Public entry point; it only asks the view model to show its dialog.
     */
    fun refresh() {
        viewModel.showDialog()
    }


    override fun getPathID(): String {
        // Returns the fixed path id "1" for this page, whatever its state.
        return "1";
    }
}
