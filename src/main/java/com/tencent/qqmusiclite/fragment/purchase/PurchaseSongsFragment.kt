/*
 * Shows the purchased-songs list as Compose UI inside a fragment. PurchaseContent binds a
 * PurchaseSongsViewModel to commonSongsPag: it passes the view model's songs and ids, and routes
 * item, menu, MV, play-all and select actions to callbacks that the fragment supplies. The
 * fragment implements those callbacks with playback, navigation and an action sheet. Each onResume
 * reloads the view model and sends a click/exposure report.
 */
package com.tencent.qqmusiclite.fragment.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusiclite.R
import h.o.r.j0.favor.PlayAllBean
import com.tencent.qqmusic.core.song.SongInfo
import app.res.ScreenDimens
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.my.playFolder
import com.tencent.qqmusiclite.fragment.my.playMv
import com.tencent.qqmusiclite.fragment.navigateWithBottomInAnim
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.favor.commonSongsPag
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity
import com.tencent.qqmusiclite.ui.widget.LocalActivity
import com.tencent.qqmusiclite.ui.widget.LocalSortableViewModel

class PurchaseSongsFragment : Fragment() {

    companion object {
        /**
         * The arguments Bundle is attached empty.
         */
        fun newInstance(): PurchaseSongsFragment {
            val fragment = PurchaseSongsFragment()
            val args = Bundle().apply {

            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The view model is scoped to this fragment, and the same instance is passed both as vm and
     * through LocalSortableViewModel.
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
                // exposed through LocalSortableViewModel.
                CompositionLocalProvider(
                    LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                    LocalDensity provides requireContext().toDensity(),
                    LocalActivity provides requireActivity(),
                    LocalSortableViewModel provides viewModel,
                ) {
                    // The "select" action opens operatorSongsFragment with a bottom-in animation
                    // and passes from = 3. The menu action opens a PlayListActionSheet for the
                    // chosen song.
                    PurchaseContent(
                        vm = viewModel,
                        playAll = { playFolder(it) },
                        toOperatorSongs = {
                            findNavController().navigateWithBottomInAnim(
                                R.id.operatorSongsFragment,
                                bundleOf("from" to 3)
                            )
                        },
                        playListAction = {
                            PlayListActionSheet(requireActivity(), it, this@PurchaseSongsFragment).show()
                        },
                        playMV = {
                            this@PurchaseSongsFragment.playMv(it)
                        }
                    )
                }
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Loading runs on every resume, so returning from another screen reloads the list, and the
        // report is sent each time.
        viewModel.loadAndRegister()
        ClickExpoReport(5000045, 1).report()
    }
}

@Composable
fun PurchaseContent(
    vm: PurchaseSongsViewModel,
    playAll: (PlayAllBean) -> Unit,
    toOperatorSongs: () -> Unit,
    playListAction: (SongInfo) -> Unit,
    playMV: (SongInfo) -> Unit
) {
    // While the view model is empty, the list is shown in its loading state, and onRetry reloads
    // it. Tapping a song plays the whole list starting at the tapped index, and play-all starts at
    // index 0.
    commonSongsPag(
        type = 3,
        isLoading = vm.isEmpty(),
        songInfos = vm.getSongs(),
        onSongItemClicked = {
            playAll(PlayAllBean(vm.getSongs(), it))
        },
        onMyFavPagPlayAllClicked = {
            playAll(PlayAllBean(vm.getSongs(), 0))
        },
        selectPageShow = {
            if (vm.isEmpty()) {
                // This returns only from the lambda, so nothing navigates while there are no
                // songs.
                return@commonSongsPag
            }
            toOperatorSongs()
        },
        onMenuClick = {
            playListAction(vm.getSongs()[it])
        },
        downLoadSongIds = vm.getSongIds(),
        onRetry = {
            vm.loadAndRegister()
        },
        onMVClick = {
            playMV(vm.getSongs()[it])
        }
    )
}
