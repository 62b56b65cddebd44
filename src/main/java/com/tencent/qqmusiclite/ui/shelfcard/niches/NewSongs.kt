/*
 * Renders a shelf niche as a fixed-size box listing one song entry per card in the niche, with a
 * 15 dp divider between neighbours. Unlike the album version, there is no card surface or
 * background colour; the box only sets the size.
 */
package com.tencent.qqmusiclite.ui.shelfcard.niches

import com.tencent.qqmusiclite.ui.cardWidth
import com.tencent.qqmusiclite.ui.cardHeight
import com.tencent.qqmusiclite.ui.spacing
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import h.o.r.p0.shelf.Card
import h.o.r.p0.shelf.Niche
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.VDivider
import com.tencent.qqmusiclite.ui.shelfcard.cards.NewSongCard

@Composable
fun NewSongs(niche: Niche, onClick: ((Card) -> Unit)? = null) {
    val dimens = LocalDimens.current
    val cards = niche.cards
    Box(
        modifier = Modifier.width(dimens.cardWidth).height(dimens.cardHeight),
    ) {
        Column(modifier = Modifier.padding(dimens.spacing)) {
            cards.forEachIndexed { index, card ->
                NewSongCard(card = card, onClick = onClick)
                // Skips the divider after the last entry, so three cards give two dividers and a
                // single card gives none.
                if (index != cards.size - 1) {
                    VDivider(15.dp)
                }
            }
        }
    }
}
