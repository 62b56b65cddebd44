/*
 * Builds the playlist detail header: a blurred cover image under a grey overlay, a spacer for the
 * status bar, and a toolbar row with a back button, a crossfading title and an optional menu
 * button. Title turns the list's scroll position into a 0 to 1 alpha. CrossfadeTitle uses that
 * alpha to fade the fixed section label out and the playlist title in. Clicks go out through
 * onClick as integer codes, 1 for back and 18 for the menu, with no data.
 */
package com.tencent.qqmusiclite.ui.detail

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.request.ImageRequest
import app.image.BlurTransformation
import coil.compose.AsyncImage
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.api.GlobalContext
import app.data.entity.PlaylistData
import com.tencent.qqmusiclite.ui.StatusBarHeightDp
import com.tencent.qqmusiclite.ui.VDivider

/**
 * Draws both titles centred on top of each other and gives them opposite alphas, so they always
 * add up to one. At TopAlpha 0.25, title1 shows at 0.75 and title2 at 0.25. Only title2 is capped
 * to one line at 80% width with an ellipsis.
 */
@SuppressLint("AppCompatCustomView")
@Composable
fun CrossfadeTitle(title1: String, title2: String, color: Color, TopAlpha: Float, modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // An unspecified color falls back to the text style color, then to the content color with
        // the content alpha. The copy calls below then replace that alpha completely.
        val baseColor = color.takeOrElse { LocalTextStyle.current.color.takeOrElse { LocalContentColor.current.copy(alpha = LocalContentAlpha.current) } }
        Text(
            text = title1,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = baseColor.copy(1 - TopAlpha),
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.Center),
            textAlign = TextAlign.Center
        )
        Text(
            text = title2,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = baseColor.copy(TopAlpha),
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .align(Alignment.Center),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun Title(data: PlaylistData, state: LazyListState, modifier: Modifier = Modifier, onClick: ((cmd: Int, data: Any?) -> Unit)? = null) {
    val statusBarHeight = StatusBarHeightDp()
    // Reading the scroll offset here makes the header recompose as the list scrolls.
    val contentOffset = state.firstVisibleItemScrollOffset
    val densityNum = LocalDensity.current.density
    // This is 183dp converted to pixels. At density 3 it is 549px, so an offset of 274px gives an
    // alpha of about 0.5.
    val top32alpha = 183 * densityNum
    // Once the first item has scrolled away, the playlist title is fully shown. This only applies
    // to playlists with more than 14 songs.
    val topAlpha = if (state.firstVisibleItemIndex > 0 && data.songList.size > 14) {
        1f
    } else {
        if (data.songList.size > 14) {
            (contentOffset / top32alpha).coerceIn(0f, 1f)
        } else {
            // With 14 songs or fewer, the alpha stays 0, so the label always shows and the
            // playlist title stays hidden.
            0f
        }
    }
    // The status bar height is added so the 226dp header body starts below the status bar.
    ConstraintLayout(
        Modifier
            .fillMaxWidth()
            .height(226.dp + statusBarHeight)
    ) {
        // The background and overlay are only constrained horizontally and fill the whole header.
        // The content column is pinned to the top-end corner.
        val (bg, top32, content) = createRefs()
        // Loads the cover through Coil and blurs it with BlurTransformation. Crop fills the header
        // without stretching.
        AsyncImage(
            model = ImageRequest.Builder(GlobalContext.context)
                .transformations(
                    BlurTransformation(GlobalContext.context, 25f, 20f)
                )
                .data(data.imgUrl)
                .build(),
            contentDescription = "",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxSize()
                .constrainAs(bg) {
                    end.linkTo(parent.end)
                    start.linkTo(parent.start)
                })
        // Declared after the image, so this translucent grey box draws on top of it.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0x4B505050))
                .constrainAs(top32) {
                    end.linkTo(parent.end)
                    start.linkTo(parent.start)
                })
        Column(
            Modifier
                .constrainAs(content) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
        ) {
            //占位
            VDivider(statusBarHeight)
            // This row takes the modifier passed to Title, so whatever the caller sets there
            // applies to the toolbar row rather than the whole header.
            Row(
                modifier
                    .height(43.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                //左上角返回按钮
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_back),
                    contentDescription = stringResource(id = R.string.back_txt),
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(30.dp)
                        .clickable { onClick?.invoke(1, null) },
                )

                // 中间渐变文字
                CrossfadeTitle(
                    stringResource(id = R.string.detail_title_song_list),
                    data.title,
                    Color.Unspecified,
                    topAlpha,
                    Modifier.wrapContentSize()
                )

                // 图标按钮
                if (data.id != 0L) {
                    // The menu only appears for a non-zero playlist id. Its click shows no ripple
                    // indication.
                    Image(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_playlist_menu),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .size(30.dp)
                            .clickable(
                                indication = null,
                                interactionSource = remember { MutableInteractionSource() }
                            ) { onClick?.invoke(18, null) },
                    )
                } else {
                    // 40dp matches the back button's width (10dp padding plus 30dp icon), so
                    // SpaceBetween still centres the title when the menu is missing.
                    Spacer(modifier = Modifier.size(40.dp))
                }
            }
        }
    }
}
