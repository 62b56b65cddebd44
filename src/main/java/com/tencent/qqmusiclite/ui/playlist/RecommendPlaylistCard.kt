/*
 * Draws recommended playlist cards: a cropped square cover, a rounded pill badge with a formatted
 * count overlapping the cover's lower edge, and a title underneath. CardWithBadge is a custom
 * two-child layout that grows to fit the overlapping badge. The badge background takes the color
 * extracted from the cover once the cover loads. RecommendPlaylistCard2 stacks two cards in a
 * column, and the string helpers pad short titles and shorten large counts.
 */
package com.tencent.qqmusiclite.ui.playlist

import com.tencent.qqmusiclite.ui.text
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.HDivider
import com.tencent.qqmusiclite.ui.VDivider
import lib.image.compose.loader.LoadState
import lib.image.compose.loader.NetworkImage
import com.tencent.qqmusiclite.R
import h.o.r.p0.shelf.Card
import app.player.event.SongEvent

/**
 * A fixed lambda that draws an empty light-gray box.
 */
internal object ComposableSingletons_RecommendPlaylistCardKt {
    val cardContent: @Composable BoxScope.() -> Unit = { Box(modifier = Modifier.background(Color.LightGray)) }
}


/**
 * Expects exactly two children, card first and badge second, since the placeables are read at
 * index 0 and 1; both are measured with the incoming constraints, and the badge is placed 1px from
 * the left.
 */
@Composable
internal fun CardWithBadge(
    modifier: Modifier = Modifier,
    card: @Composable () -> Unit,
    badge: @Composable () -> Unit
) {
    Layout(
        content = {
            card()
            badge()
        },
        modifier = modifier
    ) { measurables, constraints ->
        MLog.i("XX", "constraints: ${constraints.toString()}")
        val placeables = measurables.map { it.measure(constraints) }
        val cardPlaceable = placeables[0]
        val badgePlaceable = placeables[1]
        // The layout grows by half the badge height; the badge sits 4dp above the layout's bottom edge,
        // across the card's lower border.
        layout(cardPlaceable.width, cardPlaceable.height + badgePlaceable.height / 2) {
            cardPlaceable.place(0, 0)
            // Example with a 300px card, a 60px badge and 4dp equal to 12px: the layout height is
            // 330, and badgeY = 300 + 30 - 60 - 12 = 258, so the badge spans 258 to 318 across the
            // card's bottom at 300.
            val badgeY =
                cardPlaceable.height + badgePlaceable.height / 2 - badgePlaceable.height - 4.dp.toPx()
                    .toInt()
            badgePlaceable.place(1, badgeY)
        }
    }
}

@Composable
fun RecommendPlaylistCard(
    card: Card,
    modifier: Modifier,
    onCardClick: ((Card) -> Unit)? = null
) {
    // The number shown in the badge is the target's id when the target is a SongEvent.IdEvent, and
    // 0 otherwise.
    val playCount =
        (card.target as? SongEvent.IdEvent)?.id ?: 0L
    MLog.i("XX", "RecommendPlaylistCard: ${card.target}")
    Box(modifier = modifier) {
        Column {
            // This state is keyed on coverUrl, so a new cover URL resets the badge background to
            // transparent until that image loads.
            var coverState by remember(card.coverUrl) { mutableStateOf(Color.Transparent) }
            CardWithBadge(
                card = {
                    NetworkImage(
                        model = card.coverUrl,
                        contentDescription = "",
                        modifier = Modifier
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(5.dp))
                            .clickable {
                                // Only the cover responds to taps; the badge and title do not, and
                                // a null onCardClick makes taps do nothing.
                                onCardClick?.invoke(card)
                            },
                        contentScale = ContentScale.Crop,
                        crossfade = true,
                        onState = { loadState ->
                            if (loadState is LoadState.Success) {
                                // With extractColor on, a successful load hands back a color that
                                // becomes the badge background; a null value keeps the previous
                                // color.
                                loadState.value?.let {
                                    coverState = it
                                }
                            }
                        },
                        extractColor = true,
                        placeholder = {}
                    )
                },
                badge = {
                    Row(
                        modifier = Modifier
                            .height(24.dp)
                            .clip(CircleShape)
                            .background(color = coverState)
                            .padding(
                                start = 10.dp,
                                end = 10.dp
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_card_play),
                            contentDescription = "",
                            modifier = Modifier.size(width = 10.dp, height = 11.dp)
                        )
                        HDivider(width = 6.dp)
                        Text(
                            text = formatCount(playCount.toFloat()),
                            color = Color.White,
                            fontSize = 9.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            )
            // A transparent 10dp divider that serves as vertical spacing between the cover and the
            // title.
            Divider(
                modifier = Modifier.height(10.dp),
                color = Color.Transparent
            )
            Text(
                text = card.title.wrapShortText(10),
                fontSize = LocalDimens.current.text,
                maxLines = 2
            )
        }
    }
}

@Composable
internal fun RecommendPlaylistCard2(
    card0: Card,
    card1: Card,
    modifier: Modifier,
    onCardClick: ((Card) -> Unit)? = null
) {
    Column(modifier) {
        RecommendPlaylistCard(
            card = card0,
            modifier = Modifier,
            onCardClick = onCardClick
        )
        // The two cards are separated by 16dp and share the same click callback.
        VDivider(16.dp)
        RecommendPlaylistCard(
            card = card1,
            modifier = Modifier,
            onCardClick = onCardClick
        )
    }
}

// Pads short text with an extra line so it always takes two lines.
internal fun String.wrapShortText(minLength: Int): String {
    // For example, "Jazz" (4 characters) becomes "Jazz\n ", while a title of 10 or more characters
    // is returned unchanged.
    if (length < minLength) {
        return "$this\n "
    }
    return this
}

/**
 * The thresholds are strict: exactly 10,000 takes the last branch, where 10000f prints as
 * "10000.0" and ends as "10000"; 15,000 gives "1.5万", and 20,000 gives "2.0", trimmed to "2万".
 */
internal fun formatCount(count: Float): String {
    // The 亿 branch starts above 100,000,000, so 123,000,000 gives "1.2亿".
    if (count > 1_0000_0000) {
        return String.format("%.1f", count / 100_000000)
            .replaceTrailingPointZero() + "亿"
    }
    // Exactly 100,000,000 falls through to this branch and prints as "10000万".
    if (count > 1_0000) {
        return String.format("%.1f", count / 1_0000).replaceTrailingPointZero() + "万"
    }
    return count.toString().replaceTrailingPointZero()
}

/**
 * Only an exact trailing ".0" is removed, so "10.0" becomes "10" while "1.5" stays as it is.
 */
internal fun String.replaceTrailingPointZero() = if (endsWith(".0")) {
    substring(0, length - 2)
} else {
    this
}
