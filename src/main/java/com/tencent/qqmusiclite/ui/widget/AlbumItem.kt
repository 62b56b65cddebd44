/*
 * Renders one clickable album row of fixed height, with the cover on the left, two lines of text
 * in the middle and a tinted arrow on the right. A ConstraintLayout places the three parts through
 * the refs image, texts and arrow. The text column is tied to the cover's end and the arrow's
 * start, so its width is whatever space is left between them. A tap anywhere on the row calls
 * onAlbumClick.
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import app.res.DrawableRes
import com.tencent.qqmusiclite.ui.theme.iconSecondaryColor
import com.tencent.qqmusiclite.ui.theme.textPrimaryColor
import com.tencent.qqmusiclite.ui.theme.textSecondaryColor

import com.tencent.qqmusiclite.ui.shelfcard.cards.albumImage

/**
 * The caller's modifier comes first in the chain, followed by full width, a 69dp height, 15dp side
 * padding and the click handler.
 */
@Composable
fun albumItem(
    modifier: Modifier,
    imageUrl: String,
    name: String,
    publishDate: String,
    index: Int,
    onAlbumClick: () -> Unit
) {
    // Remembered so the same source survives recomposition; it is only passed to clickable along
    // with a null indication, so presses draw no ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .height(69.dp)
            .padding(start = 15.dp, end = 15.dp)
            .clickable(
                indication = null,
                interactionSource = interactionSource
            ) {
                onAlbumClick.invoke()
            },
    ) {
        // The cover has only vertical constraints, while the text column's horizontal position is
        // derived from the cover's end and the arrow's start.
        val (image, texts, arrow) = createRefs()

        // Falls back to the default cover when no image URL is given
        albumImage(
            Modifier
                .constrainAs(image) {
                    centerVerticallyTo(parent)
                }
                .size(64.dp, 58.dp),
            if (imageUrl.isNullOrBlank()) DrawableRes.default_folder_mid else imageUrl
            )

        Column(modifier = Modifier
            .constrainAs(texts) {
                start.linkTo(image.end, margin = 16.5.dp)
                end.linkTo(arrow.start, margin = 10.dp)
                centerVerticallyTo(parent)
                // fillToConstraints gives the column exactly the gap between its links. For
                // example, a 360dp row minus 30dp padding, the 64dp cover, 16.5dp, 10dp and the
                // 20dp arrow leaves 219.5dp for text.
                width = Dimension.fillToConstraints
            }) {
            // The album name stays on one line and is cut with an ellipsis when it is wider than
            // the column.
            Text(
                modifier = Modifier.align(Alignment.Start),
                text = name,
                color =  MaterialTheme.colors.textPrimaryColor,
                style = TextStyle(fontSize = 15.sp),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // Shows publishDate, then two spaces, then index followed by 首. With index 12, the
            // text ends in "  12首". It is also kept to one ellipsized line.
            Text(
                modifier = Modifier.align(Alignment.Start).padding(top = 4.dp),
                text = "$publishDate  ${index}首",
                color =  MaterialTheme.colors.textSecondaryColor,
                style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Normal),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // The 20dp arrow is pinned to the parent's end and tinted with iconSecondaryColor, so its
        // color follows the current theme colors.
        Image(
            modifier = Modifier
                .size(20.dp)
                .constrainAs(arrow) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                },
            imageVector = ImageVector.vectorResource(
                id = DrawableRes.ic_arrow_right_light
            ),
            contentDescription = "",
            colorFilter = ColorFilter.tint(
                MaterialTheme.colors.iconSecondaryColor
            )
        )
    }


}
