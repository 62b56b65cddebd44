/*
 * Shows one song-list tab, either local songs or downloaded songs, inside a Compose view,
 * depending on the "id" argument. onCreate reads that argument and creates only the matching tab's
 * view model, stored both in its own field and in currentViewModel. The refresh observer, the
 * action sheet and the delete dialog all act on that shared currentViewModel. The arguments must
 * be set before onCreate, as newInstance does, and the fragment must have a parent fragment,
 * because the parent-scoped LocalMusicViewModel is first read while onCreate subscribes to its
 * refresh flow.
 */
package com.tencent.qqmusiclite.fragment.my.local

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.statistics.superset.reports.ReportHelper
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.my.local.viewmodel.DownloadedSongViewModel
import com.tencent.qqmusiclite.fragment.my.local.viewmodel.LocalMusicViewModel
import com.tencent.qqmusiclite.fragment.my.local.viewmodel.LocalSongViewModel
import com.tencent.qqmusiclite.fragment.navigateToSearch
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.shelfcard.LocalViewByPage
import com.tencent.qqmusiclite.ui.shelfcard.NativeSongPage
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.widget.LocalActivity
import com.tencent.qqmusiclite.ui.widget.LocalFragment
import com.tencent.qqmusiclite.ui.widget.LocalSortableViewModel
import com.tencent.qqmusiclite.ui.widget.LocalViewByViewModel
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import app.dialog.ButtonParam
import androidx.compose.ui.platform.ComposeView
import ui.songlist.viewmodel.BaseSongListViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class NativeSongFragment : BaseThemeFragment() {

    // 1 shows the local songs tab, any other id the downloaded songs tab
    private var tabId = 1
    /**
     * Non-null only on the local tab; on the other tab every `localSongViewModel?.` call does
     * nothing.
     */
    private var localSongViewModel: LocalSongViewModel? = null
    /**
     * Non-null only on the downloaded tab, mirroring localSongViewModel.
     */
    private var downloadedSongViewModel: DownloadedSongViewModel? = null
    /**
     * Points to whichever tab view model onCreate created, so shared handlers need not check
     * tabId.
     */
    private var currentViewModel: BaseSongListViewModel? = null
    /**
     * Scoped to the parent fragment, so both tab instances under one parent share this instance
     * and its refresh flow.
     */
    private val localMusicViewModel by viewModels<LocalMusicViewModel>(ownerProducer = { requireParentFragment() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments this falls back to 1, but a bundle without "id" yields getInt's
        // default of 0, which selects the downloaded tab.
        tabId = arguments?.getInt("id") ?: 1
        if (tabId == 1) {
            localSongViewModel = ViewModelProvider(this).get(LocalSongViewModel::class.java)
            currentViewModel = localSongViewModel
        } else {
            downloadedSongViewModel = ViewModelProvider(this).get(DownloadedSongViewModel::class.java)
            currentViewModel = downloadedSongViewModel
        }
        // Runs after the view model is chosen, because the observers read currentViewModel and
        // localSongViewModel.
        addObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Returns a ComposeView instead of inflating a layout; the whole tab is drawn by the
        // content below.
        return ComposeView(requireContext()).apply {
            setContent {
                QQMusicTheme {
                    // Supplies the screen dimensions, activity and fragment to composables further
                    // down the tree through composition locals.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalActivity provides requireActivity(),
                        LocalFragment provides this@NativeSongFragment,
                    ) {
                        if (tabId == 1) {
                            getLocalSongComposeView()
                        } else {
                            // On this tab the view model is set in onCreate, so the page is drawn;
                            // if it were null, nothing would render.
                            downloadedSongViewModel?.let { model ->
                                NativeSongPage(
                                    vm = model,
                                    localMusicViewModel = localMusicViewModel,
                                    naviController = findNavController(),
                                    toDownload = { findNavController().navigateWithRightInAnim(R.id.downLoadFragment) },
                                    onSongAction = { showActionSheet(it) },
                                    onSearch = {
                                        this@NativeSongFragment.navigateToSearch(it)
                                        downloadedSongViewModel!!.search("")
                                    },
                                    tipText = 1003060,
                                    isShowDownloaded = true
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reports a different exposure id for each tab every time the fragment resumes.
        if (tabId == 1) {
            ClickExpoReport(5000035, 1).report()
        } else {
            ClickExpoReport(5000036, 1).report()
        }
    }

    override fun onStart() {
        super.onStart()
        // Launched on every start; on the downloaded tab localSongViewModel is null, so the
        // coroutine ends at once.
        lifecycleScope.launch {
            localSongViewModel?.reportScanExposureNow()
        }
    }

    private fun addObserver() {
        // This collector lives in lifecycleScope, so it keeps reloading until the fragment is
        // destroyed, not only while visible.
        lifecycleScope.launch {
            localMusicViewModel.getRefreshFlow().collect {
                MLog.d("NativeSongFragment", "[downloadFinishEvent] $currentViewModel tabId:$tabId")
                // On the local tab the list is re-read without the page loading indicator and with
                // needRefresh false; any other view model is reloaded via load().
                if (currentViewModel is LocalSongViewModel) {
                    (currentViewModel as LocalSongViewModel).getLocalSongs(
                        isShowPageLoading = false,
                        needRefresh = false,
                    )
                } else {
                    currentViewModel?.load()
                }
            }
        }
        // Only the local tab has a view model here, so the delete dialog can only be triggered
        // from that tab.
        localSongViewModel?.deletedSongs?.observe(this) {
            showDeleteSongDialog(it)
        }
    }

    private fun showActionSheet(songInfo: SongInfo) {
        val playListActionSheet = PlayListActionSheet(requireActivity(), songInfo, this)
        // The sheet's delete passes false to onSongSelected, while the confirm button in
        // showDeleteSongDialog passes true.
        playListActionSheet.deleteFun = {
            currentViewModel?.onSongSelected(songInfo, false)
            playListActionSheet.dismiss()
        }
        playListActionSheet.show()
    }

    @Composable
    private fun getLocalSongComposeView() {
        localSongViewModel?.run {
            // grouped view only when a grouping is chosen and there is data to group
            if (this.viewByType != 0 && presentedData.isNotEmpty()) {
                CompositionLocalProvider(LocalViewByViewModel provides this@run) {
                    // Grouped page; the scanning item appears only while a scan is running and not
                    // yet finished.
                    LocalViewByPage(
                        vm = this@run,
                        isLoading = localMusicViewModel.getLoading(),
                        showScanningItem = this@run.localSongScanning &&
                                !this@run.scanFinished,
                    )
                }
            } else {
                CompositionLocalProvider(
                    LocalSortableViewModel provides this@run,
                    LocalViewByViewModel provides this@run,
                ) {
                    // Sits inside the composable, so it reports again each time this branch is
                    // recomposed.
                    ReportHelper.expoReport(5002635)
                    // The filter button and the download status are mutually exclusive while
                    // localSongScanning is true: scanFinished true shows the filter, false shows
                    // the status; with localSongScanning false, neither is shown.
                    NativeSongPage(
                        vm = this@run,
                        localMusicViewModel = localMusicViewModel,
                        naviController = findNavController(),
                        toDownload = {
                            findNavController().navigateWithRightInAnim(R.id.downLoadFragment)
                        },
                        onSongAction = { showActionSheet(it) },
                        onSearch = { this@NativeSongFragment.navigateToSearch(it) },
                        tipText = 1003059,
                        isShowFilterBtn = this@run.localSongScanning &&
                                this@run.scanFinished,
                        isShowDownloadStatus = this@run.localSongScanning &&
                                !this@run.scanFinished,
                    )
                }
            }
        }
    }

    private fun showDeleteSongDialog(deleteSongInfo: SongInfo?) {
        // A null value from the LiveData is ignored and shows no dialog.
        deleteSongInfo?.let { songInfo ->
            val title = Resource.getString(R.string.qqmusic_local_delete_file_dialog_title)
            val cancelBtn = ButtonParam(
                text = Resource.getString(R.string.qqmusic_local_delete_file_btn_cancel),
            ) {
                // Dismisses with state loss allowed, so tapping after the state has been saved
                // does not throw.
                it.dismissAllowingStateLoss()
            }
            val okBtn = ButtonParam(
                text = Resource.getString(R.string.qqmusic_local_delete_file_btn_ok),
            ) {
                it.dismissAllowingStateLoss()
                // The dialog is closed before the song is passed on with true.
                currentViewModel?.onSongSelected(songInfo, true)
            }
            // Attached to the parent's fragment manager rather than this fragment's child manager.
            NormalDialogFragment(
                title = title,
                negativeParam = cancelBtn,
                positiveParam = okBtn,
            ).showSafely(parentFragmentManager)
        }
    }

    companion object {
        /**
         * The id chooses the tab read in onCreate (1 for local songs); the tab name is stored
         * under "tabName" alongside it.
         */
        fun newInstance(id: Int, tabName: String): NativeSongFragment {
            return NativeSongFragment().apply {
                arguments = Bundle().apply {
                    putInt("id", id)
                    putString("tabName", tabName)
                }
            }
        }
    }
}
