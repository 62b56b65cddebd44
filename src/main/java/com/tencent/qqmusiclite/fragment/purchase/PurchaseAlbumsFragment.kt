/*
 * Hosts the purchased-albums screen in a ComposeView and gates it on the view model's
 * enterFinished flag. When an enter animation loads, animated is set and the flag is flipped in
 * onAnimationEnd. onResume refreshes the data and flips the flag at once when no enter animation
 * was created, so the screen does not wait on an animation that will not run.
 */
package com.tencent.qqmusiclite.fragment.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.res.ScreenDimens
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.navigateToAlbumDetail
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.ui.toDensity

class PurchaseAlbumsFragment : Fragment() {

    private var animated: Boolean = false

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (enter) {
            MLog.d("PurchaseSongsFragment", "[setAnimationListener]")
            return try {
                // Set before loading, so onResume leaves enterFinished to onAnimationEnd instead
                // of setting it itself.
                animated = true
                AnimationUtils.loadAnimation(activity, nextAnim).apply {
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(p0: Animation?) {
                        }

                        override fun onAnimationRepeat(p0: Animation?) {
                        }

                        // The content appears only after the transition ends, so the Loading
                        // placeholder stays up while the view animates in.
                        override fun onAnimationEnd(p0: Animation?) {
                            viewModel.apply {
                                enterFinished = true
                            }
                        }
                    })
                }
            } catch (e: Exception) {
                // Loading failed, so onResume must set enterFinished itself; the super result
                // becomes the value of the try expression.
                animated = false
                MLog.e("PlaylistDetail", e)
                super.onCreateAnimation(transit, enter, nextAnim)
            }
        }
        // Reached only for exit transitions; enter transitions return from the try or catch above.
        return super.onCreateAnimation(transit, enter, nextAnim)
    }



    /**
     * Scoped to this fragment by viewModels(), so the same instance outlives configuration changes
     * and is passed to the composable screen.
     */
    private val viewModel: PurchaseAlbumViewModel by viewModels()

    companion object {
        fun newInstance() = PurchaseAlbumsFragment().apply { arguments = Bundle() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            arguments
            setContent {
                QQMusicTheme {
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(
                            requireContext().resources.configuration
                        ),
                        LocalDensity provides requireContext().toDensity()) {
                        PurchaseAlbumsScreen(viewModel = viewModel) {
                            navigateToAlbumDetail(it)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the page reloads the albums and calls register
        // again.
        viewModel.refresh()
        if (!animated) viewModel.apply { enterFinished = true }
        ClickExpoReport(5000044, 1).report()
    }

}
