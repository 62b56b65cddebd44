/*
 * Shows the download task list as a Compose screen and passes user actions to a fragment-scoped
 * view model. onCreateView builds a ComposeView whose page reads the empty state, the pause-all
 * state and the task list from the view model, and sends clicks back through lambdas. Tapping an
 * item runs a block check in a lifecycle coroutine before the task goes to the view model. The
 * more menu opens an action sheet whose delete action removes the task by position. The select
 * action opens another destination only when tasks exist.
 */
package com.tencent.qqmusiclite.fragment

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
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.res.ResourceIds
import app.res.ScreenDimens
import app.bitrate.util.SongDownloadTask
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.managers.BlockManager
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.shelfcard.DownLoadPage
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class DownLoadFragment : Fragment() {

    companion object

    /**
     * The delegate keeps one view model instance across recompositions and lifecycle callbacks of
     * this fragment.
     */
    private val viewModelLazy = viewModels<DownLoadViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        val view = ComposeView(context).apply {
            setContent {
                QQMusicTheme {
                    // Dimensions and density are read from the current context each time this
                    // block composes, so sizing follows the live configuration.
                    val configuration = requireContext().resources.configuration
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(configuration),
                        LocalDensity provides requireContext().toDensity()
                    ) {
                        // Page state is read from the view model during composition, and every
                        // callback below goes back to the view model or to navigation.
                        DownLoadPage(
                            showEmptyTip = getViewModel().isEmptyList(),
                            isPausedAll = getViewModel().isStopAll(),
                            downloadTaskSongs = getViewModel().getTasks(),
                            onFavSongPageClose = {
                                findNavController().popBackStack()
                            },
                            onFavSongItemClicked = { position ->
                                checkIfCanDownload(
                                    getViewModel().getTasks()[position]
                                )
                            },
                            onStartOrPauseAll = {
                                getViewModel().toggleAllTasks()
                            },
                            onSelectClicked = {
                                navigateToOperatorSongs()
                            },
                            onMoreMenuClicked = { index, songInfo ->
                                showActionSheet(index, songInfo)
                            }
                        )
                    }
                }
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume shows current tasks after the user comes back from another
        // screen.
        getViewModel().reloadAndResetTips()
    }

    override fun onStop() {
        super.onStop()
        getViewModel().registerListener()
    }

    private fun checkIfCanDownload(
        task: SongDownloadTask,
    ) {
        // lifecycleScope cancels the check when the fragment is destroyed; if the host is not a
        // BaseActivity, the coroutine returns without checking.
        lifecycleScope.launch {
            val baseActivity = activity as? BaseActivity ?: return@launch
            val activityRef = WeakReference(baseActivity)

            val checkPass = BlockManager.checkBeforeDownload(
                task.songInfo, task.getQuality()
            )

            // If the check fails, the task is left as it was.
            if (checkPass) {
                getViewModel().handleTaskSafely(task)
            }
        }
    }

    private fun getViewModel() = viewModelLazy.value

    private fun showActionSheet(position: Int, songInfo: SongInfo) {
        val activity = requireActivity()
        val playListActionSheet = PlayListActionSheet(
            activity, songInfo, this
        )
        // The callback keeps the position from when the sheet opened, deletes that index, then
        // dismisses the sheet.
        playListActionSheet.deleteFun = {
            getViewModel().deleteTask(position)
            playListActionSheet.dismiss()
        }
        playListActionSheet.show()
    }

    private fun navigateToOperatorSongs() {
        // With no tasks nothing happens, so the select screen never opens empty.
        if (getViewModel().getTasks().isEmpty()) {
            return
        } else {
            val bundle = bundleOf(
                "from" to 7
            )

            // The bundle goes with the navigation, which uses the right-in animation.
            findNavController().navigateWithRightInAnim(ResourceIds.operatorSongsFragment,
                bundle
            )
        }
    }
}
