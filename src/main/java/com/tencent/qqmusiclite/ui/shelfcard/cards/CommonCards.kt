/*
 * Draws stacked-cover thumbnails with custom layouts. albumImage places a square cover over an
 * oval drawable that peeks out to its right. folderImage places the cover over a smaller
 * translucent square shifted down and right. Both size the cover from the incoming max height,
 * fill the full max width and height, and clip to one shared rounded radius. Children are read by
 * index, so the content must keep the cover first and the backdrop second.
 */
package com.tencent.qqmusiclite.ui.shelfcard.cards

import com.tencent.qqmusiclite.ui.imageRadius
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import com.tencent.qqmusiclite.R
import app.ui.style.onSurfaceColor
import com.tencent.qqmusiclite.LocalDimens
import lib.image.compose.loader.NetworkImage

@Suppress("FunctionName")
@Composable
internal fun albumImage(modifier: Modifier = Modifier, imageUrl: Any) {
    val radius = LocalDimens.current.imageRadius(4f)
    Layout(
        content = {
            NetworkImage(
                model = imageUrl,
                contentDescription = "",
                modifier = Modifier.clip(RoundedCornerShape(radius)),
                contentScale = ContentScale.Crop,
            )
            Image(painterResource(R.drawable.oval), contentDescription = "", modifier = Modifier.fillMaxSize())
        },
        modifier = modifier.clip(RoundedCornerShape(radius)),
    ) { measurables, constraints ->
        val firstPlaceable = measurables[0].measure(Constraints.fixed(constraints.maxHeight, constraints.maxHeight))
        // Both children are forced into a square of the max height, so this expects a bounded max
        // height. In a slot 64 pixels high, each is measured at 64 by 64.
        val secondPlaceable = measurables[1].measure(Constraints.fixed(constraints.maxHeight, constraints.maxHeight))
        // The oval is shifted right by 0.09375 of the width, which is 6 pixels at a max width of
        // 64.
        layout(constraints.maxWidth, constraints.maxHeight) {
            // The oval is placed first, shifted right, so the cover draws over it.
            secondPlaceable.placeRelative((constraints.maxWidth * 0.09375f).toInt(), 0)
            firstPlaceable.placeRelative(0, 0)
        }
    }
}

@Suppress("FunctionName")
@Composable
internal fun folderImage(modifier: Modifier = Modifier, imageUrl: Any) {
    val radius = LocalDimens.current.imageRadius(4f)
    Layout(
        content = {
            NetworkImage(
                model = imageUrl,
                contentDescription = "",
                modifier = Modifier.clip(RoundedCornerShape(radius)),
                contentScale = ContentScale.Crop,
            )
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(radius))
                    .background(
                        color = MaterialTheme.colors.onSurfaceColor.copy(alpha = 0.06f),
                    ),
            )
        },
        modifier = modifier.clip(RoundedCornerShape(radius)),
    ) { measurables, constraints ->
        val firstPlaceable = measurables[0].measure(Constraints.fixed(constraints.maxHeight, constraints.maxHeight))
        // The backdrop side is 0.82758623 of the height, so a height of 100 pixels truncates 82.76
        // to 82.
        val secondPlaceable = measurables[1].measure(
            Constraints.fixed((constraints.maxHeight * 0.82758623f).toInt(), (constraints.maxHeight * 0.82758623f).toInt())
        )
        // The backdrop is offset by 0.23809524 of the width and 0.0862069 of the height. In a 120
        // by 100 slot it sits at (28, 8), so its right edge passes the cover's right edge.
        layout(constraints.maxWidth, constraints.maxHeight) {
            // The translucent box is placed first, offset, so the cover draws over it.
            secondPlaceable.placeRelative((constraints.maxWidth * 0.23809524f).toInt(), (constraints.maxHeight * 0.0862069f).toInt())
            firstPlaceable.placeRelative(0, 0)
        }
    }
}
