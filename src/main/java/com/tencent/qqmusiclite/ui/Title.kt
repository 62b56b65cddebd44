/*
 * Renders shelf section headings in Compose. ShelfTitle reads the horizontal padding from
 * LocalDimens and hands the shelf's title to TitleText. TitleText draws a bold, start-aligned,
 * full-width heading in the theme's onSurfaceColor. TitleWithPlay puts the same kind of heading in
 * a row, followed by a rounded, tappable play pill that calls the given onClick. All sizes and
 * paddings that are not passed in come from LocalDimens.current, so they follow whatever
 * dimensions the composition provides.
 */
package com.tencent.qqmusiclite.ui

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusiclite.R
import h.o.r.p0.shelf.Shelf
import app.ui.style.onSurfaceColor
import com.tencent.qqmusiclite.LocalDimens

@Composable
fun ShelfTitle(shelf: Shelf) {
    val horizontalPadding = LocalDimens.current.horizontalPadding
    // horizontalPadding is passed by position as paddingHorizontal, so vPadding stays 0.dp and
    // paddingBottom takes the LocalDimens default.
    TitleText(title = shelf.title, horizontalPadding)
}

/**
 * The default for paddingBottom may read LocalDimens because default expressions of a composable
 * function are evaluated in composable scope at each call.
 */
@Composable
fun TitleText(
    title: String,
    paddingHorizontal: Dp,
    vPadding: Dp = 0.dp,
    paddingBottom: Dp = LocalDimens.current.bottomPadding,
) {
    // Nothing is drawn for an empty title
    if (TextUtils.isEmpty(title)) return
    // Padding arguments are start, top, end, bottom. For example, paddingHorizontal 16.dp and
    // vPadding 0.dp give 16.dp left and right, no top inset, and paddingBottom below.
    Column(
        modifier = Modifier.padding(paddingHorizontal, vPadding, paddingHorizontal, paddingBottom),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.W700,
            fontSize = LocalDimens.current.fontBig,
            color = MaterialTheme.colors.onSurfaceColor,
            textAlign = TextAlign.Start,
        )
    }
}

@Composable
fun TitleWithPlay(shelf: Shelf, onClick: () -> Unit) {
    // Only start and bottom padding are set, so there is no end inset, and the pill follows the
    // title directly rather than sitting at the far edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = LocalDimens.current.horizontalPadding,
                bottom = LocalDimens.current.bottomPadding
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Unlike TitleText, there is no empty-title check here, and with no color given the text
        // uses the ambient content color.
        Text(
            text = shelf.title,
            fontWeight = FontWeight.W700,
            fontSize = LocalDimens.current.fontBig,
            textAlign = TextAlign.Start,
        )
        HDivider(15.dp)

        // clip comes before background, so the fill is drawn as a pill with a fixed 24.dp height.
        // The remembered MutableInteractionSource with indication null makes taps call onClick
        // without a press ripple. Padding placed after clickable keeps the 10.dp insets inside the
        // tappable area.
        Row(
            Modifier
                .height(24.dp)
                .clip(CircleShape)
                .background(Color(223, 245, 238))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
                .padding(start = 10.dp, end = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has an empty contentDescription, and its vector is tinted with the same
            // color as the label text beside it.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_card_play),
                contentDescription = "",
                modifier = Modifier.size(10.dp, 11.dp),
                colorFilter = ColorFilter.tint(
                    color =
                    Color(46, 213, 156)
                )
            )
            HDivider(6.dp)

            Text(
                text = "播放",
                fontWeight = FontWeight.W700,
                fontSize = 10.sp,
                color = Color(46, 213, 156),
                textAlign = TextAlign.Center,
            )
        }

    }
}
