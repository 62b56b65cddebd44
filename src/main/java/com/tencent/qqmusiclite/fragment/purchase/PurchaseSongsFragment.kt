package com.tencent.qqmusiclite.fragment.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.my.playFolder
import com.tencent.qqmusiclite.fragment.my.playMv
import com.tencent.qqmusiclite.fragment.navigateWithBottomInAnim
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity
import com.tencent.qqmusiclite.ui.widget.localActivity
import com.tencent.qqmusiclite.ui.widget.localSortableViewModel

class PurchaseSongsFragment : Fragment() {

    companion object {
        fun newInstance(): PurchaseSongsFragment {
            val fragment = PurchaseSongsFragment()
            // Empty arguments, but the fragment still gets a non-null Bundle.
            val args = Bundle().apply {

            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to this fragment, so the content and the sortable local below share one instance.
     */
    private val viewModel: PurchaseSongsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = ComposeView(requireContext())
        view.setContent {
            QQMusicTheme {
                // Dimens and density come from this fragment's context, and the same viewModel is
                // exposed through localSortableViewModel.
                CompositionLocalProvider(
                    LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                    LocalDensity provides requireContext().toDensity(),
                    localActivity provides requireActivity(),
                    localSortableViewModel provides viewModel,
                ) {
                    PurchaseSongsContent(
                        viewModel = viewModel,
                        onPlayAllSongs = { playFolder(it) },
                        onOperatorClick = {
                            navigateWithBottomInAnim(
                                findNavController(),
                                R.id.operatorSongsFragment,
                                bundleOf("from" to 3)
                            )
                        },
                        onSongMoreClick = {
                            PlayListActionSheet(requireActivity(), it, this@PurchaseSongsFragment).show()
                        },
                        onMvClick = {
                            playMv(this@PurchaseSongsFragment, it)
                        }
                    )
                }
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning from another screen reloads the
        // list.
        viewModel.refresh()
        // Reported on every resume, so each time the page is shown is counted.
        ClickExpoReport(5000045, 1).report()
    }
}
