/*
 * Builds a sound-effect browsing screen as one dark scrolling column. The column holds a
 * horizontal strip of recommend tags, a title row, one row per effect and a closing notice. All
 * data and actions go through SoundEffectListViewModel. Tapping a tag logs a click report and
 * calls loadEffects. The title's two sort labels, shown only outside AEP mode, call
 * loadUgcEffects. Taps on effect rows go to the caller's onClick through SoundEffectItem. The
 * outer list state is written back to the view model, so later compositions reuse it rather than
 * creating a new one.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusic.supersound.SSRecommendTagItem
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport

import app.res.StringRes
import app.soundeffect.viewmodel.SoundEffectListViewModel

@Composable
private fun SoundEffectCategoryItem(item: SSRecommendTagItem, isSelected: Boolean = false, onClick: () -> Unit) {
    // Clip comes before background, so the translucent grey fills only the rounded pill. Clickable
    // comes after padding, so only the area inside the 12dp/7dp padding responds to taps.
    Box(
        modifier =
            Modifier
                .clip(RoundedCornerShape(16.dp)) // 添加圆角以确保裁剪效果
                .background(Color(216, 216, 216, (0.1 * 255).toInt()))
                .padding(start = 12.dp, top = 7.dp, end = 12.dp, bottom = 7.dp)
                .clickable { onClick() },
    ) {
        // A selected tag is drawn in green and every other tag in white, so only the caller's
        // isSelected flag marks the current tag.
        Text(
            item.name,
            modifier = Modifier.align(Alignment.Center),
            color = if (isSelected) Color(0xFF22D59C) else Color.White,
            fontSize = 12.sp,
        )
    }
}

@Composable
private fun SoundEffectListTitle(viewModel: SoundEffectListViewModel) {
    ConstraintLayout(
        modifier =
            Modifier
                .padding(start = 21.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
                .fillMaxWidth()
                .height(42.dp),
    ) {
        // The total count is pinned to the left. The other refs chain from the right edge: latest
        // sits at the parent end, the divider at latest's start and hottest at the divider's
        // start.
        val (total, hottest, divider, latest) = createRefs()
        // The count comes from the current effect list, so for example 25 effects put 25 into the
        // formatted string.
        val extraStr = Resource.getString(StringRes.sound_effect_total_num, viewModel.getEffects().size)
        Text(
            text = extraStr,
            modifier =
                Modifier.constrainAs(total) {
                    centerVerticallyTo(parent)
                },
            color = Color.White,
            fontSize = 13.sp,
        )
        // In AEP mode the row shows only the total count, with no sort labels and no divider.
        if (viewModel.isAepMode.not()) {
            val str = Resource.getString(StringRes.sound_effect_latest)
            // Latest calls loadUgcEffects(true) and hottest calls loadUgcEffects(false). When
            // isLoading is true, latest is full white and hottest is dimmed to 0.7 alpha, and the
            // reverse when it is false.
            Text(
                text = str,
                modifier =
                    Modifier.constrainAs(latest) {
                        centerVerticallyTo(parent)
                        // Padding is applied after clickable, so the extra 8dp on every side is
                        // part of the tap target.
                        end.linkTo(parent.end)
                    }.clickable { viewModel.loadUgcEffects(true) }.padding(8.dp),
                color = if (viewModel.isLoading) Color.White else Color.White.copy(alpha = 0.7f),
                fontSize = 13.sp,
            )
            // A 1dp by 5dp divider draws a short vertical bar between the two sort labels.
            Divider(
                modifier =
                    Modifier.height(5.dp).width(1.dp).constrainAs(divider) {
                        centerVerticallyTo(parent)
                        end.linkTo(latest.start)
                    },
                color = Color.White.copy(alpha = 0.8f),
            )
            val str2 = Resource.getString(StringRes.sound_effect_hottest)
            Text(
                text = str2,
                modifier =
                    Modifier.constrainAs(hottest) {
                        centerVerticallyTo(parent)
                        end.linkTo(divider.start)
                    }.clickable { viewModel.loadUgcEffects(false) }.padding(8.dp),
                color = if (viewModel.isLoading) Color.White.copy(alpha = 0.7f) else Color.White,
                fontSize = 13.sp,
            )
        }
    }
}

@Composable
fun SoundEffectListPage(
    viewModel: SoundEffectListViewModel,
    onClick: (Int, Any) -> Unit,
) {
    // The state stored on the view model is used when present. Otherwise a remembered state is
    // created and stored on the next line.
    val lazyListState = viewModel.listState ?: rememberLazyListState()
    viewModel.listState = lazyListState
    LazyColumn(
        modifier = Modifier.background(Color(0xFF0C0D1D)).fillMaxSize(),
        state = lazyListState,
    ) {
        val isExpanded = viewModel.isExpanded()
        item {
            Spacer(modifier = Modifier.height(20.dp))
            // The tag strip's scroll state is remembered inside this item and is not kept on the
            // view model.
            val lazyTagState = rememberLazyListState()
            // Keyed on the selectedIndex holder itself. It scrolls the strip to the held index
            // when one is set; a null value leaves the strip where it is.
            LaunchedEffect(viewModel.selectedIndex) {
                viewModel.selectedIndex.value?.let {
                    lazyTagState.scrollToItem(it)
                }
            }
            // The click report id is 1003233 in AEP mode and 1003234 otherwise. Every tag,
            // including the last, is followed by a 10dp gap.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 15.dp, vertical = 0.dp),
                state = lazyTagState,
            ) { itemsIndexed(viewModel.tagItems) { index, item -> SoundEffectCategoryItem(item, isSelected = viewModel.selectedTagId == item.id, onClick = { ClickExpoReport(if (viewModel.isAepMode) 1003233 else 1003234).report();viewModel.loadEffects(item.id, item.name)}) ;Spacer(modifier = Modifier.width(10.dp)) } }
        }
        item {
            Spacer(modifier = Modifier.height(12.dp))
            SoundEffectListTitle(viewModel = viewModel)
        }
        // getDownloadProgress is compared with each sid, so only the row whose sid matches it
        // shows as loading. The row whose sid matches getSelectedId shows as selected.
        itemsIndexed(viewModel.getEffects()) { index, item ->
            val isSelected = viewModel.getSelectedId() == item.sid
            val isLoading = viewModel.getDownloadProgress() == item.sid
            SoundEffectItem(item, isSelected, isLoading, onClick)
            Spacer(modifier = Modifier.height(9.dp))
        }
        item {
            Spacer(modifier = Modifier.height(15.dp))
            // semantics(true) merges this text's descendants into one accessibility node. The node
            // adds no properties of its own.
            Text(
                modifier =
                    Modifier
                        .semantics(true) {
                        }.fillMaxWidth()
                        .padding(start = 16.dp, bottom = 16.dp)
                        .padding(horizontal = 14.dp)
                        .wrapContentSize(),
                text = "音效均由QQ音乐使用，未经授权，禁止分享",
                color = MaterialTheme.colors.onSurface,
                fontSize = 12.sp,
                lineHeight = 20.sp,
            )
        }
    }
}
