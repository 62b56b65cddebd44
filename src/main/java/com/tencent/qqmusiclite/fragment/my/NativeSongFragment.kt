/*
 * Shows the song list for one local music tab, with the tab id taken from its arguments. onCreate
 * builds a NativeSongViewModel through LocalMusicViewModelFactory(tabId) and starts it in
 * lifecycleScope. The view is a ComposeView that passes this model and the parent's
 * LocalMusicViewModel into NativeSongPage. A song action opens PlayListActionSheet, whose delete
 * removes the song through vm and then closes the sheet. Each resume sends an exposure report
 * whose id depends on the tab.
 */
package com.tencent.qqmusiclite.fragment.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import app.res.ScreenDimens
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.data.local.LocalMusicViewModelFactory
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.shelfcard.NativeSongPage
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.viewmodel.my.NativeSongViewModel

import kotlinx.coroutines.launch

/**
 * @description 离线歌曲展示列表
 */
class NativeSongFragment : Fragment() {
    private lateinit var vm: NativeSongViewModel
    /**
     * Scoped to the parent fragment, so this is the same LocalMusicViewModel whose loaded flag
     * LocalMusicFragment sets.
     */
    private val parentViewModel: LocalMusicFragment.LocalMusicViewModel by viewModels({ requireParentFragment() })
    /**
     * Stays 1 only when no arguments are attached.
     */
    private var tabId: Int = 1

    companion object {
        fun createInstance(id: Int, tabName: String) =
            NativeSongFragment().apply {
                val b = Bundle()
                b.putInt("id", id)
                // Only "id" is read back in onCreate.
                b.putString("tabName", tabName)
                this.arguments = b
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but lack "id", getInt returns 0 rather than 1.
        tabId = arguments?.getInt("id") ?: 1
        // Scoped to this fragment, so each tab page keeps its own model, built with its tab id.
        vm = ViewModelProvider(
            this,
            LocalMusicViewModelFactory(tabId)
        ).get(NativeSongViewModel::class.java)
        // onStart runs once per onCreate and is cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            vm.onStart()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            setContent {

                QQMusicTheme {
                    val localMusicViewModel = parentViewModel
                    // Read when content composes, so ScreenDimens reflects the configuration at
                    // that point.
                    val configuration = requireContext().resources.configuration
                    // The dimensions are built from the current configuration each time this composes.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(configuration)
                    ) {
                        NativeSongPage(
                            vm,
                            localMusicViewModel,
                            findNavController(),
                            toDownload = {
                                findNavController().navigateWithRightInAnim(R.id.downLoadFragment)
                            }, onSongAction = {
                                showActionSheet(it)
                            }
                        )
                    }
                }
            }
        }

    private fun showActionSheet(item: SongInfo) {
        val dialog =
            PlayListActionSheet(requireActivity(), item, this@NativeSongFragment)
        // Assigned before show so the sheet's delete already uses this song and this page's model.
        dialog.deleteFun = {
            vm.deleteSong(item)
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Tab id 1 sends one report id, and every other tab id sends the other.
        if (tabId == 1) {
            ClickExpoReport(5000035, 1).report()
        } else {
            ClickExpoReport(
                5000036,
                1
            ).report()
        }
    }
}
