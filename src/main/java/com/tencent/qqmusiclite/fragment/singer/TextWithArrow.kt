/*
 * Draws a clickable row with a 13sp text label followed by a small arrow icon. The arrow drawable
 * switches with the theme: a light theme uses ic_arrow_sort, a dark one uses ic_arrow_sort_dark.
 * When the text is blank, the row draws no children, but it still receives the caller's modifier
 * and the click handler.
 */
package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusiclite.R
import app.ui.style.backgroundColor

@Composable
fun TextWithArrow(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit
) {
    // Remembered so the same interaction source survives recomposition. Passing null as the
    // indication means clicks show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                null,
                onClick = remember(onClick) { { onClick() } }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Blank means empty or whitespace only. In that case both the label and the arrow are
        // skipped.
        if (text.isNotBlank()) {
            Text(
                text = text,
                color = MaterialTheme.colors.backgroundColor,
                fontSize = 13.sp
            )
            // MaterialTheme.colors.isLight decides which arrow asset is shown.
            val resource = if (MaterialTheme.colors.isLight) ImageVector.vectorResource(id = R.drawable.ic_arrow_sort)
            else ImageVector.vectorResource(id = R.drawable.ic_arrow_sort_dark)
            Image(
                imageVector = resource,
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 2.dp)
                    .size(width = 10.dp, height = 6.dp)
            )
        }
    }
}
