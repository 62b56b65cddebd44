/*
 * Renders a song Card as a full-width, fixed-height row: a cover image with rounded corners, a
 * divider, then a dark title and a grey subtitle. Each text is cut to one line with an ellipsis.
 * Unlike the album card, only the image is rounded, and a tap on the row shows no visual feedback.
 */
package com.tencent.qqmusiclite.ui.shelfcard.cards

import com.tencent.qqmusiclite.ui.titleTextSize
import com.tencent.qqmusiclite.ui.subtitleTextSize
import com.tencent.qqmusiclite.ui.cardSize
import com.tencent.qqmusiclite.ui.divider
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import h.o.r.p0.shelf.Card
import com.tencent.qqmusiclite.LocalDimens
import coil.compose.AsyncImage

/**
 * onClick may be null; taps are then still taken by the row but do nothing.
 */
@Composable
fun NewSongCard(card: Card, modifier: Modifier = Modifier, onClick: ((Card) -> Unit)? = null) {
    val dimens = LocalDimens.current
    val cardSize = dimens.cardSize
    Row(
        modifier =
        modifier
            .fillMaxWidth()
            .height(cardSize)
            // No ripple on the whole card row
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { onClick?.invoke(card) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // size comes before clip, so the 5.dp corners are cut from the final square of cardSize
        // per side.
        AsyncImage(card.coverUrl, "", Modifier.size(cardSize).clip(RoundedCornerShape(5.dp)))
        CardDivider(dimens.divider)
        Column {
            // Color(25, 25, 25) is a near-black that overrides the default content colour the Text
            // would otherwise use.
            Text(
                text = card.title,
                color = Color(25, 25, 25),
                fontSize = dimens.titleTextSize,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The same grey and size as the album card's subtitle, plus an ellipsis when the text
            // is cut.
            Text(
                text = card.subtitle,
                color = Color(127, 127, 127),
                fontSize = dimens.subtitleTextSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
