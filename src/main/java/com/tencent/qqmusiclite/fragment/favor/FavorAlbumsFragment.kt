/*
 * Hosts the favourite-albums page. A ComposeView wraps FavorAlbumsScreen in the app theme, with
 * screen dimensions and density supplied as composition locals, and FavorAlbumsScreen maps
 * FavorAlbumsViewModel state and actions onto commonAlbumsPage. The view model is configured from
 * the fragment arguments and refreshed on every onResume, so the page reloads each time it returns
 * to the foreground. Navigation to batch select, album detail and search is handed back to the
 * fragment through lambdas.
 */
package com.tencent.qqmusiclite.fragment.favor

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
import app.res.ResourceIds
import app.res.ScreenDimens
import util.ext.getRunningActivityCount
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.navigateToAlbumDetail
import com.tencent.qqmusiclite.fragment.navigateToSearch
import com.tencent.qqmusiclite.fragment.navigateWithBottomInAnim
import com.tencent.qqmusiclite.ui.favor.commonAlbumsPage
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity

class FavorAlbumsFragment: Fragment() {
    private val viewModel by viewModels<FavorAlbumsViewModel>()

    companion object {
        fun newInstance(args: Bundle?): FavorAlbumsFragment {
            return FavorAlbumsFragment().apply {
                arguments = args
            }
        }
    }

    private fun applyArguments() {
        // Missing arguments or a missing is_self key both mean the user's own favourites, and a
        // missing encrypted_uin becomes an empty singerMid.
        val isSelf = arguments?.getBoolean("is_self", true) ?: true
        val encryptedUin = arguments?.getString("encrypted_uin") ?: ""
        viewModel.useFavorManager = isSelf
        viewModel.singerMid = encryptedUin
        if (isSelf) {
            // Because applyArguments runs on every resume, this exposure report is sent each time
            // the own-favourites page resumes.
            ClickExpoReport(5000038, 1).report()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            arguments
            this.setContent {
                QQMusicTheme {
                    // Both locals are computed inside the composition from the current context's
                    // resources and configuration.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalDensity provides requireContext().toDensity()
                    ) {
                        FavorAlbumsScreen(viewModel, {
                            findNavController().navigateWithBottomInAnim(ResourceIds.operatorAlbumsFragment, bundleOf("from" to 1))
                        }, {
                            this@FavorAlbumsFragment.navigateToAlbumDetail(it)
                        }, {
                            this@FavorAlbumsFragment.navigateToSearch(it)
                            // After the navigation call, doSearch is called with an empty keyword,
                            // the same path that onInputChanged uses for typed text.
                            viewModel.doSearch("")
                        })
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (getRunningActivityCount() == 1) {
            // The flag is set only when getRunningActivityCount() reports exactly one activity,
            // and onResume calls refresh() afterwards either way.
            viewModel.refreshing = true
        }
    }

    override fun onResume() {
        super.onResume()
        applyArguments()
        viewModel.refresh()
    }
}

/**
 * onSelect opens the batch-select page; it is ignored while model.loading is true, and the model
 * sets loading whenever its shown list is empty.
 */
@Composable
fun FavorAlbumsScreen(
    model: FavorAlbumsViewModel,
    onSelect: () -> Unit,
    onItemClick: (Long) -> Unit,
    onSearch: (String) -> Unit
) {
    // onItemClicked receives a position in model.albums and forwards that album's id. Retry and
    // text input go straight to the model, while hint clicks go to the host's onSearch.
    commonAlbumsPage(
        isEmpty = model.loading,
        albums = model.albums,
        onItemClicked = {
            onItemClick(model.albums[it].id)
        },
        selectPageShow = {
            if (!model.loading) {
                onSelect()
            }
        },
        showNetworkError = model.hasError,
        onRetry = {
            model.refresh()
        },
        onInputChanged = {
            model.doSearch(it)
        },
        onHintClicked = {
            onSearch(it)
        },
        searchText = model.keyword
    )
}
