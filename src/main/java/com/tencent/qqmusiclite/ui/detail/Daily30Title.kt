/*
 * Draws the collapsing header for a playlist detail screen. A blurred, darkened copy of the first
 * song's album cover fills an area 226dp tall plus the status bar height. A top bar on top of it
 * holds a back button, the playlist title and a share button. The title's opacity comes from the
 * scroll position of the list state passed in. Both buttons report taps through the optional
 * onClick callback as a numeric type code plus an id.
 */
package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.request.ImageRequest
import app.image.BlurTransformation
import coil.compose.AsyncImage
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.StatusBarHeightDp
import com.tencent.qqmusiclite.ui.VDivider
import app.data.entity.PlaylistData
import app.res.DrawableRes
import app.res.StringRes
import kotlin.ranges.coerceIn

@Composable
fun Daily30Title(data: PlaylistData, state: LazyListState, modifier: Modifier = Modifier, onClick: ((type: Int, id: Any?) -> Unit)? = null) {
    val statusBarHeight = StatusBarHeightDp()
    // Title is fully opaque once the first item has scrolled out of view
    val isVisible = state.firstVisibleItemIndex > 0
    // Otherwise it fades in over the first 183dp of scrolling
    val alpha = if (isVisible) 1f else (state.firstVisibleItemScrollOffset / (183 * LocalDensity.current.density)).coerceIn(0f, 1f)
    ConstraintLayout(
        modifier = Modifier.fillMaxWidth().height(226.dp + statusBarHeight)
    ) {
        val (bg, cover, row) = createRefs()
        // If the playlist has no songs, or the first song has no album URL, both the background
        // image and the grey overlay are skipped.
        data.songs.getOrNull(0)?.albumUrl?.let {
            // The blur is a transformation on the image request, so AsyncImage is given the loaded
            // image already blurred.
            val request = ImageRequest.Builder(GlobalContext.context)
                .transformations(
                    // Blurred cover
                    BlurTransformation(
                        context = GlobalContext.context,
                        radius = 15f,
                        sampling = 20f
                    )
                )
                .data(it)
                .build()

            AsyncImage(
                // Blurred album cover of the first song as background
                model = request,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .constrainAs(bg) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                contentScale = ContentScale.Crop
            )
            // Constrained like the background and declared after it, so this grey fill sits on top
            // of the image. Its alpha byte 0x4B is about 29% opacity, which darkens the cover
            // under the white icons and title.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .constrainAs(cover) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .background(Color(0x4B505050)),
            )
        }
        // Declared last, so the bar is drawn over both the background and the overlay, anchored at
        // the top-start corner.
        Column(
            modifier = Modifier
                .constrainAs(row) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
            horizontalAlignment = Alignment.Start
        ) {
            // Called with the status bar height, which matches the extra height added to the
            // layout above.
            VDivider(statusBarHeight)
            Row(
                modifier = modifier
                    .height(43.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(id = DrawableRes.ic_back),
                    contentDescription = stringResource(StringRes.back_txt),
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(30.dp)
                        .clickable {
                            // The back tap sends type 1 with no id. Nothing happens when onClick
                            // is null.
                            onClick?.invoke(1, null)
                        }
                )
                // The scroll-derived alpha is passed along with the playlist title, and the first
                // argument is an empty string.
                CrossfadeTitle("", data.title, Color.White, alpha, Modifier.wrapContentWidth())
                Image(
                    painter = painterResource(DrawableRes.ic_share),
                    contentDescription = stringResource(StringRes.share),
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .size(30.dp)
                        .clickable {
                            // The share tap sends type 5 with the playlist id.
                            onClick?.invoke(5, data.id)
                        }
                )
            }
        }
    }
}
