/*
 * Hosts a Compose top-list detail screen backed by TopListViewModel and turns its click actions
 * into navigation, playback and action-sheet calls. The list id is read from the fragment
 * arguments in onCreate and is loaded again on every onResume. Loading is switched on when the
 * enter animation ends, or directly in onResume if no animation listener was installed, so content
 * waits for the transition when one runs. The same id is reported as the exposure content id.
 */
package com.tencent.qqmusiclite.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.res.ScreenDimens
import app.music.lite.feature.toplist.TopListViewModel
import app.detail.vm.openHybridHome
import app.detail.vm.playToplist
import app.detail.vm.playToplistAll
import app.exposure.ExposureProvider
import app.navigation.clearImmersiveWindow
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hybrid.router.HybridRouter
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseDetailFragment
import com.tencent.qqmusiclite.fragment.navigateToOperatorSongsByUin
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.theme.AppTheme

class TopListDetailFragment : BaseDetailFragment(), ExposureProvider {

    private val viewModel: TopListViewModel by viewModels()
    /**
     * Stays 0 when there are no arguments or no "id" key, because getLong returns 0 by default.
     */
    private var topListId: Long = 0

    companion object {
        private const val TAG = "BaseDetailFragment"
    }

    override fun getPathID(): String {
        return "296"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            topListId = it.getLong("id")
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        MLog.d(TAG, "[onCreateAnimation]")
        if (enter) {
            MLog.d(TAG, "[setAnimationListener]")
            try {
                // Set before the animation is loaded so onResume does not start loading itself,
                // and reset if loading the animation throws.
                isSetAnimationListener = true
                val animation = AnimationUtils.loadAnimation(activity, nextAnim)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        viewModel.isLoading = true
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                return animation
            } catch (e: Exception) {
                MLog.e(TAG, e)
                isSetAnimationListener = false
            }
        }
        // Exit animations, and enter animations that failed to load, fall back to the default
        // behavior.
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    CompositionLocalProvider(LocalDimens provides ScreenDimens(requireContext().resources.configuration)) {
                        TopListScreen(viewModel, ::onClick)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        clearImmersiveWindow()
        // Runs on every resume, so returning to this screen requests the list again.
        viewModel.loadTopList(topListId)
        if (!isSetAnimationListener) {
            viewModel.isLoading = true
        }
    }

    /**
     * The action is a numeric code from the screen, and target carries an index only for the play
     * and action-sheet actions. Unknown codes do nothing.
     */
    private fun onClick(action: Int, target: Any?) {
        when (action) {
            38 -> openHybridHome()
            1 -> findNavController().popBackStack()
            4 -> {
                // Comment and operator navigation need a loaded list, and with none they return
                // without doing anything.
                val id = viewModel.topList.value?.id ?: return
                HybridRouter.gotoCommentList(findNavController(), 4, id.toLong())
            }
            7 -> {
                val topList = viewModel.topList.value?.id ?: return
                navigateToOperatorSongsByUin(9, topList.toLong())
            }
            6 -> {
                playToplistAll(viewModel.topList.value)
            }
            8 -> {
                // A null or non-Int target falls back to the first song.
                val index = (target as? Int) ?: 0
                playToplist(viewModel.topList.value, index)
            }
            9 -> {
                val index = (target as? Int) ?: 0
                // Stops silently if the index has no song or the fragment is no longer attached to
                // an activity.
                val song = viewModel.getSongAt(index) ?: return
                val activity = activity ?: return
                PlayListActionSheet(activity, song, this).show()
            }
        }
    }

    override val exposureIds: List<Int>
        get() = listOf(5000029)

    override val contentType: String
        get() = "toplist"

    /**
     * Uses the id from the arguments, not the id of the loaded list.
     */
    override val contentId: String
        get() = "$topListId"
}
