/*
 * Draws a fixed-height Compose header for an Album: a cover image over a translucent circle, then
 * the name, a row with the first singer image and the publish date, and an optional one-line
 * description with a trailing icon. Every tap goes through the single optional onClick callback as
 * an integer code with a null second argument. The singer image and the date both send 29, and the
 * description row sends 27. Gaps between elements are transparent Divider composables sized in one
 * dimension.
 */
package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.entity.Album
import lib.image.compose.loader.NetworkImage

/**
 * onClick is nullable, so each tap handler uses a safe call and does nothing when no callback is
 * given. data must supply coverUrl, name, publishDate, description and getSingerImageUrls().
 */
@Composable
fun RadioDetailHeader(
    data: Album,
    onClick: ((Int, Any?) -> Unit)? = null
) {
    // The 183dp height is fixed, and the inner Column centers its content vertically within it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(183.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                modifier = Modifier.padding(start = 21.dp, end = 28.dp)
            ) {
                // The 114dp-wide box holds two 104dp elements. The circle is pinned to the end and
                // the cover to the start, so the circle shows as a 10dp crescent to the right of
                // the cover (114 - 104 = 10).
                ConstraintLayout(
                    modifier = Modifier
                        .width(114.dp)
                        .height(104.dp)
                ) {
                    val (discRef, coverRef, extraRef) = createRefs()
                    // This is declared before the cover, so ConstraintLayout draws it underneath;
                    // only the part past the cover's right edge is visible.
                    Box(
                        modifier = Modifier
                            .size(104.dp)
                            .clip(CircleShape)
                            .background(color = Color.White.copy(alpha = 0.12f))
                            .constrainAs(discRef) {
                                centerVerticallyTo(parent)
                                end.linkTo(parent.end)
                            }
                    )
                    // This is drawn on top of the circle. The empty second argument is passed
                    // where the library takes its description text.
                    NetworkImage(
                        data.coverUrl,
                        "",
                        Modifier
                            .size(104.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .constrainAs(coverRef) {
                                start.linkTo(parent.start)
                                top.linkTo(parent.top)
                            },
                        crossfade = true
                    )
                }
                Divider(
                    modifier = Modifier.width(16.dp),
                    color = Color.Transparent
                )
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top
                ) {
                    // The 38dp height matches two lines at the 19sp line height, at default font
                    // scale. Longer names are cut with an ellipsis after line two.
                    Text(
                        text = data.name,
                        modifier = Modifier.height(38.dp),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start,
                        lineHeight = 19.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    Divider(
                        modifier = Modifier.height(10.dp),
                        color = Color.Transparent
                    )
                    // This row is 20dp high, matching the singer image size, so the image and the
                    // date line up on one centered axis.
                    Row(
                        modifier = Modifier.height(20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only the first singer image is shown. If the list is empty, firstOrNull
                        // gives null and orEmpty turns that into an empty URL, so the layout keeps
                        // its 20dp slot either way.
                        NetworkImage(
                            data.getSingerImageUrls().firstOrNull().orEmpty(),
                            "",
                            Modifier
                                .size(20.dp)
                                .clip(CircleShape)
                                .clickable {
                                    // The image and the date both send code 29 with no payload, so
                                    // a caller cannot tell which of the two was tapped.
                                    onClick?.invoke(29, null)
                                }
                        )
                        Divider(
                            modifier = Modifier.width(7.5.dp),
                            color = Color.Transparent
                        )
                        Text(
                            text = data.publishDate,
                            modifier = Modifier.clickable {
                                onClick?.invoke(29, null)
                            },
                            color = Color.White,
                            fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Divider(
                            modifier = Modifier.width(6.dp),
                            color = Color.Transparent
                        )
                    }
                    Divider(
                        modifier = Modifier.height(19.dp),
                        color = Color.Transparent
                    )
                    // The whole description row, including its 19dp spacing above, is left out
                    // only when the description is empty. The gap Divider above it stays in place.
                    if (data.description.isNotEmpty()) {
                        // remember keeps one interaction source across recompositions, and
                        // together with indication = null the row shows no press ripple.
                        val interactionSource = remember { MutableInteractionSource() }
                        Layout(
                            content = {
                                Text(
                                    text = "简介：${data.description}",
                                    modifier = Modifier.weight(1f),
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                Image(
                                    imageVector = ImageVector.vectorResource(R.drawable.ic_more),
                                    contentDescription = "",
                                    modifier = Modifier.size(20.dp)
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(20.dp)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null
                                ) {
                                    // Tapping anywhere in the 20dp row, text or icon, sends code
                                    // 27.
                                    onClick?.invoke(27, null)
                                }
                        ) { measurables, constraints ->
                            // The text takes the width left after the 20dp icon and is centered vertically;
                            // the icon sits right after the text.
                            val iconSize = 20.dp.toPx().toInt()
                            // The text may be at most the row width minus the icon width. For
                            // example, a 300px row with a 60px icon (20dp at density 3) leaves
                            // 240px. A longer description is cut to one ellipsized line.
                            val text = measurables[0].measure(
                                constraints.copy(
                                    minWidth = 0,
                                    maxWidth = constraints.maxWidth - iconSize,
                                    minHeight = 0,
                                    maxHeight = constraints.maxHeight
                                )
                            )
                            // The icon keeps the row's height constraints, which are fixed at 20dp
                            // here, and is forced to exactly the icon width.
                            val icon = measurables[1].measure(
                                constraints.copy(minWidth = iconSize, maxWidth = iconSize)
                            )
                            // The layout always takes the full constrained size. Text is centered
                            // vertically: a 40px-tall line in a 60px row sits at y = (60 - 40) / 2
                            // = 10.
                            layout(constraints.maxWidth, constraints.maxHeight) {
                                text.placeRelative(0, (constraints.maxHeight - text.height) / 2)
                                // The icon is placed at the text's measured width, so with a short
                                // description it follows the text directly instead of sitting at
                                // the row's end.
                                icon.placeRelative(text.width, 0)
                            }
                        }
                    }
                }
            }
            // This 12dp gap below the content row counts toward the vertically centered Column
            // content.
            Divider(
                modifier = Modifier.height(12.dp),
                color = Color.Transparent
            )
        }
    }
}
