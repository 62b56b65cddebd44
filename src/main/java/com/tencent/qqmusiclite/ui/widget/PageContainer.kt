/*
 * Composables that choose what a page shows from a PageState. PageContainer swaps the whole page
 * for a loading view, a network error view wired to onRefresh, an empty view, or the caller's
 * content in any other state. PageContainerWithHeader always composes a lazy list inside a Box and
 * draws full-size state views over it. The header stays in that list except on error, and list
 * items appear only in LoadingMore and Idle. SearchEmptyView is the shared empty placeholder used
 * when no custom empty content is given.
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.theme.pageBackground
import com.tencent.qqmusiclite.ui.theme.textPrimary
import com.tencent.qqmusiclite.util.jetpack.PageState

@Composable
fun PageContainer(
    pageState: PageState,
    loadingHintText: String = "正在载入",
    emptyHintText: String = "无结果",
    onRefresh: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Only one branch is composed at a time, so the caller's content is removed entirely while
    // loading, on error or when empty; every other state, such as Idle or LoadingMore, shows it.
    when (pageState) {
        PageState.Loading -> {
            LoadingViewFullScreen(loadingHintText)
        }

        PageState.Error -> {
            NetworkErrorView(onClick = onRefresh)
        }

        PageState.Empty -> {
            // fillMaxSize is used because there is no Box parent here; the header variant uses
            // matchParentSize instead.
            SearchEmptyView(emptyHintText, Modifier.fillMaxSize())
        }

        else -> {
            content()
        }
    }
}

/**
 * When listState is null, a state remembered inside this composable is used, so the caller cannot
 * read or control that list's scroll position.
 */
@Composable
fun PageContainerWithHeader(
    pageState: PageState,
    loadingHintText: String = "正在载入",
    emptyHintText: String = "无结果",
    listState: LazyListState? = null,
    showNavigationBarShadow: Boolean = false,
    onRefresh: () -> Unit = {},
    header: LazyListScope.() -> Unit,
    modifier: Modifier = Modifier
        .background(MaterialTheme.colors.pageBackground)
        .fillMaxHeight(),
    emptyContent: (@Composable BoxScope.() -> Unit)? = null,
    contentList: LazyListScope.() -> Unit,
) {
    Box(modifier = modifier) {
        val isLight = MaterialTheme.colors.isLight
        // The shadow is only drawn in the light theme
        if (showNavigationBarShadow && isLight) {
            NavigationBarShadow()
        }
        // The list is composed in every state; in Loading and Empty it holds only the header, and
        // in Error it is empty.
        LazyColumn2(
            state = listState ?: rememberLazyListState(),
        ) {
            // The header is hidden only on error
            if (pageState != PageState.Error) {
                header()
            }
            // LoadingMore keeps the items visible just as Idle does; all other states emit no list
            // items.
            when (pageState) {
                PageState.LoadingMore -> {
                    contentList()
                }

                PageState.Idle -> {
                    contentList()
                }

                else -> {}
            }
        }
        // This overlay comes after the list in the Box, so it is drawn on top. The Error and Empty
        // views use matchParentSize to cover the Box without enlarging it.
        when (pageState) {
            PageState.Loading -> {
                LoadingViewFullScreen(loadingHintText)
            }

            PageState.Error -> {
                NetworkErrorView(
                    modifier = Modifier.matchParentSize(),
                    onClick = onRefresh,
                )
            }

            PageState.Empty -> {
                // Custom emptyContent runs in BoxScope so it can align itself, and the default
                // view is then not drawn.
                if (emptyContent == null) {
                    SearchEmptyView(emptyHintText, Modifier.matchParentSize())
                } else {
                    emptyContent()
                }
            }

            else -> {}
        }
    }
}

@Composable
fun SearchEmptyView(emptyHintText: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The dark theme uses a separate drawable variant of the same icon.
        val painter = if (MaterialTheme.colors.isLight) {
            painterResource(R.drawable.icon_search_empty)
        } else {
            painterResource(R.drawable.icon_search_empty_black)
        }
        Image(
            painter = painter,
            contentDescription = "",
            modifier = Modifier.size(107.dp)
        )
        // The hint is centred, drawn at half the primary text alpha, limited to 5 lines and padded
        // 15dp on each side.
        Text(
            text = emptyHintText,
            modifier = Modifier.padding(horizontal = 15.dp),
            color = MaterialTheme.colors.textPrimary.copy(alpha = 0.5f),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            maxLines = 5
        )
    }
}
