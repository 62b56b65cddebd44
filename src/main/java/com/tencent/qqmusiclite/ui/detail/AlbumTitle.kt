/*
 * Draws a collapsing album header: the album cover, blurred and cropped, under a translucent grey
 * mask, with a top bar that holds a back button and a title. The title's crossfade fraction comes
 * from the list's scroll state. It grows linearly over the first 183dp of scrolling within the
 * first item and is fixed at 1 once any later item is the first visible one. The back button
 * reports 1 and null through the optional onBack callback.
 */
package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import coil.request.ImageRequest
import app.image.BlurTransformation
import coil.compose.AsyncImage

import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.ui.StatusBarHeightDp
import com.tencent.qqmusiclite.ui.VDivider

import app.res.DrawableRes
import app.res.StringRes


/**
 * 专辑标题
 * @param data 专辑数据
 * @param state 列表状态
 * @param modifier 修饰符
 * @param title 小标题
 */
@Composable
fun AlbumTitle(
    data: Album, state: LazyListState, modifier: Modifier = Modifier, onBack: ((Int, Any?) -> Unit)? = null,
    title: String = stringResource(StringRes.detail_title_album)
) {
    val statusBarHeightDp = StatusBarHeightDp()
    // 标题完全显示所需的滚动距离
    val offsetHeightToFirstLower = with(LocalDensity.current) { 183.dp.toPx() }

    // This offset is in pixels, which is why the 183dp threshold above is converted with the
    // current density. For example, at density 2 the threshold is 366px, so an offset of 183px
    // gives an alpha of 0.5.
    val scrollY = state.firstVisibleItemScrollOffset

    // 计算透明度
    val alpha = if (state.firstVisibleItemIndex > 0) { 1f } else { (scrollY / offsetHeightToFirstLower).coerceIn(0f, 1f) }

    // The height adds the status bar height to 226dp, so the area below the status bar stays 226dp
    // on every device.
    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .height(226.dp + statusBarHeightDp)) {
        val (bgRef, bottomBgRef, titleRef) = createRefs()

        // 背景图
        AsyncImage(
            ImageRequest.Builder(GlobalContext.context)
                .transformations(BlurTransformation(GlobalContext.context, 25f, 20f))
                .data(data.coverUrl)
                .build(),
            "",
            Modifier.fillMaxSize().constrainAs(bgRef) {
                // Only horizontal links are set, so the vertical extent comes from fillMaxSize
                // filling the whole header.
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            contentScale = ContentScale.Crop
        )

        // 背景遮罩
        Box(modifier = Modifier.fillMaxSize().constrainAs(bottomBgRef) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }.background(color = Color(0x4B505050)))

        Column(modifier = Modifier.constrainAs(titleRef) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }) {
            VDivider(statusBarHeightDp)

            // The caller's modifier is applied to this bar row, not to the root layout.
            Row(modifier = modifier.height(43.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Nothing happens on a tap when onBack is null.
                Image(
                    imageVector = ImageVector.vectorResource(id = DrawableRes.ic_back),
                    contentDescription = stringResource(StringRes.back_txt), modifier = Modifier.padding(start = 10.dp)
                        .size(30.dp).clickable { onBack?.invoke(1, null) })

                // This receives the fixed title, the album name and the scroll-derived alpha
                // computed above.
                CrossfadeTitle(title, data.name, Color.White, alpha, Modifier.wrapContentWidth())

                // The 40dp here matches the 10dp padding plus the 30dp icon at the row's start.
                Spacer(modifier = Modifier.size(40.dp))
            }
        }
    }
}
