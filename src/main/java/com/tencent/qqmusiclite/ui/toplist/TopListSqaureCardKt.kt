/*
 * Draws a square top-list cover: a network image with a listen count, an optional update note and
 * a play/pause button overlaid through a ConstraintLayout. TopListSquareCard wraps
 * TopListFancyCover in a clickable Card that hands the whole list to handler. The cover's button
 * sends taps to onItemClick with the list's top songs and id, or to onPlayClick, depending on
 * isPlaying. Overlay offsets come from LocalDimens.
 */
@file:JvmName("TopListSqaureCardKt")

package com.tencent.qqmusiclite.ui.toplist

import com.tencent.qqmusiclite.ui.coverPadding
import com.tencent.qqmusiclite.ui.coverTextSize
import com.tencent.qqmusiclite.ui.listenIconSize
import com.tencent.qqmusiclite.ui.listenIconTopPadding
import com.tencent.qqmusiclite.ui.updateTipBottomPadding
import com.tencent.qqmusiclite.ui.updateTipEndPadding
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiclite.LocalDimens

import com.tencent.qqmusiclite.R
import app.data.entity.SongEntry
import app.data.entity.TopListGroup

import lib.image.compose.loader.NetworkImage

/**
 * The icon and the click routing depend only on the isPlaying value passed in, so the caller must
 * recompose with a new value after playback changes.
 */
@Suppress("MagicNumber")
@Composable
fun TopListFancyCover(
    data: TopListGroup.TopList,
    isPlaying: Boolean,
    updateTip: Boolean = false,
    onItemClick: ((List<SongEntry>, Long) -> Unit)? = null,
    onPlayClick: (() -> Unit)? = null,
) {
    // The cover and the dark layer have no constraints, so they sit at the top-left, and their 1:1
    // aspect ratio sets the layout's size for the pinned overlays.
    ConstraintLayout {
        val listenIconRef = createRef()
        val listenNumRef = createRef()
        val updateTipRef = createRef()
        createRef()
        createRef()
        val playRef = createRef()

        val updateTipBottomPadding = LocalDimens.current.updateTipBottomPadding
        val updateTipEndPadding = LocalDimens.current.updateTipEndPadding
        val coverPadding = LocalDimens.current.coverPadding
        val listenIconTopPadding = LocalDimens.current.listenIconTopPadding

        NetworkImage(
            data.cover,
            "",
            modifier = Modifier.aspectRatio(1f),
            crossfade = true,
        )

        val listenCount = painterResource(R.drawable.ic_listen_count2)
        Image(
            painter = listenCount,
            contentDescription = "",
            modifier = Modifier.size(LocalDimens.current.listenIconSize).constrainAs(listenIconRef) {
                start.linkTo(parent.start, coverPadding)
                top.linkTo(parent.top, listenIconTopPadding)
            },
        )

        // Translucent dark layer over the cover
        Box(
            Modifier
                .aspectRatio(1f)
                .background(Color(26, 26, 26, 26)),
        )
        // It is declared after the dark layer, so it draws above it. It is centred vertically
        // beside the listen icon, one coverPadding to its right.
        Text(
            text = Util4Common.getListenNumString(data.listenNum),
            modifier = Modifier
                .constrainAs(listenNumRef) {
                    start.linkTo(listenIconRef.end, coverPadding)
                    centerVerticallyTo(listenIconRef)
                },
            color = Color.White,
            fontSize = LocalDimens.current.coverTextSize,
            fontWeight = FontWeight.Medium,
        )

        // When updateTip is false, this text is never composed and updateTipRef stays unattached.
        if (updateTip) {
            Text(
                text = data.updateTip,
                modifier = Modifier
                    .constrainAs(updateTipRef) {
                        end.linkTo(parent.end, updateTipEndPadding)
                        bottom.linkTo(parent.bottom, updateTipBottomPadding)
                    },
                color = Color.White,
                fontSize = LocalDimens.current.coverTextSize,
                fontWeight = FontWeight.Medium,
            )
        }
        // True shows the pause drawable and false shows the play drawable, which matches the
        // branch taken on click below.
        val icon = if (isPlaying) R.drawable.ic_pausebtn else R.drawable.ic_playbtn
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier
                .size(20.dp)
                .constrainAs(playRef) {
                    end.linkTo(parent.end, coverPadding)
                    top.linkTo(parent.top, coverPadding)
                }
                .clickable {
                    // Starts the list while stopped, otherwise hands over to the pause callback
                    if (!isPlaying) {
                        // The list's id is widened to Long. Both callbacks are optional, so a null
                        // one makes the tap do nothing.
                        onItemClick?.invoke(data.topSong, data.id.toLong())
                    } else {
                        onPlayClick?.invoke()
                    }
                },
        )
    }
}

@Suppress("MagicNumber")
@Composable
fun TopListSquareCard(
    data: TopListGroup.TopList,
    isPlaying: Boolean,
    modifier: Modifier = Modifier,
    handler: (TopListGroup.TopList) -> Unit,
    onItemClick: ((List<SongEntry>, Long) -> Unit)? = null,
    onPlayClick: (() -> Unit)? = null,
) {
    // A tap on the card calls handler with the whole TopList. Taps on the play icon are handled by
    // that icon's own clickable instead.
    Card(
        modifier = modifier
            .clickable { handler(data) },
    ) {
        // updateTip keeps its default of false, so cards built here never show the update note.
        TopListFancyCover(data, isPlaying, onItemClick = onItemClick, onPlayClick = onPlayClick)
    }
}
