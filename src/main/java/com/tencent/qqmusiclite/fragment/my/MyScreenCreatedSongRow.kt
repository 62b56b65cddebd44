/*
 * Draws a lazy-list header for the created-playlists section: a transparent 24dp spacer, then a
 * row holding a bold title and, only when count is positive, a round new-playlist button. That one
 * check both appends the count to the title and shows the button. The button hands onOpen to
 * MyScreenCreatedListClick, which calls it with container id 15.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusiclite.R
import app.ui.style.onSurfaceColor
import app.ui.style.surfaceColor

@Composable
internal fun LazyItemScope.MyScreenCreatedSongRow(
    count: Int,
    onOpen: (containerId: Int) -> Unit
) {
    // A transparent Divider of height 24dp serves as vertical space above the header row.
    Divider(
        modifier = Modifier
            .height(24.dp),
        color = Color.Transparent
    )
    // SpaceBetween pushes the title to the start and the button to the end, with 15dp kept free at
    // the end.
    Row(
        modifier = Modifier
            .height(21.dp)
            .padding(end = 15.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // For example, count 3 yields the title string followed by a space and 3.
        val createPlaylistTitle = if (count > 0) {
            "${stringResource(id = R.string.my_created_playlist_title)} $count"
        } else {
            stringResource(id = R.string.my_created_playlist_title)
        }
        Text(
            text = createPlaylistTitle,
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // Returning from the Row lambda here skips the button, so counts of zero or below leave
        // only the title.
        if (count <= 0) return@Row
        // The click lambda is remembered per onOpen, so a new MyScreenCreatedListClick is built
        // only when onOpen changes; clip comes before clickable so the ripple stays inside the
        // circle.
        Row(
            modifier = Modifier
                .width(54.dp)
                .height(21.dp)
                .clip(
                    shape = CircleShape
                )
                .clickable(
                    onClick = remember(onOpen) { MyScreenCreatedListClick(onOpen = onOpen) }
                )
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colors.surfaceColor,
                    shape = CircleShape
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 9dp icon tinted with onSurfaceColor, padded 9dp from the button's start and 5dp
            // from the text.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_new_playlist),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 9.dp, end = 5.dp)
                    .size(9.dp),
                colorFilter = ColorFilter.tint(
                    color = MaterialTheme.colors.onSurfaceColor
                )
            )
            Text(
                text = stringResource(id = R.string.my_new_playlist_short),
                color = MaterialTheme.colors.onSurfaceColor,
                fontSize = 11.sp
            )
        }
    }
}
