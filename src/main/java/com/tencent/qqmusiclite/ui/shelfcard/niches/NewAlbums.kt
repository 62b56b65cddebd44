/*
 * Renders a shelf niche as a fixed-size, light-grey Material card holding a vertical column of
 * album entries, one per card in the niche. The optional click handler is passed unchanged to
 * every entry, so a null handler reaches each entry as null.
 */
package com.tencent.qqmusiclite.ui.shelfcard.niches

import com.tencent.qqmusiclite.ui.cardWidth
import com.tencent.qqmusiclite.ui.cardHeight
import com.tencent.qqmusiclite.ui.spacing
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import h.o.r.p0.shelf.Card
import h.o.r.p0.shelf.Niche
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.shelfcard.cards.NewAlbumCard

@Composable
fun NewAlbums(niche: Niche, onClick: ((Card) -> Unit)? = null) {
    val dimens = LocalDimens.current
    androidx.compose.material.Card(
        modifier = Modifier.width(dimens.cardWidth).height(dimens.cardHeight),
        backgroundColor = Color(0xF5, 0xF5, 0xF5)
    ) {
        Column(modifier = Modifier.padding(dimens.spacing)) {
            // Entries follow the order of niche.cards; an empty list leaves just the padded empty
            // card.
            niche.cards.forEach { NewAlbumCard(card = it, onClick = onClick) }
        }
    }
}
