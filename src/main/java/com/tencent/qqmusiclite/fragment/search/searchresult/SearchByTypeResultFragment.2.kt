package com.tencent.qqmusiclite.fragment.search.searchresult

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.res.DrawableRes
import app.res.StringRes
import search.result.viewmodel.SearchResultViewModel
import app.ui.style.AppTextStyles

import com.tencent.qqmusic.core.find.SearchResultItemMVGson
import com.tencent.qqmusiclite.fragment.search.model.SearchViewModel
import com.tencent.qqmusiclite.fragment.search.searchresult.view.ErrorCorrectChip
import com.tencent.qqmusiclite.fragment.search.searchresult.view.bindSearchResultItem

@Composable
fun playAll(playAllClicked: () -> Unit, size: Int) {
    // Click has no ripple because indication is null; the source is remembered so it survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 9.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    playAllClicked()
                }
            )
    ) {
        Image(
            painter = painterResource(id = DrawableRes.play_me),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 10.dp)
                .size(24.dp)
        )
        Text(
            text = stringResource(
                StringRes.search_page_songs_play_all,
                size
            ),
            style = AppTextStyles.labelMedium
        )
    }
}

fun LazyListScope.searchFilter(context: SearchResultViewModel, searchViewModel: SearchViewModel) {
    val externLists = context.externInfoLists
    // Null or empty filter lists add nothing to the list, not even the header row.
    if (externLists.isNullOrEmpty()) {
        return
    }
    // Read once for this pass; the click handler writes its inverse back to the model, and the new
    // value takes effect when the list is rebuilt.
    val showExternInfo = context.showExternInfo
    item {
        val color = MaterialTheme.colors
        val packUpImageId = if (showExternInfo) {
            if (color.isLight) {
                DrawableRes.ic_showmore_white
            } else {
                DrawableRes.ic_showmore_black
            }
        } else {
            if (color.isLight) {
                DrawableRes.ic_packup_white
            } else {
                DrawableRes.ic_packup_black
            }
        }
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        context.showExternInfo = !showExternInfo
                    }
                )
                .padding(start = 15.dp, top = 18.dp, end = 0.dp, bottom = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = if (showExternInfo) stringResource(id = StringRes.search_mv_more_title_extend) else stringResource(
                    id = StringRes.search_mv_more_title_close
                ),
                style = AppTextStyles.labelSmall
            )
            Image(
                painter = painterResource(id = packUpImageId), contentDescription = "",
                modifier = Modifier
                    .size(20.dp)
                    .padding(horizontal = 0.dp, vertical = 1.5.dp)
            )
        }
    }

    // Filter chip rows are emitted only while showExternInfo is false; when it is true only the
    // header row remains.
    if (!showExternInfo) {
        item {
            Spacer(modifier = Modifier.height(13.5.dp))
        }
        // One horizontal row per inner list; the row index is passed to isFilterSelected and
        // selectFilter so a chip is matched within its own row.
        itemsIndexed(context.externInfoLists!!) { row, chips ->
            LazyRow(
                modifier = Modifier.height(30.dp),
                contentPadding = PaddingValues(horizontal = 15.dp)
            ) {
                itemsIndexed(chips) { index, chip ->
                    ErrorCorrectChip(
                        name = chip.name,
                        selected = context.isFilterSelected(row, chip),
                        onSelected = { context.selectFilter(row, chip, searchViewModel.hasMore()) },
                        textStyle = AppTextStyles.labelLarge
                    )
                    // Spacing goes only between chips, so the last chip sits flush with the
                    // content padding.
                    if (chips.lastIndex != index) {
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                }
            }
            // Spacing goes only between rows, never after the last one.
            if (context.externInfoLists!!.lastIndex != row) {
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
        item {
            Spacer(modifier = Modifier.height(4.dp))
        }
    }
}

fun LazyListScope.searchResultList(context: SearchResultViewModel, resultList: List<Any>?) {
    // A null or empty result list adds no items, including the leading spacer.
    if (resultList.isNullOrEmpty()) {
        return
    }
    item {
        Spacer(modifier = Modifier.height(10.dp))
    }
    itemsIndexed(resultList) { index, result ->
        if (index == resultList.lastIndex) {
            // Composing the last result doubles as the load-more trigger: once it is in view and
            // the model is ready, the next mixed search page is requested.
            if (context.isReadyToSearch()) {
                context.requestMixSearch()
            }
        }
        bindSearchResultItem(resultItem = result)
        // 只有 mv item 有距上方10dp，当前 item 是 mv item 且不是最后一项，添加上 spacer
        if (result is SearchResultItemMVGson && index != resultList.lastIndex) {
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
    // The trailing item exists only while a further page is loading.
    if (context.isLoadingMore()) {
        item {
            // TODO 加载更多态效果
        }
    }
}
