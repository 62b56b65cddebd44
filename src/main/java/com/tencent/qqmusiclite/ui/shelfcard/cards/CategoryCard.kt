/*
 * Renders a category shelf card: a light grey Material card of fixed width holding a cover image
 * above a single-line title. A tap anywhere on the card passes that card to onClick.
 */
package com.tencent.qqmusiclite.ui.shelfcard.cards

import com.tencent.qqmusiclite.ui.categoryAspect
import com.tencent.qqmusiclite.ui.categoryWidth
import com.tencent.qqmusiclite.ui.categoryTextSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import h.o.r.p0.shelf.Card
import com.tencent.qqmusiclite.LocalDimens
import lib.image.compose.loader.NetworkImage

@Suppress("FunctionName")
@Composable
internal fun CategoryCard(card: Card, onClick: ((Card) -> Unit)? = null) {
    // Width and aspect both come from the shared dimensions, and aspectRatio is width over height.
    // So a 100dp width with an aspect of 1.5 gives a cover about 67dp high.
    val width = LocalDimens.current.categoryWidth()
    val aspect = LocalDimens.current.categoryAspect()
    androidx.compose.material.Card(
        modifier = Modifier
            .width(width)
            .clickable { onClick?.invoke(card) },
        backgroundColor = Color(245, 245, 245),
    ) {
        Column {
            NetworkImage(
                model = card.coverUrl,
                contentDescription = "",
                modifier = Modifier.aspectRatio(aspect),
                contentScale = ContentScale.FillWidth,
                crossfade = true,
                placeholder = {},
            )
            // Transparent gap between the cover and the title.
            Divider(modifier = Modifier.height(10.dp), color = Color.Transparent)
            // Limiting the title to one line stops a long title from adding extra rows below the
            // cover.
            Text(text = card.title, fontSize = LocalDimens.current.categoryTextSize(), maxLines = 1)
        }
    }
}
