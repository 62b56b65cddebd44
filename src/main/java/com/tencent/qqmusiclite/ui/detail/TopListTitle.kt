/*
 * Draws a toplist header: a cropped cover image fills a box whose height is 226dp plus the status
 * bar height, and a status-bar spacer and a 43dp toolbar sit on top of it. The title appears in
 * the toolbar only after the list passed in as `state` has scrolled past its first item. Back
 * clicks are reported through `onBackClick`.
 */
package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusiclite.R
import app.data.entity.TopListInfo

import coil.request.ImageRequest

import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.statusBarHeight

import coil.compose.AsyncImage

@Composable
fun TopListTitle(data: TopListInfo, state: LazyListState, modifier: Modifier = Modifier, onBackClick: ((Int, Any?) -> Unit)? = null) {
    // The status bar height is added to the box height so the image extends behind the system bar
    // while the toolbar keeps its full 43dp below it.
    val statusBarHeightDp = statusBarHeight()
    // This read happens during composition, so the header recomposes whenever the first visible
    // index changes.
    val index = state.firstVisibleItemIndex
    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .height(226.dp + statusBarHeightDp)
    ) {
        val (imgHolder, column) = createRefs()
        AsyncImage(
            model = ImageRequest.Builder(GlobalContext.context)
                .data(data.picUrl)
                .build(), contentDescription = "", modifier = Modifier
                .fillMaxSize()
                .constrainAs(imgHolder) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            contentScale = ContentScale.Crop
        )
        // The column is declared after the image and anchored to the top start, so it is drawn
        // over the image.
        Column(
            modifier = Modifier.constrainAs(column) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            },
        ) {
            StatusBar()
            Row(
                modifier = modifier
                    .height(43.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_back),
                    contentDescription = stringResource(id = R.string.back_txt), modifier = Modifier
                        .padding(start = 10.dp)
                        .size(30.dp)
                        .clickable {
                            // If `onBackClick` is null, the click does nothing.
                            onBackClick?.invoke(1, null)
                        }
                )
                // While item 0 is still the first visible item, the index is 0 and no title is
                // shown. Once the list scrolls so item 1 leads, the index is 1 and the title
                // appears.
                if (index > 0) {
                    CrossfadeTitle("", data.title, Color.White, 1f, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}
