/*
 * Renders a search-result promotion banner as a 35dp rounded row with an optional network logo, an
 * optional title, a right-aligned optional subtitle and a "more" icon. When a tag is passed, a
 * small upward triangle in the same colour is drawn just above the row. For "Hires" tags its
 * horizontal position is derived from the song's pay-play and download state. PromotionItemWrapper
 * maps a SearchPromotionItemGson onto these parameters and routes clicks by its jumpType.
 */
package com.tencent.qqmusiclite.fragment.search.searchresult.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.tencent.qqmusiclite.R
import search.nav.IndicatorRef
import app.ui.style.AppTextStyles
import app.ui.style.hintColor

import com.tencent.qqmusic.core.find.SearchPromotionItemGson
import com.tencent.qqmusiclite.fragment.search.searchresult.model.TYPE
import com.tencent.qqmusiclite.manager.NativeManager
import com.tencent.qqmusiclite.ui.widget.LocalActiveNavigateUtil

import lib.image.compose.loader.NetworkImage

/**
 * Used both as the row's side padding and as a term in the triangle offset, so changing it moves
 * both together.
 */
private val horizontalPadding = 15.dp
/**
 * Size of the triangle canvas; the offset subtracts half of it so the apex, not the left corner,
 * lands on the target x.
 */
val iconSize = 8.dp
val hiresSpacing = 15.dp
val payPlaySpacing = 23.dp

@Composable
fun PromotionItem(
    logo: String? = null,
    title: String? = null,
    subTitle: String? = null,
    tag: IndicatorRef? = null,
    onClick: () -> Unit
) {
    // Low-alpha tint that changes with the theme; the triangle is filled with it too, so both read
    // as one shape.
    val backgroundColor = if (MaterialTheme.colors.isLight) Color(0x0A1A1A1A) else Color(0x0AFFFFFF)
    // A Box lets the triangle Canvas overlap the row's top-left area instead of taking a slot in
    // the layout.
    Box {
        // Padding comes before background and clip, so the tinted rounded area and the click
        // target exclude the 15dp sides; indication = null gives no ripple.
        Row(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .height(35.dp)
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(5.dp)
                )
                .clip(RoundedCornerShape(5.dp))
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = onClick
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Without a logo both its 10dp spacer and the image are skipped, so the title starts
            // 7dp from the tinted edge.
            logo?.let {
                Spacer(modifier = Modifier.width(10.dp))
                NetworkImage(
                    modifier = Modifier.size(20.dp),
                    model = logo,
                    contentDescription = ""
                )
            }

            title?.let {
                Spacer(modifier = Modifier.width(7.dp))
                Text(
                    modifier = Modifier,
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.labelMedium()
                )
            }

            // The weighted spacer takes whatever width is left, pushing the subtitle and icon to
            // the end.
            Spacer(modifier = Modifier.weight(1f))

            subTitle?.let {
                Text(
                    modifier = Modifier,
                    text = subTitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.titleLarge()
                )
                // Keeps a 1dp gap between the subtitle and the icon; it is dropped with the
                // subtitle.
                Spacer(modifier = Modifier.width(1.dp))
            }

            // Drawn whatever the nullable inputs are, so even an all-null item shows the tinted
            // row with this icon.
            Icon(
                painter = painterResource(id = R.drawable.ic_more_light),
                contentDescription = "more",
                modifier = Modifier.size(15.dp),
                tint = MaterialTheme.colors.hintColor
            )

            Spacer(modifier = Modifier.width(9.dp))
        }

        // No tag means no triangle at all.
        tag?.let {
            // Triangle above the row; only shifted into place for "Hires" tags
            val offsetX = if (it.contentType == "Hires") {
                // Centres the 8dp triangle 18.5dp into the padded row, for example -4 + 15 + 18.5
                // = 29.5dp. Pay-play adds 23 (52.5dp), and a local copy's icon adds 15 more (67.5dp).
                var x = -iconSize / 2 + horizontalPadding + 37.dp / 2
                val songInfo = it.songInfo
                if (songInfo.canPayPlay()) {
                    x += payPlaySpacing
                }
                // The local-songs counter is read before the download info below, as the song row
                // does, so the offset follows local changes.
                NativeManager.localMusicSwitch.value
                // The if-expression's value becomes offsetX: a downloaded song shifts the apex
                // 15dp further right.
                if (NativeManager.getDownloadInfo(songInfo).isDownLoad) x + hiresSpacing else x
            } else {
                // Other tags keep the triangle at the Box's left edge.
                0.dp
            }
            // A y offset of -8dp equals iconSize, so the canvas sits just above the row with its
            // base on the row's top edge.
            Canvas(
                modifier = Modifier
                    .size(iconSize)
                    .offset(
                        x = offsetX,
                        y = -8.dp
                    )
            ) {
                val drawSize = Size(width = size.width, height = size.height)
                val path = Path().apply {
                    moveTo(x = 0f, y = drawSize.height)
                    // 1.dp.value is the plain float 1, so the apex sits one pixel below the canvas
                    // top.
                    lineTo(x = drawSize.width / 2, y = 1.dp.value)
                    lineTo(x = drawSize.width, y = drawSize.height)
                    lineTo(x = 0f, y = drawSize.height)
                    close()
                }

                // Filled with the row colour so the triangle merges with the background behind it.
                drawPath(
                    color = backgroundColor,
                    path = path,
                    style = Fill
                )
            }
        }
    }
}

@Composable
fun PromotionItemWrapper(
    searchPromotionItemGson: SearchPromotionItemGson,
    tag: IndicatorRef? = null,
) {
    // Navigator read from the composition and captured by the click lambda below.
    val naviate = LocalActiveNavigateUtil.current
    val type = searchPromotionItemGson.jumpType
    PromotionItem(
        logo = searchPromotionItemGson.logo,
        title = searchPromotionItemGson.title,
        subTitle = searchPromotionItemGson.subtitle,
        tag = tag,
        onClick = {
            when (type) {
                // Only jumpType 3001 and 3002 navigate, both passing jumpId unchanged; any other
                // value makes the click do nothing.
                3001 -> {
                    naviate.navigate(TYPE.H5, searchPromotionItemGson.jumpId)
                }

                3002 -> {
                    naviate.navigate(TYPE.SCHEME, searchPromotionItemGson.jumpId)
                }
            }
        },
    )
}
