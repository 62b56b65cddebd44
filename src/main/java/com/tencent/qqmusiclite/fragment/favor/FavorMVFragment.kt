/*
 * Shows a list of favourite MVs by hosting a Compose page inside a fragment, with one
 * fragment-scoped view model holding all of the page's state. On each resume the fragment copies
 * its arguments into the view model and then reloads it. The page reads view-model fields into
 * commonMVPage and sends user actions back to view-model methods, to navigation or to the video
 * player. The fragment writes hasError on pause, and the page's retry callback clears it.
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
import app.player.state.PathTracker
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.navigateToSearch
import com.tencent.qqmusiclite.fragment.navigateWithBottomInAnim
import com.tencent.qqmusiclite.ui.favor.commonMVPage
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity
import com.tencent.qqmusiclite.video.VideoPlayerActivity

class FavorMVFragment : Fragment() {
    /**
     * Fragment-scoped through viewModels(), so the same instance survives configuration changes
     * and is shared by the lifecycle callbacks and the composed page.
     */
    private val viewModel: FavorMVViewModel by viewModels()

    companion object {
        // The arguments may be null; applyArguments then falls back to its defaults.
        fun newInstance(args: Bundle?): FavorMVFragment {
            val fragment = FavorMVFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs on every resume, so values set in the view model are overwritten from the arguments
     * each time. With no arguments, isSelf is true and the uin is an empty string, so the exposure
     * report is sent.
     */
    private fun applyArguments() {
        val isSelf = arguments?.getBoolean("is_self", true) ?: true
        val uin = arguments?.getString("encrypted_uin") ?: ""
        viewModel.firstLoad = isSelf
        viewModel.lastQuery = uin
        if (isSelf) {
            ClickExpoReport(6000100, 1).report()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            QQMusicTheme {
                // Dimensions and density come from the fragment's current context configuration,
                // so they are recomputed whenever this content recomposes.
                CompositionLocalProvider(
                    LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                    LocalDensity provides requireContext().toDensity(),
                ) {
                    // Clicks on more and on a video leave this screen; a search navigates first
                    // and then resets the keyword in the view model.
                    FavorMVFragmentPage(
                        model = viewModel,
                        onMoreClick = {
                            findNavController().navigateWithBottomInAnim(
                                ResourceIds.operatorMVFragment,
                                bundleOf("from" to 1)
                            )
                        },
                        onVideoClick = {
                            VideoPlayerActivity.Builder
                                .setFromPath(PathTracker.buildPath())
                                .setVidList(arrayListOf(it))
                                .start(composeView.context)
                        },
                        onSearch = {
                            this@FavorMVFragment.navigateToSearch(it)
                            viewModel.search("") // 清空搜索关键词
                        },
                    )
                }
            }
        }
        return composeView
    }

    override fun onPause() {
        super.onPause()
        // The error flag is set only when exactly one activity is running; it is cleared only
        // through the page's onRetryButtonClick callback.
        if (getRunningActivityCount() == 1) {
            viewModel.hasError = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Arguments are applied before reload so the view model has firstLoad and lastQuery set
        // when it reloads.
        applyArguments()
        viewModel.reload()
    }
}

/**
 * Maps view-model fields one-to-one onto commonMVPage parameters; since it reads them during
 * composition, changes to those fields drive what the page shows.
 */
@Composable
private fun FavorMVFragmentPage(
    model: FavorMVViewModel,
    onMoreClick: () -> Unit,
    onVideoClick: (vid: String) -> Unit,
    onSearch: (keyword: String) -> Unit,
) {
    // onFooterClicked only records the page index, while onLoadMoreRequest fetches the next page.
    commonMVPage(
        isOnline = model.isEmpty,
        mvList = model.favorMvList,
        onItemClicked = {
            onVideoClick(model.favorMvList[it].vid)
        },
        selectPageShow = {
            if (model.isEmpty.not()) {
                // Runs only while isEmpty is false; it opens the operator MV screen with from set
                // to 1.
                onMoreClick()
            }
        },
        showSearchPage = model.isLoading,
        onSearchClose = {
            model.reload()
        },
        showMvLoadingView = model.isRequesting,
        onFooterClicked = { page ->
            model.loadedIndex = page
        },
        currentPageSize = model.currentPage,
        onLoadMoreRequest = {
            model.loadNextPage()
        },
        totalMVCount = model.totalCount,
        onTextFieldChanged = {
            model.search(it)
        },
        onTextFieldValueChange = {
            onSearch(it)
        },
        showNetworkErrorHint = model.hasError,
        onRetryButtonClick = {
            model.hasError = false
        },
        searchMVText = model.searchKeyword,
    )
}
