/*
 * Draws a pill-shaped search entry in Compose that does no searching itself. The whole bar is one
 * click target, and the icon and hint text are both tinted with the theme's hint colour.
 */
package com.tencent.qqmusiclite.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.style.hintColor
import com.tencent.qqmusiclite.R

/**
 * Search entry of the home and my pages: a rounded bar with the search icon and a hint. A tap
 * reports id 16 (open the search page) to onClick.
 */
@Composable
fun SearchBox(
    modifier: Modifier = Modifier,
    onClick: (Int, Any?) -> Unit
) {
    // Modifier order matters here. Clipping before the background rounds the fill, and clickable
    // before padding keeps the 12dp side padding inside the touch area. An 18dp corner radius on a
    // 36dp height gives fully round ends.
    Row(
        modifier = modifier
            .height(36.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(MaterialTheme.colors.onSurface.copy(alpha = 0.06f))
            .clickable { onClick(16, null) }
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, with a null content description; the tint replaces the
        // drawable's own colours.
        Image(
            painter = painterResource(R.drawable.qqmusic_search_icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.hintColor)
        )
        Spacer(Modifier.width(6.dp))
        // The hint is limited to one line. Because overflow keeps its default, a hint too long for
        // the bar is clipped, not ellipsized.
        Text(
            text = stringResource(R.string.search_box_hint),
            color = MaterialTheme.colors.hintColor,
            fontSize = 14.sp,
            maxLines = 1
        )
    }
}
