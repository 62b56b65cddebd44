/*
 * Renders a shelf Card as a fixed-height row: a square cover image, a divider, then a title above
 * a grey subtitle. The whole row is clipped to rounded corners and clickable.
 */
package com.tencent.qqmusiclite.ui.shelfcard.cards

import com.tencent.qqmusiclite.ui.titleTextSize
import com.tencent.qqmusiclite.ui.subtitleTextSize
import com.tencent.qqmusiclite.ui.cardSize
import com.tencent.qqmusiclite.ui.divider
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import h.o.r.p0.shelf.Card
import com.tencent.qqmusiclite.LocalDimens
import coil.compose.AsyncImage

/**
 * onClick is optional; when null, the row still reacts to taps with the default indication, but
 * nothing runs.
 */
@Composable
fun NewAlbumCard(card: Card, modifier: Modifier = Modifier, onClick: ((Card) -> Unit)? = null) {
    val dimens = LocalDimens.current
    // One value sets both the row height and the image side, so the cover is a square filling the
    // row from top to bottom.
    val cardSize = dimens.cardSize
    // clip comes before clickable, so the press indication is also drawn inside the rounded
    // corners.
    Row(
        modifier =
        modifier
            .fillMaxWidth()
            .height(cardSize)
            .clip(RoundedCornerShape(5.dp))
            .clickable { onClick?.invoke(card) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(card.coverUrl, "", Modifier.size(cardSize))
        CardDivider(dimens.divider)
        Column {
            // The title has no maxLines, so a long title can wrap onto several lines within the
            // fixed row height.
            Text(
                text = card.title,
                fontSize = dimens.titleTextSize,
                fontWeight = FontWeight.Medium,
            )
            // Color takes 0–255 int channels here, giving a mid grey, and the subtitle is cut to
            // one line.
            Text(
                text = card.subtitle,
                color = Color(127, 127, 127),
                fontSize = dimens.subtitleTextSize,
                maxLines = 1,
            )
        }
    }
}
