/*
 * Draws a shelf card as a clickable banner image loaded from the card's cover URL. It has rounded
 * corners, and its height comes from the shared banner aspect ratio.
 */
package com.tencent.qqmusiclite.ui.shelfcard.cards

import com.tencent.qqmusiclite.ui.bannerAspect
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import h.o.r.p0.shelf.Card
import com.tencent.qqmusiclite.LocalDimens
import lib.image.compose.loader.NetworkImage

@Suppress("FunctionName")
@Composable
internal fun BannerCard(cardDTO: Card, modifier: Modifier, onClick: ((Card) -> Unit)? = null) {
    val dimens = LocalDimens.current
    // Clipping comes before clickable, so the touch ripple stays inside the rounded corners. A
    // null onClick still leaves the image clickable, but a tap does nothing.
    NetworkImage(
        model = cardDTO.coverUrl,
        contentDescription = "首页banner图",
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .aspectRatio(dimens.bannerAspect())
            .clickable { onClick?.invoke(cardDTO) },
        contentScale = ContentScale.FillWidth,
        crossfade = true,
        placeholder = {},
    )
}
