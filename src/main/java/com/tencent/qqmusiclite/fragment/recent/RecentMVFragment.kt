/*
 * Shows the recently played MV list as a Compose screen inside a fragment and connects a
 * fragment-scoped view model to navigation, video playback and a clear-all confirmation. The
 * screen reads list state from the view model, and its callbacks lead either to other destinations
 * or back into the view model. On every resume the view model reloads and an exposure report is
 * sent, so returning from the player or the operator screen shows a current list.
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
import recent.ui.RecentMVViewModel
import app.dialog.ButtonParam
import app.player.state.PathTracker
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity
import com.tencent.qqmusiclite.video.VideoPlayerActivity

class RecentMVFragment : BaseThemeFragment() {
    companion object {
        /**
         * Gives the fragment an empty argument bundle; nothing in this class reads any argument
         * keys.
         */
        fun newInstance(): RecentMVFragment {
            val args = Bundle()
            val fragment = RecentMVFragment()
            fragment.arguments = args;
            return fragment
        }
    }

    /**
     * The view model is scoped to this fragment, so it keeps its state across configuration
     * changes but not after the fragment is removed.
     */
    private val viewModel by viewModels<RecentMVViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            arguments
            setContent {
                QQMusicTheme {
                    // Supplies dimensions and density from the current context configuration, so
                    // composables inside read values that match this screen.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalDensity provides requireContext().toDensity()
                    ) {
                        // Operator clicks navigate with "from" set to 0, and item clicks start the
                        // player with a list of one vid. The clear action only calls deleteAll
                        // from the positive button, after the dialog is dismissed, while the
                        // negative button just dismisses it.
                        RecentMVScreen(
                            viewModel = viewModel,
                            onOperatorClick = {
                                findNavController().navigate(
                                    ResourceIds.operatorMVFragment,
                                    bundleOf("from" to 0)
                                )
                            },
                            onItemClick = { vid ->
                                VideoPlayerActivity.Builder
                                    .setFromPath(PathTracker.buildPath())
                                    .setVidList(arrayListOf(vid))
                                    .start(context)
                            },
                            onClearClick = {
                                val cl = NormalDialogFragment(
                                    content = getString(StringRes.recent_playlist_dialog),
                                    negativeParam = ButtonParam(click = { it.dismissAllowingStateLoss() }),
                                    positiveParam = ButtonParam(click = {
                                        it.dismissAllowingStateLoss()
                                        viewModel.deleteAll()
                                    })
                                )
                                cl.showSafely(parentFragmentManager)
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume, not only on creation, picks up plays that happened while
        // another screen was in front.
        viewModel.refresh()
        ClickExpoReport(6000101, 1).report()
    }

    /**
     * Fixed path ID for this screen.
     */
    override fun getPathID(): String = "42800057"
}
