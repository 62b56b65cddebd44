/*
 * Shows a shelf card as a rounded, cropped network cover image with its title below, separated by
 * a transparent 10 dp gap. The caller's modifier sizes the outer box. The aspectRatio parameter
 * fixes the cover's height relative to its width: 1F gives a square, and 2F gives a cover half as
 * tall as it is wide. Only the cover reacts to taps.
 */
package com.tencent.qqmusiclite.ui.shelfcard.cards

import com.tencent.qqmusiclite.ui.cardTitleTextSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.tencent.qqmusiclite.LocalDimens

import h.o.r.p0.shelf.Card

import lib.image.compose.loader.NetworkImage

@Composable
fun SmallCard(card: Card, modifier: Modifier, aspectRatio: Float = 1F, onClick: ((Card) -> Unit)? = null) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The column stacks the cover, spacer and title from the top, and the Box centres that
        // column within the caller's bounds.
        Column(verticalArrangement = Arrangement.Top) {
            // Cover image; a tap hands the card to onClick
            NetworkImage(
                card.coverUrl,
                "",
                Modifier
                    .aspectRatio(aspectRatio)
                    .clip(RoundedCornerShape(5.dp))
                    .clickable {
                        // Clickable is applied even when onClick is null, so the cover still takes
                        // taps but nothing runs.
                        onClick?.invoke(card)
                    },
                ContentScale.Crop,
                crossfade = true,
                placeholder = {}
            )
            // A transparent Divider draws nothing visible and serves only as a 10 dp vertical
            // spacer.
            Divider(
                modifier = Modifier.height(10.dp),
                color = Color.Transparent
            )

            // The title is capped at two lines, and its size comes from the current LocalDimens.
            Text(
                text = card.title,
                fontSize = LocalDimens.current.cardTitleTextSize,
                maxLines = 2
            )
        }
    }
}
