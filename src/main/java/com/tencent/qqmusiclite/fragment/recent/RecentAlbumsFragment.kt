/*
 * Shows a Compose screen of recently played albums inside a fragment and connects its callbacks to
 * navigation, a confirmation dialog and the view model. onCreateView builds a ComposeView that
 * provides the theme, screen dimensions and density to recentAlbumsPage. onResume reloads the view
 * model's data and sends a report every time the fragment resumes. Clearing always goes through
 * the dialog, and only its positive button calls clearRecentAlbums.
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
import recent.ui.FavorFoldersViewModel
import app.dialog.ButtonParam
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateToAlbumDetail
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity

class RecentAlbumsFragment : BaseThemeFragment() {
    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * and is the same instance used by the composable and by onResume.
     */
    private val viewModel: FavorFoldersViewModel by viewModels()

    companion object {
        // The arguments bundle is empty, so the fragment needs no input to be created.
        fun newInstance() = RecentAlbumsFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext() is safe to call here because onCreateView only runs while the fragment
        // is attached.
        return ComposeView(requireContext()).apply {
            arguments
            setContent {
                QQMusicTheme {
                    // Dimensions and density come from the context's current configuration, so the
                    // composable tree reads them through LocalDimens and LocalDensity instead of
                    // computing them itself.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(
                            requireContext().resources.configuration
                        ),
                        LocalDensity provides requireContext().toDensity(),
                        content = {
                            recentAlbumsPage(
                                viewModel = viewModel,
                                onPlayAll = {
                                    findNavController().navigate(
                                        ResourceIds.operatorAlbumsFragment,
                                        bundleOf("from" to 0)
                                    )
                                },
                                onAlbumClick = {
                                    navigateToAlbumDetail(it)
                                },
                                onClearClick = {
                                    NormalDialogFragment(
                                        content = getString(StringRes.recent_playlist_dialog),
                                        negativeParam = ButtonParam(
                                            click = {
                                                it.dismiss()
                                            }
                                        ),
                                        positiveParam = ButtonParam(
                                            click = {
                                                it.dismiss()
                                                viewModel.clearRecentAlbums()
                                            }
                                        )
                                    ).showSafely(parentFragmentManager)
                                }
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * The page reloads on every resume, so returning from album detail or another screen shows the
     * current list instead of a stale one.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refresh()
        ClickExpoReport(
            5000042,
            1
        ).report()
    }

    override fun getPathID(): String =
        "1000"
}
