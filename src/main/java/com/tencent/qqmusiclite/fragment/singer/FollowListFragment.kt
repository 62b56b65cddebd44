/*
 * Fragment that shows a searchable, paged list of followed users in Jetpack Compose, with a tap on
 * a row opening the singer detail page. newInstance packs a singer id and mid into the arguments,
 * and onCreateView reads them back to build FollowUserViewModel. The composables only read the
 * view model's loadStatus, userList, searchKeyword and hasMore, and push changes back through
 * doSearch, loadSelfFollowSingerList and pauseRefresh. Each onResume reloads the list. The Compose
 * tree is recomposed from that view model state, so the view model must be created before
 * setContent runs.
 */
package com.tencent.qqmusiclite.fragment.singer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.tencent.qqmusic.data.singer.RelationResp
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import app.res.ScreenDimens
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import util.ext.getRunningActivityCount
import com.tencent.qqmusiclite.fragment.navigateToSearch
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import app.ui.theme.highLightAnnotatedString
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.StatusBarHeightDp
import com.tencent.qqmusiclite.ui.favor.HintText
import com.tencent.qqmusiclite.ui.favor.OnlineSearchButton
import search.result.viewmodel.ellipsize
import com.tencent.qqmusiclite.ui.search.SearchBoxNative
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.theme.pageBackground
import com.tencent.qqmusiclite.ui.theme.hintTextColor
import com.tencent.qqmusiclite.ui.theme.textPrimary
import com.tencent.qqmusiclite.ui.toDensity
import com.tencent.qqmusiclite.ui.widget.LoadingViewLoadMore
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView
import app.feature.singer.FollowUserViewModelFactory
import com.tencent.qqmusiclite.viewmodel.singer.FollowUserViewModel
import com.tencent.qqmusiclite.viewmodel.singer.LOAD_STATUS

import lib.image.compose.loader.NetworkImage

/**
 * Holds no list data of its own: every value shown on screen comes from the fragment-scoped view
 * model.
 */
class FollowListFragment : Fragment() {

    companion object {
        /**
         * The keys written here must match the ones read in onCreateView, or the view model is
         * built with id 0 and an empty mid.
         */
        fun newInstance(singerId: Long, singerMid: String): FollowListFragment {
            return FollowListFragment().apply {
                arguments = Bundle().apply {
                    putLong("singerId", singerId)
                    putString("singerMid", singerMid)
                }
            }
        }
    }

    /**
     * Assigned in onCreateView, which the lifecycle runs before onResume and onPause, so both
     * callbacks can use it without a null check.
     */
    private lateinit var viewModel: FollowUserViewModel

    // ------------------------------Core--------------------------------------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Bundle.getLong returns a non-null Long (0 when the key is missing), so the elvis
        // fallback applies only when arguments itself is null.
        val singerId = arguments?.getLong("singerId") ?: 0
        val singerMid = arguments?.getString("singerMid").orEmpty()

        // ViewModelProvider returns the instance already stored for this fragment if one exists,
        // so the factory arguments only take effect the first time the view model is created.
        viewModel = ViewModelProvider(this@FollowListFragment, FollowUserViewModelFactory(singerId, singerMid)).get(FollowUserViewModel::class.java)

        return ComposeView(requireContext()).apply {
            setContent {
                QQMusicTheme {
                    // Overrides the dimensions and density from this context, so
                    // LocalDimens.current in singerList and the dp sizes below are resolved
                    // against them.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalDensity provides requireContext().toDensity()
                    ) {
                        // Draws a vertical gradient from 4% black into the page background; the
                        // gradient ends 40 px down in a light theme and at 0 in a dark one.
                        Box(
                            Modifier
                                .fillMaxHeight()
                                .fillMaxWidth()
                                .background(
                                    Brush.verticalGradient(
                                        listOf(Color(0f, 0f, 0f, 0.04f), MaterialTheme.colors.pageBackground),
                                        endY = if (MaterialTheme.colors.isLight) 40f else 0f
                                    )
                                )
                        ) {
                            singerList(viewModel = viewModel)
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // pauseRefresh(true) is sent only when getRunningActivityCount reports exactly 1; for any
        // other count nothing is paused here.
        if (getRunningActivityCount() == 1) {
            viewModel.pauseRefresh(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returning from the singer page, so the list is fetched
        // again each time, followed by a click/exposure report.
        viewModel.loadSelfFollowSingerList()
        ClickExpoReport(5000040, 1).report()
    }

    private fun navigateToSingerInfo(singerId: Long, singerMid: String) {
        // Passes the clicked user's id and mid to the singer detail destination, which opens with
        // a slide-in-from-right animation.
        findNavController().navigateWithRightInAnim(R.id.singerInfoFragment, Bundle().apply {
            putLong("singerId", singerId)
            putString("singerMId", singerMid)
        })
    }

    @Composable
    fun singerList(viewModel: FollowUserViewModel) {
        val loadStatus = viewModel.loadStatus

        // Height left for the list below the title bar and the status bar
        val screenHeight = LocalDimens.current.screenHeightDp - 87 - StatusBarHeightDp().value

        // Top offsets that roughly center the empty-state hints
        val tipsHeight = (screenHeight - 76 - 178) / 2
        // Example: with screenHeightDp 800 and a 24 dp status bar, screenHeight is 689, tipsHeight
        // is (689 - 254) / 2 = 217.5 and listHeight is (689 - 26) / 2 = 331.5.
        val listHeight = (screenHeight - 26) / 2

        val keyword = viewModel.searchKeyword
        // Plain remember, so this flag survives recomposition but resets when the composable
        // leaves and re-enters composition; SearchBoxNative reads it and changes it through
        // setFlag.
        var searchViewFlag by remember { mutableStateOf(false) }

        val listState = rememberLazyListState()

        // ERROR offers a retry that calls the same loader as onResume; every status other than
        // ERROR and LOADING, including LOADING_MORE, falls through to the list.
        when (loadStatus) {
            LOAD_STATUS.ERROR -> {
                NetworkErrorView(Modifier.fillMaxSize(), onClick = { viewModel.loadSelfFollowSingerList() })
            }
            LOAD_STATUS.LOADING -> {
                Loading()
            }
            else -> {
                val userList = viewModel.userList

                LazyColumn2(Modifier, listState, 1) {
                    // The search box stays visible when a keyword returns no matches, so the user
                    // can still edit it; it is hidden only when the list is empty and no keyword
                    // is set.
                    if (userList.isNotEmpty() || keyword.isNotEmpty()) {
                        item {
                            // upAction runs doSearch first and then stores the keyword in the view
                            // model; disposing the box calls pauseRefresh(false).
                            SearchBoxNative(
                                stringResource(R.string.search_favor_singer_text),
                                modifier = Modifier.fillMaxWidth().padding(15.dp, 7.dp, 15.dp, 0.dp).height(50.dp),
                                searchInput = keyword,
                                upAction = { searchInput ->
                                    viewModel.doSearch(searchInput)
                                    viewModel.searchKeyword = searchInput
                                },
                                searchViewFlag = searchViewFlag,
                                setFlag = { isFlag -> searchViewFlag = isFlag },
                                listState = listState,
                                isVisible = viewModel.isVisible,
                                onDispose = { viewModel.pauseRefresh(false) },
                                1003058
                            )
                        }
                    }

                    when {
                        // With no rows, the keyword picks the empty state: a no-match hint with an
                        // online search button, or a plain hint placed lower down at listHeight.
                        userList.isEmpty() -> {
                            if (keyword.isNotEmpty()) {
                                item {
                                    Column(Modifier.fillMaxSize().padding(top = tipsHeight.dp)) {
                                        Image(
                                            ImageVector.vectorResource(R.drawable.ic_online_search_icon),
                                            "",
                                            Modifier.size(100.dp).align(Alignment.CenterHorizontally)
                                        )
                                        Text(
                                            stringResource(R.string.search_page_search_box_song_empty_hint, keyword.ellipsize()),
                                            Modifier.align(Alignment.CenterHorizontally),
                                            color = MaterialTheme.colors.hintTextColor,
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.Normal
                                        )
                                        // Opens the app-wide search with the current keyword, then
                                        // calls doSearch with an empty string.
                                        OnlineSearchButton(search = {
                                            navigateToSearch(keyword)
                                            viewModel.doSearch("")
                                        })
                                    }
                                }
                            } else {
                                item {
                                    Column(Modifier.fillMaxSize().padding(top = listHeight.dp)) {
                                        Text(
                                            "\u6ca1\u6709\u5173\u6ce8\u7684\u6b4c\u624b",
                                            Modifier.align(Alignment.CenterHorizontally),
                                            color = MaterialTheme.colors.hintTextColor,
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    }
                                }
                            }
                        }
                        else -> {
                            // Inside this branch the list is never empty, so the header hint
                            // depends only on whether a keyword is active.
                            if (userList.isNotEmpty() && keyword.isNotEmpty()) {
                                item {
                                    HintText(
                                        modifier = Modifier.padding(start = 15.dp, top = 11.dp, bottom = 4.dp).height(17.dp),
                                        tips = stringResource(R.string.search_page_search_box_singer_hint, keyword)
                                    )
                                }
                            }

                            // Example: with three users and no keyword, only index 2 gets 65 dp of
                            // bottom padding; once a keyword is set, no row gets it.
                            itemsIndexed(userList) { index, userInfo ->
                                val bottomPadding = if (index == userList.size - 1 && keyword.isEmpty()) 65.dp else 0.dp
                                userItem(
                                    modifier = Modifier.padding(bottom = bottomPadding),
                                    user = userInfo,
                                    onItemClick = {
                                        navigateToSingerInfo(userInfo.singerId, userInfo.mid ?: "")
                                    }
                                )
                                // The next-page request is issued from composition whenever the
                                // last row is composed while hasMore is true, so scrolling the
                                // last row back into view asks again.
                                if (index == userList.size - 1) {
                                    if (viewModel.hasMore) {
                                        viewModel.loadSelfFollowSingerList(true)
                                        // The footer loader appears only while the status is
                                        // LOADING_MORE; the other list statuses show no footer.
                                        if (viewModel.loadStatus == LOAD_STATUS.LOADING_MORE) {
                                            LoadingViewLoadMore()
                                        }
                                    } else if (keyword.isNotEmpty()) {
                                        // Once there are no more pages and a keyword is active,
                                        // the list ends with the same online search shortcut as
                                        // the no-match state.
                                        OnlineSearchButton(search = {
                                            navigateToSearch(keyword)
                                            viewModel.doSearch("")
                                        })
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one fixed 69 dp row that is clickable with no ripple (indication is null). It holds a
     * 58 dp avatar, cropped and clipped to a circle because a 50 percent corner on a square shape
     * is a full circle. Next to it is the name, passed through highLightAnnotatedString and kept
     * to one line that is ellipsized when too long. Null url or name values become empty strings
     * via safeText before display.
     */
    @Composable
    fun userItem(modifier: Modifier = Modifier, user: RelationResp.UserGson, onItemClick: () -> Unit) {
        Row(
            modifier = modifier
                .height(69.dp)
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onItemClick() }
                .padding(horizontal = 15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            NetworkImage(
                safeText(user.picUrl),
                "",
                Modifier.size(58.dp).clip(RoundedCornerShape(50)),
                contentScale = ContentScale.Crop
            )
            Text(
                safeText(user.name).highLightAnnotatedString(MaterialTheme.colors.textPrimary),
                Modifier.padding(start = 15.dp),
                color = MaterialTheme.colors.textPrimary,
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    /**
     * Maps null to an empty string and returns any other value unchanged, so callers never pass
     * null to the image loader or text.
     */
    fun safeText(text: String?): String = text ?: ""
}
