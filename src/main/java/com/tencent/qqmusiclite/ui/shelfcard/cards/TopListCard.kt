/*
 * Renders a rounded, clickable shelf card for a ranking list. The card's background is tinted from
 * its cover art. A dominant-color state is built once per composition and refilled from the cover
 * URL in a launched effect. Its color paints the row, and its onColor is used for all text. One of
 * two identical layouts is then emitted, differing only in whether cover and divider sit before or
 * after the text column.
 */
package com.tencent.qqmusiclite.ui.shelfcard.cards

import com.tencent.qqmusiclite.ui.ts6
import com.tencent.qqmusiclite.ui.ts12
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.util.rememberDominantColorState

import h.o.r.p0.shelf.Card
import app.player.event.SongEvent
import app.ui.theme.contrastRatio
import coil.compose.AsyncImage

/**
 * Draws one Card. The text column always lists card.title plus card.subtitle on one line. A
 * numbered song row follows only when card.target is a SongEvent.SongListEvent. Any other target
 * type shows just the header.
 */
@Composable
fun TopListCard(
    card: Card,
    modifier: Modifier = Modifier,
    onClick: ((Card) -> Unit)? = null,
    showDivider: Boolean = true, // 控制图片是否显示在左边
) {
    // The surface color is read during composition, so the contrast filter below compares
    // candidates against the theme surface in effect when the state is remembered.
    val surfaceColor = MaterialTheme.colors.surface
    // 只接受与表面颜色对比度至少为 3 的主色
    val dominantColorState = rememberDominantColorState { color ->
        contrastRatio(color, surfaceColor) >= 3f
    }
    // Keyed on coverUrl, the extraction runs once per distinct URL. A new URL cancels the running
    // effect and restarts it, while recompositions with the same URL skip it.
    LaunchedEffect(card.coverUrl) {
        dominantColorState.updateColorsFromImageUrl(card.coverUrl)
    }

    // clip comes before background and clickable, so both the fill and the click ripple stay
    // inside the 5 dp rounded corners. When onClick is null the row is still clickable but the tap
    // does nothing.
    Row(
        modifier = modifier.clip(RoundedCornerShape(5.dp))
            .background(color = dominantColorState.color)
            .clickable { onClick?.invoke(card) },
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        // The two branches differ only in order: when showDivider is true, the cover image
        // and the divider come before the text column, otherwise after it. Keep both columns
        // identical when editing either one.
        if (showDivider) {
            val dominantState = dominantColorState
            AsyncImage(card.coverUrl, "")
            TextDivider()
            Column(
                modifier = Modifier.weight(1f).padding(start = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 标题
                Text(
                    text = buildAnnotatedString {
                        // 设置标题文本
                        withStyle(
                            style = SpanStyle(
                                fontWeight = FontWeight.Normal,
                                fontSize = LocalDimens.current.ts12
                            )
                        ) {
                            // Only the title gets the ts12 span style. The subtitle is appended
                            // straight after it with no separator and falls back to the Text's ts6
                            // size. maxLines = 1 cuts the combined line when it is too long.
                            append(card.title)
                        }
                        // 设置副标题文本
                        append(card.subtitle)
                    },
                    color = dominantState.onColor,
                    fontSize = LocalDimens.current.ts6,
                    maxLines = 1
                )
                // This adds a 2 dp gap between the header line and the first song row.
                Spacer(modifier = Modifier.size(2.dp))
                (card.target as? SongEvent.SongListEvent)?.let { songListEvent ->
                    songListEvent.songs.forEachIndexed { index, item ->
                        Text(
                            text = buildString {
                                // Numbers are 1-based and left-padded to two digits: index 0 gives
                                // "01" and index 9 gives "10". padStart never truncates, so index
                                // 99 gives "100". A full row reads like "01 songName singer".
                                append((index + 1).toString().padStart(2, '0'))
                                append(" ${item.songName}")
                                append(" ${item.singer}")
                            },
                            color = dominantState.onColor,
                            fontSize = LocalDimens.current.ts6,
                            maxLines = 1
                        )
                    }
                }
            }
        } else {
            // The else branch puts the text column first and the cover last. As a result the
            // weighted column takes the space left over after the trailing divider and image are
            // measured.
            val dominantState = dominantColorState
            Column(
                modifier = Modifier.weight(1f).padding(start = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 标题
                Text(
                    text = buildAnnotatedString {
                        // 设置标题文本
                        withStyle(
                            style = SpanStyle(
                                fontWeight = FontWeight.Normal,
                                fontSize = LocalDimens.current.ts12
                            )
                        ) {
                            append(card.title)
                        }
                        // 设置副标题文本
                        append(card.subtitle)
                    },
                    color = dominantState.onColor,
                    fontSize = LocalDimens.current.ts6,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.size(2.dp))
                (card.target as? SongEvent.SongListEvent)?.let { songListEvent ->
                    songListEvent.songs.forEachIndexed { index, item ->
                        Text(
                            text = buildString {
                                // This is the same two-digit, 1-based numbering as the branch
                                // above. Each row is limited to a single line.
                                append((index + 1).toString().padStart(2, '0'))
                                append(" ${item.songName}")
                                append(" ${item.singer}")
                            },
                            color = dominantState.onColor,
                            fontSize = LocalDimens.current.ts6,
                            maxLines = 1
                        )
                    }
                }
            }
            // The divider precedes the image here, mirroring the leading layout so the divider
            // always sits between text and cover.
            TextDivider()
            AsyncImage(card.coverUrl, "")
        }
    }
}
