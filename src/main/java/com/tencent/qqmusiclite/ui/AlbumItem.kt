/*
 * Draws one album row in Compose: a 64 by 58 dp cover, a one-line name above a one-line subtitle,
 * and an optional right arrow, all vertically centred in a ConstraintLayout. The text column is
 * linked between the cover and either the arrow or the parent end, so showArrow decides both
 * whether the arrow is drawn and where the text stops.
 */
package com.tencent.qqmusiclite.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.res.DrawableRes
import app.res.StringRes
import app.ui.style.dividerColor
import app.ui.style.hintColor
import app.ui.style.onSurfaceColor
import app.ui.theme.highLightAnnotatedString
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.ui.shelfcard.cards.albumImage

@Composable
fun albumItem(modifier: Modifier, album: Album, showArrow: Boolean = true) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 5.dp)
    ) {
        // All three references exist even when showArrow is false. In that case arrow is never
        // constrained or drawn, and info links to parent.end instead, so nothing depends on the
        // arrow's position.
        val (cover, info, arrow) = createRefs()
        // The cover is only centred vertically; the info column's start is tied to its end with a
        // 10 dp gap.
        val coverModifier = Modifier
            .constrainAs(cover) {
                centerVerticallyTo(parent)
            }
            .size(width = 64.dp, height = 58.dp)
        // Falls back to the default cover when the album has no picture
        albumImage(
            coverModifier,
            if (album.logo.isNullOrBlank()) DrawableRes.default_folder_mid else album.logo
        )
        Column(
            modifier = Modifier.constrainAs(info) {
                start.linkTo(cover.end, margin = 10.dp)
                end.linkTo(if (showArrow) arrow.start else parent.end, margin = 10.dp)
                centerVerticallyTo(parent)
                // The column takes exactly the width between the cover and the arrow, or the end
                // edge when there is no arrow. Long names then end in an ellipsis instead of
                // running under the arrow.
                width = Dimension.fillToConstraints
            },
            horizontalAlignment = Alignment.Start
        ) {
            // Name and subtitle each clip to one line with an ellipsis, and each passes the same
            // colour to the annotated string and to the Text.
            Text(
                text = album.name.highLightAnnotatedString(MaterialTheme.colors.onSurfaceColor),
                modifier = Modifier.align(Alignment.Start),
                color = MaterialTheme.colors.onSurfaceColor,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(fontSize = 15.sp)
            )
            // The subtitle resource is formatted with the song count first and the singer names
            // second, so its placeholders must expect them in that order.
            Text(
                text = stringResource(
                    id = StringRes.qq_music_album_item_subtitle,
                    album.songNum,
                    album.getSingerNames()
                ).highLightAnnotatedString(MaterialTheme.colors.hintColor),
                modifier = Modifier
                    .padding(top = 4.dp)
                    .align(Alignment.Start),
                color = MaterialTheme.colors.hintColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Normal)
            )
        }
        if (showArrow) {
            // Fixed at 20 dp and pinned to the parent end, tinted with the theme's divider colour
            // rather than a text colour.
            Image(
                painter = painterResource(id = DrawableRes.arrow_right),
                contentDescription = "",
                modifier = Modifier
                    .size(20.dp)
                    .constrainAs(arrow) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    },
                colorFilter = ColorFilter.tint(MaterialTheme.colors.dividerColor)
            )
        }
    }
}
