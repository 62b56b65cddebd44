/*
 * Shows the recently played songs screen in Compose and turns the page's events into navigation,
 * playback, dialogs and view-model updates. One FavSongsViewModel is handed both to
 * recentSongsPage and, through LocalSortableViewModel, to composables that read that local. Each
 * onResume starts the view model and sends a report. Clearing every song waits for a confirm
 * dialog, while removing one song goes through an action sheet's delete callback.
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
import recent.ui.FavSongsViewModel
import app.navigation.applyImmersiveWindow
import app.dialog.ButtonParam
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.my.playFolder
import com.tencent.qqmusiclite.fragment.my.playMv
import com.tencent.qqmusiclite.fragment.navigateWithBottomInAnim
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity
import com.tencent.qqmusiclite.ui.widget.LocalActivity
import com.tencent.qqmusiclite.ui.widget.LocalSortableViewModel

class RecentSongsFragment : BaseThemeFragment() {

    companion object {
        /**
         * Attaches an empty argument Bundle, so arguments is not null on an instance made here.
         */
        fun newInstance(): RecentSongsFragment {
            return RecentSongsFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun getPathID(): String = "70"

    /**
     * viewModels scopes this to the fragment, so the same instance survives configuration changes
     * and is shared by every callback below.
     */
    private val viewModel by viewModels<FavSongsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {

            setContent {
                QQMusicTheme {
                    val configuration = requireContext().resources.configuration
                    // Gives everything inside recentSongsPage the screen dimensions and density
                    // taken from the current context, the host activity and the shared view model.
                    CompositionLocalProvider(
                        LocalDimens.provides(ScreenDimens(configuration)),
                        LocalDensity provides requireContext().toDensity(),
                        LocalActivity provides requireActivity(),
                        LocalSortableViewModel provides viewModel
                    ) {
                        // Back pops the nav stack. toOperatorSongs opens the operator screen with
                        // from set to 0 and a bottom-in animation. The per-song menu opens an
                        // action sheet whose delete removes that song from the recent list.
                        recentSongsPage(
                            vm = viewModel,
                            deleteAllDialog = {
                                val dlg = NormalDialogFragment(
                                    title = getString(StringRes.recent_playlist_dialog),
                                    negativeParam = ButtonParam { it.dismissAllowingStateLoss() },
                                    positiveParam = ButtonParam {
                                        // Only the positive button clears the list. Both buttons
                                        // dismiss with state loss allowed, so the dialog can close
                                        // even after the fragment's state has been saved.
                                        it.dismissAllowingStateLoss()
                                        viewModel.clearRecentSongs()
                                    }
                                )
                                dlg.showSafely(parentFragmentManager)
                            },
                            back = {
                                findNavController().popBackStack()
                            },
                            playAll = {
                                playFolder(it)
                            },
                            toOperatorSongs = {
                                findNavController().navigateWithBottomInAnim(
                                    ResourceIds.operatorSongsFragment,
                                    bundleOf("from" to 0)
                                )
                            },
                            playListAction = {
                                val actionSheet = PlayListActionSheet(requireActivity(), it, this@RecentSongsFragment)
                                actionSheet.deleteFun = {
                                    actionSheet.dismiss()
                                    viewModel.removeRecentSong(it)
                                }
                                actionSheet.show()
                            },
                            playMV = {
                                playMv(it)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs on every return to the screen, so the immersive window is reapplied and start is called
     * again, not just on first creation.
     */
    override fun onResume() {
        super.onResume()
        applyImmersiveWindow()
        viewModel.start()
        ClickExpoReport(5000041, 1).report()
    }
}
