/*
 * Draws one top list as a rounded, clickable row: a cover from TopListFancyCover, a TextDivider,
 * and a column with the list title and one line per top song. showFancyTop only decides whether
 * the cover and divider sit before or after the column. A tap on the row calls handler with the
 * list. onSongsClick and onCoverClick are only passed on to the cover.
 */
package com.tencent.qqmusiclite.ui.toplist

import com.tencent.qqmusiclite.ui.titleTextSize
import com.tencent.qqmusiclite.ui.subtitleTextSize
import com.tencent.qqmusiclite.ui.cardPadding
import com.tencent.qqmusiclite.ui.titleHeight
import com.tencent.qqmusiclite.ui.subtitleSpacing
import com.tencent.qqmusiclite.ui.subtitleHeight
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.entity.SongEntry
import app.data.entity.TopListGroup
import app.ui.style.hintColor
import app.ui.style.onSurfaceColor
import app.ui.style.secondaryTextColor
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.shelfcard.cards.TextDivider

@Composable
fun TopListDetailCard(
    topList: TopListGroup.TopList,
    selected: Boolean,
    modifier: Modifier = Modifier,
    handler: (TopListGroup.TopList) -> Unit,
    onSongsClick: ((List<SongEntry>, Long) -> Unit)? = null,
    onCoverClick: (() -> Unit)? = null,
    showFancyTop: Boolean = true,
) {
    val colors = MaterialTheme.colors
    val dimens = LocalDimens.current
    val songTitle = colors.onSurfaceColor
    val songDetail = colors.hintColor
    // clip comes before background so the fill is drawn inside the rounded corners.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(5.dp))
            .background(colors.secondaryTextColor)
            .clickable {
                handler(topList)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showFancyTop) {
            // The same arguments, including true, are passed in both placements.
            TopListFancyCover(topList, selected, true, onSongsClick, onCoverClick)
            TextDivider()
        }
        // weight(1f) gives the column whatever width the cover and divider leave. End padding is
        // 0.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = dimens.cardPadding, top = dimens.cardPadding, end = 0.dp, bottom = dimens.cardPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = topList.title,
                modifier = Modifier.height(dimens.titleHeight),
                color = songTitle,
                fontSize = dimens.titleTextSize,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            // Each song adds a spacer and a line. An empty topSong list leaves only the title.
            topList.topSong.forEachIndexed { index, songEntry ->
                val annotatedString = buildAnnotatedString {
                    // The style is pushed and then popped, so only the rank and name use
                    // songTitle. The " - artist" tail falls back to the Text colour songDetail.
                    // For example, index 0, name "X" and ref name "Y" give "1. X - Y". A null ref
                    // leaves a trailing "1. X - ".
                    pushStyle(
                        SpanStyle(
                            color = songTitle,
                        ),
                    )
                    append("${index + 1}. ${songEntry.name}")
                    pop()
                    append(" - ${songEntry.ref?.name ?: ""}")
                }
                // The spacer comes before every line, including the first, so the first song is
                // also spaced from the title.
                Spacer(Modifier.height(dimens.subtitleSpacing))
                // Fixed height with maxLines 1, so long entries end in an ellipsis instead of
                // wrapping.
                Text(
                    text = annotatedString,
                    modifier = Modifier.height(dimens.subtitleHeight),
                    color = songDetail,
                    fontSize = dimens.subtitleTextSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        // Mirror placement: the divider comes first here, so it always sits between the column and
        // the cover.
        if (!showFancyTop) {
            TextDivider()
            TopListFancyCover(topList, selected, true, onSongsClick, onCoverClick)
        }
    }
}
