/*
 * Hosts a Compose folder-list screen inside a fragment and turns its clicks into navigation. Each
 * onResume copies the "is_self" and "encrypted_uin" arguments into the shared view model and then
 * calls load, so every load sees current settings. onPause may set the view model's refreshing
 * flag. The UI reads and changes that same view model through FavorFoldersScreen, while the
 * fragment supplies the navigation callbacks.
 */
package com.tencent.qqmusiclite.fragment.favor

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
import app.res.ResourceIds
import app.res.ScreenDimens
import util.ext.getRunningActivityCount
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.fragment.navigateToPlaylist
import com.tencent.qqmusiclite.fragment.navigateToSearch
import com.tencent.qqmusiclite.fragment.navigateWithBottomInAnim
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity

class FavorFoldersFragment : Fragment() {

    companion object Factory {
        /**
         * The bundle is attached as is; a null bundle leaves the fragment with no arguments, so
         * applyArguments falls back to self mode with an empty singerId.
         */
        fun newInstance(args: Bundle?): FavorFoldersFragment {
            val instance = FavorFoldersFragment()
            instance.arguments = args
            return instance
        }
    }

    private val viewModel by viewModels<FavorFoldersViewModel>()
    private fun applyArguments() {
        // A missing bundle and a missing key both give true, so only an explicit false turns off
        // self mode.
        val isSelf = arguments?.getBoolean("is_self", true) ?: true
        val singerId = arguments?.getString("encrypted_uin") ?: ""
        viewModel.apply {
            favorMode = isSelf
            this.singerId = singerId
        }
        if (isSelf) {
            // The click/exposure report is sent only in self mode, and again on every resume
            // because applyArguments runs from onResume.
            ClickExpoReport(5000039, 1).report()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A new ComposeView is built on each onCreateView, and its content reads viewModel, which
        // survives view recreation.
        return ComposeView(requireContext()).also { composeView ->
            arguments
            composeView.setContent {
                QQMusicTheme {
                    // Dimensions and density come from the context's current configuration
                    // whenever this content is composed.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalDensity provides requireContext().toDensity(),
                    ) {
                        // Search submission navigates away with the query, then passes an empty
                        // string to doSearch.
                        FavorFoldersScreen(
                            model = viewModel,
                            onAddClick = {
                                findNavController().navigateWithBottomInAnim(
                                    resId = ResourceIds.operatorFoldersFragment,
                                    args = bundleOf("from" to 1)
                                )
                            },
                            onFolderClick = { folderId -> navigateToPlaylist(folderId) },
                            onQueryChanged = { query ->
                                navigateToSearch(query)
                                viewModel.doSearch("")
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The refreshing flag is set only when getRunningActivityCount returns exactly 1.
        if (getRunningActivityCount() == 1) {
            viewModel.refreshing = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Arguments must be applied before load so favorMode and singerId are already set when
        // loading starts.
        applyArguments()
        viewModel.load()
    }

}
