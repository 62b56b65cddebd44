/*
 * Shows the favourite-songs list as a Compose page inside a ComposeView built in onCreateView. The
 * launch arguments go into the fragment's own MyFavSongsViewModel before composition starts. The
 * FavorViewModel is shared with the parent fragment. The page gets callbacks that send play-all,
 * operator-songs navigation, the per-song action sheet, MV playback and artist search back through
 * this fragment. Each resume calls register on the song view model, and onPause sets it refreshing
 * when getRunningActivityCount returns 1.
 */
package com.tencent.qqmusiclite.fragment.favor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.res.ScreenDimens
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.my.playFolder
import com.tencent.qqmusiclite.fragment.my.playMv
import com.tencent.qqmusiclite.fragment.navigateToOperatorSongsByUin
import com.tencent.qqmusiclite.fragment.navigateToSearch
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity
import com.tencent.qqmusiclite.ui.widget.LocalActivity
import com.tencent.qqmusiclite.ui.widget.LocalSortableViewModel
import h.o.r.j0.favor.FavorViewModel
import util.ext.getRunningActivityCount

class MyFavSongsFragment : Fragment() {

    companion object {
        /**
         * The bundle is stored as it is; a null bundle makes applyArguments fall back to is_self
         * true and an empty uin.
         */
        fun newInstance(bundle: Bundle?) = MyFavSongsFragment().apply {
            arguments = bundle
        }
    }

    private val songsViewModel: MyFavSongsViewModel by viewModels()

    /**
     * This is scoped to the parent fragment, so requireParentFragment throws if this fragment is
     * not nested, and the parent gets the same FavorViewModel instance.
     */
    private val favorViewModel: FavorViewModel by viewModels({ requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This runs before setContent so the view model already holds the argument values when the
        // first composition reads them.
        applyArguments()
        return ComposeView(requireContext()).apply {
            setContent {
                QQMusicTheme {
                    // Gives the composables below dimensions and density from this fragment's
                    // context, plus the activity, and songsViewModel as the sortable view model.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalDensity provides requireContext().toDensity(),
                        LocalActivity provides requireActivity(),
                        LocalSortableViewModel provides songsViewModel
                    ) {
                        favSongListPage(
                            songsViewModel,
                            favorViewModel,
                            { playFolder(it) },
                            {
                                // isAscending holds is_self from applyArguments; when false,
                                // keyword holds encrypted_uin and is passed on as encryptedUin.
                                if (songsViewModel.isAscending()) {
                                    this@MyFavSongsFragment.navigateToOperatorSongsByUin(
                                        1
                                    )
                                } else {
                                    this@MyFavSongsFragment.navigateToOperatorSongsByUin(
                                        10,
                                        encryptedUin = songsViewModel.getKeyword()
                                    )
                                }
                            },
                            {
                                val playListActionSheet = PlayListActionSheet(requireActivity(), it, this@MyFavSongsFragment)
                                // deleteFun captures the sheet, so one delete both removes the
                                // song through the view model and closes the sheet it came from.
                                playListActionSheet.deleteFun = {
                                    songsViewModel.deleteSong(it)
                                    playListActionSheet.dismiss()
                                }
                                playListActionSheet.show()
                            },
                            { this@MyFavSongsFragment.playMv(it) },
                            { this@MyFavSongsFragment.navigateToSearch(it) }
                        )
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The view model is flagged as refreshing only when the running-activity count is exactly
        // 1; at any other count the flag is left unchanged.
        if (getRunningActivityCount() == 1) {
            songsViewModel.setRefreshing(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one after the view is created.
        songsViewModel.register()
    }

    private fun applyArguments() {
        // The two defaults cover both a null arguments bundle and a bundle without the key; either
        // way isSelf becomes true.
        val isSelf = arguments?.getBoolean("is_self", true) ?: true
        val uin = arguments?.getString("encrypted_uin") ?: ""
        // is_self is stored through editingReverseOrder, and the operator-songs callback reads it
        // back through isAscending.
        songsViewModel.editingReverseOrder(isSelf)
        songsViewModel.setKeyword(uin)
        // The click-exposure report is sent only for the user's own list, once per onCreateView
        // because applyArguments runs there.
        if (isSelf) {
            ClickExpoReport(5000037, 1).report()
        }
    }
}
