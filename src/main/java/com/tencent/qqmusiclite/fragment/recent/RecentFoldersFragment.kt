/*
 * Builds the recent-playlists screen as a Compose view inside a fragment and wires the page's add,
 * item and clear callbacks to navigation and a confirmation dialog. The view model is scoped to
 * this fragment and supplies the folder list the page shows. onResume refreshes that list each
 * time the screen returns to the foreground and sends an exposure report. Clearing happens only
 * after the user confirms in the dialog, and it goes through the view model.
 */
package com.tencent.qqmusiclite.fragment.recent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.res.ResourceIds
import app.res.ScreenDimens
import app.res.StringRes
import recent.ui.RecentFoldersViewModel
import app.dialog.ButtonParam
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateToPlaylist
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity

/**
 * 显示最近歌单的页面
 */
class RecentFoldersFragment : BaseThemeFragment() {

    /**
     * 内部数据
     */
    private val viewModel by viewModels<RecentFoldersViewModel>()

    override fun getPathID(): String = "1001"

    /**
     * 绘制页面
     * @param inflater 布局填充器
     * @param container 当前界面的容器
     * @param savedInstanceState 恢复时的实例状态
     * @return 布局视图
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is created with the fragment's context, and its content provides screen
        // dimensions and density taken from the current configuration, so the page lays out
        // through LocalDimens and LocalDensity rather than the default values.
        return ComposeView(requireContext()).apply {

            arguments
            setContent {
                QQMusicTheme {
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalDensity provides requireContext().toDensity(),
                    ) {
                        // The add callback opens the operator-folders destination with "from" set
                        // to 0, the item callback opens the playlist for the id it receives, and
                        // the clear callback asks for confirmation first.
                        RecentFoldersPage(
                            viewModel = viewModel,
                            onAddClick = {
                                findNavController().navigate(
                                    ResourceIds.operatorFoldersFragment,
                                    bundleOf("from" to 0),
                                )
                            },
                            onItemClick = {
                                this@RecentFoldersFragment.navigateToPlaylist(it)
                            },
                            onClearClick = {
                                NormalDialogFragment(
                                    title = getString(StringRes.recent_playlist_dialog),
                                    negativeParam = ButtonParam() {
                                        // The negative button only closes the dialog and leaves
                                        // the list untouched.
                                        it.dismiss()
                                    },
                                    positiveParam = ButtonParam() {
                                        // The dialog is closed before the deletion starts, so it
                                        // is already gone while the view model removes every
                                        // entry.
                                        it.dismiss()
                                        viewModel.deleteAll()
                                    },
                                ).showSafely(parentFragmentManager)
                            },
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume, not only on creation, lets the list pick up playlists played
        // while another screen was showing.
        viewModel.refresh()
        // A report with fixed values is sent each time the screen resumes, so returning from a
        // sub-page counts again.
        ClickExpoReport(5000043, 1).report()
    }

    companion object {
        /**
         * 创建新的Fragment实例
         * @return 创建的实例
         */
        fun newInstance(): RecentFoldersFragment {
            // An empty Bundle is set as the arguments, so `arguments` is non-null even though no
            // keys are stored.
            val fragment = RecentFoldersFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
