/*
 * Draws one shelf as a Compose layout chosen by its numeric id. Most branches show a title over a
 * horizontal LazyRow of cards, with CardDivider between cards and a transparent 16-dp item at the
 * end. The cards come from the first niche only, from whole niches, or from flattenItems and
 * pairItems, which walk the niches in order. Card taps go out through onCardClick, while the fixed
 * entry row reports the tapped position through onIndexClick.
 */
package com.tencent.qqmusiclite.ui.shelfcard

import com.tencent.qqmusiclite.ui.topListHeight
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.HDivider
import com.tencent.qqmusiclite.ui.ShelfTitle
import com.tencent.qqmusiclite.ui.TitleWithPlay
import com.tencent.qqmusiclite.ui.playlist.RecommendPlaylistCard
import com.tencent.qqmusiclite.ui.playlist.RecommendPlaylistCard2
import com.tencent.qqmusiclite.ui.shelfcard.cards.BannerCard
import com.tencent.qqmusiclite.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusiclite.ui.shelfcard.cards.CategoryCard
import com.tencent.qqmusiclite.ui.shelfcard.cards.SmallCard
import com.tencent.qqmusiclite.ui.shelfcard.cards.TopListCard
import com.tencent.qqmusiclite.ui.shelfcard.niches.NewAlbums
import com.tencent.qqmusiclite.ui.shelfcard.niches.NewSongs

import app.res.DrawableRes
import h.o.r.p0.shelf.Card
import h.o.r.p0.shelf.Shelf

/**
 * Both callbacks may be null. The entry row and the title's play action invoke them with ?. and do
 * nothing when they are missing. Each card composable gets onCardClick exactly as it was passed
 * in.
 */
@Composable
fun Shelf(
    shelf: Shelf,
    onCardClick: ((Card) -> Unit)? = null,
    onIndexClick: ((Int) -> Unit)? = null
) {
    val list = shelf.niches
    val dimens = LocalDimens.current
    val dp16PaddingText = dimens.dp16Dp().dp
    val dp8Padding = dimens.dp8Text().dp
    // Only the id-1 banner row uses this symmetric 16-dp padding. The other rows inset with a
    // start padding, a leading HDivider item, or none at all.
    val modifier = Modifier.padding(start = dp16PaddingText, end = dp16PaddingText)
    // The layout is picked by the shelf's type id
    when (shelf.id) {
        // Only the cards of the first niche are shown here, and any further niches are ignored.
        // list[0] expects the shelf to have at least one niche.
        1 -> {
            LazyRow(modifier = modifier) {
                list[0].cards.forEachIndexed { index, card ->
                    item {
                        BannerCard(
                            card,
                            Modifier.width(dimens.dp343().dp),
                            onClick = onCardClick
                        )
                        // Each divider sits in the same lazy item as the card before it, so
                        // nothing follows the last card. With 3 cards, dividers follow index 0 and
                        // 1 only.
                        if (index != list[0].cards.size - 1) {
                            CardDivider()
                        }
                    }
                }
            }
        }
        3 -> {
            // This fixed list of five label and icon pairs does not use the shelf's data. The
            // index reported through onIndexClick is a position in this list, 0 to 4.
            val startEntries = listOf(
                "个性电台" to DrawableRes.ic_personal_radio,
                "每日30首" to DrawableRes.ic_daily30,
                "排行" to DrawableRes.ic_toplist,
                "分类歌单" to DrawableRes.ic_playlist_all,
                "新歌新碟" to DrawableRes.ic_new_song_and_cd
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives each of the five columns an equal share of the width. The clip
                // comes before clickable, so the press feedback is drawn with rounded corners.
                startEntries.forEachIndexed { index, it ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(4.dp))
                            .clickable { onIndexClick?.invoke(index) },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(ImageVector.vectorResource(id = it.second), "", modifier = Modifier.size(dimens.dp40().dp))
                        // This transparent Divider acts only as a small vertical gap between the
                        // icon and its label.
                        Divider(Modifier.size(dimens.dp5Edge().dp), color = Color.Transparent)
                        Text(text = it.first, fontSize = dimens.sp13())
                    }
                }
            }
        }
        114 -> {
            ShelfTitle(shelf)
            val cardWidth = LocalDimens.current.dp62Point5().dp
            val cardHeight = LocalDimens.current.topListHeight
            // The start padding is a fixed inset that does not scroll. The trailing transparent
            // item at the end gives matching 16-dp room after the last card once the row is
            // scrolled fully.
            LazyRow(modifier = Modifier.padding(start = dp16PaddingText)) {
                val icons = shelf.flattenItems()
                icons.forEachIndexed { index, card ->
                    item {
                        TopListCard(
                            card = card,
                            modifier = Modifier.width(cardWidth).height(cardHeight),
                            onClick = onCardClick
                        )
                        if (index != icons.size - 1) {
                            CardDivider()
                        }
                    }
                }
                item {
                    Divider(modifier = Modifier.width(dp16PaddingText), color = Color.Transparent)
                }
            }
        }
        // Ids 115 and 207 share this layout. Each niche becomes one NewSongs item instead of being
        // flattened into single cards.
        115, 207 -> {
            TitleWithPlay(shelf) {
                // The play action passes the shelf's first card to onCardClick. When getFirstCard
                // returns null, nothing is invoked.
                shelf.getFirstCard()?.let { onCardClick?.invoke(it) }
            }
            LazyRow {
                item {
                    // This leading gap is a lazy item, so it scrolls away with the row. The fixed
                    // start padding used by ids 114 and 116 does not.
                    HDivider(dp16PaddingText)
                }
                list.forEachIndexed { index, niche ->
                    item {
                        NewSongs(niche, onClick = onCardClick)
                        if (index != list.size - 1) {
                            CardDivider()
                        }
                    }
                }
                item {
                    Divider(modifier = Modifier.width(dp16PaddingText), color = Color.Transparent)
                }
            }
        }
        116 -> {
            ShelfTitle(shelf)
            LazyRow(modifier = Modifier.padding(start = dp16PaddingText)) {
                // As with 115 and 207, each niche is one NewAlbums item, and the dividers count
                // niches, not cards.
                list.forEachIndexed { index, niche ->
                    item {
                        NewAlbums(niche, onClick = onCardClick)
                        if (index != list.size - 1) {
                            CardDivider()
                        }
                    }
                }
                item {
                    Divider(modifier = Modifier.width(dp16PaddingText), color = Color.Transparent)
                }
            }
        }
        161 -> {
            ShelfTitle(shelf)
            val icons = shelf.flattenItems()
            // No start padding or leading gap is added here, unlike the other titled rows.
            LazyRow {
                icons.forEachIndexed { index, card ->
                    item {
                        CategoryCard(card, onClick = onCardClick)
                        if (index != icons.size - 1) {
                            CardDivider()
                        }
                    }
                }
                item {
                    Divider(modifier = Modifier.width(dp16PaddingText), color = Color.Transparent)
                }
            }
        }
        205 -> {
            // Here the title and row are wrapped in their own Column. The 114 to 161 branches emit
            // them straight into the caller's layout.
            Column {
                ShelfTitle(shelf)
                LazyRow {
                    item {
                        HDivider(dp16PaddingText)
                    }
                    val icons = shelf.flattenItems()
                    icons.forEachIndexed { index, card ->
                        item {
                            // onCardClick is passed as the third positional argument.
                            RecommendPlaylistCard(card, modifier = Modifier.width(dimens.dp106Point5().dp), onCardClick)
                            if (index != icons.size - 1) {
                                CardDivider()
                            }
                        }
                    }
                    item {
                        Divider(modifier = Modifier.width(dp16PaddingText), color = Color.Transparent)
                    }
                }
            }
        }
        271 -> {
            Column {
                ShelfTitle(shelf)
                LazyRow {
                    item {
                        HDivider(dp16PaddingText)
                    }
                    // Every pair has exactly two cards, so items[0] and items[1] are always
                    // present. With 5 cards in total this yields 2 pairs, and the fifth card is
                    // not shown.
                    val pairs = shelf.pairItems()
                    pairs.forEachIndexed { index, items ->
                        item {
                            RecommendPlaylistCard2(items[0], items[1], modifier = Modifier.width(dimens.dp106Point5().dp), onCardClick)
                            if (index != pairs.size - 1) {
                                CardDivider()
                            }
                        }
                    }
                    item {
                        Divider(modifier = Modifier.width(dp16PaddingText), color = Color.Transparent)
                    }
                }
            }
        }
        else -> {
            Column {
                ShelfTitle(shelf)
                LazyRow {
                    item {
                        HDivider(dp16PaddingText)
                    }
                    val icons = shelf.flattenItems()
                    icons.forEachIndexed { index, card ->
                        item {
                            SmallCard(
                                card = card,
                                modifier = Modifier.width(dimens.dp106Point5().dp),
                                onClick = onCardClick
                            )
                            if (index != icons.size - 1) {
                                CardDivider()
                            }
                        }
                    }
                    item {
                        Divider(modifier = Modifier.width(dp16PaddingText), color = Color.Transparent)
                    }
                }
            }
        }
    }
}

// Groups the cards of all niches into pairs; a trailing odd card is left out
fun Shelf.pairItems(): List<List<Card>> {
    // A pair can span two niches. With niches of 3 and 1 cards, the result is [A0, A1] and [A2,
    // B0].
    val result = mutableListOf<List<Card>>()
    var cur = mutableListOf<Card>()
    niches.forEach {
        it.cards.forEach { card ->
            cur += card
            if (cur.size == 2) {
                result.add(cur)
                // A fresh list is needed here because the full one is now held by result. Reusing
                // and clearing it would empty the stored pair.
                cur = mutableListOf()
            }
        }
    }
    return result
}

/**
 * Concatenates the cards of every niche, keeping the order of the niches and of the cards within
 * each. Empty niches add nothing. With no niches the result is empty, and the rows that use it
 * show only their spacer items.
 */
fun Shelf.flattenItems(): List<Card> {
    val result = mutableListOf<Card>()
    niches.forEach {
        result += it.cards
    }
    return result
}

@Composable
fun ShelfDivider() {
    // A transparent Divider used purely as a vertical gap, with its height taken from dimens.dp32.
    Divider(modifier = Modifier.height(LocalDimens.current.dp32().dp), color = Color.Transparent)
}
